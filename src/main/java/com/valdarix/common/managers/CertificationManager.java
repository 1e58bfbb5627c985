/*
 * Contract for age and identity certification: plain checks, a check that reports back through
 * CertificationResultCallback, pay-limit handling, and manual underage settings.
 */
package com.valdarix.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface CertificationManager {
    void startCheck(Context context);

    void startCheckForResult(Context context, boolean isAll, CertificationResultCallback callback);

    void showLimitPayDialog(Context context);

    void startCheckFromPayLimit(Context context);

    /**
     * CP手动设置是否包含现金币、是否需要实名及年龄
     */
    void setManualUnderageLimitInfo(boolean isContainMoneyCoin, boolean needCertification, int age);

}
