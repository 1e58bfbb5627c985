/*
 * Creates each kind of ad object with a listener that turns its events into Gson JSON and passes
 * the result to the matching static VALDARIXPlug callback. initAds decides which kinds are
 * created. The show and hide methods rely on the matching init having run: banner and interstitial
 * calls use their fields directly, while the video methods check for null. The banner sits in a
 * full-screen container laid over the activity content, and its inner layout's placement is
 * replaced on every showBanner. The listener callbacks share a reward flag, which decides whether
 * a closed video reports code 0 or -1.
 */
package com.valdarix.plug.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RelativeLayout;

import com.valdarix.ad.DbtBannerAd;
import com.valdarix.ad.DbtInterstitialAd;
import com.valdarix.ad.DbtSplashAd;
import com.valdarix.ad.DbtVideoAd;
import com.valdarix.ad.listener.DbtBannerListener;
import com.valdarix.ad.listener.DbtIntersListener;
import com.valdarix.ad.listener.DbtSplashListener;
import com.valdarix.ad.listener.DbtVideoListener;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Bridge from the Unity side to the ad classes, forwarding show, close, click and reward events to
 * VALDARIXPlug as JSON like {"code":0}.
 */
public class VALDARIXAds {

    /**
     * Created lazily by getInstance.
     */
    private static VALDARIXAds instance;
    private static Object lock = new Object();
    private static String TAG = "VALDARIXAds";

    /**
     * Each ad field stays null until its init method runs.
     */
    private DbtBannerAd mBannerAd;
    private DbtInterstitialAd mInterstitialAd;
    private DbtSplashAd mSplashAd;
    private DbtVideoAd mVideoAd;
    /**
     * Inner layout handed to the banner ad; showBanner moves it to the top or bottom.
     */
    private RelativeLayout bannerLayout;
    /**
     * Reset when a video starts, set on reward, read when the video closes.
     */
    private boolean videoRewarded = false;

