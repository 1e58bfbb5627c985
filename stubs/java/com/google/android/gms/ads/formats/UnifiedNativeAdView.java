// Stand-in for Google Mobile Ads (19.x) UnifiedNativeAdView: a FrameLayout that holds the asset views the app
// registers; setNativeAd makes each registered asset view a click on the ad.
// Test control: UnifiedNativeAdView.click() (static) clicks the ad of the last view given an ad and not
// destroyed (false if none); the ad then posts its click events (see UnifiedNativeAd).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAdView extends FrameLayout {
    private static UnifiedNativeAdView shown;
    private final List<View> assets = new ArrayList<>();
    private View iconView, headlineView, storeView, bodyView, callToActionView;
    private UnifiedNativeAd ad;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setIconView(View v) {
        iconView = asset(v);
    }

    public View getIconView() {
        return iconView;
    }

    public void setHeadlineView(View v) {
        headlineView = asset(v);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setStoreView(View v) {
        storeView = asset(v);
    }

    public View getStoreView() {
        return storeView;
    }

    public void setPriceView(View v) {
        asset(v);
    }

    public void setBodyView(View v) {
        bodyView = asset(v);
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setImageView(View v) {
        asset(v);
    }

    public void setCallToActionView(View v) {
        callToActionView = asset(v);
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setMediaView(MediaView v) {
        asset(v);
    }

    public void setNativeAd(final UnifiedNativeAd nativeAd) {
        ad = nativeAd;
        shown = this;
        for (View v : assets) {
            v.setOnClickListener(x -> nativeAd.click());
        }
    }

    public void destroy() {
        ad = null;
        if (shown == this) shown = null;
    }

    public static boolean click() {
        UnifiedNativeAdView v = shown;
        if (v == null || v.ad == null) return false;
        v.ad.click();
        return true;
    }

    /**
     * Every call adds to the clickable list, so a view replaced by a later setter stays clickable
     * here; the SDK keeps one view per asset.
     */
    private View asset(View v) {
        if (v != null) assets.add(v);
        return v;
    }
}
