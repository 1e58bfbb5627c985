/*
 * Wraps AppsFlyer attribution and event tracking for an Android app, and sends many of the same
 * events to DBTStatisticsAgent as well. init clears the state flags and hands off to the
 * subclass's initAFSdk, which can call iniAF to start the SDK. The conversion listener then stores
 * attribution fields in the instance and in SharedPreferences and uploads them with the live time.
 * Most AppsFlyer senders return early while isAFReady is false; this class only ever clears that
 * flag, so setting it is left to subclass code, and delayDone is the abstract hook called once
 * checkDelayDone passes. Online-time milestones come from an assets JSON file and are reported by
 * an OnlineTimeHander registered with DBTOnlineTimeAgent. Ad-click totals live in static fields
 * that are backed by SharedPreferences.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.statistic.DBTOnlineTimeCallback;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.common.utils.TypeUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public abstract class DBTAFManagerCom implements DBTAFManager {

    public final static String TAG = "DBT-AppsFlyerManager";

    /**
     * Fallback delay in minutes, used by checkDelayDone when the online parameter
     * g_startAFDelayTime is empty or not a number; it is multiplied by 60 there so it can be
     * compared with the live time, which is in seconds.
     */
    public static final int DEFAUT_DELAY_TIME = 4;// 释放延时,4分钟

    /**
     * These strings serve both as SharedPreferences keys for the persisted click totals and as
     * prefixes of the click-milestone event names; the SP_ aliases below hold the same strings, so
     * onEventAddClickNum can compare against either set.
     */
    public final static String EVENT_LABEL_INTERS = "inters_click_level";            // 用于向AF上报事件（用SharePreference中记录）
    public final static String EVENT_LABEL_VIDEO = "video_click_level";
    /**
     * Ad event names recognised by onEventByAdsProtected; any other name is still reported as a
     * click, but it does not advance any click total.
     */
    public final static String ACTION_LABEL_INTERS = "inters_click";            // 广告点击事件名
    public final static String ACTION_LABEL_VIDEO = "video_click";
    public final static String SP_EVENT_LABEL_INTERS = EVENT_LABEL_INTERS;        // AF点击累计，SharePreference中取得广告点击数的标签
    public final static String SP_EVENT_LABEL_VIDEO = EVENT_LABEL_VIDEO;

    /**
     * SharedPreferences key for the decision made by checkPadFilter: 0 means undecided, 1 kept, 2
     * filtered.
     */
    public final static String sp_dbt_appsflyer_pad_filtered = "dbt_appsflyer_pad_filtered";
    /**
     * SharedPreferences key for the decision made by checkAFIMEI: 0 means undecided, 1 passes, 2
     * fails.
     */
    private final static String sp_dbt_appsflyer_error_imei_user = "dbt_appsflyer_error_imei_user";

    /**
     * Parallel arrays: when a running click total equals ads_clcik_nums[i], level
     * ads_clcik_levels[i] is reported. For example, the 10th interstitial click matches index 3
     * and yields inters_click_level_4. A total that falls between thresholds, such as 7, reports
     * nothing, and totals above 1000 never match again.
     */
    public static final int ads_clcik_nums[] = new int[]{1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    public static final int ads_clcik_levels[] = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Static, so shared by every instance in the process. The value 0 means not yet loaded, so
     * onEventAddClickNum re-reads SharedPreferences whenever a total is still 0.
     */
    public static int intersClickNum = 0;
    public static int videoClickNum = 0;

    /**
     * Set to true at the end of iniAF and cleared again by init.
     */
    protected boolean isInitedAF = false;
    /**
     * Set by OnlineTimeHander the first time checkDelayDone passes, so that delayDone runs only
     * once until the next init clears the flag.
     */
    protected boolean isDelayDone = false;// 延时完成判断
    /**
     * Cached AppsFlyer UID, filled lazily by getAppsFlyerId.
     */
    protected String appsfly_id;
    /**
     * The attribution fields below are null until a successful conversion callback supplies them;
     * once set, they hold URL-decoded values.
     */
    protected String af_media_source;
    protected String af_campaign;
    protected String af_site_id;
    protected String af_is_first_launch;
    protected String af_status;
    protected String af_channel;
    /**
     * Gate checked by most AppsFlyer senders in this class; while it is false, their events are
     * dropped rather than queued.
     */
    protected boolean isAFReady = false;// AF是否准备好了

    /**
     * Key and IV handed to AESCrypt by getBase64Encode and getBase64Decode; the local variables
     * named key in iniAF and onEventNextDayStartByAppsflyerProtected shadow this field.
     */
    private String key = "AES_KEY_16_CHARS";
    private String iv = "0000000000000000";

    @Override
    public void init(Application application) {
        // The flags are reset before initAFSdk runs, so a repeated init starts gated again, and
        // the delay check can fire once more.
        isInitedAF = false;
        isDelayDone = false;// 延时完成判断
        isAFReady = false;
        initAFSdk(application);
    }

    /**
     * Starts the SDK in this order: decode the dev key with getBase64Decode, build the conversion
     * listener, enable verbose logging, call init, apply the IMEI option, then startTracking. If
     * decoding throws, getBase64Decode returns an empty string, and that string is what reaches
     * init.
     */
    protected void iniAF(final Application application) {
        String key = "=4chI2RBczRQXrMRqkAeW92luHSKHBZOtlOnLdCXh9F5";
        String appsflyerKey = getBase64Decode(key);

        AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
            /* Appsflyer Conversion Listener start */
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                logD("onInstallConversionDataLoaded:  " + map);

                // Only six known attribute keys are copied into fields, and any other keys are
                // ignored. Null values are skipped, so a field keeps its earlier value when the
                // callback omits the key or sends null for it.
                for (String attrName : map.keySet()) {
                    if (map.get(attrName) == null) {
                        continue;
                    }
                    if ("media_source".equals(attrName)) {
                        af_media_source = map.get(attrName).toString();
                    } else if ("campaign".equals(attrName)) {
                        af_campaign = map.get(attrName).toString();
                    } else if ("af_siteid".equals(attrName)) {
                        af_site_id = map.get(attrName).toString();
                    } else if ("is_first_launch".equals(attrName)) {
                        af_is_first_launch = map.get(attrName).toString();
                    } else if ("af_status".equals(attrName)) {
                        af_status = map.get(attrName).toString();
                    } else if ("af_channel".equals(attrName)) {
                        af_channel = map.get(attrName).toString();
                    }
                }

                // Each non-empty field is URL-decoded as UTF-8, and the raw value is kept if
                // decoding throws. For example, a media source of a%20b becomes "a b", and a plus
                // sign also becomes a space.
                if (!TextUtils.isEmpty(af_media_source)) {
                    try {
                        af_media_source = URLDecoder.decode(af_media_source, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(af_campaign)) {
                    try {
                        af_campaign = URLDecoder.decode(af_campaign, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(af_site_id)) {
                    try {
                        af_site_id = URLDecoder.decode(af_site_id, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(af_is_first_launch)) {
                    try {
                        af_is_first_launch = URLDecoder.decode(af_is_first_launch, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(af_status)) {
                    try {
                        af_status = URLDecoder.decode(af_status, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(af_channel)) {
                    try {
                        af_channel = URLDecoder.decode(af_channel, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 统计来自google广告的用户
                onEventGoogleWords(application, af_media_source, af_channel);

                // Values are stored exactly as they stand after decoding, so a key the callback
                // lacked is written with whatever the field held, possibly null. Writing
                // APPSFLY_ID also triggers the lazy UID lookup in getAppsFlyerId.
                SharedPreferencesUtil.setString(application, "AF_MEDIA_SOURCE", af_media_source);
                SharedPreferencesUtil.setString(application, "AF_CAMPAIGN", af_campaign);

                SharedPreferencesUtil.setString(application, "APPSFLY_ID", getAppsFlyerId());
                SharedPreferencesUtil.setString(application, "AF_SITE_ID", af_site_id);
                SharedPreferencesUtil.setString(application, "AF_STATUS", af_status);

                // 上传AF信息到Weshare
                uploadAFInfoToWeshare();
            }

            @Override
            public void onConversionDataFail(String s) {
                // The failure and app-open callbacks only log: attribution fields stay unchanged,
                // and no upload happens.
                logD("onInstallConversionFailure:  " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                logD("onAppOpenAttribution:  " + map);
            }

            @Override
            public void onAttributionFailure(String s) {
                logD("onAttributionFailure:  " + s);
            }
            /* Appsflyer Conversion Listener end */
        };
        /* Appsflyer 统计start */
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
        // Debug and verbose logging are switched on unconditionally, before init runs.
        AppsFlyerLib.getInstance().setDebugLog(true);// 打开af log
        AppsFlyerLib.getInstance().init(appsflyerKey, listener, application);
        // IMEI打开关闭
        checkCollectIMEI();
        // checkCollectIMEI runs after init and before startTracking, so the collection settings
        // are already applied when tracking begins.
        AppsFlyerLib.getInstance().startTracking(application);
        /* Appsflyer 统计end */

        // 标记AF已初始化
        isInitedAF = true;
    }

    /**
     * Asks AppsFlyerLib for the UID through UserApp.curApp() only while the cache is null or
     * empty. An empty answer is therefore fetched again on the next call, while a non-empty one is
     * reused for the life of the instance.
     */
    private String getAppsFlyerId() {
        if (TextUtils.isEmpty(appsfly_id)) {
            appsfly_id = AppsFlyerLib.getInstance().getAppsFlyerUID(UserApp.curApp());
            log("af_id:" + appsfly_id);
        }
        return appsfly_id;
    }

    protected void checkCollectIMEI() {
        // IMEI and Android ID collection is switched on only when the channel string is non-null
        // and does not contain google; a null channel leaves the SDK settings untouched.
        if (UserApp.getUmengChannel() != null && !UserApp.getUmengChannel().contains("google")) {// 不是谷歌渠道
            log("checkCollectIMEI:True");
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
        }
    }

    /**
     * Runs uploadOnlineTime on the main thread. When a top activity exists, runOnUiThread is used,
     * which runs the task at once if the caller is already on the UI thread; otherwise the task is
     * posted to a main-looper Handler, which always defers it to a later loop pass.
     */
    protected void uploadOnlineTimeInMain() {
        Activity topAct = UserApp.getTopAct();
        if (topAct != null) {
            topAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadOnlineTime();
                }
            });
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    uploadOnlineTime();
                }
            });

        }
    }

    /**
     * Sends the stored live time in seconds, together with the AF id, media source and campaign,
     * through BaseActivityHelper.uploadDownAndOpenInThreadDelay. The attribution values are null
     * if conversion data has not arrived yet. Any exception is caught and printed.
     */
    protected void uploadOnlineTime() {
        log("开始上报用户在线时长");
        long liveTime = SharedPreferencesUtil.getLong(UserApp.curApp(), DBTOnlineTimeAgent.SP_KEY_LIVETIME, 0);
        try {
            String afid = getAppsFlyerId();
            HashMap<String, Object> custom = new HashMap<>();
            custom.put("afid", afid);
            custom.put("afsource", af_media_source);
            custom.put("afcampaign", af_campaign);
            log("获取AF的参数为：" + custom);

            BaseActivityHelper.uploadDownAndOpenInThreadDelay(UserApp.curApp(), "用户在线时长为(秒)" + liveTime, custom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在配置时间数据的情况下
    protected void registOnlineTimeCallback(Context conxt) {
        // Chooses the milestone list from the assets config: the pad list when it is non-empty and
        // the screen is large or bigger, otherwise the phone list. When the config cannot be read,
        // statis is null and the list stays empty, so the handler reports nothing.
        AppsFlyerStatis statis = getAppsFlyerStatis();
        ArrayList<AppsFlyerStatis.EventItem> needUpEventList = new ArrayList<>();
        if (statis != null) {
            if (statis.getPad() != null && !statis.getPad().isEmpty() && isTabletDevice(UserApp.curApp())) {
                log("判断类型是平板，启用平板的配置数据");
                needUpEventList = statis.getPad();
            } else {
                log("判断类型是手机，启用手机的配置数据");
                needUpEventList = statis.getPhone();
            }
        }
        log("配置的的数据条数：" + needUpEventList.size());
        // 只上传统计还没有上传的
        // 获取已经上传了多少条，以决定后面的统计
        String liveTimeUpedCount = SharedPreferencesUtil.getString(conxt, "liveTimeUpedCount", "0");
        log("已上传的数据条数：" + liveTimeUpedCount);

        int upedCount = Integer.valueOf(liveTimeUpedCount);// 已经上传的数量

        // Each call registers a new handler, and each handler works on its own copy of the count
        // that was read here.
        DBTOnlineTimeAgent.instance().addTimeCallbck(new OnlineTimeHander(needUpEventList, upedCount));
    }

    /**
     * Callback that DBTOnlineTimeAgent invokes whenever it saves the live time. On each call it
     * can end the delay once, and it reports at most one configured milestone.
     */
    private class OnlineTimeHander implements DBTOnlineTimeCallback {
        private ArrayList<AppsFlyerStatis.EventItem> needUpEventList;
        private int upedCount;

        private OnlineTimeHander(ArrayList<AppsFlyerStatis.EventItem> list, int count) {
            upedCount = count;
            needUpEventList = list;
        }

        @Override
        public void onLiveTimeSave(Long liveTime, int diffAllTime) {
            // 配置的数据已全部上报
            if (needUpEventList.size() == upedCount) {
                // Returning here also skips the delay check below, so once every milestone has
                // been reported, this handler no longer triggers delayDone.
                log("数据已上报完成");
                return;
            }

            // 判断用户在线时长是否满足结束延时的要求
            if (!isDelayDone) {
                // checkDelayDone reads the persisted live time itself rather than the liveTime
                // argument passed to this callback.
                if (checkDelayDone()) {
                    isDelayDone = true;
                    delayDone(UserApp.curApp());
                }
            }

            for (AppsFlyerStatis.EventItem item : needUpEventList) {
                // Milestone minutes are converted to seconds, and sl is the live time at the
                // previous save; an item fires when its value lies in (sl, liveTime]. For example,
                // minTime 5 gives 300; with liveTime 310 and diffAllTime 20, sl is 290, so 300
                // fires, and at the next save, with sl at 310, it does not fire again.
                double min = item.getMinTime() * 60.0;// 配置的时间，与liveTime比较，时长是秒
                long sl = liveTime - diffAllTime;// 上次保存时的在线时长
                // 配置时间落在上次与本次在线时长之间
                if (min > (sl) && min <= liveTime) {
                    log("捕获配置数据与当前在线时长一致开始统计");
                    // Each event string must parse as an integer level. It goes to AppsFlyer,
                    // where it is dropped while AF is not ready, and to DBTStatisticsAgent, which
                    // has no such gate.
                    for (String msg : item.getEvents()) {
                        //上报time到AF
                        onEventTimeStaticByAppsflyer(UserApp.curApp(), Integer.valueOf(msg));
                        //上报time到DBT
                        onEventTimeStaticByDBT(UserApp.curApp(), Integer.valueOf(msg));
                    }
                    // The count advances by one per matched item, and the loop stops at the first
                    // match, so if one save spans two configured times, only the first matching
                    // item in list order is reported on this call.
                    upedCount++;// 一次暂时上报一个数量的数据
                    SharedPreferencesUtil.setString(UserApp.curApp(), "liveTimeUpedCount", "" + upedCount);
                    log("总上报的数量：" + upedCount);
                    log("剩余报的数量：" + (needUpEventList.size() - upedCount));
                    break;
                }
            }
        }
    }

    // 延时完成,重写父类方法
    protected abstract void delayDone(Application app);

    /**
     * Compares the persisted live time in seconds with g_startAFDelayTime, which is given in
     * minutes, and falls back to 4 minutes when the parameter is empty or cannot be parsed. For
     * example, 1.5 becomes 90 seconds, so a live time of 90 returns true and 89 returns false.
     */
    protected boolean checkDelayDone() {
        // 1.先获取在线的延时参数
        String delayStr = DBTOnlineConfigAgent.getConfigParams("g_startAFDelayTime");
        double delayTime = DEFAUT_DELAY_TIME;// 分钟数
        if (!TextUtils.isEmpty(delayStr)) {
            try {
                delayTime = Double.valueOf(delayStr);
                logD("获取到在线参数配置的延时时长delayTime：" + delayTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        delayTime = delayTime * 60.0;// 转成秒
        log("延时时长（秒）delayTime：" + delayTime);

        long liveTime = SharedPreferencesUtil.getLong(UserApp.curApp(), DBTOnlineTimeAgent.SP_KEY_LIVETIME, 0);
        log("获取用户游戏时长（秒）liveTime：" + liveTime);
        log("判断用户游戏时长是否满足结束延时的要求：" + (liveTime >= delayTime));
        return liveTime >= delayTime;
    }

    /**
     * Reads AppUserTimeConfig.json from assets line by line, dropping the line breaks, and parses
     * the text with Gson. An IOException, such as a missing file, yields null; a Gson parse
     * exception is not caught by this method.
     */
    private AppsFlyerStatis getAppsFlyerStatis() {
        AppsFlyerStatis bean = null;
        StringBuilder sb = new StringBuilder();
        // 从assets读取配置
        try (InputStream stream = UserApp.curApp().getAssets().open("AppUserTimeConfig.json")) {
            InputStreamReader inputStreamReader = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            log("解析配置数据成功：" + sb.toString());
            Gson gson = new Gson();
            bean = gson.fromJson(sb.toString(), AppsFlyerStatis.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * The lifecycle hooks do nothing at this level.
     */
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * These interface methods only forward to protected versions, so subclasses can change the
     * behaviour by overriding those.
     */
    @Override
    public void onEventNextDayStartByAppsflyer(Activity activity) {
        onEventNextDayStartByAppsflyerProtected(activity);
    }

    @Override
    public void onEventDurationByAppsflyer(Context context, String type, String eventName, int time) {
        onEventDurationByAppsflyerProtected(context, type, eventName, time);
    }

    @Override
    public void onEventByAds(Context context, String fromAdType) {
        onEventByAdsProtected(context, fromAdType);
    }

    @Override
    public void onEventRevenue(Context context, Float amount, String contentType, String contentId, String currency) {
        onEventRevenueProtected(context, amount, contentType, contentId, currency);
    }

    /**
     * adEventName:
     * inters_click
     * video_click
     *
     * @param context
     * @param adEventName
     */
    protected void onEventByAdsProtected(Context context, String adEventName) {
        // Every ad event is sent to AF (only when ready) and to DBT. Only inters_click and
        // video_click also advance their persisted totals, under the matching *_click_level keys.
        onEventClickByAF(context, adEventName);
        onEventClickByDBT(context, adEventName);// 上报到DBT统计
        if (ACTION_LABEL_INTERS.equals(adEventName)) {
            onEventAddClickNum(context, SP_EVENT_LABEL_INTERS);
        } else if (ACTION_LABEL_VIDEO.equals(adEventName)) {
            onEventAddClickNum(context, SP_EVENT_LABEL_VIDEO);
        }
    }

    /**
     * AF点击事件统计
     *
     * @param context
     * @param event
     */
    private void onEventClickByAF(Context context, String event) {
        // Returns before AF is ready, but the caller still reports to DBT and advances the click
        // totals, so a threshold reached while AF is not ready is never sent to AF.
        if (isAFReady == false) {
            log("AF延迟没有结束onEventClickByAF直接return");
            return;
        }
        // 广告点击事件统计
        Map<String, Object> adClickSparams = new HashMap<String, Object>();
        adClickSparams.put("up", 1);
        logD("上报给AF服务器事件点击事件：" + event);
        AppsFlyerLib.getInstance().trackEvent(context, event, adClickSparams);
    }

    /**
     * DBT点击事件统计
     *
     * @param context
     * @param event
     */
    private void onEventClickByDBT(Context context, String event) {
        // 广告点击事件统计
        logD("上报给DBT服务器事件点击事件：" + event);
        DBTStatisticsAgent.onEvent("af_ad_click", event);
    }

    /**
     * DBT 广告点击累计数量
     *
     * @param spKey
     */
    private void onEventAddClickNum(Context context, String spKey) {
        logD("广告点击触发次数累计，事件名：" + spKey);
        // Loads both totals lazily; a stored 0 is simply read again on the next call and stays 0.
        if (intersClickNum == 0) {// 获取上次点击记录的数量
            intersClickNum = SharedPreferencesUtil.getInt(UserApp.curApp(), SP_EVENT_LABEL_INTERS, 0);
        }
        if (videoClickNum == 0) {
            videoClickNum = SharedPreferencesUtil.getInt(UserApp.curApp(), SP_EVENT_LABEL_VIDEO, 0);
        }

        // The incremented total is persisted before thresholds are checked, and matching uses
        // exact equality, so each threshold fires once as the total passes it. For example, the
        // 3rd video click matches index 1 and sends video_click_level_2.
        if (EVENT_LABEL_INTERS.equals(spKey)) {
            intersClickNum++;// 新增点击次数
            SharedPreferencesUtil.setInt(UserApp.curApp(), SP_EVENT_LABEL_INTERS, intersClickNum);
            for (int i = 0; i < ads_clcik_nums.length; i++) {
                if (intersClickNum == ads_clcik_nums[i]) {// 到阀值，进行点击累计上报
                    // 上报点击累计到AF
                    onEventClickNumStaticByAppsflyer(context, spKey, ads_clcik_levels[i]);
                    // 上报给DBT统计
                    onEventClickNumStaticByDBT(context, spKey, ads_clcik_levels[i]);
                    break;
                }
            }
        } else if (EVENT_LABEL_VIDEO.equals(spKey)) {
            videoClickNum++;// 新增点击次数
            SharedPreferencesUtil.setInt(UserApp.curApp(), SP_EVENT_LABEL_VIDEO, videoClickNum);
            for (int i = 0; i < ads_clcik_nums.length; i++) {
                if (videoClickNum == ads_clcik_nums[i]) {// 到阀值，进行点击累计上报
                    // 上报点击累计到AF
                    onEventClickNumStaticByAppsflyer(context, spKey, ads_clcik_levels[i]);
                    // 上报给DBT统计
                    onEventClickNumStaticByDBT(context, spKey, ads_clcik_levels[i]);
                    break;
                }
            }
        } else {
            logD("不支持的点击累计统计，事件名：" + spKey);
        }
    }

    /**
     * The event name is the key plus the level, for example inters_click_level_4, sent with up=1;
     * nothing is sent while AF is not ready.
     */
    private void onEventClickNumStaticByAppsflyer(Context context, String name, int level) {
        if (isAFReady == false) {
            log("AF延迟没有结束onEventClickNumStaticByAppsflyer直接return");
            return;
        }
        Map<String, Object> levelParams = new HashMap<String, Object>();
        levelParams.put("up", 1);
        name = name + "_" + level;

        AppsFlyerLib.getInstance().trackEvent(context, name, levelParams);
        logD("上报给AF服务器时长累计事件：" + name);
    }

    /**
     * DBT counterpart of the AF milestone event; it has no readiness gate, so it always reports.
     */
    private void onEventClickNumStaticByDBT(Context context, String name, int level) {
        name = name + "_" + level;
        logD("上报给DBT服务器事件点击累计事件：" + name);
        DBTStatisticsAgent.onEvent("af_ad_level_achieved", name);
    }

    /**
     * Only PLAYTIME locations, matched case-insensitively, are sent, and only when AF is ready,
     * the location is non-empty and the online parameter CloseAFEvent is not 1. The event name is
     * packName cut before the first _olvn. af_revenue is the duration integer-divided by 1000 and
     * then divided by 100.0, so 123456 becomes 123 and then 1.23.
     */
    protected void onEventDurationByAppsflyerProtected(Context context, String adlocation, String packName, int duration) {
        if (isAFReady == false) {
            log("AF延迟没有结束onEventDurationByAppsflyerProtected直接return");
            return;
        }

        if (adlocation.isEmpty()) {
            return;
        }
        String CloseAFEvent = BaseActivityHelper.getOnlineConfigParams("CloseAFEvent");
        if ("1".equals(CloseAFEvent)) {
            return;
        }
        // 去掉_olvn后缀
        if (packName.contains("_olvn")) {
            packName = packName.split("_olvn")[0];
        }
        if (adlocation.toUpperCase().equals("PLAYTIME")) {
            logD(String.format(Locale.ENGLISH, "AppsFlyer上传游戏时长,(%s:%d)", packName, duration));
            Map<String, Object> levelParams = new HashMap<String, Object>();
            levelParams.put(UUID.randomUUID().toString(), 1);
            levelParams.put("af_revenue", duration / 1000 / 100.0F);
            levelParams.put("af_currency", "USD");
            levelParams.put("af_quantity", 1);
            AppsFlyerLib.getInstance().trackEvent(context, packName, levelParams);
        }
    }

    /**
     * 上报AF游戏在线累计时长，按照配置的标签上传
     *
     * @param context
     * @param level
     */
    private void onEventTimeStaticByAppsflyer(Context context, int level) {
        // Sends two events per level: af_level_achieved carrying af_level, and time_level_N
        // carrying up=1. Nothing is sent while AF is not ready.
        if (isAFReady == false) {
            log("AF延迟没有结束onEventTimeStaticByAppsflyer直接return");
            return;
        }
        Map<String, Object> levelParams = new HashMap<String, Object>();
        levelParams.put("af_level", level);
        AppsFlyerLib.getInstance().trackEvent(context, "af_level_achieved", levelParams);
        // 上报定制事件
        Map<String, Object> sparams = new HashMap<String, Object>();
        sparams.put("up", 1);
        AppsFlyerLib.getInstance().trackEvent(context, "time_level_" + level, sparams);
        log("上报给AF服务器时长累计事件：" + level);
    }

    private void onEventTimeStaticByDBT(Context context, int level) {
        logD("上报给DBT服务器时长累计事件：" + level);
        DBTStatisticsAgent.onEvent("af_level_achieved", "time_level_" + level);
    }

    /**
     * Reports day_N_start once for launch days 1 to 7, and marks appsflyer_N_day_start_key true
     * only after sending. Other days are only logged and not marked. Because the readiness check
     * returns before the mark is set, a day skipped while AF is not ready can still be reported on
     * a later call that same day.
     */
    protected void onEventNextDayStartByAppsflyerProtected(Context context) {
        if (isAFReady == false) {
            log("AF延迟没有结束onEventNextDayStartByAppsflyer直接return");
            return;
        }
        int days = BaseActivityHelper.getLauncherDays(context);
        String key = String.format(Locale.ENGLISH, "appsflyer_%d_day_start_key", days);
        String dailyStarted = SharedPreferencesUtil.getString(UserApp.curApp(), key, String.valueOf(false));
        if (!TypeUtil.ObjectToBoolean(dailyStarted)) {
            if (days >= 1 && days <= 7) {
                Map<String, Object> sparams = new HashMap<String, Object>();
                sparams.put("up", 1);
                String eventKey = String.format(Locale.ENGLISH, "day_%d_start", days);
                AppsFlyerLib.getInstance().trackEvent(context, eventKey, sparams);
                SharedPreferencesUtil.setString(UserApp.curApp(), key, String.valueOf(true));
                logD(String.format(Locale.ENGLISH, "Appsflyer上报%d日留存", days));
            } else {
                logD(String.format(Locale.ENGLISH, "第%d天打开，不用上报", days));
            }
        } else {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "%d日留存已经上报", days));
        }
    }

    /**
     * 上报支付事件
     *
     * @param amount
     * @param contentType
     * @param contentId
     * @param currency
     */
    protected void onEventRevenueProtected(Context context, Float amount, String contentType, String contentId, String currency) {
        // Purchases are dropped, not queued, while AF is not ready; the four values are passed to
        // the SDK unchanged.
        if (isAFReady == false) {
            log("AF延迟没有结束onEventRevenueProtected直接return");
            return;
        }
        Map<String, Object> sparams = new HashMap<String, Object>();
        sparams.put("af_revenue", amount);
        sparams.put("af_content_type", contentType);
        sparams.put("af_content_id", contentId);
        sparams.put("af_currency", currency);
        AppsFlyerLib.getInstance().trackEvent(context, "af_pay_purchase", sparams);

        logD("触发支付成功统计 amount/contentType/contentId/currency：" + amount + "/"
                + contentType + "/" + contentId + "/" + currency);
    }


    /**
     * log writes at info level, and logD at debug level, both under TAG.
     */
    protected static void log(String msg) {
        Log.i(TAG, msg);
    }

    protected static void logD(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * 是否进入时长累计
     *
     * @return
     */
    protected boolean checkPadFilter() {
        // Tablets are split once and the result is persisted: a random draw from 1 to 100 of 60 or
        // less stores 1 (kept), and anything higher stores 2 (filtered). Phones always pass. For
        // example, a draw of 61 stores 2, and every later call on that device returns false.
        if (isTabletDevice(UserApp.curApp())) {
            int filter = SharedPreferencesUtil.getInt(UserApp.curApp(), sp_dbt_appsflyer_pad_filtered, 0);// 0未判断，1不过滤，2过滤
            if (filter == 0) {
                int random = CommonUtil.getRandom(1, 100);// 随机分布
                logD("平板用户-随机过滤用户随机数:" + random);
                if (random <= 60) {// 60%用户不被过滤
                    filter = 1;// 不被过滤
                } else {
                    filter = 2;// 被过滤
                }
                SharedPreferencesUtil.setInt(UserApp.curApp(), this.sp_dbt_appsflyer_pad_filtered, filter);
            }
            if (filter == 2) {
                logD("平板用户-被过滤了");
                return false;
            } else {
                logD("平板用户-不被过滤");
            }
        }
        return true;
    }

    /**
     * 是否错误IMEI
     *
     * @return
     */
    protected boolean checkAFIMEI() {
        // Decided once and persisted: an IMEI that CommonUtil.checkIMEI accepts stores 1. One that
        // it rejects stores 1 when a random draw is 40 or less, and 2 otherwise. Only 2 makes this
        // method return false.
        int imeiValidate = SharedPreferencesUtil.getInt(UserApp.curApp(), sp_dbt_appsflyer_error_imei_user, 0);// 0未判断，1正常，2错误
        if (imeiValidate == 0) {
            String imei = UserApp.getIMEI();
            boolean validateIMEI = CommonUtil.checkIMEI(imei);
            if (!validateIMEI) {
                int random = CommonUtil.getRandom(1, 100);// 随机分布
                if (random <= 40) {// 40%用户没过滤
                    imeiValidate = 1;
                } else {
                    imeiValidate = 2;
                }
                SharedPreferencesUtil.setInt(UserApp.curApp(), this.sp_dbt_appsflyer_error_imei_user, imeiValidate);
                UserApp.LogD(TAG, "imei is error:" + imei + ", random = " + random);
            } else {
                imeiValidate = 1;
                SharedPreferencesUtil.setInt(UserApp.curApp(), this.sp_dbt_appsflyer_error_imei_user, imeiValidate);
            }
        }
        if (imeiValidate == 2) {
            logD("IMEI号校验失败,不初始化AF");
            return false;
        }

        return true;
    }

    /**
     * A screen layout of large or xlarge counts as a tablet. The masked size bits are compared
     * numerically, so the undefined size, which is 0, counts as a phone.
     */
    private boolean isTabletDevice(Context context) {
        // 屏幕尺寸为large及以上视为平板
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * AES-encrypts the text with this instance's key and IV through AESCrypt, then reverses the
     * resulting string; any exception yields an empty string.
     */
    public String getBase64Encode(String plainText) {
        try {
            String encryptBase64 = AESCrypt.encrypt(plainText, this.key, this.iv);
            return CommonUtil.getReverseString(encryptBase64);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Undoes getBase64Encode in the opposite order, reversing the string first and then
     * decrypting; any exception yields an empty string.
     */
    public String getBase64Decode(String cipherText) {
        try {
            String reverseBase64 = CommonUtil.getReverseString(cipherText);
            String decryptBase64 = new String(AESCrypt.decrypt(reverseBase64, this.key, this.iv));
            return decryptBase64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断google广告来源用户
     */
    private void onEventGoogleWords(Context conxt, String af_media_source, String af_channel) {
        // Sends the channel as an event only when the media source contains googleadwords_int and
        // the channel is non-empty. A per-channel boolean key limits this to once per channel, and
        // that key is set after onEvent, which does not check isAFReady.
        if (af_media_source != null && af_channel != null && af_media_source.contains("googleadwords_int") && af_channel != null && af_channel.length() > 0) {
            String key = "Appsflyer_Google_" + af_channel;
            if (!SharedPreferencesUtil.getBoolean(conxt, key, false)) {
                onEvent(conxt, af_channel);
                SharedPreferencesUtil.setBoolean(conxt, key, true);
            }
        }
    }

    /**
     * 事件
     *
     * @param conxt
     * @param event
     */
    public void onEvent(Context conxt, String event) {
        // Uses the same default parameter, up=1, as the other custom events in this class.
        Map<String, Object> adClickSparams = new HashMap<String, Object>();
        adClickSparams.put("up", 1);
        onEvent(conxt, event, adClickSparams);
    }

    /**
     * Unlike most senders in this class, this path ignores isAFReady and sends whenever the
     * context is non-null.
     */
    public void onEvent(Context conxt, String event, Map<String, Object> map) {
        if (conxt == null) {
            log("AF事件上报,ctx为空");
            return;
        }
        AppsFlyerLib.getInstance().trackEvent(conxt, event, map);

        log("AF事件上报：" + event + ((map != null) ? (",param" + map.toString()) : ""));
    }

    /**
     * 上传AF信息到Weshare
     */
    protected void uploadAFInfoToWeshare() {
        // Called after each successful conversion callback and builds the same payload as
        // uploadOnlineTime, but runs on the calling thread instead of posting to the main thread.
        log("开始上报AF初始化信息到Weshare");
        long liveTime = SharedPreferencesUtil.getLong(UserApp.curApp(), DBTOnlineTimeAgent.SP_KEY_LIVETIME, 0);//获取用户在线时长
        try {
            String afid = getAppsFlyerId();
            HashMap<String, Object> custom = new HashMap<>();
            custom.put("afid", afid);
            custom.put("afsource", af_media_source);
            custom.put("afcampaign", af_campaign);
            log("获取AF的参数为：" + custom);

            BaseActivityHelper.uploadDownAndOpenInThreadDelay(UserApp.curApp(), "用户在线时长为(秒)" + liveTime, custom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclass hook called from init after the flags are reset; iniAF is the helper available here
     * for starting the SDK.
     */
    protected abstract void initAFSdk(Application application);
}
