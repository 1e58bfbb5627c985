// Stand-in for Google Mobile Ads (19.x) AdView: a banner View. loadAd posts on the main looper either
// onAdFailedToLoad(1) (unit id empty, with whitespace, or containing "bad") or onAdLoaded followed by a paid
// event of AdValue.IMPRESSION_MICROS. Test control: click() (posted) raises onAdClicked, onAdOpened,
// onAdLeftApplication on a loaded banner. Nothing happens after destroy().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends FrameLayout {
    private String unitId;
    private AdListener listener;
    private OnPaidEventListener paidListener;
    private boolean loaded, destroyed, paused;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Resettable here; the SDK allows setting it only once.
     */
    public void setAdUnitId(String adUnitId) {
        unitId = adUnitId;
    }

    /** Only the standard banner exists here; the view takes the size its layout params give it. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener l) {
        paidListener = l;
    }

    /**
     * The SDK throws IllegalStateException if size or unit id is unset; no check here.
     */
    public void loadAd(AdRequest request) {
        AdRequest.lastLoaded = request;
        final String id = unitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            loaded = id != null && id.matches("\\S+") && !id.contains("bad");
            if (listener != null) {
                if (loaded) listener.onAdLoaded(); else listener.onAdFailedToLoad(1);
            }
            if (loaded && paidListener != null) paidListener.onPaidEvent(new AdValue(AdValue.IMPRESSION_MICROS));
        });
    }

    public String getMediationAdapterClassName() {
        return loaded ? AdMobAdapter.class.getName() : null;
    }

    /** No refresh timer runs in the stand-in: pausing and resuming only set isPaused() (a test control). */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public void click() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded || listener == null) return;
            listener.onAdClicked();
            listener.onAdOpened();
            listener.onAdLeftApplication();
        });
    }
}
