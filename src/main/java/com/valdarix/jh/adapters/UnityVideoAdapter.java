/*
 * Plays Unity rewarded videos for one placement by delegating to the shared UnitySingleton.
 * startRequestAd reads "gameId,placementId" from the configured IDs, registers this adapter's
 * listener, and starts or reuses the SDK. The listener turns SDK events for this placement into
 * the base class's request-success, start, reward, click, error and close notifications. adLoaded
 * holds readiness from the ready event until the next show, timeout or cache clear.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.unity3d.ads.UnityAds;

/**
 *  激励视频
 */
public class UnityVideoAdapter extends DAUVideoAdapter {
    public static final int ADPLAT_ID = 642;//广告平台id

    /**
     * Set by the first ready event for this placement and cleared on show, timeout and cache
     * clear. The ready handler checks it, so repeated ready events report success only once.
     */
    private boolean adLoaded = false;
    private String placementId = null;

    public UnityVideoAdapter(Context context, DAUVideoConfig videoConfig, DAUAdPlatDistribConfig distribConfig, DAUVideoCoreListener coreListener) {
        super(context, videoConfig, distribConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        //广告ID的读取,根据后台的配置顺序去读取
        String[] idVals = adPlatConfig.adIdVals.split(",");  //读取后台数据
        // split drops trailing empty strings, so "123," gives one element and fails here, just
        // like "123". "123,video" gives gameId "123" and placementId "video".
        if (idVals.length < 2) {
            return false;
        }
        String gameId = idVals[0];    //读取应用id
        placementId = idVals[1];

        // Registered before initialize so that the ready event initialize re-sends for an already
        // cached placement reaches this adapter.
        UnitySingleton.getInstance().addListener(adsListener, placementId);

        if (UnitySingleton.getInstance().initialize((Activity) ctx, gameId, placementId)) {
            log("广告正在请求 placementId:" + placementId);
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded");
        //广告加载完成，可以进行展示
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        // The listener is unregistered in both branches; adLoaded is reset only when the activity
        // is still alive.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            UnitySingleton.getInstance().removeListener(placementId);
            return;
        }
        //广告不再使用后，在此回调内将缓存清理
        adLoaded = false;
        UnitySingleton.getInstance().removeListener(placementId);
    }

    @Override
    public void onPause() {
        //不处理
    }

    @Override
    public void onResume() {
        //不处理
    }

    @Override
    public void startShowAd() {
        //开始展示广告
        log("startShowAd");
        // adLoaded is cleared right after the show is queued, before the UI-thread task checks
        // readiness, so isLoaded reports false from here on.
        UnitySingleton.getInstance().startShowAd((Activity)ctx, placementId);
        adLoaded = false;
    }

    @Override
    public void requestTimeOut() {
        //广告请求超时了,并结束此广告位
        log("requestTimeOut");
        // Cleared before finish() so that isLoaded no longer reports this request as ready.
        adLoaded = false;
        finish();
    }

    private UnitySingleton.UnityListener adsListener = new UnitySingleton.UnityListener() {
        @Override
        public void onUnityAdsStart(String placementId) {
            if (UnityVideoAdapter.this.placementId.equals(placementId)){
                log("onUnityAdsStart:" + placementId);
                UnityVideoAdapter.this.notifyVideoStarted();
            }
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            if (UnityVideoAdapter.this.placementId.equals(placementId) && !adLoaded){
                log("onUnityAdsReady:" + placementId);
                adLoaded = true;
                UnityVideoAdapter.this.notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            if (UnityVideoAdapter.this.placementId.equals(placementId)){
                log("onUnityAdsFinish:" + placementId);
                // The video counts as completed and rewarded only for a COMPLETED finish state;
                // any other finish state only closes the video.
                if (UnityAds.FinishState.COMPLETED.equals(finishState)){
                    UnityVideoAdapter.this.notifyVideoCompleted();
                    UnityVideoAdapter.this.notifyVideoRewarded("");
                }
                UnityVideoAdapter.this.notifyCloseVideoAd();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
            if (UnityVideoAdapter.this.placementId.equals(placementId)){
                log("onUnityAdsError:" + placementId);
                // The name of the SDK error enum is passed on as the failure reason.
                UnityVideoAdapter.this.notifyRequestAdFail(unityAdsError.name());
            }
        }

        @Override
        public void onUnityAdsClick(String placementId) {
            if (UnityVideoAdapter.this.placementId.equals(placementId)) {
                log("onUnityAdsClick:" + placementId);
                UnityVideoAdapter.this.notifyClickAd();
            }
        }

        @Override
        public void onUnityAdsPlayed() {
            log("onUnityAdsPlayed:");
            adLoaded = false;
        }
    };

    private void log(String msg){
        // For example, platId 642 and msg "isLoaded" produce the log line "642------Unity Video
        // isLoaded".
        msg = adPlatConfig.platId + "------" + "Unity Video " + msg;
        DAULogger.LogDByDebug(msg);
    }
}
