/*
 * Thin wrapper that routes banner setup, show and hide calls to the shared DbtAdSdkManager
 * instance, so every banner works on that one manager's state.
 */
package com.valdarix.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.jh.listenser.DAUBannerListener;

/**
 * A banner in the given container; the listener hears its events.
 */
public class DbtBannerAd {

    public DbtBannerAd(Context context, ViewGroup container, DAUBannerListener listener) {
        // The listener is set before initBanner, so it is already in place when setup starts.
        DbtAdSdkManager.getInstance().setBannerListener(listener);
        DbtAdSdkManager.getInstance().initBanner(context, container);
    }

    public void showBanner() {
        DbtAdSdkManager.getInstance().showBannerView();
    }

    public void hideBanner() {
        DbtAdSdkManager.getInstance().hiddenBannerView();
    }
}
