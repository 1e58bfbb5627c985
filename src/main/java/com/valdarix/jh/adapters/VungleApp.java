package com.valdarix.jh.adapters;

import android.app.Application;

import com.valdarix.common.UserApp;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.utils.DAULogger;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared Vungle SDK initializer: concurrent initSDK calls are queued and all notified once the SDK
 * comes up or fails to.
 */
public class VungleApp extends DAUAdsApp{

    private static final String TAG = "VungleApp ";

    private static VungleApp instance;

    private boolean isRequesting = false;

    private List<onInitListener> listenerList = new ArrayList<>();

    /**
     * Double-checked locking; instance is not volatile.
     */
    public static VungleApp getInstance() {
        if (instance == null) {
            synchronized (VungleApp.class) {
                if (instance == null) {
                    instance = new VungleApp();
                }
            }
        }
        return instance;
    }

    @Override
    public void initAppPlatID(Application ctx, DAUAdPlatDistribConfig curAdPlat) {
        //获取配置的广告平台id
        int curAdsPlatID = curAdPlat.platId;

        // Only the Vungle adapters' ADPLAT_ID counts; other platforms are ignored. adIdVals must
        // contain at least the app ID before the first comma.
        if (curAdsPlatID ==  VungleInterstitialAdapter.ADPLAT_ID){
            //广告ID的读取,根据后台的配置顺序去读取
            String[] idVals = curAdPlat.adIdVals.split(",");  //读取后台数据
            String appId = idVals[0];    //读取应用id

            getInstance().initSDK(appId, null);
        }
    }

    /**
     * If the SDK is already initialized the listener is called synchronously and nothing is
     * queued.
     */
    public void initSDK(final String appId, onInitListener listener){
        if (Vungle.isInitialized()){
            if (null != listener){
                listener.onInitSucceed();
            }
            return;
        }
        log("initSDK isRequesting ： " + isRequesting);

        // A call made while initialization is in progress only queues its listener; its appId is
        // not used.
        if (isRequesting){
            if (null != listener){
                listenerList.add(listener);
            }
            return;
        }

        isRequesting = true;

        if (null != listener){
            listenerList.add(listener);
        }

        try {
            Vungle.init(appId, UserApp.curApp().getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    log("初始化成功");
                    notifyInitListeners();
                }

                @Override
                public void onError(VungleException e) {
                    log("onError:" + e.getLocalizedMessage());
                    // The queued listeners still go on, so each load reports the SDK's failure, and a
                    // later initSDK tries again.
                    notifyInitListeners();
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                    //Callback to notify when an ad becomes available for the auto-cached placement
                    log("onAutoCacheAdAvailable:" + placementId);
                }
            });
        }catch (Exception e){
            log(e.getLocalizedMessage());
        }
    }

    /**
     * Hands every queued listener on and empties the queue, so a later initSDK starts again.
     */
    private void notifyInitListeners() {
        isRequesting = false;
        for (onInitListener listener : listenerList) {
            if (null != listener){
                listener.onInitSucceed();
            }
        }
        listenerList.clear();
    }

    private static void log(String msg){
        DAULogger.LogDByDebug(TAG + msg);
    }
}
