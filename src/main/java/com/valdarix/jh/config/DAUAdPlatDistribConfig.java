package com.valdarix.jh.config;

/**
 * One platform of a zone's waterfall.
 */
public class DAUAdPlatDistribConfig {
    public int platId;          // matched against each adapter's ADPLAT_ID
    /**
     * Filled by Gson from the config file. Missing keys stay null, or 0 for platId.
     */
    public String adIdVals;     // comma-separated ids, as the adapter reads them
    public String timesLimit;   // daily caps "request,success,show,click"; null or "0,0,0,0" = none
}
