/*
 * Loads and shows a Vungle interstitial for one placement. startRequestAd parses
 * "appId,placementId" and then, on the UI thread, asks VungleApp to initialize the SDK. VungleApp
 * calls back at once if the SDK is already up, or otherwise when the shared init attempt ends, and
 * only then is the placement loaded. Readiness is read directly from Vungle.canPlayAd. allowShow
 * is set on load and cleared on the first start event, so notifyShowAd fires once per load. Every
 * SDK callback compares the placement ID it carries against this adapter's, because the callback
 * parameter shadows the field.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.utils.DAULogger;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * 插屏广告
 */
public class VungleInterstitialAdapter extends DAUInterstitialAdapter {

    /**
     * Also the ID that VungleApp.initAppPlatID checks.
     */
    public static final int ADPLAT_ID = 111;//此处ID需要是后台设置的ID
    /**
     * Set by startRequestAd and read by every callback and every canPlayAd call; it stays null
     * until a request has parsed the IDs.
     */
    private String placementId = null;
    private boolean allowShow = false;

    public VungleInterstitialAdapter(Context context, DAUInterstitialConfig interstitialConfig, DAUAdPlatDistribConfig distribConfig, DAUInterstitialCoreListener coreListener) {
        super(context, interstitialConfig, distribConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {

        //根据后台返回的广告配置信息数据去读取ID信息
        String[] arrayIds = adPlatConfig.adIdVals.split(",");
        // With "abc" or "abc," split yields a single element, so the request is refused.
        if (arrayIds.length < 2) {
            return false;
        }

        String appId = arrayIds[0]; //按逗号拆分后依次取值
        placementId = arrayIds[1];

        log("广告开始 appId：" + appId + " placementId:" + placementId);

        // ",video" splits into an empty app ID and "video", so it passes the length check but
        // stops here. A blank value such as " " is not caught by isEmpty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)){
            log("ID 填写异常");
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        //在主线程中初始化并请求广告
        allowShow = false;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // VungleApp invokes this listener even when initialization fails, so loadAd still
                // runs and its onError reports the failure upward.
                VungleApp.getInstance().initSDK(appId, new DAUAdsApp.onInitListener() {
                    @Override
                    public void onInitSucceed() {
                        Vungle.loadAd(placementId, new LoadAdCallback() {
                            @Override
                            public void onAdLoad(String placementId) {
                                if (VungleInterstitialAdapter.this.placementId.equals(placementId)){
                                    log("onAdLoad:" + placementId);
                                    allowShow = true;
                                    VungleInterstitialAdapter.this.notifyRequestAdSuccess();
                                }
                            }

                            @Override
                            public void onError(String placementId, VungleException e) {
                                if (VungleInterstitialAdapter.this.placementId.equals(placementId)){
                                    log("onError:" + placementId + " " + e.getLocalizedMessage());
                                    VungleInterstitialAdapter.this.notifyRequestAdFail(e.getLocalizedMessage());
                                }
                            }
                        });
                    }
                });
            }
        });
        // True only means the load has been scheduled; success or failure arrives later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
        return true;
    }

    /**
     * Asks the SDK on every call rather than keeping a local flag, so the result follows the SDK's
     * own cached state.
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
                    if (VungleInterstitialAdapter.this.placementId.equals(placementId)){
                        if (allowShow){
                            log("onAdStart:" + placementId);
                            VungleInterstitialAdapter.this.notifyShowAd();
                            allowShow = false;
                        }
                    }
                }

                @Override
                public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    // Only logged; the close is reported by the single-argument onAdEnd.
                    log("onAdEnd:" + placementId + " wasSuccessfulView:" + wasSuccessfulView + " wasCallToActionClicked:" + wasCallToActionClicked);
                }

                @Override
                public void onAdEnd(String placementId) {
                    if (VungleInterstitialAdapter.this.placementId.equals(placementId)){
                        log("onAdEnd:" + placementId);
                        VungleInterstitialAdapter.this.notifyCloseAd();
                    }
                }

                @Override
                public void onAdClick(String placementId) {
                    if (VungleInterstitialAdapter.this.placementId.equals(placementId)) {
                        log("onAdClick:" + placementId);
                        VungleInterstitialAdapter.this.notifyClickAd();
                    }
                }

                @Override
                public void onAdRewarded(String placementId) {
                    log("onAdRewarded:" + placementId);
                }

                @Override
                public void onAdLeftApplication(String placementId) {
                    log("onAdLeftApplication:" + placementId);
                }

                // A playback error is reported as a close, not as a request failure.
                @Override
                public void onError(String placementId, VungleException e) {
                    if (VungleInterstitialAdapter.this.placementId.equals(placementId)) {
                        log("onError:" + placementId);
                        VungleInterstitialAdapter.this.notifyCloseAd();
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
     * Only logs; a load that completes after the timeout still calls notifyRequestAdSuccess.
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    private void log(String msg){
        // For example, platId 111 and msg "onFinishClearCache" produce the log line
        // "111------Vungle Interstitial onFinishClearCache".
        msg = adPlatConfig.platId + "------" + "Vungle Interstitial " + msg;
        DAULogger.LogDByDebug(msg);
    }
}
