package com.valdarix.jh.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.listenser.DAUBannerCoreListener;

public abstract class DAUBannerAdapter extends DAUAdsAdapter {
    /** The controller's banner view; the adapter's ad view goes in it. */
    protected ViewGroup adContainer;
    private DAUBannerCoreListener coreListener;

    public DAUBannerAdapter(ViewGroup banner, Context ctx, DAUBannerConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(ctx, config, adPlatConfig);
        adContainer = banner;
        coreListener = listener;
    }

    /** Puts the loaded banner view in the container (replacing any earlier one): the banner shows. */
    protected void addAdView(View view) {
        // A view still attached to another parent must be detached first, or addView throws
        // IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Drops the earlier adapter's banner, so the container holds at most one view.
        adContainer.removeAllViews();
        adContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The controller ignores this call from an adapter that is no longer its current one.
        coreListener.onShowAd(this);
    }

    /** The banner carries no close button in this version, so there is nothing to hide. */
    protected void hideCloseBtn() {
    }

    protected void notifyRequestAdSuccess() {
        coreListener.onReceiveAdSuccess(this);
    }

    protected void notifyRequestAdFail(String error) {
        coreListener.onReceiveAdFailed(this, error);
    }

    protected void notifyClickAd() {
        coreListener.onClickAd(this);
    }

    protected void notifyCloseAd() {
        coreListener.onCloseAd(this);
    }
}
