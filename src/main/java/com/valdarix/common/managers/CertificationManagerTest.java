/*
 * Fallback certification manager that only logs each call. The one exception is
 * startCheckForResult, which also reports a fixed positive result, so nothing is ever blocked.
 */
package com.valdarix.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class CertificationManagerTest implements CertificationManager {

    @Override
    public void startCheck(Context context) {
        UserApp.LogD("CertificationManagerTest startCheck");
    }

    @Override
    public void startCheckForResult(Context context, boolean isAll, CertificationResultCallback callback) {
        UserApp.LogD("CertificationManagerTest startCheckForResult");
        // Calls back synchronously on the caller's thread with adult true and coin-enabled true,
        // whatever isAll is. A null callback throws here.
        callback.onResult(true, true);
    }

    @Override
    public void showLimitPayDialog(Context context) {
        UserApp.LogD("CertificationManagerTest showLimitPayDialog");
    }

    @Override
    public void startCheckFromPayLimit(Context context) {
        UserApp.LogD("CertificationManagerTest startCheckFromPayLimit");
    }

    @Override
    public void setManualUnderageLimitInfo(boolean isContainMoneyCoin, boolean needCertification, int age) {
        UserApp.LogD("CertificationManagerTest setManualUnderageLimitInfo");
    }

}
