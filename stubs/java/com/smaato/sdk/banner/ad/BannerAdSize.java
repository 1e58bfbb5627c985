// Stand-in for the Smaato SDK's BannerAdSize: the 320x50 size the code asks for.
package com.smaato.sdk.banner.ad;

public enum BannerAdSize {
    XX_LARGE_320x50
}
