// Stand-in for the Smaato SDK's loaded RewardedInterstitialAd: presentable once; showAd posts onAdStarted and
// the ad then never finishes.
package com.smaato.sdk.rewarded;

import android.os.Handler;
import android.os.Looper;

public class RewardedInterstitialAd {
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
        post(() -> listener.onAdStarted(this));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
