/*
 * A single instance that the game drives. initManagerClass and initAdapterClass have to come
 * before initApplication, which reads the config file, prepares NumUtil and hands the zone map to
 * each registered manager. Each init or show call for a zone type finds that type's config and
 * picks a manager for it. The manager is remembered, so later show, hide, ready and destroy calls
 * of the same type reach it. Until such a call has found a zone, those later calls do nothing.
 * Lifecycle events go to every registered manager.
 */
package com.valdarix.jh.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.configmanager.DAUConfigFileManger;
import com.valdarix.jh.configmanager.DAULocalConfig;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.manager.DAUAdsManagerBase;
import com.valdarix.jh.utils.AdsUtil;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.NumUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Façade of the ad mediation: holds the ad config, the managers and the adapter classes, and hands
 * each zone to its manager: DAUAdsManagerAdmob for a zone with union unit ids, else
 * DAUAdsManagerDBT (the platform waterfall). The show gates are AdsUtil's.
 */
public class DAUAdzManager {
    /**
     * Keys the map given to initManagerClass must use; under any other key getManager finds no
     * manager and the zone is treated as missing.
     */
    private static final String MANAGER_DBT = "DAUAdsManagerDBT";
    private static final String MANAGER_ADMOB = "DAUAdsManagerAdmob";

    /**
     * Made once, on the first getInstance call.
     */
    static DAUAdzManager instance;

    /**
     * Keeps its default when the config file cannot be read.
     */
    public String appId = "";
    /** "1": the ad report carries the device details. */
    public String adsUpMoreDtl = "0";
    /** Appended to the channel in the ad report. */
    public String chanl_TestAB = "";
    /** The ad config by adzCode; null until initApplication has read it. */
    public Map<String, DAUAdzBaseConfig> adzConfigs;

    /**
     * Starts empty and is replaced whole by initManagerClass, not merged.
     */
    private HashMap<String, DAUAdsManagerBase> mManagerMap = new HashMap<>();
    /**
     * Replaced whole by initAdapterClass; controllers read it through getAdapterClass at each
     * platform request.
     */
    private HashMap<String, List<Class<?>>> mAdapterMap = new HashMap<>();
    /**
     * Each is set by its type's init or show call and stays null when no zone or manager exists,
     * which turns the later calls of that type into no-ops.
     */
    private DAUAdsManagerBase mBannerManager, mIntersManager, mSplashManager, mVideoManager;

    public static DAUAdzManager getInstance() {
        if (instance == null) {
            synchronized (DAUAdzManager.class) {
                if (instance == null) {
                    instance = new DAUAdzManager();
                }
            }
        }
        return instance;
    }

    public void initManagerClass(HashMap<String, DAUAdsManagerBase> managerMap) {
        mManagerMap = managerMap;
    }

    public void initAdapterClass(HashMap<String, List<Class<?>>> adapterMap) {
        mAdapterMap = adapterMap;
    }

    /** The adapter classes of a type ("app", "banner", "inters", "splash", "video", "native"). */
    public List<Class<?>> getAdapterClass(String type) {
        List<Class<?>> list = mAdapterMap.get(type);
        // An unknown type gives a new empty list, so callers can loop without a null check.
        return list == null ? new ArrayList<Class<?>>() : list;
    }

    public void initApplication(Application application) {
        NumUtil.getInstance().initUtil(application);
        // When readConfig returns null the previous values stay: on a first call appId "",
        // adsUpMoreDtl "0" and adzConfigs null.
        DAUConfigFileManger config = DAUConfigFileManger.readConfig(application);
        if (config != null) {
            appId = config.appId;
            adsUpMoreDtl = config.adsUpMoreDtl;
            adzConfigs = config.adzConfigs;
        }
        DAULogger.LogDForConfig("ad config appId " + appId + " zones " + (adzConfigs == null ? null : adzConfigs.keySet()));
        for (DAUAdsManagerBase manager : mManagerMap.values()) {
            // reSetConfig comes before initApplication so each manager holds the zone map when it
            // initialises; the map may be null.
            manager.reSetConfig(adzConfigs);
            manager.initApplication(application);
        }
    }

