/*
 * Shows no privacy screen and completes straight away with code 1.
 */
package com.valdarix.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

import com.valdarix.common.policy.PrivacyDelegate;

/**
 * 隐私协议
 */
@Keep
public class PrivacyManagerTest implements PrivacyManager {


    @Override
    public void showPrivacy(Context context, PrivacyDelegate delegate) {
        // The message passed is the class name, and a null delegate makes this a no-op.
        if(delegate!=null){
            delegate.onComplete(1, "PrivacyManagerTest");
        }
    }
}
