// Stand-in for the Smaato SDK's loaded InterstitialAd: presentable once; showAd posts onAdOpened then
// onAdImpression and the ad stays showing until closed.
// Test control (static, posted on the main looper, false when nothing is showing):
// InterstitialAd.closeShowing() raises onAdClosed.
package com.smaato.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static InterstitialAd showing;
    private final EventListener listener;
    private boolean available = true;

    InterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    public boolean isAvailableForPresentation() {
        return available;
    }

    public void showAd(Activity activity) {
        if (!available) return;
        available = false;
        showing = this;
        post(() -> {
            listener.onAdOpened(this);
            listener.onAdImpression(this);
        });
    }

    public static boolean closeShowing() {
        final InterstitialAd ad = showing;
        if (ad == null) return false;
        showing = null;
        post(() -> ad.listener.onAdClosed(ad));
        return true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
