/*
 * Starts the Smaato SDK at application start-up, using the app id from the first platform entry
 * across all ad zones whose platId matches the Smaato banner id. initApp walks the zone configs
 * held by DAUAdzManager, skips zones that have no platform list, and leaves both loops at the
 * first match. initSDK then builds the SDK config and calls SmaatoSdk.init.
 */
package com.valdarix.jh.adapters;

import android.app.Application;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.DAULogger;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.core.log.LogLevel;

import java.util.List;
import java.util.Map;

public class SmaatoApp extends DAUAdsApp {

    private static final String TAG = "SmaatoApp ";

    @Override
    public void initApp(Application application) {
        Map<String, DAUAdzBaseConfig> configs = DAUAdzManager.getInstance().adzConfigs;

        if (configs == null) {
            return;
        }

        // Which zone's entry wins depends on the Map's iteration order, and any later Smaato
        // entries are ignored.
        for (Map.Entry<String, DAUAdzBaseConfig> entry : configs.entrySet()) {
            String adzCode = entry.getKey();
            DAUAdzBaseConfig adzConfig = entry.getValue();
            DAULogger.LogDByDebug(TAG + " initApp adzConfig.adzCode : " + adzConfig.adzCode);
            if (adzConfig == null) {
                continue;
            }

            List<DAUAdPlatDistribConfig> platConfigList = adzConfig.adPlatDistribConfigs;
            if (platConfigList == null || platConfigList.size() < 1) {
                continue;
            }

            boolean isAppExit = false;
            for (int j = 0; j < platConfigList.size(); j++) {
                DAUAdPlatDistribConfig config = platConfigList.get(j);
                DAULogger.LogDByDebug(TAG + " initApp config.platId : " + config.platId);
                if (config.platId == SmaatoBannerAdapter.ADPLAT_ID) {
                    isAppExit = true;
                    // split yields at least one element, so index 0 exists; for "1100,1300" the
                    // app id is "1100".
                    String[] adid = config.adIdVals.split(",");
                    String appId = adid[0];
                    DAULogger.LogDByDebug(TAG + " initApp appid : " + appId);
                    initSDK(application, appId);
                    break;
                }
            }
            // Carries the match out of the inner loop so the outer loop stops too, which means
            // each call initialises the SDK at most once.
            if (isAppExit) {
                break;
            }
        }
    }

    public void initSDK(Application application, String id) {
        log("initSDK");
        // Builds the SDK settings with debug-level logging and the HTTPS-only option turned off.
        Config cfg =
                Config.builder()
                        .setLogLevel(LogLevel.DEBUG)
                        .setHttpsOnly(false)
                        .build();

        SmaatoSdk.init(application, cfg, id);
    }

    private static void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }
}
