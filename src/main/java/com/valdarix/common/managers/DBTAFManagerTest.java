/*
 * Fallback analytics manager that reports nothing and only logs each call with its arguments, so
 * calling code runs unchanged when no implementation has been registered with DBTClient.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class DBTAFManagerTest implements DBTAFManager {
    @Override
    public void init(Application application) {
        UserApp.LogD("DBTAFManagerTest init");
    }

    @Override
    public void onEventNextDayStartByAppsflyer(Activity act) {
        UserApp.LogD("DBTAFManagerTest onEventNextDayStartByAppsflyer");
    }

    @Override
    public void onEventDurationByAppsflyer(Context context, String event_id, String label, int duration) {
        // duration is printed as the raw millisecond int, so a 1.5 second event appears as
        // "/1500".
        UserApp.LogD("DBTAFManagerTest onEventDurationByAppsflyer event_id/label/ms:" + event_id + "/" + label + "/" + duration);
    }

    @Override
    public void onEventByAds(Context context, String label) {
        UserApp.LogD("DBTAFManagerTest onEventByAds label："+ label);
    }

    @Override
    public void onEventRevenue(Context context, Float amount, String contentType, String contentId, String currency) {
        // String concatenation prints a null amount or a null field as the text "null" rather than
        // throwing.
        UserApp.LogD("DBTAFManagerTest onEventRevenue amount/contentType/contentId/currency："+ amount + "/" + contentType + "/" + contentId + "/" + currency);
    }

    @Override
    public void onPause(Activity activity) {
        UserApp.LogD("DBTAFManagerTest onPause");
    }

    @Override
    public void onResume(Activity activity) {
        UserApp.LogD("DBTAFManagerTest onResume");
    }
}
