// Stand-in for the Smaato SDK's Interstitial loader: loadAd posts on the main looper either
// onAdFailedToLoad(INVALID_REQUEST) (ad space id empty, with whitespace, or containing "bad") or onAdLoaded with
// a new InterstitialAd (see there for showing and the test controls).
package com.smaato.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;

public final class Interstitial {
    private Interstitial() {
    }

    public static void loadAd(final String adSpaceId, final EventListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            // The id text decides, not an ad server.
            if (adSpaceId == null || !adSpaceId.matches("\\S+") || adSpaceId.contains("bad")) {
                listener.onAdFailedToLoad(new InterstitialRequestError(InterstitialError.INVALID_REQUEST));
            } else {
                listener.onAdLoaded(new InterstitialAd(listener));
            }
        });
    }
}
