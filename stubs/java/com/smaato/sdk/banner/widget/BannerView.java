// Stand-in for the Smaato SDK's BannerView: a banner View. loadAd posts on the main looper either
// onAdFailedToLoad(INVALID_REQUEST) (ad space id empty, with whitespace, or containing "bad") or onAdLoaded then
// onAdImpression, to the listener set at that time. Test control: click() (posted) raises onAdClicked on a
// loaded banner. Nothing happens after destroy().
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;

public class BannerView extends FrameLayout {
    private EventListener listener;
    private boolean loaded, destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }

    public void setEventListener(EventListener l) {
        listener = l;
    }

    public void loadAd(final String adSpaceId, BannerAdSize size) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            // The ad space id text alone decides; the real SDK requests an ad from the server.
            loaded = adSpaceId != null && adSpaceId.matches("\\S+") && !adSpaceId.contains("bad");
            if (listener == null) return;
            if (!loaded) {
                listener.onAdFailedToLoad(this, BannerError.INVALID_REQUEST);
                return;
            }
            listener.onAdLoaded(this);
            if (listener != null && !destroyed) listener.onAdImpression(this);
        });
    }

    /** The stand-in banner never reloads by itself, whatever the interval. */
    public void setAutoReloadInterval(AutoReloadInterval interval) {
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public void click() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loaded && listener != null) listener.onAdClicked(this);
        });
    }
}
