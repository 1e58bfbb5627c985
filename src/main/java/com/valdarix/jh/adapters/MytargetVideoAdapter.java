/*
 * Adapts a myTarget rewarded ad to the DAUVideoAdapter lifecycle. startRequestAd reads a numeric
 * slot id from the second comma-separated entry of adIdVals, builds a RewardedAd bound to the
 * context and starts loading it. The shared listener turns SDK callbacks into notify calls on the
 * base class. The isLoad flag is cleared at each request and set in onLoad, and it gates both
 * isLoaded and startShowAd, so showing works only after a load has succeeded.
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
import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;

public class MytargetVideoAdapter extends DAUVideoAdapter {
    public final static int ADPLAT_ID = 726;

    private boolean isLoad;
    private RewardedAd rewardedAd;

    public MytargetVideoAdapter(Context context, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig platConfig, DAUVideoCoreListener coreListener) {
        super(context, adzConfig, platConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // Cleared before any early return, so a rejected request also leaves isLoaded false until
        // a later onLoad.
        isLoad = false;
        // Only index 1 is used: for "12,345" the slot id is "345". split drops trailing empty
        // fields, so "12," gives one element and the method returns false.
        String[] adids = adPlatConfig.adIdVals.split(",");
        if (adids.length < 2) {
            return false;
        }
        String pid = adids[1];

        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx is cast to Activity, so it must be one, and a finishing Activity rejects the
        // request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }


        // Destroys the ad from an earlier request before replacing it, so the adapter holds one
        // RewardedAd at a time.
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }

        // parseInt turns "345" into 345, and a non-numeric id throws NumberFormatException out of
        // this method.
        rewardedAd = new RewardedAd(Integer.parseInt(pid), ctx);
        rewardedAd.setListener(listener);
        // Returning true only means the load has started; success or failure arrives later through
        // onLoad or onNoAd.
        rewardedAd.load();

        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // Without a finished load the show call is skipped and nothing is reported.
        if (rewardedAd != null && isLoad) {
            rewardedAd.show();
        }
    }

    @Override
    public boolean isLoaded() {
        return rewardedAd != null && isLoad;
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
        // Only logs and defers to the inherited finish; this method leaves the ad and isLoad as
        // they are.
        finish();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }

        if (listener != null) {
            listener = null;
        }
    }

    private void log(String msg) {
        // The tag is built from the configured platId on each call, not from ADPLAT_ID.
        String tag = adPlatConfig.platId + "------Mytarget Video ";
        DAULogger.LogDByDebug(tag + msg);
    }

    /**
     * One listener instance is shared across requests and is set on each new RewardedAd in
     * startRequestAd.
     */
    RewardedAd.RewardedAdListener listener = new RewardedAd.RewardedAdListener() {


        @Override
        public void onLoad(@NonNull RewardedAd rewardedAd) {
            log("onLoad");
            notifyRequestAdSuccess();
            isLoad = true;
        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull RewardedAd rewardedAd) {
            log("onNoAd:" + reason);
            // The SDK's reason text is passed on as the failure message.
            notifyRequestAdFail("onNoAd:" + reason);
        }

        @Override
        public void onClick(@NonNull RewardedAd rewardedAd) {
            log("onClick");
        }

        @Override
        public void onDismiss(@NonNull RewardedAd rewardedAd) {
            log("onDismiss");
            // Dismissal reports the close, and isLoad stays true until the next request.
            notifyCloseVideoAd();
        }

        @Override
        public void onReward(@NonNull Reward reward, @NonNull RewardedAd rewardedAd) {
            log("onReward");
            // Completion and the reward, with an empty reward string, are reported together as
            // soon as the SDK grants the reward.
            notifyVideoCompleted();

            notifyVideoRewarded("");
        }

        @Override
        public void onDisplay(@NonNull RewardedAd rewardedAd) {
            log("onDisplay");
            notifyVideoStarted();
        }
    };
}
