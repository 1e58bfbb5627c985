/*
 * Base for rewarded video adapters. The subclass loads and plays one platform's video. Its notify
 * calls pass load, start, completion, reward, click and close to the listener given at
 * construction, each tagged with this adapter.
 */
package com.valdarix.jh.adapters;

import android.content.Context;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;

public abstract class DAUVideoAdapter extends DAUAdsAdapter {
    private DAUVideoCoreListener coreListener;

    public DAUVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig);
        coreListener = listener;
    }

    public abstract void startShowAd();

    public abstract boolean isLoaded();

    protected void notifyRequestAdSuccess() {
        // Load results go out under the listener's video-specific names, onVideoAdLoaded and
        // onVideoAdFailedToLoad.
        coreListener.onVideoAdLoaded(this);
    }

    protected void notifyRequestAdFail(String error) {
        coreListener.onVideoAdFailedToLoad(this, error);
    }

    protected void notifyVideoStarted() {
        coreListener.onVideoStarted(this);
    }

    protected void notifyVideoCompleted() {
        coreListener.onVideoCompleted(this);
    }

    /**
     * The reward text is passed on exactly as the subclass gives it; this class never reads it.
     */
    protected void notifyVideoRewarded(String reward) {
        coreListener.onVideoRewarded(this, reward);
    }

    protected void notifyClickAd() {
        coreListener.onClickAd(this);
    }

    protected void notifyCloseVideoAd() {
        coreListener.onVideoAdClosed(this);
    }
}
