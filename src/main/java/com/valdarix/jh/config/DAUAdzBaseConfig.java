package com.valdarix.jh.config;

import java.util.List;

/**
 * One ad zone of the ad config (see DAUConfigFileManger). The waterfall runs adPlatDistribConfigs
 * in order; a zone with adzUnionIdVals is served by the AdMob union manager instead.
 */
public class DAUAdzBaseConfig {
    public String adzCode;          // BANNER, INTERSTITAL, INTERSTITAL3, SPLASH, NATIVE_BIG, VIDEO
    public String adzId;            // zone id sent in the ad report
    public int adzType;             // DAULocalConfig.ADS_TYPE_*, set from adzCode by the loader
    /**
     * 0 when absent from the file, as Gson leaves missing ints at 0.
     */
    public int spaceTime;           // seconds between two shows
    public int delayTime;           // minutes of play before the first show
    public String adzUnionIdVals;   // AdMob union unit ids, "appId,unitId" or "unitId"
    /**
     * Null when the zone has no such key; DAUAdsApp skips those zones.
     */
    public List<DAUAdPlatDistribConfig> adPlatDistribConfigs;
}
