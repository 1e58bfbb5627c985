/*
 * Routes ad calls to one controller per format (banner, interstitial, video, splash, native) held
 * by a single lazily created instance. Init and show methods build the controllers. Later calls do
 * nothing, or log an error, while the matching controller is still null. Lifecycle callbacks
 * (resume, pause, stop, back press, activity result, configuration change) each reach a different
 * subset of the controllers that exist. Banner views go into a container the caller supplies,
 * which is kept between calls until destroyBanner. reSetConfig refreshes the live controllers from
 * DAUAdzManager before handing the map to the base class.
 */
package com.valdarix.jh.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.jh.adapters.DAUAdsApp;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.controllers.DAUBannerController;
import com.valdarix.jh.controllers.DAUInterstitialController;
import com.valdarix.jh.controllers.DAUNativeController;
import com.valdarix.jh.controllers.DAUSplashController;
import com.valdarix.jh.controllers.DAUVideoController;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUNativeListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.sdk.DAUConstant;
import com.valdarix.jh.utils.DAULogger;

import java.util.Map;

public class DAUAdsManagerDBT extends DAUAdsManagerBase {

    /**
     * Shared instance, set once by getInstance. It is package-visible, so classes in this package
     * can read it directly.
     */
    static DAUAdsManagerDBT instance;

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test, under the class lock, stops two threads that both saw null from each building an
     * instance. The result is typed as the base class.
     */
    public static DAUAdsManagerBase getInstance() {
        if (null == instance) {
            synchronized (DAUAdsManagerDBT.class) {
                if (null == instance) {
                    instance = new DAUAdsManagerDBT();
                }
            }
        }
        return instance;
    }

    /**
     * Null until initInterstitial runs with homeinters equal to 0. Every interstitial method below
     * checks for null before use.
     */
    DAUInterstitialController mIntersController;

    DAUBannerController mBannerController;

    DAUSplashController mSplashController;

    DAUVideoController mVideoController;
    /**
     * Set by initBanner and nulled by destroyBanner. After that, showBanner still shows the
     * controller but attaches its view nowhere.
     */
    private ViewGroup  mBannerCantiner;
    /**
     * Measured only when the context is in portrait at initBanner. Otherwise it keeps its previous
     * value, which is zero on a fresh instance.
     */
    private int mStatusBarHeight;

    @Override
    public void initBanner(DAUBannerConfig config, Context mcontext, DAUBannerListener listener, ViewGroup bannerCantiner) {
        DAULogger.LogDByDebug("initBanner2");
        // The ad application object is resumed with this context before the banner controller is
        // built.
        DAUAdsApp.getInstance().resume(mcontext);
        mBannerCantiner = bannerCantiner;
        // A repeat call replaces the earlier controller reference with a new one.
        mBannerController = new DAUBannerController(config, mcontext,listener);
        if (mcontext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mStatusBarHeight = BaseActivityHelper.getStatusBarHeight(mcontext);
        }
    }

    @Override
    public void showBanner(boolean isHighMemory) {
        if (null == mBannerController) {
            DAULogger.LogDByDebug("No init Banner");
            return;
        }
        // Detaches the ad view from its current parent before it is added again below.
        // ViewGroup.addView throws IllegalStateException for a child that already has a parent.
        // The detach runs only when the container already holds children.
        if (mBannerCantiner != null && mBannerCantiner.getChildCount() > 0 && null != mBannerController.getAdView() && null != mBannerController.getAdView().getParent()) {
            ((ViewGroup) mBannerController.getAdView().getParent()).removeView(mBannerController.getAdView());

        }
        mBannerController.show(isHighMemory);
        if (mBannerCantiner != null) {
            // Runs whatever isHighMemory is, so the ad view is re-attached to the container after
            // every call that passes the null check.
            mBannerCantiner.addView(mBannerController.getAdView());
        }
    }

    @Override
    public void hiddenBanner() {
        if (null != mBannerController) {
            // Closes the banner but keeps the controller, so a later showBanner can show it again.
            mBannerController.close();
        }
    }

    @Override
    public void destroyBanner() {
        if (null != mBannerController) {
            // The controller reference survives destroy, so showBanner still passes its null check
            // afterwards.
            mBannerController.destroy();
        }
        if (mBannerCantiner != null) {
            mBannerCantiner.removeAllViews();
            mBannerCantiner = null;
        }
    }

    @Override
    public void initInterstitial(DAUInterstitialConfig config, Context cont, DAUInterstitialListener listener) {
        // Any homeinters value other than 0 leaves the controller as it was. On a fresh instance
        // that is null, so load and show log "No init Interstitial" and isInterstitialReady
        // returns false.
        if (config.homeinters == 0) {
            mIntersController = new DAUInterstitialController(config, cont,listener);
        }
    }

    @Override
    public void loadInterstitial() {
        if (null != mIntersController) {
            mIntersController.load();
        } else {
            DAULogger.LogE("No init Interstitial");
        }
    }

