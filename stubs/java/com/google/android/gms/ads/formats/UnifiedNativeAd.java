// Stand-in for Google Mobile Ads (19.x) UnifiedNativeAd: assets built from the unit id (headline "ad <id>",
// body "body of ad <id>", call to action "Open", a grey icon, no price, no store, empty extras). A click on it
// posts the loader's AdListener onAdClicked, onAdOpened, onAdLeftApplication.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {
    private final String unitId;
    private final AdListener listener;

    public UnifiedNativeAd(String unitId, AdListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return "ad " + unitId;
    }

    public String getBody() {
        return "body of ad " + unitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image(new ColorDrawable(Color.GRAY));
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Bundle getExtras() {
        return new Bundle();
    }

    void click() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onAdClicked();
            listener.onAdOpened();
            listener.onAdLeftApplication();
        });
    }
}
