// Stand-in for the myTarget SDK's RewardedAd for one numeric slot id; callbacks posted on the main looper.
// load: onLoad for a slot id above 0, else onNoAd (a non-numeric id already fails in the caller's parseInt).
// show of a loaded ad posts onDisplay and the ad stays showing until finished. Nothing happens after destroy().
// Test control (static, posted, false when nothing shows): RewardedAd.complete(rewarded) raises onReward
// (if rewarded) then onDismiss.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RewardedAd {
    private static RewardedAd showing;
    private final int slotId;
    private RewardedAdListener listener;
    private boolean loaded, destroyed;

    public RewardedAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(String reason, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);

        void onDisplay(RewardedAd ad);
    }

    public void setListener(RewardedAdListener l) {
        listener = l;
    }

    public void load() {
        post(() -> {
            if (destroyed) return;
            // Only the sign of the slot id decides here; the real SDK asks the ad server and can
            // answer no ad for any slot.
            loaded = slotId > 0;
            if (listener == null) return;
            if (loaded) listener.onLoad(this); else listener.onNoAd("invalid slot id " + slotId, this);
        });
    }

    public void show() {
        if (!loaded || destroyed) return;
        loaded = false;
        showing = this;
        post(() -> {
            if (!destroyed && listener != null) listener.onDisplay(this);
        });
    }

    public void destroy() {
        destroyed = true;
        if (showing == this) showing = null;
    }

    public static boolean complete(final boolean rewarded) {
        final RewardedAd ad = showing;
        if (ad == null) return false;
        showing = null;
        post(() -> {
            if (ad.destroyed || ad.listener == null) return;
            if (rewarded) ad.listener.onReward(new Reward(), ad);
            ad.listener.onDismiss(ad);
        });
        return true;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