    /** The zone of the type; for interstitials the normal one (not the home one). */
    public DAUAdzBaseConfig getConfig(int adsType) {
        if (adsType == DAULocalConfig.ADS_TYPE_INTERS) {
            // Interstitials go through getIntersConfig so that a home zone is never picked just by
            // map order.
            return getIntersConfig(adsType, 0);
        }
        if (adzConfigs != null) {
            // When several zones share a type, the first one the map yields wins.
            for (DAUAdzBaseConfig config : adzConfigs.values()) {
                if (config.adzType == adsType) {
                    return config;
                }
            }
        }
        return null;
    }

    /** The interstitial zone with homeinters == interType (1: the home interstitial). */
    public DAUAdzBaseConfig getIntersConfig(int adsType, int interType) {
        if (adzConfigs != null) {
            for (DAUAdzBaseConfig config : adzConfigs.values()) {
                // instanceof guards the cast; homeinters 0 is the normal zone and 1 the home one.
                if (config.adzType == adsType && config instanceof DAUInterstitialConfig
                        && ((DAUInterstitialConfig) config).homeinters == interType) {
                    return config;
                }
            }
        }
        return null;
    }

    private DAUAdsManagerBase getManager(DAUAdzBaseConfig config) {
        if (config == null) {
            return null;
        }
        // TextUtils.isEmpty counts null as empty, so a zone without union ids goes to the
        // waterfall manager.
        return mManagerMap.get(TextUtils.isEmpty(config.adzUnionIdVals) ? MANAGER_DBT : MANAGER_ADMOB);
    }

    //////// splash
    public boolean canShowSplash() {
        return AdsUtil.getInstance().canShowSplash();
    }

    public void showSplash(ViewGroup container, Context context, DAUSplashListener listener) {
        // The cast assumes the splash zone's config object is a DAUSplashConfig.
        DAUSplashConfig config = (DAUSplashConfig) getConfig(DAULocalConfig.ADS_TYPE_SPLASH);
        mSplashManager = getManager(config);
        // Null both when there is no splash zone and when no manager is registered under the
        // chosen name; the listener is told synchronously.
        if (mSplashManager == null) {
            listener.onReceiveAdFailed("no splash zone");
            return;
        }
        mSplashManager.showSplash(container, config, context, listener);
    }

    public void removeSplash() {
        if (mSplashManager != null) {
            mSplashManager.removeSplash();
        }
    }

    //////// banner
    public boolean canShowBanner() {
        return AdsUtil.getInstance().canShowBanner();
    }

    public void initBanner(Context context, DAUBannerListener listener, ViewGroup container) {
        DAUBannerConfig config = (DAUBannerConfig) getConfig(DAULocalConfig.ADS_TYPE_BANNER);
        mBannerManager = getManager(config);
        if (mBannerManager == null) {
            // Unlike splash, the banner listener is not told, only the log.
            DAULogger.LogE("no banner zone");
            return;
        }
        mBannerManager.initBanner(config, context, listener, container);
    }

    /**
     * Before initBanner found a zone this does nothing, as do hiddenBanner and destroyBanner.
     */
    public void showBanner(boolean isHighMemory) {
        if (mBannerManager != null) {
            mBannerManager.showBanner(isHighMemory);
        }
    }

    public void hiddenBanner() {
        if (mBannerManager != null) {
            mBannerManager.hiddenBanner();
        }
    }

    public void destroyBanner() {
        if (mBannerManager != null) {
            mBannerManager.destroyBanner();
        }
    }