    @Override
    public void showInterstitial() {
        if (mIntersController != null) {
            DAULogger.LogE("showInterstitial " );
            mIntersController.show();
        } else {
            DAULogger.LogE("No init Interstitial");
        }
    }

    @Override
    public boolean isInterstitialReady() {
        // Reports false rather than failing when no interstitial controller exists, so callers can
        // poll before init.
        if (mIntersController != null) {
            return mIntersController.isLoaded();
        }

        return false;
    }

    @Override
    public void destroyInters() {
        if (null != mIntersController) {
            // Closes the interstitial but keeps the reference, so load, show and the lifecycle
            // callbacks still reach it.
            mIntersController.close();
        }
    }

    @Override
    public void showSplash(  ViewGroup container,DAUSplashConfig config, Context cont, DAUSplashListener listener) {
        // No separate init step: each call builds a fresh splash controller and shows it at once,
        // replacing the previous reference.
        mSplashController = new DAUSplashController(container, config, cont,listener);
        mSplashController.show();
    }

    @Override
    public void removeSplash() {
        if (null != mSplashController) {
            mSplashController.remove();
        }
    }

    @Override
    public void initVideo(DAUVideoConfig config, Context cont, DAUVideoListener listener) {
        // Only builds the controller; loadVideo must be called before isVideoReady can report
        // true.
        mVideoController = new DAUVideoController(config, cont,listener);

    }

    @Override
    public void loadVideo() {
        if (null != mVideoController) {
            mVideoController.load();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public void showVideo() {
        if (null != mVideoController) {
            mVideoController.show();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public boolean isVideoReady() {

        if (null != mVideoController) {
            return mVideoController.isLoaded();
        }
        return false;
    }

    @Override
    public void reportVideoRequest() {
        if (null != mVideoController) {
            mVideoController.reportVideoRequest();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public void reportVideoBack() {
        if (null != mVideoController) {
            mVideoController.reportVideoBack();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public void requestNativeAds(DAUNativeConfig config, int adsNum, Context cont, DAUNativeListener listener) {
        // Each request builds a new native controller, and this class holds no reference to it.
        new DAUNativeController(config,  cont, listener).requestAds(adsNum);
    }

    @Override
    public void resume(Context context) {

        if (null != mBannerController) {
            mBannerController.resume();
        }
        if (null != mIntersController) {
            mIntersController.resume();
        }
        if (null != mVideoController) {
            mVideoController.resume();
        }
    }

    @Override
    public void pause(Context mContext) {
        if (null != mBannerController) {
            mBannerController.pause();
        }
        if (null != mIntersController) {
            mIntersController.pause();
        }
        if (null != mVideoController) {
            mVideoController.pause();
        }
    }



    @Override
    public void stop(Context mContext) {
        if (null != mBannerController) {
            mBannerController.close();
        }
        if (null != mVideoController) {
            mVideoController.close();
        }
    }



    @Override
    public boolean onBackPressed() {
        if (null != mBannerController) {
            mBannerController.onBackPressed();
        }
        if (null != mIntersController) {
            mIntersController.onBackPressed();
        }
        if (null != mVideoController) {
            mVideoController.onBackPressed();
        }

        return false;
    }

    @Override
    public void StarActResume() {
        if (null != mSplashController) {
            mSplashController.resume();
        }

    }

    @Override
    public void StarActPause() {
        if (null != mSplashController) {
            mSplashController.pause();
        }
    }

    @Override
    public void onConfigurationChanged(Context cont, Configuration newConfig) {
        DAULogger.LogDByDebug( " onConfigurationChanged " + newConfig.orientation);

        if (null != mIntersController) {
            mIntersController.onConfigChanged(newConfig.orientation);
        }
    }

    @Override
    public void initApplication(Application mApplication) {
        DAUAdsApp.getInstance().initApplication(mApplication);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != mIntersController) {
            mIntersController.onActivityResult(requestCode,resultCode, data) ;
        }
        if (mVideoController != null) {
            mVideoController.onActivityResult(requestCode,resultCode, data) ;
        }
    }

    @Override
    public void reSetConfig(Map<String, DAUAdzBaseConfig> configMap) {

        if (null != mBannerController) {
            DAUBannerConfig config = (DAUBannerConfig) DAUAdzManager.getInstance().getConfig(DAUConstant.ADS_TYPE_BANNER);
            // The banner update is skipped when no banner config is stored. The interstitial and
            // video configs are passed on as returned.
            if (config != null)
            mBannerController.reSetConfig(config);
        }
        if (null != mIntersController) {
            DAUInterstitialConfig config = (DAUInterstitialConfig) DAUAdzManager.getInstance().getConfig(DAUConstant.ADS_TYPE_INTERS);
            mIntersController.reSetConfig(config);
        }

        if (null != mVideoController) {
            DAUVideoConfig config = (DAUVideoConfig) DAUAdzManager.getInstance().getConfig(DAUConstant.ADS_TYPE_VIDEO);
            mVideoController.reSetConfig(config);
        }

        // The base class receives the map only after all three controllers have been updated.
        super.reSetConfig(configMap);

    }

}
