/*
 * Log-only FireconfigManager. Every lookup logs its key and returns an empty string.
 */
package com.valdarix.common.managers;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

/**
 * fireconfig
 */
@Keep
public class FireconfigManagerTest implements FireconfigManager{


    @Override
    public void init() {
        UserApp.LogD("FireconfigManagerTest init");
    }

    @Override
    public String getFireConfigValue(String key) {
        UserApp.LogD("FireconfigManagerTest getFireConfigValue:key="+key);
        // The same result for any key, including null.
        return "";
    }
}
