/*
 * Static helpers that activities call for analytics, online configuration, install and launch
 * bookkeeping, window setup, APK installation, and opening store or web pages. Each analytics
 * event goes to DBTStatisticsAgent and to the DBTUMManager returned by DBTClient. Duration events
 * also go to DBTAFManager, whose failures are only logged. Install version, first play time, play
 * count, certification status and once-only event flags are kept through SharedPreferencesUtil
 * under fixed keys. Most getters store a default the first time they find nothing, so that first
 * call fixes the value for all later calls.
 */
package com.valdarix.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

import com.android.volley.VolleySingleton;
import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.common.managers.DBTAFManager;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTUMManager;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.AppLuncherDayUtil;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

@Keep
public class BaseActivityHelper {
    /**
     * Values for the mode argument of setDisplayCutoutMode; they equal the platform's
     * WindowManager.LayoutParams cutout-mode constants (default 0, short edges 1, never 2).
     */
    public static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT = 0;
    public static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER = 2;
    public static final int LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES = 1;
    private static final String TAG = "DBT-BaseActivityHelper";
    /**
     * Preference key for the first-run time in seconds since the epoch, written by
     * getFirstPlayTime and read back by getLauncherDays.
     */
    private static final String user_firstPlayTime_key = "user_firstPlayTime";
    /**
     * Key for the version name recorded on first call of getInstallVersion. Stored data uses this
     * exact spelling, so changing it would make every existing install store its current version
     * again and look un-updated.
     */
    private static final String user_installVersion_key = "user_installVersio";




    /**
     * Hands DBTStatisticsAgent the shared Volley request queue from VolleySingleton and the
     * caller's executor for its uploads.
     */
    public static void initStatistics(Context ctx, ExecutorService uploadExecutor) {
        DBTStatisticsAgent.init(ctx, VolleySingleton.getInstance(ctx).getRequestQueue(), uploadExecutor);
    }

    public static void onEvent(String eventName) {
        onEvent(UserApp.curApp(), eventName);
    }

    /**
     * Sends only if the flag "app_event_<name>" is unset, and sets the flag after sending. A name
     * is therefore reported at most once while the preference survives, and if onEvent throws the
     * flag stays clear so a later call retries.
     */
    public static void onEvenToOnlyOnce(String eventName){
        boolean hasUpload = SharedPreferencesUtil.getBoolean(UserApp.curApp(), "app_event_"+eventName , false);
        if (!hasUpload){
            onEvent(UserApp.curApp() , eventName);
            SharedPreferencesUtil.setBoolean(UserApp.curApp() , "app_event_"+eventName , true);
        }
    }

    /**
     * Fans one event out to two sinks, DBTStatisticsAgent and DBTUMManager; the other onEvent
     * overloads follow the same pattern with extra label or value arguments.
     */
    public static void onEvent(Context ctx, String value) {
        DBTStatisticsAgent.onEvent(value);
        DBTClient.getManager(DBTUMManager.class).onEvent(ctx, value);
    }

    public static void onEvenToOnlyOnce(String eventName , String label){
        // The flag key includes the label: event "level" with label "3" uses
        // "app_event_level_label_3", so each event/label pair is sent once.
        boolean hasUpload = SharedPreferencesUtil.getBoolean(UserApp.curApp(), "app_event_"+eventName +"_label_"+label, false);
        if (!hasUpload){
            onEvent(UserApp.curApp() , eventName , label);
            SharedPreferencesUtil.setBoolean(UserApp.curApp() , "app_event_"+eventName +"_label_"+label , true);
        }
    }

    public static void onEvent(String value, String label) {
        onEvent(UserApp.curApp(), value, label);
    }

    public static void onEvent(Context ctx, String value, String label) {
        DBTStatisticsAgent.onEvent(value, label);
        DBTClient.getManager(DBTUMManager.class).onEvent(ctx, value, label);
    }

    public static void onEvent(String value, int values) {
        onEvent(UserApp.curApp(), value, values);
    }

    public static void onEvent(Context ctx, String value, int values) {
        DBTStatisticsAgent.onEvent(value, values);
        DBTClient.getManager(DBTUMManager.class).onEvent(ctx, value, values);
    }

