package com.valdarix.jh.controllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdarix.jh.adapters.DAUAdsAdapter;
import com.valdarix.jh.adapters.DAUBannerAdapter;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;
import com.valdarix.jh.listenser.DAUBannerListener;

/**
 * The banner waterfall. Its view (getAdView) holds the banner of the adapter that loaded; the
 * first show starts the waterfall. onShowAd goes out once the banner is visible and on each show
 * after a close; onCloseAd when a shown banner is closed.
 */
public class DAUBannerController extends DAUBaseController implements DAUBannerCoreListener {
    private DAUBannerListener listener;
    private FrameLayout mAdView;
    private boolean mShow = false;          // the game wants the banner visible
    private boolean mViewAdded = false;     // the current adapter put its banner in mAdView
    private boolean mShowReported = false;  // onShowAd went out since the last close

    public DAUBannerController(DAUBannerConfig config, Context ctx, DAUBannerListener listener) {
        super(config, ctx, "banner");
        this.listener = listener;
        mAdView = new FrameLayout(ctx);
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getAdView() {
        return mAdView;
    }

    /** isHighMemory is not used by the waterfall in this version. */
    public void show(boolean isHighMemory) {
        // mShow is set before loading, so a banner that arrives during the request shows at once.
        mShow = true;
        mAdView.setVisibility(View.VISIBLE);
        // A banner already in the view only needs resuming. A request in flight is left to finish
        // rather than started a second time.
        if (mAdapter != null && mViewAdded) {
            mAdapter.onResume();
            notifyShow();
        } else if (!mRequesting) {
            load();
        }
    }

    public void close() {
        mShow = false;
        mAdView.setVisibility(View.GONE);
        if (mAdapter != null && mViewAdded) {
            mAdapter.onPause();
        }
        // onCloseAd goes out only after an onShowAd, so closing with no visible banner stays
        // silent.
        if (mShowReported) {
            mShowReported = false;
            listener.onCloseAd();
        }
    }

    public void destroy() {
        // close runs first, so the game gets onCloseAd before the adapter is released.
        close();
        finishAdapter();
        mAdView.removeAllViews();
    }

    private void notifyShow() {
        // Stops a second onShowAd between closes, e.g. when show is called twice or the adapter
        // adds its view again.
        if (mShowReported) {
            return;
        }
        mShowReported = true;
        reportShowAd();
        listener.onShowAd();
    }

    @Override
    protected DAUAdsAdapter newAdapter(Class<?> adapterClass, DAUAdPlatDistribConfig platConfig) throws Exception {
        // The new adapter has not added its view yet. Without this reset, show would treat the old
        // banner as present.
        mViewAdded = false;
        return (DAUAdsAdapter) adapterClass.getConstructor(ViewGroup.class, Context.class, DAUBannerConfig.class,
                DAUAdPlatDistribConfig.class, DAUBannerCoreListener.class)
                .newInstance(mAdView, ctx, config, platConfig, this);
    }

    @Override
    protected void onLoadFailed(String error) {
        listener.onReceiveAdFailed(error);
    }

    @Override
    public void onReceiveAdSuccess(DAUBannerAdapter adapter) {
        if (onAdapterLoaded(adapter)) {
            listener.onReceiveAdSuccess();
        }
    }

    @Override
    public void onReceiveAdFailed(DAUBannerAdapter adapter, String error) {
        onAdapterFailed(adapter, error);
    }

    @Override
    public void onShowAd(DAUBannerAdapter adapter) {
        // Callbacks from an adapter that has already been replaced are dropped.
        if (adapter != mAdapter) {
            return;
        }
        // Set even while hidden, so a later show resumes this banner instead of loading a new one.
        mViewAdded = true;
        if (mShow) {
            notifyShow();
        }
    }

    @Override
    public void onClickAd(DAUBannerAdapter adapter) {
        if (adapter != mAdapter) {
            return;
        }
        reportClickAd();
        listener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUBannerAdapter adapter) {
        if (adapter == mAdapter) {
            listener.onCloseAd();
        }
    }
}
