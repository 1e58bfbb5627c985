/*
 * Loads and shows Vungle rewarded videos for one placement, along the same path as the
 * interstitial adapter: parse "appId,placementId", initialize through VungleApp on the UI thread,
 * then load. Playback callbacks for this placement become video-start, completed-and-rewarded and
 * close notifications, while clicks, views and leaving the app are only logged. No local loaded
 * flag is kept; isLoaded and startShowAd ask Vungle.canPlayAd directly.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 *  激励视频
 */
public class VungleVideoAdapter extends DAUVideoAdapter {
    /**
     * Same value as VungleInterstitialAdapter.ADPLAT_ID, which is the ID VungleApp.initAppPlatID
     * checks before it starts the SDK.
     */
    public static final int ADPLAT_ID = 111;//广告平台id

    /**
     * Parsed in startRequestAd. Callbacks compare against it through VungleVideoAdapter.this
     * because their parameters have the same name.
     */
    private String placementId = null;

    public VungleVideoAdapter(Context context, DAUVideoConfig videoConfig, DAUAdPlatDistribConfig distribConfig, DAUVideoCoreListener coreListener) {
        super(context, videoConfig, distribConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        //广告ID的读取,根据后台的配置顺序去读取
        String[] idVals = adPlatConfig.adIdVals.split(",");  //读取后台数据
        // "abc" or "abc," leaves a single element after split, so the request is refused.
        if (idVals.length < 2) {
            return false;
        }
        String appId = idVals[0];    //读取应用id
        placementId = idVals[1];

        log("广告开始 appId：" + appId + " placementId:" + placementId);

        // ",video" passes the length check with an empty app ID and is rejected here.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)){
            log("ID 填写异常");
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        //在主线程中初始化并请求广告
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener also runs after a failed init, so loadAd is still attempted and its
                // onError reports the failure.
                VungleApp.getInstance().initSDK(appId, new DAUAdsApp.onInitListener() {
                    @Override
                    public void onInitSucceed() {
                        Vungle.loadAd(placementId, new LoadAdCallback() {
                            @Override
                            public void onAdLoad(String placementId) {
                                if (VungleVideoAdapter.this.placementId.equals(placementId)){
                                    log("onAdLoad");
                                    notifyRequestAdSuccess();
                                }
                            }

                            @Override
                            public void onError(String placementId, VungleException e) {
                                if (VungleVideoAdapter.this.placementId.equals(placementId)){
                                    log("onError:" + e.getLocalizedMessage());
                                    notifyRequestAdFail(e.getLocalizedMessage());
                                }
                            }
                        });
                    }
                });
            }
        });

        // True only means the load was scheduled on the UI thread; the result comes later through
        // onAdLoad or onError.
        return true;
    }

    /**
     * Reads the SDK's state on every call; no local flag is kept.
     */
    @Override
    public boolean isLoaded() {
        //返回广告是否可以播放
        return Vungle.canPlayAd(placementId);
    }

    @Override
    public void onFinishClearCache() {
        //用于清理当前平台产生的缓存
        log("onFinishClearCache");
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
        log(" startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // If the SDK cannot play the placement, nothing is shown and no callback or notification
        // follows.
        if (Vungle.canPlayAd(placementId)){
            Vungle.playAd(placementId, null, new PlayAdCallback() {
                @Override
                public void onAdStart(String placementId) {
                    if (VungleVideoAdapter.this.placementId.equals(placementId)){
                        log("onAdStart");
                        VungleVideoAdapter.this.notifyVideoStarted();
                    }
                }

                @Override
                public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    // Logged only; the close notification comes from the single-argument onAdEnd.
                    log("onAdEnd:" + placementId + " wasSuccessfulView:" + wasSuccessfulView + " wasCallToActionClicked:" + wasCallToActionClicked);
                }

                @Override
                public void onAdEnd(String placementId) {
                    if (VungleVideoAdapter.this.placementId.equals(placementId)){
                        log("onAdEnd:" + placementId);
                        VungleVideoAdapter.this.notifyCloseVideoAd();
                    }
                }

                @Override
                public void onAdClick(String placementId) {
                    // Clicks are only logged; this adapter sends no click notification.
                    log("onAdClick:" + placementId);
                }

                @Override
                public void onAdRewarded(String placementId) {
                    // The reward event, not the end event, triggers both the completed and the
                    // rewarded notifications. A video closed before the reward point reports only
                    // the close.
                    if (VungleVideoAdapter.this.placementId.equals(placementId)){
                        log("onAdRewarded:" + placementId);
                        VungleVideoAdapter.this.notifyVideoCompleted();
                        VungleVideoAdapter.this.notifyVideoRewarded("");
                    }
                }

                @Override
                public void onAdLeftApplication(String placementId) {
                    log("onAdLeftApplication:" + placementId);
                }

                @Override
                public void onError(String placementId, VungleException e) {
                    // A playback error closes the video with no reward notification.
                    if (VungleVideoAdapter.this.placementId.equals(placementId)){
                        log("onError");
                        VungleVideoAdapter.this.notifyCloseVideoAd();
                    }
                }

                @Override
                public void onAdViewed(String placementId) {
                    log("onAdViewed:" + placementId);
                }
            });
        }
    }

    /**
     * Only logs, so a load that completes after the timeout still reports success.
     */
    @Override
    public void requestTimeOut() {
        //广告请求超时了,不结束此广告位
        log("requestTimeOut");
    }

    private void log(String msg){
        // For example, platId 111 and msg "onAdLoad" produce the log line "111------Vungle Video
        // onAdLoad".
        msg = adPlatConfig.platId + "------" + "Vungle Video " + msg;
        DAULogger.LogDByDebug(msg);
    }
}
