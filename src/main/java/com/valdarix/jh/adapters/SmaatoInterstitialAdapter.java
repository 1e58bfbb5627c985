/*
 * Loads and shows a Smaato interstitial through the DAUInterstitialAdapter base. startRequestAd
 * validates the ids and asks the SDK to load on the UI thread. The ad object is not created there;
 * it is handed to eventListener.onAdLoaded, which stores it and sets isLoad. startShowAd and
 * isLoaded both require that stored ad, the SDK's isAvailableForPresentation and isLoad. Load
 * results after a timeout or with a finishing Activity are dropped, while closes, clicks and
 * impressions are reported as close, click and show.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

public class SmaatoInterstitialAdapter extends DAUInterstitialAdapter {

    public final static int ADPLAT_ID = 723;
    public final String TAG = ADPLAT_ID + "------Smaato Inter ";
    /**
     * True only between a successful onAdLoaded and the next request or cache clear.
     */
    private boolean isLoad = false;
    private InterstitialAd interstitialAd;

    public SmaatoInterstitialAdapter(Context context, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUInterstitialCoreListener coreListener) {
        super(context, adzConfig, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        // Reset first, so an ad from an earlier load cannot be shown while this request is pending
        // or after it is rejected.
        isLoad = false;
        log("广告开始");

        // Same parsing as the banner adapter: "1100,1300" yields placement "1300", and a missing
        // or empty entry returns false.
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

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Drops the earlier ad reference; the new one only arrives in onAdLoaded.
        if (interstitialAd != null) {
            interstitialAd = null;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The load runs on the UI thread and the method returns true before any result,
                // which comes through eventListener.
                Interstitial.loadAd(pId, eventListener);
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }


        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isAvailableForPresentation() && isLoad) {
                    // showAd is given the host Activity, so ctx must be one.
                    interstitialAd.showAd((Activity) ctx);
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean isLoaded() {
        // Example: a stored ad that the SDK no longer reports as available makes this return false
        // even though isLoad is still true.
        boolean isValid = false;
        if (interstitialAd != null) {
            isValid = interstitialAd.isAvailableForPresentation();
            log("isValid: " + isValid);
        }
        return interstitialAd != null && isValid && isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Resetting isLoad along with dropping the ad keeps isLoaded false afterwards.
        isLoad = false;

        if (eventListener != null) {
            eventListener = null;
        }

        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    EventListener eventListener = new EventListener() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdLoaded");

            isLoad = true;
            notifyRequestAdSuccess();
            // The ad object from the SDK becomes the adapter's ad here, and startShowAd and
            // isLoaded read it from this field.
            SmaatoInterstitialAdapter.this.interstitialAd = interstitialAd;
        }

        @Override
        public void onAdFailedToLoad(@NonNull InterstitialRequestError interstitialRequestError) {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // The request error wraps an InterstitialError whose text form, prefixed with the
            // callback name, becomes the reported reason.
            String error = "onAdFailedToLoad error:" + interstitialRequestError.getInterstitialError().toString();
            log(error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError interstitialError) {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Errors on an already loaded ad are only logged. isLoad and the stored ad are left as
            // they are, so isLoaded then depends on isAvailableForPresentation.
            String error = "onAdError error:" + interstitialError.toString();
            log(error);

        }

        @Override
        public void onAdOpened(@NonNull InterstitialAd interstitialAd) {
            log("onAdOpened");
        }

        @Override
        public void onAdClosed(@NonNull InterstitialAd interstitialAd) {
            log("onAdClosed");
            // Closing reports only the close; isLoad stays true until the next request or cache
            // clear.
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
            log("onAdImpression");
            // The show notification is tied to the impression callback, not to onAdOpened, which
            // only logs.
            notifyShowAd();
        }

        @Override
        public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {
            log("onAdTTLExpired");
        }
    };
}
