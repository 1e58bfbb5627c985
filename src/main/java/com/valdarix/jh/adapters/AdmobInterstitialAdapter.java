/*
 * Loads and shows an AdMob interstitial, relaying load, show, click and close events through the
 * base adapter's notify methods. startRequestAd resets the per-request flags and creates a new
 * InterstitialAd on the UI thread with adListener attached. adListener sets interstialLoaded and
 * the load time, and isLoaded combines the two to decide readiness before startShowAd. A load
 * served by the AdMob adapter itself stays ready for one hour; a mediated load has no age limit.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.google.ads.consent.GDPRHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * 广告加载
 */
public class AdmobInterstitialAdapter extends DAUInterstitialAdapter {

    public static final int ADPLAT_ID = 108;
    private InterstitialAd mInterstitialAd;
    private String mPid, mLoadName;
    /**
     * Set by the first onAdLoaded of a request; cleared on failure, on cleanup and at the start of
     * each new request.
     */
    private boolean interstialLoaded = false;
    /**
     * Keeps notifyShowAd to one call per request, even if onAdOpened repeats.
     */
    private boolean isShow = false;
    private static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    /**
     * Load time in epoch seconds, or 0 when the ad came through a mediated network, which turns
     * the age check off.
     */
    private long mInterLoadedTime = 0;
    /**
     * One hour in seconds, to match the second-based mInterLoadedTime.
     */
    private static long ONE_HOUR_TIME = 60 * 60l;

    public AdmobInterstitialAdapter(Context ctx, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    /**
     * Returns true once the load is posted, before any result arrives; adIdVals needs at least two
     * comma-separated entries, and only the first is the ad unit id. The flags are reset before
     * posting, so isLoaded stays false until the new ad loads.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        interstialLoaded = false;
        isShow = false;
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length >= 2) {
            mPid = ids[0];
            log("pid : " + mPid);
            if (!TextUtils.isEmpty(mPid) && ctx != null && !((Activity) ctx).isFinishing()) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log("loadInters mInterstitialAd : " + mInterstitialAd);
                        if (mInterstitialAd != null) {
                            mInterstitialAd = null;
                        }
                        mInterstitialAd = new InterstitialAd(ctx);
                        mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                DAULogger.LogE(" onPaidEvent mInterstitialAd adValue.getValueMicros() : " + adValue.getValueMicros());
                                if (adValue != null && adValue.getValueMicros() > 0) {
                                    AdmobManager.getInstance().reportAppPurchase(adValue.getValueMicros());
                                }
                            }
                        });
                        mInterstitialAd.setAdUnitId(mPid);
                        mInterstitialAd.setAdListener(adListener);
                        mInterstitialAd.loadAd(getRequest());
                    }
                });
                log("return true");
                return true;
            }
        }
        return false;
    }

    /**
     * Makes no readiness check of its own, so isLoaded is the only gate before show is called.
     */
    @Override
    public void startShowAd() {
        log(" startShowAd mLoadName : " + mLoadName);
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                //在主线程中执行的操作
                public void run() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
    }

    /**
     * Compares current epoch seconds with the load time: an ad loaded at 1000 and checked at 4700
     * gives 3700 > 3600, so it is not ready. When mInterLoadedTime is 0, the result is always
     * true.
     */
    private boolean isReadyShow() {
        long curLoadTime = System.currentTimeMillis() / 1000;
        long loadTime = curLoadTime - mInterLoadedTime;
        DAULogger.LogE("showInterstitial time : " + loadTime);
        if (mInterLoadedTime != 0 && loadTime > ONE_HOUR_TIME) {
            DAULogger.LogE("showInterstitial over time  ");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isLoaded() {
        return interstialLoaded && isReadyShow();
    }

    /**
     * Clearing interstialLoaded makes isLoaded false, and the ad is detached from adListener
     * before its reference is dropped.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstialLoaded = false;
        if (adListener != null) {
            adListener = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
            mInterstitialAd = null;
        }

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            // Only the first load callback of a request is reported.
            if (interstialLoaded) {
                return;
            }
            interstialLoaded = true;
            log("Loaded");
            notifyRequestAdSuccess();
            // The mediation class name decides the expiry: only loads through ADMOB_ADAPTER_NAME
            // record a time, and any other load sets 0, so isReadyShow never expires it.
            mLoadName = mInterstitialAd.getMediationAdapterClassName();
            DAULogger.LogDByDebug("Admob Interstitial Loaded mLoadName : " + mLoadName);
            if (TextUtils.equals(mLoadName, ADMOB_ADAPTER_NAME)) {
                mInterLoadedTime = System.currentTimeMillis() / 1000;
            } else {
                mInterLoadedTime = 0;
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            interstialLoaded = false;
            log("FailedToLoad = " + errorCode);
            notifyRequestAdFail("FailedToLoad = " + errorCode);
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            if (!isShow) {
                notifyShowAd();
                isShow = true;
            }
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();
        }

        @Override
        public void onAdLeftApplication() {
            log("LeftApplication");
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            // Every click is reported, since there is no per-ad click flag here.
            notifyClickAd();
        }
    };

    /**
     * When GDPRHelper.needInitSDK returns false for ctx, the "npa" extra is set to "1" for
     * non-personalized ads; otherwise the extras are empty.
     */
    private AdRequest getRequest() {
        Bundle extras = new Bundle();
        if (!GDPRHelper.getInstance().needInitSDK(ctx)) {
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    /**
     * The tag reads "Home Interstitial" for adzCode "INTERSTITAL3" and "Interstitial" for any
     * other code.
     */
    private void log(String msg) {
        String interstitial = "Interstitial";
        if (TextUtils.equals("INTERSTITAL3", adzConfig.adzCode)) {
            interstitial = "Home Interstitial";
        }
        String tag = this.adPlatConfig.platId + "------Admob " + interstitial;
        DAULogger.LogDByDebug(tag + msg);
    }
}
