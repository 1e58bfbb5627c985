/*
 * Contract for showing the privacy agreement and reporting the result to a PrivacyDelegate.
 */
package com.valdarix.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

import com.valdarix.common.policy.PrivacyDelegate;

/**
 * 隐私协议
 */
@Keep
public interface PrivacyManager {

    void showPrivacy(Context context, PrivacyDelegate delegate);
}
