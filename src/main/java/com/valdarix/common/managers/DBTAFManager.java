/*
 * Contract for analytics reporting: next-day start, timed events, ad events and revenue, plus
 * onPause and onResume, which an Activity must forward from its own callbacks.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface DBTAFManager {
    void init(Application application);

    void onEventNextDayStartByAppsflyer(Activity act);

    /**
     * 时间上报事件
     * @param duration 毫秒
     */
    void onEventDurationByAppsflyer(Context context, String event_id, String label, final int duration);

    void onEventByAds(Context context, String label);


    /**
     * 支付参数
     */
    void onEventRevenue(Context context, Float amount, String contentType, String contentId, String currency);

    /**
     * Activity的onPause回调
     */
    void onPause(Activity activity);

    /**
     * Activity的onResume回调
     */
    void onResume(Activity activity);

}
