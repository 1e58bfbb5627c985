// Stand-in for Google Mobile Ads (19.x) AdSize: only the 320x50 dp banner constant the code picks.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
