/*
 * Loads one standard-size AdMob banner and reports the result through the base adapter's notify
 * methods. startRequestAd builds a new AdView on the UI thread and attaches bannerListener. The
 * listener reports at most one success or failure per request and adds the view on success. The
 * request path and the callbacks share mRequestBack, mHasBannerClick and the inherited isTimeOut.
 * onFinishClearCache releases the view and listener, and onPause and onResume forward to whichever
 * view exists.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.google.ads.consent.GDPRHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * 广告加载
 */
public class AdmobBannerAdapter extends DAUBannerAdapter {
    public static final int ADPLAT_ID = 108;
    private AdView mBanner = null;
    private String mPid;
    private boolean mHasBannerClick = false;//是否点击过广告
    /**
     * Set once the first load result of the current request is reported, so later load callbacks
     * are ignored; it is reset at the start of each request on the UI thread.
     */
    private boolean mRequestBack = false;

    public AdmobBannerAdapter(ViewGroup banner, Context ctx, DAUBannerConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(banner, ctx, config, adPlatConfig, listener);
    }

    /**
     * Returns true as soon as the load is posted to the UI thread, before any result arrives.
     * adIdVals needs at least two comma-separated entries, and only the first is used as the ad
     * unit id: "unitA,x" gives mPid "unitA", while "unitA" alone returns false.
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        hideCloseBtn();
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        if (ids.length >= 2) {
            mPid = ids[0];
            log("pid : " + mPid);
            // ctx is cast to Activity here and in the listener, so the adapter needs an Activity
            // context; a finishing Activity gets no request.
            if (!TextUtils.isEmpty(mPid) && ctx != null && !((Activity) ctx).isFinishing()) {
                log("start request");
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRequestBack = false;
                        mBanner = new AdView(ctx);
                        mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                DAULogger.LogE(" onPaidEvent Banner micros : " + adValue.getValueMicros());
                                // Only positive paid values are passed on to AdmobManager, which
                                // adds them to the stored revenue total.
                                if (adValue != null && adValue.getValueMicros() > 0) {
                                    AdmobManager.getInstance().reportAppPurchase(adValue.getValueMicros());
                                }
                            }
                        });
                        mBanner.setAdUnitId(mPid);
                        mBanner.setAdSize(AdSize.BANNER);
                        mBanner.setAdListener(bannerListener);
                        mBanner.loadAd(getRequest(ctx));
                    }
                });
                log("return true");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        log("onResume");
        if (mBanner != null) {
            mBanner.resume();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    /**
     * Teardown is posted to the UI thread, like the creation of the view; afterwards mBanner is
     * null, so onPause and onResume do nothing.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerListener != null) {
                    bannerListener = null;
                }
                if (mBanner != null) {
                    // The listener is detached before destroy, so callbacks from the destroyed
                    // view do not reach this adapter.
                    mBanner.setAdListener(null);
                    mBanner.destroy();
                    mBanner = null;
                }
            }
        });
    }

    /**
     * Setting isTimeOut makes both load callbacks return early, so a result that arrives after the
     * timeout is never reported.
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        isTimeOut = true;
        finish();
    }

    private AdListener bannerListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            // Results are dropped after a timeout or once the Activity is finishing, before
            // mRequestBack is touched.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            log("Loaded");
            // Clearing the click flag for each loaded banner lets every new banner report one
            // click.
            mHasBannerClick = false;
            notifyRequestAdSuccess();
            addAdView(mBanner);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            log("FailedToLoad = " + errorCode);
            notifyRequestAdFail("FailedToLoad = " + errorCode);
        }

        @Override
        public void onAdOpened() {
            log("Opened");
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();
        }

        // Leaving the app and clicking share mHasBannerClick, so whichever happens first reports
        // the click and the other does nothing.
        @Override
        public void onAdLeftApplication() {
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
            log("LeftApplication");
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }
    };



    /**
     * When GDPRHelper.needInitSDK returns false, the AdMob "npa" extra is set to "1", which asks
     * for non-personalized ads; otherwise the extras bundle is sent empty.
     */
    private AdRequest getRequest(Context context) {
        Bundle extras = new Bundle();
        if (!GDPRHelper.getInstance().needInitSDK(context)) {
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    private void log(String msg) {
        String tag = this.adPlatConfig.platId + "------Admob Banner ";
        DAULogger.LogDByDebug(tag + msg);
    }

}
