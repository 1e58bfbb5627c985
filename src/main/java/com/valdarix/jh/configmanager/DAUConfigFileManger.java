/*
 * Loads the bundled ad zone file into typed zone objects. readConfig reads the whole asset as
 * UTF-8 and takes the top-level appId and adsUpMoreDtl. It then maps each zone's adzCode to a
 * config class filled by Gson and sets adzType from DAULocalConfig. Every call reads and parses
 * the file anew with nothing cached, so getAdzConfigAppId costs a full parse.
 */
package com.valdarix.jh.configmanager;

import android.content.Context;

import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.utils.DAULogger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the ad config that ships in assets:
 * {"appId":..., "adsUpMoreDtl":"0|1", "adzConfigs":[{"adzCode":"BANNER", "adzId":..., "spaceTime":..,
 * "delayTime":.., "adzUnionIdVals":.., "adPlatDistribConfigs":[{"platId":..,"adIdVals":..,"timesLimit":..}]}]}.
 * The zone's type comes from its adzCode; zones with an unknown code are skipped.
 */
public class DAUConfigFileManger {
    public static final String CONFIG_FILE = "dau_adz_config.json";

    /**
     * Empty when the file has no appId key.
     */
    public String appId;
    /**
     * Defaults to "0" when absent; kept as text, not parsed.
     */
    public String adsUpMoreDtl;
    /** keyed by adzCode */
    public Map<String, DAUAdzBaseConfig> adzConfigs = new HashMap<>();

    /**
     * Returns null when the file is missing or malformed.
     */
    public static DAUConfigFileManger readConfig(Context ctx) {
        try {
            InputStream in = ctx.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop ends at -1, end of stream. A read into a non-empty buffer does not return
            // 0, so no data is cut short.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            Gson gson = new Gson();
            // Decoding only after all bytes are collected keeps multi-byte characters intact even
            // when a 4096-byte read splits them.
            JsonObject root = gson.fromJson(out.toString("UTF-8"), JsonObject.class);
            DAUConfigFileManger result = new DAUConfigFileManger();
            // A JSON null or an object here throws, and the whole read returns null.
            result.appId = root.has("appId") ? root.get("appId").getAsString() : "";
            result.adsUpMoreDtl = root.has("adsUpMoreDtl") ? root.get("adsUpMoreDtl").getAsString() : "0";
            // adzConfigs is required. Without it getAsJsonArray gives null, the loop throws, and
            // readConfig returns null.
            for (JsonElement zone : root.getAsJsonArray("adzConfigs")) {
                String code = zone.getAsJsonObject().get("adzCode").getAsString();
                DAUAdzBaseConfig config;
                // Each branch sets adzType after Gson runs, so the code decides the type even if
                // the file carries an adzType of its own.
                if ("BANNER".equals(code)) {
                    config = gson.fromJson(zone, DAUBannerConfig.class);
                    config.adzType = DAULocalConfig.ADS_TYPE_BANNER;
                } else if ("INTERSTITAL".equals(code) || "INTERSTITAL3".equals(code)) {
                    DAUInterstitialConfig inters = gson.fromJson(zone, DAUInterstitialConfig.class);
                    // Both interstitial codes share one class, and homeinters tells them apart.
                    // The code overrides any homeinters value in the file.
                    inters.homeinters = "INTERSTITAL3".equals(code) ? 1 : 0;
                    config = inters;
                    config.adzType = DAULocalConfig.ADS_TYPE_INTERS;
                } else if ("SPLASH".equals(code)) {
                    config = gson.fromJson(zone, DAUSplashConfig.class);
                    config.adzType = DAULocalConfig.ADS_TYPE_SPLASH;
                } else if ("NATIVE_BIG".equals(code)) {
                    config = gson.fromJson(zone, DAUNativeConfig.class);
                    config.adzType = DAULocalConfig.ADS_TYPE_NATIVE;
                } else if ("VIDEO".equals(code)) {
                    config = gson.fromJson(zone, DAUVideoConfig.class);
                    config.adzType = DAULocalConfig.ADS_TYPE_VIDEO;
                } else {
                    // An unknown code is logged and skipped; the remaining zones still load.
                    DAULogger.LogDForConfig("unknown adzCode " + code);
                    continue;
                }
                // Keyed by code, so a later zone with the same code replaces the earlier one.
                // INTERSTITAL and INTERSTITAL3 stay separate entries.
                result.adzConfigs.put(code, config);
            }
            return result;
        } catch (Exception e) {
            DAULogger.LogE("read ad config " + CONFIG_FILE + " failed: " + e);
            // Any failure gives null rather than a partial config: a missing asset, bad JSON or a
            // zone without adzCode.
            return null;
        }
    }

    /**
     * The config's appId, "" without a config. Called by reflection from BaseActivityHelper.
     */
    public static String getAdzConfigAppId(Context ctx) {
        DAUConfigFileManger config = readConfig(ctx);
        // A missing or unreadable file gives "", and so does a file without appId.
        return config == null ? "" : config.appId;
    }
}