    public static void onEvent(String value, String label, int values) {
        onEvent(UserApp.curApp(), value, label, values);
    }

    public static void onEvenToOnlyOnce(String eventName , String label , int value){
        // Same key as the two-argument variant and the int value is not part of it, so once a
        // name/label pair is flagged by either method, later calls with any value send nothing.
        boolean hasUpload = SharedPreferencesUtil.getBoolean(UserApp.curApp(), "app_event_"+eventName +"_label_"+label, false);
        if (!hasUpload){
            onEvent(UserApp.curApp() , eventName , label , value);
            SharedPreferencesUtil.setBoolean(UserApp.curApp() , "app_event_"+eventName +"_label_"+label , true);
        }
    }


    public static void onEvent(Context ctx, String value, String label, int values) {
        DBTStatisticsAgent.onEvent(value, label, values);
        DBTClient.getManager(DBTUMManager.class).onEvent(ctx, value, label, values);
    }

    public static void onEventDuration(String value, int duration) {
        onEventDuration(UserApp.curApp(), value, duration);
    }

    public static void onEventDuration(Context ctx, String value, int duration) {
        DBTStatisticsAgent.onEventDuration(value, duration);
        DBTClient.getManager(DBTUMManager.class).onEventDuration(ctx, value, duration);
        // Unlabeled durations reach DBTAFManager with the literal label "////".
        onEventDurationAppsFlyer(ctx, value, "////", duration);
    }

    public static void onEventDuration(String value, String label, int duration) {
        onEventDuration(UserApp.curApp(), value, label, duration);
    }

    public static void onEventDuration(Context ctx, String value, String label, int duration) {
        DBTStatisticsAgent.onEventDuration(value, label, duration);
        DBTClient.getManager(DBTUMManager.class).onEventDuration(ctx, value, label, duration);
        onEventDurationAppsFlyer(ctx, value, label, duration);
    }

    public static void onEventDurationAppsFlyer(Context ctx, String value, String label, int duration) {
        // Any exception from obtaining or calling DBTAFManager is caught and logged, so duration
        // reporting to the other two sinks never fails because of this one.
        try {
            DBTClient.getManager(DBTAFManager.class).onEventDurationByAppsflyer(ctx, value, label, duration);
        } catch (Exception e) {
            UserApp.LogD("DBT-BaseActivityHelper", "AppsFlyer统计SDK不存在，不需要给AppsFlyer上报统计数据");
        }
    }

    public static void onEventByAds(String value) {
        // Ad events go only to DBTAFManager, not to the statistics agent or DBTUMManager; failures
        // are swallowed the same way.
        try {
            DBTClient.getManager(DBTAFManager.class).onEventByAds(UserApp.curApp(), value);
        } catch (Exception e) {
            UserApp.LogD("DBT-BaseActivityHelper", "AppsFlyer统计SDK不存在，不需要给AppsFlyer上报统计数据");
        }
    }

    public static void onEventNextDayStart(Context context){
        // Sends "user_days" with label "day_N_start" at most once per day number N. On the third
        // launch day it sends day_3_start and sets dbt_user_3_day_start_key; days with no call are
        // never back-filled.
        int daycount = getLauncherDays(context);
        String key = String.format(Locale.ENGLISH , "dbt_user_%d_day_start_key" ,daycount);

        if (!SharedPreferencesUtil.getBoolean(context, key , false)) {
            onEvent("user_days" , String.format(Locale.ENGLISH,"day_%d_start", daycount));
            SharedPreferencesUtil.setBoolean(context, key, true);
            UserApp.LogD(TAG , String.format(Locale.ENGLISH,"Dobest事件统计上报%d日留存" , daycount));
        }else {
            UserApp.LogD(TAG ,String.format(Locale.ENGLISH,"%d日留存已经上报" , daycount));
        }
    }

