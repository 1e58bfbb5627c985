/*
 * Contract for consent handling: launcher and in-app consent flows that report through
 * GDPRDelegate, plus queries for EEA location and whether the dialog is showing.
 */
package com.valdarix.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface GDPRManager {
    public static final String TAG = "DBT-GDPRManager";

    void init(Context context);

    void showGDPRInApp(Context context, GDPRDelegate gdprDelegate);

    void showGDPRInLuncher(Context context, GDPRDelegate gdprDelegate);

    /**
     * 判断是否是欧盟地区
     *
     * @return 是否是欧盟或未知地区
     */
    boolean locationInEeaOrUnknown();

    boolean isShowGDPRDialog();

}
