// Stand-in for the Unity Ads SDK (com.unity3d.ads.UnityAds), one listener for the whole SDK, callbacks posted on
// the main looper. Like a new Unity Ads game, every game has the placements "video" and "rewardedVideo":
// initialize with a well-formed game id readies both (onUnityAdsReady each); any other placement never becomes
// ready. A malformed game id (empty, with whitespace, or containing "bad") raises
// onUnityAdsError(INITIALIZE_FAILED, message) and leaves the SDK uninitialized. show() of a ready placement
// uses it up and posts onUnityAdsStart; the ad then never finishes.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { COMPLETED }

    /** No placement state changes are raised by the stand-in. */
    public enum PlacementState { }

    public enum UnityAdsError { INITIALIZE_FAILED }

    private static final String[] PLACEMENTS = {"video", "rewardedVideo"};
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsExtendedListener listener;
    private static String gameId;

    private UnityAds() {
    }

    /**
     * Always true here; Unity Ads answers false on devices it does not support.
     */
    public static boolean isSupported() {
        return true;
    }

    public static boolean isInitialized() {
        return gameId != null;
    }

    public static void initialize(Activity activity, final String id, IUnityAdsExtendedListener l) {
        listener = l;
        if (id == null || !id.matches("\\S+") || id.contains("bad")) {
            post(() -> listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "invalid game id: " + id));
            return;
        }
        gameId = id;
        for (String p : PLACEMENTS) setReady(p);
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!ready.remove(placementId)) return;
        post(() -> listener.onUnityAdsStart(placementId));
    }

    private static void setReady(final String placementId) {
        ready.add(placementId);
        post(() -> listener.onUnityAdsReady(placementId));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
