// Stand-in for Google Mobile Ads (19.x) InterstitialAd. loadAd posts onAdFailedToLoad(1) (unit id empty, with
// whitespace, or containing "bad") or onAdLoaded; show() of a loaded ad posts onAdOpened and a paid event of
// AdValue.IMPRESSION_MICROS, and the ad stays showing until closed.
// Test controls (static, posted on the main looper, false when nothing is showing):
// InterstitialAd.click() raises onAdClicked + onAdLeftApplication; InterstitialAd.closeShowing() raises onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;

public class InterstitialAd {
    private static InterstitialAd showing;
    private String unitId, adapterName;
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Resettable here; the SDK allows setting it only once.
     */
    public void setAdUnitId(String adUnitId) {
        unitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener l) {
        paidListener = l;
    }

    /**
     * The SDK throws IllegalStateException when no unit id is set; here that only fails the load.
     */
    public void loadAd(AdRequest request) {
        AdRequest.lastLoaded = request;
        loaded = false;
        final String id = unitId;
        post(() -> {
            loaded = id != null && id.matches("\\S+") && !id.contains("bad");
            if (loaded) adapterName = AdMobAdapter.class.getName();
            if (listener != null) {
                if (loaded) listener.onAdLoaded(); else listener.onAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getMediationAdapterClassName() {
        return adapterName;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        showing = this;
        post(() -> {
            if (listener != null) listener.onAdOpened();
            if (paidListener != null) paidListener.onPaidEvent(new AdValue(AdValue.IMPRESSION_MICROS));
        });
    }

    public static boolean click() {
        final InterstitialAd ad = showing;
        if (ad == null) return false;
        post(() -> {
            if (ad.listener == null) return;
            ad.listener.onAdClicked();
            ad.listener.onAdLeftApplication();
        });
        return true;
    }

    public static boolean closeShowing() {
        final InterstitialAd ad = showing;
        if (ad == null) return false;
        showing = null;
        post(() -> {
            if (ad.listener != null) ad.listener.onAdClosed();
        });
        return true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