    public static int getLauncherDays(Context context){
        // Returns the 1-based day number since first play. Calling it also records the first play
        // time if none is stored, through getFirstPlayTime.
        if (context == null){
            context = UserApp.curApp();
        }
        long firstPlayTime = getFirstPlayTime(context);
        // The stored time is in seconds; convert to milliseconds to compare with
        // currentTimeMillis.
        firstPlayTime = firstPlayTime *1000;
        long curTime = System.currentTimeMillis();

        int count = 0;
        // The time zone only formats the log lines; the day count itself comes from
        // CommonUtil.getIntervalDay.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        // Zero means the first day. A negative time matches neither branch and returns 0.
        if (firstPlayTime == 0){
            count = 1;
            UserApp.LogD(TAG, String.format("首次运行，记录时间:%s" , CommonUtil.date2TimeStamp(curTime , "yyyy-MM-dd HH:mm:ss" , timeZone)));
        }else if(firstPlayTime > 0){
            int dayCount = CommonUtil.getIntervalDay(firstPlayTime , curTime);
            // Interval 0 (same day as first play) becomes day 1, interval 2 becomes day 3.
            dayCount = dayCount+1;
            count = dayCount;
            UserApp.LogD(TAG,String.format("获取启动日期，首次运行时间:%s, 当前时间:%s" , CommonUtil.date2TimeStamp(firstPlayTime , "yyyy-MM-dd HH:mm:ss" , timeZone) , CommonUtil.date2TimeStamp(curTime , "yyyy-MM-dd HH:mm:ss" , timeZone)));
        }
        return count;
    }


    public static void updateOnlineConfig(Context context) {
        // Initialises DBTOnlineConfigAgent with the context and asks it to refresh the online
        // parameters.
        DBTOnlineConfigAgent.init(context).updateOnlineConfig();
    }


