/*
 * Fits the interstitial case onto DAUBaseController, which runs the waterfall while this class
 * builds each adapter and handles its callbacks. Adapters are made by reflection and report back
 * through DAUInterstitialCoreListener. Events from the current adapter are counted in the ad
 * report and passed on to the game's DAUInterstitialListener. Callbacks from an adapter that is no
 * longer mAdapter are dropped.
 */
package com.valdarix.jh.controllers;

import android.content.Context;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUInterstitialAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.listenser.DAUInterstitialCoreListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;

/**
 * The interstitial waterfall: loads at once, shows the loaded one, and loads the next after each
 * close.
 */
public class DAUInterstitialController extends DAUBaseController implements DAUInterstitialCoreListener {
    private DAUInterstitialListener listener;

    public DAUInterstitialController(DAUInterstitialConfig config, Context ctx, DAUInterstitialListener listener) {
        super(config, ctx, "inters");
        this.listener = listener;
        // The listener is set before load() because, when no platform can even start, the
        // waterfall ends inside this call and onLoadFailed already uses it.
        load();
    }

    public boolean isLoaded() {
        // mLoaded is cleared by show() and finishAdapter, and the adapter's own isLoaded is asked
        // as well, so all three must agree.
        return mLoaded && mAdapter != null && ((DAUInterstitialAdapter) mAdapter).isLoaded();
    }

    /** Without a loaded ad nothing shows and, unless a request runs, the waterfall starts again. */
    public void show() {
        // Comes before the loaded check, so every show call is reported, with platId 0 when no
        // adapter is set.
        reportPlatformRequest();
        if (!isLoaded()) {
            log("show: not loaded");
            if (!mRequesting) {
                load();
            }
            return;
        }
        // Cleared before showing, so isLoaded is false until the next load succeeds, while
        // mAdapter stays set and the show, click and close callbacks still match it.
        mLoaded = false;
        ((DAUInterstitialAdapter) mAdapter).startShowAd();
    }

    public void close() {
        // Also cancels the pending reload, so nothing loads again until show() or load() is
        // called.
        finishAdapter();
    }

    @Override
    protected DAUAdsAdapter newAdapter(Class<?> adapterClass, DAUAdPlatDistribConfig platConfig) throws Exception {
        // The adapter class needs a public (Context, DAUInterstitialConfig,
        // DAUAdPlatDistribConfig, DAUInterstitialCoreListener) constructor; otherwise this throws
        // and requestNext skips the platform.
        return (DAUAdsAdapter) adapterClass.getConstructor(Context.class, DAUInterstitialConfig.class,
                DAUAdPlatDistribConfig.class, DAUInterstitialCoreListener.class)
                .newInstance(ctx, config, platConfig, this);
    }

    @Override
    protected void onLoadFailed(String error) {
        // Reached only when the waterfall runs out; the base schedules the retry after RELOAD_TIME
        // itself.
        listener.onReceiveAdFailed(error);
    }

    @Override
    public void onReceiveAdSuccess(DAUInterstitialAdapter adapter) {
        // onAdapterLoaded is false for a stale or late adapter, so the game hears only of the one
        // being waited on.
        if (onAdapterLoaded(adapter)) {
            listener.onReceiveAdSuccess();
        }
    }

    @Override
    public void onReceiveAdFailed(DAUInterstitialAdapter adapter, String error) {
        onAdapterFailed(adapter, error);
    }

    @Override
    public void onShowAd(DAUInterstitialAdapter adapter) {
        if (adapter != mAdapter) {
            return;
        }
        reportShowAd();
        // The game's request counts as answered once the ad actually shows.
        reportPlatformBack();
        listener.onShowAd();
    }

    @Override
    public void onClickAd(DAUInterstitialAdapter adapter) {
        if (adapter != mAdapter) {
            return;
        }
        reportClickAd();
        listener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUInterstitialAdapter adapter) {
        if (adapter != mAdapter) {
            return;
        }
        listener.onCloseAd();
        // The next interstitial is requested after the game hears of the close; load() finishes
        // the closed adapter first.
        load();
    }
}
