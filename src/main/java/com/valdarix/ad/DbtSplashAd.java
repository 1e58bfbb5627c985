package com.valdarix.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.jh.listenser.DAUSplashListener;

/**
 * Shows the splash at once, in the container or (null) a full-screen one over the activity.
 */
public class DbtSplashAd {

    public DbtSplashAd(Context context, ViewGroup container, DAUSplashListener listener) {
        // The listener is set first, since the splash is shown as soon as initSplash runs.
        DbtAdSdkManager.getInstance().setSplashListener(listener);
        DbtAdSdkManager.getInstance().initSplash(context, container);
    }

    public void destroy() {
        DbtAdSdkManager.getInstance().onDestroySplash();
    }
}