    public static VALDARIXAds getInstance() {
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null) {
                    instance = new VALDARIXAds();
                }
            }
        }
        return instance;
    }

    /**
     * The body is empty, so calls have no effect.
     */
    public void setTimeInterval(int interval){
    }
    /**
     * Each flag works on its own; the chosen ads are created in the order splash, banner,
     * interstitial, video.
     */
    public void initAds(Activity activity, boolean isSplash, boolean isBanner, boolean isInters, boolean isVideo){
        if(isSplash){
            initSplash(activity);
        }
        if(isBanner){
            initBanner(activity);
        }
        if(isInters){
            initInters(activity);
        }
        if(isVideo){
            initVideoAds(activity);
        }
    }

    //开屏广告
    public void initSplash(Activity activity) {
        // A failed load only logs and destroys the splash, so Unity gets no callback for it. Show,
        // close and click each send {"code":0}.
        DbtSplashListener splashListener = new DbtSplashListener() {
            @Override
            public void onShowAd() {
                Log.d(TAG, "onShowAd");
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", 0);
                VALDARIXPlug.onSplashShowCallback(getJsonString(hashMap));
            }

            @Override
            public void onReceiveAdSuccess() {
                Log.d(TAG, "onReceiveAdSuccess");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                Log.d(TAG, "onReceiveAdFailed errMsg : " + error);
                destroySplash();
            }

            @Override
            public void onCloseAd() {
                Log.d(TAG, "onCloseAd");
                // The splash is destroyed before Unity hears about the close.
                destroySplash();
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", 0);
                VALDARIXPlug.onSplashCloseCallback(getJsonString(hashMap));
            }

            @Override
            public void onClickAd() {
                Log.d(TAG, "onClickAd");
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", 0);
                VALDARIXPlug.onSplashClickCallback(getJsonString(hashMap));
            }
        };
        mSplashAd = new DbtSplashAd(activity,null,splashListener);
    }

    /**
     * The field keeps its reference after destroy.
     */
    public void destroySplash(){
        if(mSplashAd!= null){
            mSplashAd.destroy();
        }
    }

    //横幅广告
    public void initBanner(Activity activity){
        // The full-screen container gives the inner RelativeLayout a parent whose edges the banner
        // can align to.
        RelativeLayout bannerContainerLayout = new RelativeLayout(activity);
        activity.addContentView(bannerContainerLayout,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));

        // Position 1 gives the initial bottom placement.
        RelativeLayout.LayoutParams layoutParams = getBannerLayoutParams(1);
        bannerLayout = new RelativeLayout(activity);
        bannerContainerLayout.addView(bannerLayout, layoutParams);

        DbtBannerListener bannerListener = new DbtBannerListener() {
            @Override
            public void onReceiveAdSuccess() {
                Log.d(TAG, "onReceiveAdSuccess");
            }

            @Override
            public void onShowAd() {
                Log.d(TAG, "onShowAd");
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", 0);
                VALDARIXPlug.onBannerShowCallback(getJsonString(hashMap));
            }

            @Override
            public void onReceiveAdFailed(String error) {
                // Load failures are only logged; Unity gets no banner callback for them.
                Log.d(TAG, "onReceiveAdFailed error : " + error);
            }

            @Override
            public void onCloseAd() {
                Log.d(TAG, "onCloseAd");
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", 0);
                VALDARIXPlug.onBannerCloseCallback(getJsonString(hashMap));
            }

            @Override
            public void onClickAd() {
                Log.d(TAG, "onClickAd");
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", 0);
                VALDARIXPlug.onBannerClickCallback(getJsonString(hashMap));
            }
        };

        mBannerAd = new DbtBannerAd(activity,bannerLayout,bannerListener);
    }

    /**
     * Needs initBanner to have run first. Placement is set again on each call, so the banner can
     * move between top and bottom from one show to the next.
     */
    public void showBanner(int position){
        Log.d(TAG, "show_banner");
        bannerLayout.setLayoutParams(getBannerLayoutParams(position));
        mBannerAd.showBanner();
    }

    public void hideBanner(){
        Log.d(TAG, "hide_banner");
        mBannerAd.hideBanner();
    }

    private RelativeLayout.LayoutParams getBannerLayoutParams(int position){
        // Full width, with the height following the banner's content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // 2 places the banner at the top, any other value at the bottom
        if (2 == position) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }

        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        return params;
    }

    //插屏广告
    public void initInters(Activity activity){
        // As with the banner, a failed load is only logged; show, close and click send {"code":0}.
        DbtIntersListener intersListener = new DbtIntersListener() {
            @Override
            public void onReceiveAdSuccess() {
                Log.d(TAG, "onReceiveAdSuccess");
            }

            @Override
            public void onShowAd() {
                Log.d(TAG, "onShowAd");
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", 0);
                VALDARIXPlug.onInterstitialShowCallback(getJsonString(hashMap));
            }

            @Override
            public void onReceiveAdFailed(String error) {
                Log.d(TAG, "onReceiveAdFailed error : " + error);
            }

            @Override
            public void onCloseAd() {
                Log.d(TAG, "onCloseAd");
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", 0);
                VALDARIXPlug.onInterstitialCloseCallback(getJsonString(hashMap));
            }

            @Override
            public void onClickAd() {
                Log.d(TAG, "onClickAd");
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", 0);
                VALDARIXPlug.onInterstitialClickCallback(getJsonString(hashMap));
            }
        };

        mInterstitialAd = new DbtInterstitialAd(activity,intersListener);
    }

    /**
     * If no ad is ready, nothing is shown and only a log line is written; location is passed to
     * the SDK unchanged.
     */
    public void showInters(String location){
        if (!mInterstitialAd.isInterstitialReady()){
            Log.d(TAG,"展示广告有时间间隔，具体信息请查看log");
        }else {
            Log.d(TAG, "show_inters");
            mInterstitialAd.showInterstitalView(location);
        }
    }

    //激励视频广告
    public void initVideoAds(Context context){
        // Only onVideoAdClosed reports to Unity; the other events just log or update the reward
        // flag.
        DbtVideoListener videoListener = new DbtVideoListener() {
            @Override
            public void onVideoStarted() {
                Log.d(TAG, "onVideoStarted");
                // Cleared on every start, so a reward from an earlier video does not carry over.
                videoRewarded = false;
            }

            @Override
            public void onVideoRewarded(String info) {
                Log.d(TAG, "onVideoRewarded 视频播放完毕，可发放奖励");
                videoRewarded = true;
            }

            @Override
            public void onVideoCompleted() {
                Log.d(TAG, "onVideoCompleted");
            }

            @Override
            public void onVideoAdLoaded() {
                Log.d(TAG, "onVideoAdLoaded");
            }

            @Override
            public void onVideoAdFailedToLoad(String error) {
                Log.d(TAG, "onVideoAdFailedToLoad error : " + error);
            }

            // Started, rewarded, then closed sends {"code":0}. Started then closed without a
            // reward sends {"code":-1}.
            @Override
            public void onVideoAdClosed() {
                Log.d(TAG, "onVideoAdClosed");
                int code = -1;
                if(videoRewarded){
                    code = 0;
                }
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", code);
                VALDARIXPlug.onVideoRewardedCallback(getJsonString(hashMap));
            }
        };
        mVideoAd = new DbtVideoAd(context, videoListener);
    }

    /**
     * Does nothing if initVideoAds never ran.
     */
    public void playVideoAds(){
        if(mVideoAd != null){
            mVideoAd.showVideo();
        }
    }

    public boolean isVideoReady(){
        if(mVideoAd != null){
            return mVideoAd.isVideoReady();
        }
        return false;
    }

    /**
     * Only the interstitial is destroyed here.
     */
    public void onDestory(){
        if(mInterstitialAd != null){
            mInterstitialAd.destroy();
        }
    }

    /**
     * Passed on so the video SDK receives results of activities it started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(mVideoAd!=null){
            mVideoAd.onActivityResult(requestCode,resultCode, data);
        }
    }

    /**
     * For example, a map holding code 0 becomes {"code":0}.
     */
    private String getJsonString(HashMap<String, Object> hashMap){
        return new Gson().toJson(hashMap);
    }
}
