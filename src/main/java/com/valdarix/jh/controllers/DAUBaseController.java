package com.valdarix.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.manager.DAUAdsManagerAdmob;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.sdk.DAUConstant;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.NumUtil;

import java.util.List;

/**
 * The waterfall of one zone: its platforms are tried in config order, each through a new adapter
 * of the class whose ADPLAT_ID equals the platform's platId, until one loads. A platform without
 * adapter or past its daily cap (NumUtil) is skipped; one that fails or does not answer within
 * REQUEST_TIME_OUT gives way to the next. When all fail, the zone is tried again after RELOAD_TIME.
 * Requests, fills, shows and clicks go to the ad report (DAUConstant) and count toward the caps;
 * fills, shows and clicks also go to the ad events (BaseActivityHelper.onEventByAds) by the names
 * that DAUAdsManagerAdmob keeps for each ad type.
 * Runs on the main thread, where the ad networks call back.
 */
public abstract class DAUBaseController {
    /**
     * Milliseconds: each platform gets 10 s to load or fail before the next one is tried.
     */
    static final int REQUEST_TIME_OUT = 10 * 1000;
    /**
     * Milliseconds: once every platform has failed, the whole waterfall starts again from the
     * first platform 30 s later.
     */
    static final int RELOAD_TIME = 30 * 1000;

    // upType of the ad report
    private static final int UP_REQUEST = 1, UP_SUCCESS = 2, UP_SHOW = 3, UP_CLICK = 4,
            UP_PLATFORM_REQUEST = 5, UP_PLATFORM_BACK = 6;
    // slots of timesLimit ("request,success,show,click") in the NumUtil keys
    private static final int NUM_REQUEST = 0, NUM_SUCCESS = 1, NUM_SHOW = 2, NUM_CLICK = 3;

    protected Context ctx;
    protected DAUAdzBaseConfig config;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The adapter that is requesting, loaded or showing; callbacks of any other are ignored. */
    protected DAUAdsAdapter mAdapter;
    /**
     * True from load until a platform loads or all have failed. A load call in that span is
     * ignored.
     */
    protected boolean mRequesting = false;
    /**
     * Set when the current adapter loads. Cleared when the ad is shown and when the adapter is
     * dropped.
     */
    protected boolean mLoaded = false;
    private final String mAdapterType;
    /**
     * This index moves past a platform before that platform is tried. A skipped or failed platform
     * is never tried twice in one round.
     */
    private int mPlatIndex;
    private Runnable mTimeOutRunnable;
    private final Runnable mReloadRunnable = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    /** adapterType: the AdsClassLoader list the adapters come from ("banner", "inters", "video"). */
    DAUBaseController(DAUAdzBaseConfig config, Context ctx, String adapterType) {
        this.config = config;
        this.ctx = ctx;
        mAdapterType = adapterType;
    }

    /** A new adapter of the class for the platform, reporting to this controller. */
    protected abstract DAUAdsAdapter newAdapter(Class<?> adapterClass, DAUAdPlatDistribConfig platConfig) throws Exception;

    /** Every platform failed. */
    protected abstract void onLoadFailed(String error);

    /** Starts the waterfall from the first platform, dropping the current adapter. */
    public void load() {
        // A waterfall in progress keeps going. Calling load again does not restart it from the
        // first platform.
        if (mRequesting) {
            return;
        }
        // Drops any loaded or showing adapter and cancels a pending reload, so only one adapter is
        // ever current.
        finishAdapter();
        mRequesting = true;
        mPlatIndex = 0;
        requestNext();
    }

