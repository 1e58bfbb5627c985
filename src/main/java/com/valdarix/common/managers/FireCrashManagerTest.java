/*
 * Log-only FireCrashManager that prints each exception's message and sends nothing.
 */
package com.valdarix.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

/**
 * firecrash
 */
@Keep
public class FireCrashManagerTest implements FireCrashManager{


    @Override
    public void init(Context context) {
        UserApp.LogD("FireCrashManagerTest init");
    }

    @Override
    public void logException(Throwable throwable) {
        // The null check stops getMessage from throwing on a null throwable. A throwable whose own
        // message is null still prints "null".
        if (throwable != null) {
            UserApp.LogD("FireCrashManagerTest logException e:"+throwable.getMessage());
        }else{
            UserApp.LogD("FireCrashManagerTest logException e: null");
        }

    }
}
