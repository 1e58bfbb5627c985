/*
 * Shares one Unity Ads SDK session among ad adapters. Each adapter registers a UnityListener under
 * its placement ID, and a single SDK listener passes every SDK event on to the listener stored for
 * that placement. initialize starts the SDK on the first call; after that it only re-sends the
 * ready event for a placement the SDK already has cached. startShowAd plays on the UI thread.
 * Callers register their listener before calling initialize, because the ready event only reaches
 * placements that are already in the map.
 */
package com.valdarix.jh.adapters;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.valdarix.common.UserApp;
import com.valdarix.jh.utils.DAULogger;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashMap;
import java.util.Map;

public class UnitySingleton{

    private static final String TAG = UnitySingleton.class.getSimpleName() + " ";

    /**
     * Created on the first getInstance call and never reset here, so every adapter shares the same
     * map and SDK listener.
     */
    private static UnitySingleton instance = null;

    /**
     * Maps a placement ID to an adapter listener. put replaces an earlier listener for the same
     * ID, and after remove that placement's SDK events are only logged.
     */
    private Map<String, UnityListener> listenerMap = new HashMap<>();

    private UnitySingleton(){

    }

    public static UnitySingleton getInstance() {
        if (null == instance){
            instance = new UnitySingleton();
        }
        return instance;
    }

    void addListener(UnityListener listener, String placementId){
        listenerMap.put(placementId, listener);
    }

    void removeListener(String placementId){
        listenerMap.remove(placementId);
    }

    /**
     * Returns true once the SDK is started or already running. That means a request is under way,
     * not that an ad is ready; readiness arrives later through the registered listener's
     * onUnityAdsReady.
     */
    public boolean initialize(final Activity activity, final String gameId, final String placementId){
        if (TextUtils.isEmpty(gameId)){
            return false;
        }

        // Fails for a null or finishing activity, an empty placement ID, a device the SDK reports
        // as unsupported, or Android below API 24. Each of these cases logs and returns false
        // without touching the SDK.
        if (null == activity || activity.isFinishing() || !isValidIds(gameId, placementId) || !UnityAds.isSupported() || Build.VERSION.SDK_INT < 24){
            log("初始化失败");
            return false;
        }

        // The SDK is initialized once per process, so later placements reuse it and rely on the
        // already registered adsListener; a placement it already reported ready gets no new ready
        // event, so that event is sent again here.
        if (UnityAds.isInitialized()){
            log("初始化成功");
            if (UnityAds.isReady(placementId)){
                adsListener.onUnityAdsReady(placementId);
            }
            return true;
        }

        // The shared adsListener is passed here, so all later SDK callbacks route through
        // listenerMap to the adapter registered for each placement.
        UnityAds.initialize(activity, gameId, adsListener);
        log("initialize placementId :" + placementId);
        return true;
    }

    /**
     * Readiness is checked again inside the UI-thread task. If the ad is no longer ready by then,
     * nothing is shown and no callback follows.
     */
    void startShowAd(final Activity ctx, final String placementId){
        if (null == ctx || ctx.isFinishing()){
            return;
        }
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:" + placementId);
                log("startShowAd isReady :" + UnityAds.isReady(placementId));
                if (UnityAds.isReady(placementId)){
                    UnityAds.show(ctx, placementId);
                }
            }
        });
    }

    /**
     * Builds one message naming whichever IDs are empty and logs it; for example, both empty gives
     * "Game ID and Placement ID cannot be empty.". Returns true only when both IDs are non-empty.
     */
    private static boolean isValidIds(String gameId, String placementId) {
        String errorMsg = null;

        if (TextUtils.isEmpty(gameId)) {
            errorMsg = TextUtils.isEmpty(placementId) ? "Game ID and Placement ID" : "Game ID";
        } else if (TextUtils.isEmpty(placementId)) {
            errorMsg = "Placement ID";
        }

        if (null != errorMsg) {
            UserApp.LogD(errorMsg + " cannot be empty.");
            return false;
        } else {
            UserApp.LogD("Unity isValidIds:" + placementId);
            return true;
        }
    }

    /**
     * Each callback logs, then forwards to the listener mapped to the callback's placement ID, if
     * that listener is present and non-null. Placement state changes are ignored.
     */
    private IUnityAdsExtendedListener adsListener = new IUnityAdsExtendedListener() {
        @Override
        public void onUnityAdsStart(String placementId) {
            log("onUnityAdsStart:" + placementId);
            if (listenerMap.containsKey(placementId)
                    && null != listenerMap.get(placementId)){
                listenerMap.get(placementId).onUnityAdsStart(placementId);
            }
        }

        @Override
        public void onUnityAdsReady(String placementId) {
            log("onUnityAdsReady:" + placementId);
            if (listenerMap.containsKey(placementId)
                    && null != listenerMap.get(placementId)){
                listenerMap.get(placementId).onUnityAdsReady(placementId);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            log("onUnityAdsFinish:" + placementId);
            if (listenerMap.containsKey(placementId)
                    && null != listenerMap.get(placementId)){
                listenerMap.get(placementId).onUnityAdsFinish(placementId, finishState);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
            log("onUnityAdsError:" + placementId);
            if (listenerMap.containsKey(placementId)
                    && null != listenerMap.get(placementId)){
                listenerMap.get(placementId).onUnityAdsError(unityAdsError, placementId);
            }
        }

        @Override
        public void onUnityAdsClick(String placementId) {
            log("onUnityAdsClick:" + placementId);
            if (listenerMap.containsKey(placementId)
                    && null != listenerMap.get(placementId)){
                listenerMap.get(placementId).onUnityAdsClick(placementId);
            }
        }
    };

    /**
     * Adapter-side callbacks that mirror the SDK events, one listener per placement, registered
     * through addListener.
     */
    interface UnityListener{
        /**
         * 广告开始
         */
        void onUnityAdsStart(String placementId);

        /**
         * 广告准备好播放时回调
         */
        void onUnityAdsReady(String placementId);

        /**
         * 播放结束回调，状态标识播放完成还是跳过
         */
        void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

        /**
         * 播放报错回调
         */
        void onUnityAdsError(UnityAds.UnityAdsError error, String placementId);

        /**
         * 用户点击广告会回调
         */
        void onUnityAdsClick(String placementId);

        /**
         * 用户播放回调
         */
        void onUnityAdsPlayed();
    }

    /**
     * Prefixes every message with the class's simple name and a space before passing it to the
     * debug logger.
     */
    private void log(String msg){
        DAULogger.LogDByDebug(TAG + msg);
    }
}
