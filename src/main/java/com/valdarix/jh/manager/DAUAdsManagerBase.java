package com.valdarix.jh.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUNativeListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;

import java.util.Map;

/**
 * A manager serves the zones DAUAdzManager hands it: DAUAdsManagerDBT through the platform
 * waterfall, DAUAdsManagerAdmob from the zone's union unit ids.
 */
public abstract class DAUAdsManagerBase {
    /** The ad config by adzCode, as last given to reSetConfig. */
    protected Map<String, DAUAdzBaseConfig> configMap;

    /**
     * DAUAdzManager calls reSetConfig first, so configMap is already set here, though it may be
     * null.
     */
    public abstract void initApplication(Application application);

    public abstract void initBanner(DAUBannerConfig config, Context context, DAUBannerListener listener, ViewGroup bannerContainer);

    public abstract void showBanner(boolean isHighMemory);

    public abstract void hiddenBanner();

    public abstract void destroyBanner();

    public abstract void initInterstitial(DAUInterstitialConfig config, Context context, DAUInterstitialListener listener);

    public abstract void loadInterstitial();

    public abstract void showInterstitial();

    public abstract boolean isInterstitialReady();

    public abstract void destroyInters();

    public abstract void showSplash(ViewGroup container, DAUSplashConfig config, Context context, DAUSplashListener listener);

    public abstract void removeSplash();

    public abstract void initVideo(DAUVideoConfig config, Context context, DAUVideoListener listener);

    public abstract void loadVideo();

    public abstract void showVideo();

    public abstract boolean isVideoReady();

    /** Ad report: the game asked for a video. */
    public abstract void reportVideoRequest();

    /** Ad report: the video asked for was there. */
    public abstract void reportVideoBack();

    public abstract void requestNativeAds(DAUNativeConfig config, int adsNum, Context context, DAUNativeListener listener);

    public abstract void resume(Context context);

    public abstract void pause(Context context);

    /**
     * DAUAdzManager.onDestroy passes null here, so a manager must not depend on the context.
     */
    public abstract void stop(Context context);

    /**
     * True when this manager handled the key. DAUAdzManager asks every manager and ORs the
     * answers.
     */
    public abstract boolean onBackPressed();

    public abstract void onConfigurationChanged(Context context, Configuration newConfig);

    /** Splash activity resumed; nothing to do for a manager without a splash controller. */
    public void StarActResume() {
    }

    /** Splash activity paused; nothing to do for a manager without a splash controller. */
    public void StarActPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The map is kept as given, and it is null when DAUAdzManager read no config.
     */
    public void reSetConfig(Map<String, DAUAdzBaseConfig> configMap) {
        this.configMap = configMap;
    }
}
