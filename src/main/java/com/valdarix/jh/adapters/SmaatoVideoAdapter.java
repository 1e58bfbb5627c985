/*
 * Loads and shows a Smaato rewarded interstitial through the DAUVideoAdapter base, using the same
 * load flow as the Smaato interstitial. The SDK hands the loaded ad to eventListener.onAdLoaded,
 * which stores it and sets isLoad, and showing needs that ad, its availability and isLoad. A
 * second flag, isComplete, is set when the SDK grants the reward and is read when the ad closes,
 * so the reward is reported on close and only for a finished view. Both flags are cleared at each
 * request and in onFinishClearCache.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;

public class SmaatoVideoAdapter extends DAUVideoAdapter {
    public final static int ADPLAT_ID = 723;
    public final String TAG = ADPLAT_ID + "------Smaato Video ";

    /**
     * Set by onAdLoaded and cleared by each request and cache clear; it gates showing.
     */
    private boolean isLoad;
    /**
     * Set by onAdReward and read in onAdClosed to decide whether the reward is reported.
     */
    private boolean isComplete;

    private RewardedInterstitialAd rewardedAd;

    public SmaatoVideoAdapter(Context context, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig platConfig, DAUVideoCoreListener coreListener) {
        super(context, adzConfig, platConfig, coreListener);
        isLoad = false;
        isComplete = false;
    }

    @Override
    public boolean startRequestAd() {
        // Both flags are reset before validation, so a rejected request also clears an earlier
        // load and reward.
        isLoad = false;
        isComplete = false;
        log("广告开始");
        // adIdVals must hold the app id and then the placement: "1100,1300" loads placement
        // "1300", and a missing or empty part returns false.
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

        // The old ad is dropped, and a new one is only stored by onAdLoaded.
        if (rewardedAd != null) {
            rewardedAd = null;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The load runs on the UI thread, and the result arrives through eventListener
                // after this method has returned true.
                RewardedInterstitial.loadAd(pId, eventListener);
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
                // Checked on the UI thread right before showing; if the ad is absent, unavailable
                // or not loaded, the show is skipped and nothing is reported.
                if (rewardedAd != null && rewardedAd.isAvailableForPresentation() && isLoad) {
                    rewardedAd.showAd();
                }
            }
        });

    }

    @Override
    public boolean isLoaded() {
        // Example: if the SDK reports the stored ad as unavailable, this returns false even with
        // isLoad true.
        boolean isValid = false;
        if (rewardedAd != null) {
            isValid = rewardedAd.isAvailableForPresentation();
            log("isValid: " + isValid);
        }
        return rewardedAd != null && isValid && isLoad;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Only logs and calls the inherited finish; the flags and the ad are left for
        // onFinishClearCache.
        finish();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        isLoad = false;
        isComplete = false;

        if (eventListener != null) {
            eventListener = null;
        }

        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    EventListener eventListener = new EventListener() {
        @Override
        public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdLoaded");
            isLoad = true;
            notifyRequestAdSuccess();
            // The ad object from the SDK becomes the one that startShowAd and isLoaded use.
            rewardedAd = rewardedInterstitialAd;
        }

        @Override
        public void onAdFailedToLoad(@NonNull RewardedRequestError rewardedRequestError) {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // The request error wraps a RewardedError whose text form, prefixed with the callback
            // name, is reported as the failure.
            String error = "onAdFailedToLoad error:" + rewardedRequestError.getRewardedError().toString();
            log(error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onAdError(@NonNull RewardedInterstitialAd rewardedInterstitialAd, @NonNull RewardedError rewardedError) {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // Errors on a loaded ad are only logged; no failure or close is reported, and the
            // flags stay as they are.
            String error = "onAdError error:" + rewardedError.toString();
            log(error);

        }

        @Override
        public void onAdClosed(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            log("onAdClosed");
            // The reward is reported on close, before the close itself. For example, a view that
            // reached onAdReward reports rewarded and then closed, while one closed early reports
            // only closed.
            if (isComplete) {
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            // Clicks are only logged for this ad type.
            log("onAdClicked");
        }

        @Override
        public void onAdStarted(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            log("onAdStarted");
            notifyVideoStarted();
        }

        @Override
        public void onAdReward(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            log("onAdReward");
            // Marks the view as finished and reports completion now; the reward itself waits for
            // onAdClosed.
            isComplete = true;
            notifyVideoCompleted();
        }

        @Override
        public void onAdTTLExpired(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            log("onAdTTLExpired");
        }
    };

}
