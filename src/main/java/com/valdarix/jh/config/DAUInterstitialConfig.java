package com.valdarix.jh.config;

public class DAUInterstitialConfig extends DAUAdzBaseConfig {
    /**
     * Overwritten from adzCode after parsing, whatever the file holds.
     */
    public int homeinters;  // 1 for the home interstitial (INTERSTITAL3), else 0
}
