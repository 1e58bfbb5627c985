package com.valdarix.common.managers;

import android.os.Bundle;

import androidx.annotation.Keep;

/**
 * google fcm
 */
@Keep
public interface FCMManager {
    /**
     * This tag is prefixed directly to the test log lines, with no separator.
     */
    public static final String TAG = "DBT-FCMManager";
    /**
     * 判断通知的bundle是否有效
     *
     * @param bundle 通知的bundle
     * @return 是否有效
     */
    boolean isValidFCMBundle(Bundle bundle);

    /**
     * 接收消息
     *
     * @param bundle 通知的bundle
     */
    void receiveMessageFromBundle(Bundle bundle);

}
