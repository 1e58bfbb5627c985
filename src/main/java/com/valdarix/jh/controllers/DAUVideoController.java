/*
 * Fits rewarded video onto DAUBaseController. Adapters are built by reflection and report through
 * DAUVideoCoreListener, and events from the current adapter go on to the game's DAUVideoListener.
 * Unlike the interstitial controller, show() reports neither the game's request nor its answer.
 * Those two reports wait for reportVideoRequest and reportVideoBack, which are called from
 * outside.
 */
package com.valdarix.jh.controllers;

import android.content.Context;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUVideoAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUVideoCoreListener;
import com.valdarix.jh.listenser.DAUVideoListener;

/**
 * The rewarded video waterfall: loads at once, shows the loaded one, and loads the next after each
 * close.
 */
public class DAUVideoController extends DAUBaseController implements DAUVideoCoreListener {
    private DAUVideoListener listener;

    public DAUVideoController(DAUVideoConfig config, Context ctx, DAUVideoListener listener) {
        super(config, ctx, "video");
        this.listener = listener;
        // The listener must be set first, since a waterfall that fails at once calls onLoadFailed
        // during load().
        load();
    }

    public boolean isLoaded() {
        // All three must hold; mLoaded falls back to false at show() and finishAdapter.
        return mLoaded && mAdapter != null && ((DAUVideoAdapter) mAdapter).isLoaded();
    }

    /** Without a loaded video nothing plays and, unless a request runs, the waterfall starts again. */
    public void show() {
        if (!isLoaded()) {
            log("show: not loaded");
            if (!mRequesting) {
                load();
            }
            return;
        }
        // Cleared before playing so isLoaded is false while the video runs, yet mAdapter stays set
        // for the started, reward and close callbacks.
        mLoaded = false;
        ((DAUVideoAdapter) mAdapter).startShowAd();
    }

    public void close() {
        finishAdapter();
    }

    /**
     * Uses the current adapter's platId, or 0 when none is set.
     */
    public void reportVideoRequest() {
        reportPlatformRequest();
    }

    public void reportVideoBack() {
        reportPlatformBack();
    }

    @Override
    protected DAUAdsAdapter newAdapter(Class<?> adapterClass, DAUAdPlatDistribConfig platConfig) throws Exception {
        // The adapter class needs a public (Context, DAUVideoConfig, DAUAdPlatDistribConfig,
        // DAUVideoCoreListener) constructor; otherwise requestNext skips that platform.
        return (DAUAdsAdapter) adapterClass.getConstructor(Context.class, DAUVideoConfig.class,
                DAUAdPlatDistribConfig.class, DAUVideoCoreListener.class)
                .newInstance(ctx, config, platConfig, this);
    }

    @Override
    protected void onLoadFailed(String error) {
        listener.onVideoAdFailedToLoad(error);
    }

    @Override
    public void onVideoAdLoaded(DAUVideoAdapter adapter) {
        if (onAdapterLoaded(adapter)) {
            listener.onVideoAdLoaded();
        }
    }

    @Override
    public void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String error) {
        onAdapterFailed(adapter, error);
    }

    @Override
    public void onVideoStarted(DAUVideoAdapter adapter) {
        if (adapter != mAdapter) {
            return;
        }
        // A started video counts as the show in the ad report and the daily cap.
        reportShowAd();
        listener.onVideoStarted();
    }

    @Override
    public void onVideoCompleted(DAUVideoAdapter adapter) {
        if (adapter == mAdapter) {
            listener.onVideoCompleted();
        }
    }

    @Override
    public void onVideoRewarded(DAUVideoAdapter adapter, String reward) {
        if (adapter == mAdapter) {
            listener.onVideoRewarded(reward);
        }
    }

    @Override
    public void onClickAd(DAUVideoAdapter adapter) {
        if (adapter == mAdapter) {
            // Only counted; DAUVideoListener has no click callback.
            reportClickAd();
        }
    }

    @Override
    public void onVideoAdClosed(DAUVideoAdapter adapter) {
        if (adapter != mAdapter) {
            return;
        }
        listener.onVideoAdClosed();
        // The next video is requested after the close is passed on; load() finishes the closed
        // adapter first.
        load();
    }
}