    public static String getOnlineConfigParams(String key) {
        String value = "";
        // Any exception from the agent yields "", so callers need not catch.
        try {
            value = DBTOnlineConfigAgent.getConfigParams(key);
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }


    public static String getOnlineConfigParamsByAppVer(String key) {
        // Returns the parameter only when the online "c_appVer" equals this app's version name.
        // For example, c_appVer "2.1.0" on an app at "2.0.9" gives "". An empty value on either
        // side, or an exception, also gives "".
        try {
            String appVer = DBTOnlineConfigAgent.getConfigParams("c_appVer");
            String curVer = UserApp.getVersionName(UserApp.curApp());
            if (!TextUtils.isEmpty(appVer) && !TextUtils.isEmpty(curVer) &&  curVer.equals(appVer)) {
                return DBTOnlineConfigAgent.getConfigParams(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }


    public static String getOnlineConfigParams(Context ctx, String key) {
        // The context is unused; this delegates to the single-argument form.
        return getOnlineConfigParams(key);
    }

    public static void uploadDownAndOpenInThread(Context context) {
        // Sends a type-1 install record on every call. It also sends a type-5 record when the
        // current version differs from the recorded install version, that is, after an update.
        // Both use UserApp.curApp(), not the passed context.
        new DBTUploadInstallInfo(UserApp.curApp(), 1, "").upload(null);

        // This log line has a side effect: getInstallVersion stores the current version when none
        // is saved, before isInstallVersion below compares against it.
        UserApp.LogD(DBTUploadInstallInfo.class.getSimpleName(), "安装版本:" + getInstallVersion(context) + ",当前版本:" + UserApp.getVersionName(context));
        if (!BaseActivityHelper.isInstallVersion(UserApp.curApp())) {
            new DBTUploadInstallInfo(UserApp.curApp(), 5,  "").upload(null);
        }
    }


    public static void uploadDownAndOpenInThreadDelay(Context context, String desc, HashMap<String, Object> params) {
        // Sends a type-3 record with the caller's description and extra parameters; the context
        // argument is unused.
        new DBTUploadInstallInfo(UserApp.curApp(), 3, desc).upload(params);
    }

    /**
     * 设置全屏，隐藏状态栏
     *
     */
    public static void setFullScreen(Activity act) {
        // Sets only FLAG_FULLSCREEN; quitFullScreen clears it again.
        act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public static void quitFullScreen(Activity act) {
        // Clears FLAG_FULLSCREEN by editing the attributes and writing them back. It then also
        // clears FLAG_LAYOUT_NO_LIMITS, which setFullScreen never sets, so a no-limits layout set
        // elsewhere is undone too.
        Window window = act.getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(attrs);

        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static int getScreenWidth(Context context){
        return CommonUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context){
        return CommonUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimen "status_bar_height" by name; an id of 0 means it does not
        // exist, and the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public static void setDisplayCutoutMode(Activity activity, int mode) {
        // Only Android P and newer have layoutInDisplayCutoutMode. It is set through reflection,
        // and any reflection failure is printed and ignored; mode should be one of the constants
        // above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            final Window window = activity.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            try {
                Field layoutInDisplayCutoutMode = attributes.getClass().getField("layoutInDisplayCutoutMode");
                layoutInDisplayCutoutMode.set(attributes, mode);
                window.setAttributes(attributes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int installApk(Context context, File apkFile) {
        // Returns 1 when an installer activity was started. It returns 0 for a null context, a
        // finishing activity, a missing file, no URI, or no activity that handles the intent.
        UserApp.LogD(TAG, "开始安装Apk:" + apkFile.getAbsolutePath());
        if (context == null || ((Activity) context).isFinishing() || !apkFile.exists()) {
            UserApp.LogD(TAG, "路径不存在或者ctx为空");
            return 0;
        }

        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and newer the content URI needs a read grant so the installer can open
            // the file.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Uri apkUri = getFileUri(context, apkFile);
        if (apkUri == null) {
            return 0;
        }
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // Checks that some activity resolves the intent before starting it, so startActivity is
        // never called without a handler.
        if (context.getPackageManager().queryIntentActivities(install, 0).size() > 0) {
            context.startActivity(install);

            return 1;
        }

        return 0;
    }
    public static Uri getFileUri(Context ctx, File file) {
        try {
            Uri fileUri = null;
            if (ctx.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(ctx, getDBTFileProviderAuthorities(ctx), file);
            }
            if (fileUri == null) fileUri = Uri.fromFile(file);
            return fileUri;
        } catch (Exception e) {

        }

        return null;
    }
    public static String getDBTFileProviderAuthorities(Context ctx) {
        String authorities = null;
        try {
            // The authority is the package name plus ".DBTFileProvider". It must match the
            // provider authority declared for the app, or getUriForFile throws.
            authorities = UserApp.getAppPkgName(ctx) + ".DBTFileProvider";
        } catch (Exception e) {
            UserApp.LogE("DBT-BaseActivityHelper", "getCommonFileProviderName异常");
        }

        return authorities;
    }

    public static String getInstallVersion(Context ctx) {
        String installVersion = "";
        // With a null context it returns "" and stores nothing. Otherwise it returns the saved
        // version, saving the current one first if none is stored.
        if (ctx != null) {
            installVersion = SharedPreferencesUtil.getString(ctx, user_installVersion_key, "");

            // An empty saved value counts as missing, so it is replaced by the current version
            // name.
            if (TextUtils.isEmpty(installVersion)) {
                installVersion = UserApp.getVersionName(ctx);
                SharedPreferencesUtil.setString(ctx, user_installVersion_key, installVersion);
            }
        }
        return installVersion;
    }

    public static int getFirstPlayTime(Context ctx){
        if (ctx == null){
            ctx = UserApp.curApp();
        }
        // Returns the seconds-since-epoch time of the first call; that call stores the current
        // time, so later calls return the same value.
        int firstPlayTime = SharedPreferencesUtil.getInt(ctx , user_firstPlayTime_key , 0);
        if (firstPlayTime == 0){
            // Divided by 1000 so the time fits in an int preference; getLauncherDays multiplies it
            // back.
            firstPlayTime = (int)(System.currentTimeMillis()/1000);
            SharedPreferencesUtil.setInt(ctx , user_firstPlayTime_key , firstPlayTime);
        }

        return firstPlayTime;
    }

    public static boolean isInstallVersion(Context ctx) {
        // True when the running version equals the recorded install version, meaning no update
        // since first run. A null context gives false. Calling it also records the install version
        // if none is stored.
        String installVersion = null;
        String version = null;
        if (ctx != null) {
            installVersion = getInstallVersion(ctx);
            version = UserApp.getVersionName(ctx);
        }

        if (installVersion != null && installVersion.length() > 0 && installVersion.equals(version)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getGameBanhao() {
        // Reads assets/banhao.txt as UTF-8, skipping empty lines and trimming the others, each
        // followed by "\n". For example, "  A \n\n B" gives "A\nB\n". A line of only spaces is not
        // empty, so it adds a bare "\n". If reading fails, whatever was read so far is returned,
        // which is "" when the file is missing.
        StringBuffer user = new StringBuffer(); // user 存放读取文件的内容
        try {
            Context ctx = UserApp.curApp();
            InputStreamReader reader = new InputStreamReader(ctx.getAssets().open("banhao.txt")
                    , "UTF-8"); // 读入输入流
            BufferedReader br = new BufferedReader(reader); // 用BufferedReader读取信息
            String s = "";
            while ((s = br.readLine()) != null) {
                if (s.length() != 0) { //判断不为空行
                    user.append(s.trim());  //添加到user之后
                    user.append("\n");
                }
            }
            br.close();
        } catch (Exception e) {
            UserApp.LogD("版号信息未配置或者读取错误");
            e.printStackTrace();
        }
        return user.toString();
    }

    public static void jumpToPrivacyPolicyView(Activity activity) {
        // Passes the PrivacyPolicyUrl config value ("" when unset or on failure) together with the
        // bundled asset page; choosing between them is left to WebviewAct.
        if (activity != null && !activity.isFinishing()) {
            String onlineUrl = BaseActivityHelper.getOnlineConfigParams("PrivacyPolicyUrl");
            String offlineUrl = "file:///android_asset/privacy.html";
            showWebView(activity, onlineUrl, offlineUrl);
        }

    }

    public static void jumpToUserAgreementView(Activity activity) {
        // Same flow as jumpToPrivacyPolicyView, using TermsServiceUrl and the bundled agreement
        // page.
        if (activity != null && !activity.isFinishing()) {
            String onlineUrl = BaseActivityHelper.getOnlineConfigParams("TermsServiceUrl");
            String offlineUrl = "file:///android_asset/xieyi.html";
            showWebView(activity, onlineUrl, offlineUrl);
        }
    }

    /**
     * 自定义WEB浏览
     */
    public static void showWebView(Activity activity, String onlineUrl, String offlineUrl) {
        // Both URLs travel as extras under "onlineUrl" and "offlineUrl"; these keys must match
        // what WebviewAct reads.
        if (activity != null && !activity.isFinishing()) {
            Bundle b = new Bundle();
            b.putString("onlineUrl", onlineUrl);
            b.putString("offlineUrl", offlineUrl);
            startActivity(activity, WebviewAct.class, false, b);
        }
    }

    public static void startActivity(Context context, Class<?> cls,
                                        boolean isfinish, Bundle bundle) {
        // The context should be an Activity. No new-task flag is added, which a non-Activity
        // context needs to start an activity, and finish() casts to Activity when isfinish is
        // true.
        Intent mainact = new Intent(context, cls);
        if (bundle != null)
            mainact.putExtras(bundle);
        context.startActivity(mainact);
        if (isfinish)
            ((Activity) context).finish();
    }



    /**
     * 返回我的应用市场的包名
     */
    public static String getChannelApp() {
        String channel = UserApp.getUmengChannel();
        if (null != channel && !channel.isEmpty()) {
            // PUB_CHANNEL_TAGS and PUB_CHANNEL_APPS are indexed together, so their entries must
            // stay aligned. A null, empty or unmatched channel gives null. The google channel is
            // stored with its region suffix ("google-us"), so a tag also matches up to a "-".
            for (int i = 0; i < DBTConstant.PUB_CHANNEL_TAGS.length; i++) {
                if (channel.equals(DBTConstant.PUB_CHANNEL_TAGS[i]) || channel.startsWith(DBTConstant.PUB_CHANNEL_TAGS[i] + "-"))
                    return DBTConstant.PUB_CHANNEL_APPS[i];
            }
        }
        return null;
    }

    public static boolean gotoMarket(Context ctx, String appId, String specPkg) {
        boolean result = true;

        boolean isIntentTarget = false;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + appId));
        if (specPkg != null) {
            if (UserApp.checkInstallPkg(ctx, specPkg)) {
                intent.setPackage(specPkg);
                isIntentTarget = true;
            }
        }

        try {
            ctx.startActivity(intent);
            UserApp.LogD("好评1启动");
        } catch (Exception e) {
            if (isIntentTarget){//先尝试使用open app的方式打开市场
                boolean isOpenSucc = UserApp.doOpenApp(specPkg);
                // Success here counts as true even though only the store app was opened, not the
                // details page.
                if (isOpenSucc){
                    UserApp.LogD("好评2启动");
                }else {
                    intent.setPackage(null);
                    try {
                        ctx.startActivity(intent);
                        UserApp.LogD("好评3启动");
                    } catch (Exception ix) {
                        result = false;
                        ix.printStackTrace();
                        UserApp.showMessage(ctx,
                                ctx.getString(CtUrlHelper.getIdByName("string",
                                        "hint")), ctx
                                        .getString(CtUrlHelper.getIdByName(
                                                "string", "no_market_hint")));
                    }
                }


            } else {
                result = false;

                e.printStackTrace();
                UserApp.showMessage(ctx, ctx
                        .getString(CtUrlHelper.getIdByName("string", "hint")), ctx
                        .getString(CtUrlHelper.getIdByName("string",
                                "no_market_hint")));
            }
        }

        return result;
    }

    /**
     * 从配置表中获取adsAppId
     */
    public static String getAdzConfigAppId(){
        // Looks up DAUConfigFileManger.getAdzConfigAppId(Context) by reflection, so nothing fails
        // at link time when that class is absent. It returns "" when the class or method is
        // missing or the call throws.
        try {
            Class clazz = Class.forName("com.valdarix.jh.configmanager.DAUConfigFileManger");
            Method method = clazz.getMethod("getAdzConfigAppId", new Class<?>[]{Context.class});
            return (String) method.invoke(null, UserApp.curApp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void reportError(Context context, String errorCode) {

    }

    /**
     * 设置资质认证信息
     */
    public static void setCertificationInfo(int status){
        // Stored under "DBTCertificationInfo"; getCertificationInfo reads the same key.
        SharedPreferencesUtil.setInt(UserApp.curApp() , "DBTCertificationInfo" , status);
    }

    public static int getCertificationInfo(){
        // -2 is returned until setCertificationInfo has been called.
        return SharedPreferencesUtil.getInt(UserApp.curApp() , "DBTCertificationInfo" , -2);
    }

    public static int getUserLauncherCount(){
        // Both launcher counts come from the AppLuncherDayUtil singleton; nothing is stored here.
        return AppLuncherDayUtil.getInstance().getUserLauncherCount();
    }

    public static int getUpdateUserLauncherCount(){
        return AppLuncherDayUtil.getInstance().getUpdateUserLauncherCount();
    }

    public static boolean isPortrait(Activity context) {
        // An exact landscape or portrait request decides the answer. Any other requested
        // orientation falls back to comparing screen width and height, where a square screen
        // counts as landscape.
        if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return false;
        }

        if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return true;
        }

        int width = BaseActivityHelper.getScreenWidth(context);
        int height = BaseActivityHelper.getScreenHeight(context);

        return width < height;
    }
    public static void addeUserLauncher(Context context){
        AppLuncherDayUtil.getInstance().addeUserLauncher(context);
    }

    public static boolean isFirstLuncherEveryDay(){
        return AppLuncherDayUtil.getInstance().isFirstLuncherEveryDay();
    }

    /**
     * 判断是否是第一次启动
     */
    public static boolean isFirstLuncherInLife(){
        // True only when all three hold: no update since install, launch day 1, and a play count
        // of 1. Each getter stores its value if absent, so the very first call sees an equal
        // version, day 1 and 1 play.
        boolean isInstallVersion = isInstallVersion(UserApp.curApp());
        int playTimes = getPlayTimes(UserApp.curApp());
        int launcherDay = getLauncherDays(UserApp.curApp());
        if (isInstallVersion && launcherDay == 1 && playTimes == 1){
            return true;
        }
        return false;
    }

    public static boolean isAdsABTest() {
        return false;
    }

    public static int getPlayTimes(Context ctx) {
        // Returns the stored play count, writing 1 when none exists; this method never increments
        // it. A null context gives 0.
        int pt = 0;
        if (ctx != null) {
            pt = SharedPreferencesUtil.getInt(ctx, "user_playTimes", 0);
            if (pt == 0) {
                pt = 1;
                SharedPreferencesUtil.setInt(ctx, "user_playTimes", pt);
            }
        }

        return pt;
    }

}
