// Stand-in for Google Mobile Ads (19.x) AdLoader for unified native ads. loadAd posts on the main looper either
// the AdListener's onAdFailedToLoad(1) (unit id empty, with whitespace, or containing "bad") or
// onUnifiedNativeAdLoaded with an ad built from the unit id (see UnifiedNativeAd; clicks: UnifiedNativeAdView).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder b;

    private AdLoader(Builder b) {
        this.b = b;
    }

    public void loadAd(AdRequest request) {
        AdRequest.lastLoaded = request;
        final String id = b.unitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null || !id.matches("\\S+") || id.contains("bad")) {
                if (b.adListener != null) b.adListener.onAdFailedToLoad(1);
            } else if (b.nativeListener != null) {
                b.nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(id, b.adListener));
            }
        });
    }

    public static class Builder {
        private final String unitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            unitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener l) {
            nativeListener = l;
            return this;
        }

        public Builder withAdListener(AdListener l) {
            adListener = l;
            return this;
        }

        /** The stand-in ad has no image assets, so the options change nothing. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
