/*
 * Starts Bugly crash reporting when an id is supplied, tagging reports with the app channel and a
 * per-device user id. An empty id only logs.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.valdarix.common.DBTLogger;
import com.valdarix.common.UserApp;
import com.tencent.bugly.crashreport.CrashReport;

@Keep
public class DBTBuglyManagerImp implements DBTBuglyManager {
    public final static String TAG = "DBT-BuglyManagerImp";
    @Override
    public void initBugly(Context context, String buglyId) {
        // TextUtils.isEmpty is true for both null and "", so in either case nothing is
        // initialized.
        if (!TextUtils.isEmpty(buglyId)) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(UserApp.getUmengChannel()); //设置渠道
            CrashReport.initCrashReport(context, buglyId, false, strategy);
            String IMEI = UserApp.getIMEI();
            // Falls back to the Android ID when the IMEI is null or empty, so reports still carry
            // a device identifier.
            if (!TextUtils.isEmpty(IMEI)){
                CrashReport.setUserId(IMEI);
            }else {
                CrashReport.setUserId(UserApp.getAndroidId());
            }
            DBTLogger.PublicLogD(TAG, "初始化Bugly,BuglyID：" + buglyId);
        } else {
            DBTLogger.PublicLogD(TAG, "初始化Bugly,BuglyID：无效没有成功初始化");
        }
    }
}
