/*
 * Loads one Smaato 320x50 banner per request and places it in the container given to the
 * DAUBannerAdapter base. startRequestAd checks both ids from adIdVals, then creates, loads and
 * wires a BannerView on the UI thread. The shared eventListener reports load success or failure
 * and clicks back to the base class. Load callbacks that arrive after a timeout or while the
 * Activity is finishing are dropped, and onFinishClearCache drops the listener and destroys the
 * view.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

public class SmaatoBannerAdapter extends DAUBannerAdapter {
    /**
     * Same platform id as the Smaato interstitial and video adapters; SmaatoApp matches on this
     * value to pick the app id.
     */
    public final static int ADPLAT_ID = 723;
    public final String TAG = ADPLAT_ID + "------Smaato Banner ";
    public BannerView bannerView;

    public SmaatoBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig adzConfig, DAUAdPlatDistribConfig platConfig, DAUBannerCoreListener coreListener) {
        super(viewGroup, context, adzConfig, platConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // Both entries must be present and non-empty: "1100,1300" gives app id "1100" and
        // placement "1300", while ",1300" fails on the empty app id. Only the placement is passed
        // to the SDK.
        String[] adids = adPlatConfig.adIdVals.split(",");
        if (adids.length < 2) {
            return false;
        }
        String appId = adids[0];
        String pId = adids[1];

        log("appid : " + appId);
        log("pid : " + pId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pId)) {
            return false;
        }

        // ctx must be an Activity, since it is cast here and again in the listener.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log("start request");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerView = new BannerView(ctx);
                bannerView.loadAd(pId, BannerAdSize.XX_LARGE_320x50);
                // With auto reload disabled, the view does not refresh itself between requests.
                bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
                bannerView.setEventListener(eventListener);
            }
        });

        return true;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Only logs and defers to the inherited finish; this method itself leaves the view in
        // place.
        finish();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (eventListener != null) {
            eventListener = null;
        }

        // After this, bannerView stays null until the next request creates a new one.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    BannerView.EventListener eventListener = new BannerView.EventListener() {


        @Override
        public void onAdLoaded(@NonNull BannerView bannerView) {
            // isTimeOut is inherited; once it is set, a late load is neither reported nor added to
            // the container.
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoaded");
            notifyRequestAdSuccess();
            // The banner goes into the container on load: its impression comes only once it shows.
            addAdView(bannerView);
        }

        @Override
        public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdFailedToLoad msg:" + bannerError.toString());
            // The text form of BannerError is the failure reason that gets passed on.
            notifyRequestAdFail(bannerError.toString());
        }

        @Override
        public void onAdImpression(@NonNull BannerView bannerView) {
            // Impressions are only logged, and this adapter sends no show notification from here.
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdImpression");
        }

        @Override
        public void onAdClicked(@NonNull BannerView bannerView) {
            // Clicks are reported without the timeout or Activity checks that the load callbacks
            // use.
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdTTLExpired(@NonNull BannerView bannerView) {
            log("onAdTTLExpired");
        }
    };
}
