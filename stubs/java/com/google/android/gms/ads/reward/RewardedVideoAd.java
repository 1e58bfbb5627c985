// Stand-in for Google Mobile Ads (19.x) RewardedVideoAd (the shared one from MobileAds). loadAd posts
// onRewardedVideoAdFailedToLoad(1) (unit id empty, with whitespace, or containing "bad") or
// onRewardedVideoAdLoaded; show() of a loaded ad posts onRewardedVideoAdOpened + onRewardedVideoStarted and the
// ad stays showing until finished. Test control (static, posted on the main looper, false when nothing shows):
// RewardedVideoAd.complete(rewarded) raises, if rewarded, onRewardedVideoCompleted + onRewarded(type "reward"),
// then onRewardedVideoAdClosed.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static RewardedVideoAd showing;
    private RewardedVideoAdListener listener;
    private String adapterName;
    private boolean loaded, paused;

    public void setRewardedVideoAdListener(RewardedVideoAdListener l) {
        listener = l;
    }

    public void loadAd(final String unitId, AdRequest request) {
        AdRequest.lastLoaded = request;
        loaded = false;
        post(() -> {
            // The outcome rests on the unit id text alone; the real SDK asks the ad server and can
            // fail for no fill.
            loaded = unitId != null && unitId.matches("\\S+") && !unitId.contains("bad");
            if (loaded) adapterName = AdMobAdapter.class.getName();
            if (listener != null) {
                if (loaded) listener.onRewardedVideoAdLoaded(); else listener.onRewardedVideoAdFailedToLoad(1);
            }
        });
    }

    public String getMediationAdapterClassName() {
        return adapterName;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        showing = this;
        post(() -> {
            if (listener == null) return;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        });
    }

    /** No video plays in the stand-in: pausing and resuming only set isPaused() (a test control). */
    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public static boolean complete(final boolean rewarded) {
        final RewardedVideoAd ad = showing;
        if (ad == null) return false;
        showing = null;
        post(() -> {
            if (ad.listener == null) return;
            if (rewarded) {
                ad.listener.onRewardedVideoCompleted();
                ad.listener.onRewarded(new RewardItem("reward"));
            }
            ad.listener.onRewardedVideoAdClosed();
        });
        return true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
