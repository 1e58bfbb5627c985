/*
 * Interface only: implementations supply Toutiao startup, lifecycle hooks and the register and
 * purchase events, and no shared state is declared here.
 */
package com.valdarix.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * Toutiao (TikTok) install and event reporting.
 */
@Keep
public interface DBTToutiaoManager {
    void initToutiao(Context context, String toutiaoName, String channel, int toutiaoId);

    void onPause(Context context);

    void onResume(Context context);

    void setRegister(String method, boolean is_success);

    /**
     * currency_amount is an int, so a fractional amount cannot be passed here as is.
     */
    void setPurchase(String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount);
}