    //////// interstitial
    public boolean canShowIntertitial(Context context, String game) {
        // Only AdsUtil's gate; whether an ad is loaded is asked separately through
        // isInterstitialReady.
        return AdsUtil.getInstance().canShowIntertitial(context, game);
    }

    public void setIntersClose(String game) {
        AdsUtil.getInstance().setIntersClose(game);
    }

    public void initInterstitial(Context context, DAUInterstitialListener listener) {
        // Always the normal zone (homeinters 0); the home interstitial is not served through this
        // call.
        DAUInterstitialConfig config = (DAUInterstitialConfig) getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0);
        mIntersManager = getManager(config);
        if (mIntersManager == null) {
            DAULogger.LogE("no interstitial zone");
            return;
        }
        mIntersManager.initInterstitial(config, context, listener);
    }

    public boolean isInterstitialReady() {
        // False while no interstitial manager is set.
        return mIntersManager != null && mIntersManager.isInterstitialReady();
    }

    public void showInterstitial() {
        if (mIntersManager != null) {
            mIntersManager.showInterstitial();
        }
    }

    public void destroyInters() {
        if (mIntersManager != null) {
            mIntersManager.destroyInters();
        }
    }

    //////// video
    public void setVideoClose() {
        AdsUtil.getInstance().setVideoClose();
    }

    /**
     * Stored in AdsUtil, not passed to any manager.
     */
    public void setVideoStatusListener(AdsUtil.VideoStatusListener listener) {
        AdsUtil.getInstance().setVideoStatusListener(listener);
    }

    public void initVideo(Context context, DAUVideoListener listener) {
        DAUVideoConfig config = (DAUVideoConfig) getConfig(DAULocalConfig.ADS_TYPE_VIDEO);
        mVideoManager = getManager(config);
        if (mVideoManager == null) {
            DAULogger.LogE("no video zone");
            return;
        }
        mVideoManager.initVideo(config, context, listener);
    }

    public boolean isVideoReady() {
        return mVideoManager != null && mVideoManager.isVideoReady();
    }

    /** Reports the game's request, and its answer when a video is there, then plays it. */
    public void showVideo() {
        if (mVideoManager == null) {
            return;
        }
        // The request is always reported; the answer only when a video is ready. For example, with
        // nothing loaded one request report goes out, no answer report, and showVideo still runs
        // so the manager can handle the empty case.
        mVideoManager.reportVideoRequest();
        if (mVideoManager.isVideoReady()) {
            mVideoManager.reportVideoBack();
        }
        mVideoManager.showVideo();
    }

    //////// lifecycle, to every manager
    public void StarActResume() {
        for (DAUAdsManagerBase manager : mManagerMap.values()) {
            manager.StarActResume();
        }
    }

    public void StarActPause() {
        for (DAUAdsManagerBase manager : mManagerMap.values()) {
            manager.StarActPause();
        }
    }

    public void resume(Context context) {
        for (DAUAdsManagerBase manager : mManagerMap.values()) {
            manager.resume(context);
        }
    }

    public void pause(Context context) {
        for (DAUAdsManagerBase manager : mManagerMap.values()) {
            manager.pause(context);
        }
    }

    public void onConfigurationChanged(Context context, Configuration configuration) {
        for (DAUAdsManagerBase manager : mManagerMap.values()) {
            manager.onConfigurationChanged(context, configuration);
        }
    }

    /** True when a manager handled the key. */
    public boolean onBackPressed() {
        // |= calls every manager even after one has handled the key, so each sees it.
        boolean handled = false;
        for (DAUAdsManagerBase manager : mManagerMap.values()) {
            handled |= manager.onBackPressed();
        }
        return handled;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (DAUAdsManagerBase manager : mManagerMap.values()) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The game activity is gone: the managers stop their ads. */
    public void onDestroy() {
        for (DAUAdsManagerBase manager : mManagerMap.values()) {
            // stop gets null, so a manager's stop must not rely on its Context.
            manager.stop(null);
        }
    }
}
