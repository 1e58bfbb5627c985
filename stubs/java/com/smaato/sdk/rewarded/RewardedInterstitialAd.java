// Stand-in for the Smaato SDK's loaded RewardedInterstitialAd: presentable once; showAd posts onAdStarted and
// the ad stays showing until finished.
// Test controls (static, posted on the main looper, false when nothing is showing):
// RewardedInterstitialAd.complete(rewarded) raises onAdReward (if rewarded) then onAdClosed;
// RewardedInterstitialAd.click() raises onAdClicked.
package com.smaato.sdk.rewarded;

import android.os.Handler;
import android.os.Looper;

public class RewardedInterstitialAd {
    private static RewardedInterstitialAd showing;
    private final EventListener listener;
    private boolean available = true;

    RewardedInterstitialAd(EventListener listener) {
        this.listener = listener;
    }

    public boolean isAvailableForPresentation() {
        return available;
    }

    public void showAd() {
        if (!available) return;
        available = false;
        showing = this;
        post(() -> listener.onAdStarted(this));
    }

    public static boolean complete(final boolean rewarded) {
        final RewardedInterstitialAd ad = showing;
        if (ad == null) return false;
        showing = null;
        post(() -> {
            if (rewarded) ad.listener.onAdReward(ad);
            ad.listener.onAdClosed(ad);
        });
        return true;
    }

    public static boolean click() {
        final RewardedInterstitialAd ad = showing;
        if (ad == null) return false;
        post(() -> ad.listener.onAdClicked(ad));
        return true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
