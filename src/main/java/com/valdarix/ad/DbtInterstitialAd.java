package com.valdarix.ad;

import android.content.Context;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.jh.listenser.DAUInterstitialListener;

/**
 * Interstitial through the shared ad manager; the listener is set before the ad is set up, and
 * destroy hands release to the manager.
 */
public class DbtInterstitialAd {

    public DbtInterstitialAd(Context context, DAUInterstitialListener listener) {
        DbtAdSdkManager.getInstance().setIntersListener(listener);
        DbtAdSdkManager.getInstance().initInterstital(context);
    }

    /** Loaded and allowed by the show gates. */
    public boolean isInterstitialReady() {
        return DbtAdSdkManager.getInstance().isInterstitialReady();
    }

    /** key: the game's place of the show ("home" has its own gate). */
    public void showInterstitalView(String key) {
        DbtAdSdkManager.getInstance().showInterstitalView(key);
    }

    public void destroy() {
        DbtAdSdkManager.getInstance().destroyInters();
    }
}
