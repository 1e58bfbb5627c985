/*
 * Log-only FCMManager that reports every bundle as invalid and ignores received messages.
 */
package com.valdarix.common.managers;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

/**
 * google fcm
 */
@Keep
public class FCMManagerTest implements FCMManager{

    @Override
    public boolean isValidFCMBundle(Bundle bundle) {
        // TAG is joined without a separator, so the line reads "DBT-FCMManagerFCMManagerTest#...".
        UserApp.LogD(TAG+"FCMManagerTest#isValidFCMBundle");
        // Always false, so callers treat every notification bundle as not from FCM.
        return false;
    }

    @Override
    public void receiveMessageFromBundle(Bundle bundle) {
        UserApp.LogD(TAG+"FCMManagerTest#receiveMessageFromBundle");
    }
}
