package com.valdarix.jh.adapters;

import android.app.Application;
import android.content.Context;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Starts the ad network SDKs at application start: each "app" class of AdsClassLoader (a subclass)
 * gets initApp once and initAppPlatID once per platform of the ad config.
 */
public class DAUAdsApp {
    private static DAUAdsApp instance;
    /**
     * App classes started by initApplication on the shared instance. It stays empty on the
     * app-class instances themselves.
     */
    private final List<DAUAdsApp> mApps = new ArrayList<>();

    public static DAUAdsApp getInstance() {
        if (instance == null) {
            synchronized (DAUAdsApp.class) {
                if (instance == null) {
                    instance = new DAUAdsApp();
                }
            }
        }
        return instance;
    }

    /** Told when an SDK has finished starting. */
    public interface onInitListener {
        void onInitSucceed();
    }

    /** Hook of an app class: start its SDK from the whole config. */
    public void initApp(Application application) {
    }

    /** Hook of an app class: start its SDK for one platform of the config. */
    public void initAppPlatID(Application application, DAUAdPlatDistribConfig curAdPlat) {
    }

    /**
     * Call once. A second call starts every app class again and adds each one to mApps again.
     */
    public void initApplication(Application application) {
        // One config per platform id: the first one found.
        Set<Integer> platIds = new HashSet<>();
        List<DAUAdPlatDistribConfig> plats = new ArrayList<>();
        Map<String, DAUAdzBaseConfig> configs = DAUAdzManager.getInstance().adzConfigs;
        if (configs != null) {
            for (DAUAdzBaseConfig config : configs.values()) {
                if (config.adPlatDistribConfigs == null) {
                    continue;
                }
                for (DAUAdPlatDistribConfig plat : config.adPlatDistribConfigs) {
                    if (platIds.add(plat.platId)) {
                        plats.add(plat);
                    }
                }
            }
        }
        // Each app class needs a public no-argument constructor. A class that fails to build, cast
        // or init is logged and left out of mApps, and the others still start.
        for (Class<?> clazz : DAUAdzManager.getInstance().getAdapterClass("app")) {
            try {
                // If initAppPlatID throws partway, platforms before the failing one are already
                // started, but the app still stays out of mApps.
                DAUAdsApp app = (DAUAdsApp) clazz.newInstance();
                app.initApp(application);
                for (DAUAdPlatDistribConfig plat : plats) {
                    app.initAppPlatID(application, plat);
                }
                mApps.add(app);
            } catch (Exception e) {
                DAULogger.LogE("DAUAdsApp init " + clazz.getSimpleName() + " failed: " + e);
            }
        }
    }

    /** Hands the current activity to each started app class (none of them needs it in this version). */
    public void resume(Context context) {
        // An app class that inherits this method walks its own empty mApps, so it reaches a
        // subclass only if the subclass overrides resume.
        for (DAUAdsApp app : mApps) {
            app.resume(context);
        }
    }
}
