/*
 * Integer codes for the five ad zone types, 0 to 4. DAUConfigFileManger stores one in each zone's
 * adzType.
 */
package com.valdarix.jh.configmanager;

/**
 * Ad type constants; equal to DAUConstant's.
 */
public class DAULocalConfig {
    public static final int ADS_TYPE_BANNER = 0;
    public static final int ADS_TYPE_INTERS = 1;
    public static final int ADS_TYPE_SPLASH = 2;
    public static final int ADS_TYPE_NATIVE = 3;
    public static final int ADS_TYPE_VIDEO = 4;
}
