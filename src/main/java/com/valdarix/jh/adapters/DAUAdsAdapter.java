package com.valdarix.jh.adapters;

import android.content.Context;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUAdzBaseConfig;

/**
 * What the banner, interstitial and video adapters share: one adapter serves one request of one
 * platform of a zone; the controller makes a new one for each request.
 */
public abstract class DAUAdsAdapter {
    protected Context ctx;
    protected DAUAdzBaseConfig adzConfig;
    public DAUAdPlatDistribConfig adPlatConfig;
    /** Set once the controller gave up waiting for this request; late callbacks check it. */
    protected boolean isTimeOut = false;

    protected DAUAdsAdapter(Context ctx, DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    /** Starts the request; false when it cannot start (bad ids, no activity). */
    public abstract boolean startRequestAd();

    /** The request ran past the controller's timeout; the adapter decides whether to finish. */
    public abstract void requestTimeOut();

    /** Releases the platform's ad objects. */
    public abstract void onFinishClearCache();

    /**
     * These do nothing by default. DAUBannerController calls them when the banner is shown or
     * closed.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Called by the controller on timeout. */
    public void onTimeOut() {
        // The flag is set before requestTimeOut, so the adapter's own handler already sees it.
        isTimeOut = true;
        requestTimeOut();
    }

    /** Ends this adapter: its ad objects are released. */
    public void finish() {
        // isTimeOut is not reset here. The controller makes a new adapter for each request rather
        // than restarting this one.
        onFinishClearCache();
    }
}
