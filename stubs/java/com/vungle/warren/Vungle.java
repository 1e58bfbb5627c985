// Stand-in for the Vungle SDK (com.vungle.warren.Vungle). All callbacks are posted on the main looper.
// init: onSuccess, or onError when the app id is malformed (empty, with whitespace, or containing "bad").
// loadAd: onError before a successful init or for a malformed placement id, else the placement is cached and
// onAdLoad follows; canPlayAd tells whether it is cached. playAd uses up the cached ad (onError if none): onAdStart,
// onAdViewed, and the ad stays playing until finished.
// Test controls (static, posted, false when nothing plays): Vungle.complete(rewarded) raises onAdRewarded
// (if rewarded), onAdEnd(id, rewarded, clicked), onAdEnd(id); Vungle.click() raises onAdClick + onAdLeftApplication.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public final class Vungle {
    private static String appId;
    private static final Set<String> cached = new HashSet<>();
    private static String playing;
    private static PlayAdCallback playCallback;
    private static boolean clicked;

    private Vungle() {
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    /**
     * The context is ignored and onAutoCacheAdAvailable never fires here, unlike the real SDK,
     * which calls it when an auto-cached placement is ready.
     */
    public static void init(final String id, Context context, final InitCallback callback) {
        post(() -> {
            if (bad(id)) {
                callback.onError(new VungleException("invalid app id: " + id));
            } else {
                appId = id;
                callback.onSuccess();
            }
        });
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(() -> {
            if (!isInitialized() || bad(placementId)) {
                callback.onError(placementId, new VungleException(isInitialized() ? "invalid placement: " + placementId : "not initialized"));
            } else {
                cached.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return cached.contains(placementId);
    }

    /**
     * The config argument is ignored in this stub.
     */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        if (!cached.remove(placementId)) {
            post(() -> callback.onError(placementId, new VungleException("no ad cached for " + placementId)));
            return;
        }
        playing = placementId;
        playCallback = callback;
        clicked = false;
        post(() -> {
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
        });
    }

    public static boolean complete(final boolean rewarded) {
        final String id = playing;
        final PlayAdCallback cb = playCallback;
        final boolean ctaClicked = clicked;
        if (id == null) return false;
        playing = null;
        playCallback = null;
        post(() -> {
            if (rewarded) cb.onAdRewarded(id);
            cb.onAdEnd(id, rewarded, ctaClicked);
            cb.onAdEnd(id);
        });
        return true;
    }

    public static boolean click() {
        final String id = playing;
        final PlayAdCallback cb = playCallback;
        if (id == null) return false;
        clicked = true;
        post(() -> {
            cb.onAdClick(id);
            cb.onAdLeftApplication(id);
        });
        return true;
    }

    private static boolean bad(String id) {
        return id == null || !id.matches("\\S+") || id.contains("bad");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