    private void requestNext() {
        List<DAUAdPlatDistribConfig> plats = config.adPlatDistribConfigs;
        // A null platform list counts as empty: the round goes straight to the all-failed path.
        while (plats != null && mPlatIndex < plats.size()) {
            DAUAdPlatDistribConfig plat = plats.get(mPlatIndex++);
            Class<?> adapterClass = getAdapterClass(plat.platId);
            if (adapterClass == null) {
                log("no adapter for platId " + plat.platId);
                continue;
            }
            if (!NumUtil.getInstance().canReqMaxNum(plat, config.adzType)) {
                log("platId " + plat.platId + " reached its daily limit " + plat.timesLimit);
                continue;
            }
            final DAUAdsAdapter adapter;
            try {
                adapter = newAdapter(adapterClass, plat);
            } catch (Exception e) {
                log("cannot create " + adapterClass.getSimpleName() + ": " + e);
                continue;
            }
            // Set before the request starts, so a callback made from inside startRequestAd is
            // taken as coming from the current adapter.
            mAdapter = adapter;
            // Counted as a request even when the start fails below.
            report(plat, UP_REQUEST, NUM_REQUEST);
            boolean started;
            try {
                started = adapter.startRequestAd();
            } catch (Exception e) { // e.g. a slot id that is not a number
                log("platId " + plat.platId + " request threw " + e);
                started = false;
            }
            // A failure reported from inside startRequestAd has already cleared mAdapter and run
            // requestNext. Going on here would start a second platform at the same time.
            if (adapter != mAdapter) {
                return; // it already answered, and the waterfall moved on from there
            }
            if (!started) {
                log("platId " + plat.platId + " could not start its request");
                // Cleared after finish, so any later callback from this adapter is ignored.
                adapter.finish();
                mAdapter = null;
                continue;
            }
            // The timeout checks its own adapter. Once that adapter has failed or been replaced,
            // or has already loaded (mRequesting false), the timeout does nothing.
            mTimeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (adapter != mAdapter || !mRequesting) {
                        return;
                    }
                    log("platId " + adapter.adPlatConfig.platId + " request time out");
                    // Cleared before onTimeOut, so whatever the adapter reports from there on is
                    // ignored.
                    mAdapter = null;
                    adapter.onTimeOut();
                    requestNext();
                }
            };
            mHandler.postDelayed(mTimeOutRunnable, REQUEST_TIME_OUT);
            return;
        }
        mRequesting = false;
        mAdapter = null;
        log("all platforms failed");
        onLoadFailed("no ad of " + config.adzCode);
        // The retry calls load, which starts from the first platform again. finishAdapter cancels
        // it.
        mHandler.postDelayed(mReloadRunnable, RELOAD_TIME);
    }

    private Class<?> getAdapterClass(int platId) {
        // Adapters are matched by their public static ADPLAT_ID. The first match in list order
        // wins; a class without the field is logged and skipped.
        for (Class<?> clazz : DAUAdzManager.getInstance().getAdapterClass(mAdapterType)) {
            try {
                if (clazz.getField("ADPLAT_ID").getInt(null) == platId) {
                    return clazz;
                }
            } catch (Exception e) {
                log(clazz.getSimpleName() + " has no ADPLAT_ID");
            }
        }
        return null;
    }

    /** True when the adapter is the one requesting: it now is the loaded one. */
    protected boolean onAdapterLoaded(DAUAdsAdapter adapter) {
        // Drops a late load from an adapter that timed out, failed or was replaced, and a second
        // load report from the same adapter.
        if (adapter != mAdapter || !mRequesting) {
            return false;
        }
        mHandler.removeCallbacks(mTimeOutRunnable);
        mRequesting = false;
        mLoaded = true;
        log("platId " + adapter.adPlatConfig.platId + " loaded");
        report(adapter.adPlatConfig, UP_SUCCESS, NUM_SUCCESS);
        // The event names are arrays indexed by adzType, so adzType must be a valid index into
        // them.
        BaseActivityHelper.onEventByAds(adEvents().AdEventSuccess[config.adzType]);
        return true;
    }

    protected void onAdapterFailed(DAUAdsAdapter adapter, String error) {
        // A failure from a stale adapter, or one that arrives after the load, changes nothing.
        if (adapter != mAdapter || !mRequesting) {
            return;
        }
        log("platId " + adapter.adPlatConfig.platId + " failed: " + error);
        mHandler.removeCallbacks(mTimeOutRunnable);
        // Cleared before finish, so callbacks made during finish are ignored.
        mAdapter = null;
        adapter.finish();
        requestNext();
    }

    /** Stops the waterfall and releases the current adapter. */
    protected void finishAdapter() {
        // Both posted runnables are cancelled, so neither a timeout nor the scheduled reload can
        // restart the waterfall afterwards.
        mHandler.removeCallbacks(mTimeOutRunnable);
        mHandler.removeCallbacks(mReloadRunnable);
        mRequesting = false;
        mLoaded = false;
        if (mAdapter != null) {
            DAUAdsAdapter adapter = mAdapter;
            // Cleared before finish, for the same reason as in onAdapterFailed.
            mAdapter = null;
            adapter.finish();
        }
    }

    /** Takes effect at the next load. */
    public void reSetConfig(DAUAdzBaseConfig config) {
        // A null config keeps the current one.
        if (config != null) {
            this.config = config;
        }
    }

    public void resume() {
        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }

    public void pause() {
        if (mAdapter != null) {
            mAdapter.onPause();
        }
    }

    // No adapter in this version handles the back key, orientation changes or activity results.
    public void onBackPressed() {
    }

    public void onConfigChanged(int orientation) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void reportShowAd() {
        // Nothing is counted or reported when no adapter is current.
        if (mAdapter != null) {
            report(mAdapter.adPlatConfig, UP_SHOW, NUM_SHOW);
            BaseActivityHelper.onEventByAds(adEvents().AdEventShow[config.adzType]);
        }
    }

    protected void reportClickAd() {
        if (mAdapter != null) {
            report(mAdapter.adPlatConfig, UP_CLICK, NUM_CLICK);
            BaseActivityHelper.onEventByAds(adEvents().AdEventClick[config.adzType]);
        }
    }

    /** Holds the ad event names, indexed by ad type. */
    private static DAUAdsManagerAdmob adEvents() {
        return (DAUAdsManagerAdmob) DAUAdsManagerAdmob.getInstance();
    }

    /** The game asked to show the zone. */
    protected void reportPlatformRequest() {
        // The report carries platId 0 when no adapter is current.
        report(UP_PLATFORM_REQUEST, mAdapter == null ? 0 : mAdapter.adPlatConfig.platId);
    }

    /** The zone showed what the game asked for. */
    protected void reportPlatformBack() {
        report(UP_PLATFORM_BACK, mAdapter == null ? 0 : mAdapter.adPlatConfig.platId);
    }

    private void report(DAUAdPlatDistribConfig plat, int upType, int numSlot) {
        // NumUtil key "adzType_platId_slot". For example, a show on adzType 2, platId 108 counts
        // under "2_108_2".
        NumUtil.getInstance().setNumCount(config.adzType + "_" + plat.platId + "_" + numSlot);
        report(upType, plat.platId);
    }

    private void report(int upType, int platId) {
        // upType goes after DAUConstant's parameters. For example, a click ends in "&upType=4".
        String param = DAUConstant.getInstance().getParam(config.adzType, platId, config.adzId) + "&upType=" + upType;
        DAULogger.LogDByDebug("DAUBaseController report " + upType + " param : " + param);
        DAUConstant.getInstance().reportSever(param);
    }

    protected void log(String msg) {
        DAULogger.LogDByDebug(getClass().getSimpleName() + " " + config.adzCode + " " + msg);
    }
}
