/*
 * Drives the AdMob union zones as the game does, through VALDARIXPlug on a fresh
 * UnityPlayerActivity made in setUp, and checks Unity messages, views and retry timing. Each test
 * sets a zone's union unit ids with union before initVALDARIX; some tests use a unit whose load
 * succeeds and others one whose load fails. assertMessages compares the whole message list in
 * order. assertRetries times the reloads by comparing AdRequest.lastLoaded by identity. Tests that
 * change static or private state go through StandinTests.setField.
 */
package com.valdarix.jh.manager;

import static com.valdarix.common.StandinTests.find;
import static com.valdarix.common.StandinTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.StandinTests;
import com.valdarix.jh.configmanager.DAULocalConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.plug.unity.VALDARIXAds;
import com.valdarix.plug.unity.VALDARIXPlug;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The AdMob union path, driven as the game drives it (VALDARIXPlug), on the stand-in Google ads. */
@RunWith(RobolectricTestRunner.class)
public class DAUAdsManagerAdmobTest {
    /**
     * Held so tests can pause and resume the activity.
     */
    private ActivityController<UnityPlayerActivity> controller;
    /**
     * The activity's android.R.id.content view, the root under which ad views are searched.
     */
    private ViewGroup content;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        content = controller.get().findViewById(android.R.id.content);
    }

    /**
     * Sets the zone's union unit ids; this must come before initVALDARIX, because the loads start
     * there.
     */
    private static void union(int adsType, String unitIds) {
        DAUAdzManager.getInstance().getConfig(adsType).adzUnionIdVals = unitIds;
    }

    /**
     * cb("onBannerShowCallback") gives "VALDARIXManager.onBannerShowCallback {\"code\":0}".
     */
    private static String cb(String method) {
        return "VALDARIXManager." + method + " {\"code\":0}";
    }

    /**
     * The whole list is compared in order, so any extra, missing or reordered message fails.
     */
    private static void assertMessages(String... expected) {
        assertEquals(Arrays.asList(expected), UnityPlayer.messages);
    }

    /** The game's splash listener, dropped once VALDARIXAds.destroySplash (or a close) released the splash. */
    private static Object splashListener() throws Exception {
        // The listener field is private, so it is read by reflection; null means the splash was
        // released.
        Field f = DbtAdSdkManager.class.getDeclaredField("mDAUSplashListener");
        f.setAccessible(true);
        return f.get(DbtAdSdkManager.getInstance());
    }

    /** Each delay in turn: no new load just before it, a new load at it. */
    private static void assertRetries(long... delays) {
        // Each delay is measured from the previous load. For 15000: after 14500 ms the same
        // request is still the last one, and 500 ms more brings a new one.
        for (long delay : delays) {
            // Compared by identity, since each retry builds a new AdRequest object.
            AdRequest last = AdRequest.lastLoaded;
            idle(delay - 500);
            assertSame(last, AdRequest.lastLoaded);
            idle(500);
            assertNotSame(last, AdRequest.lastLoaded);
        }
    }

    @Test
    public void splashShowsInItsContainerUntilTheCountdownClosesAndTheNextCountsFromFive() throws Exception {
        VALDARIXPlug.initVALDARIX(true, false, false, false);
        idle(0);
        // downNumber is set to 1 so the countdown closes after one tick rather than after five.
        StandinTests.setField(DAUAdsManagerAdmob.class, DAUAdsManagerAdmob.getInstance(), "downNumber", 1);
        UnifiedNativeAdView splash = find(content, UnifiedNativeAdView.class);
        ViewGroup container = (ViewGroup) splash.getParent();
        // The splash's container sits directly under the content view.
        assertSame(content, container.getParent());
        assertMessages(cb("onSplashShowCallback"));

        // The countdown runs on a java.util.Timer (real time) and posts each tick to the main looper.
        StandinTests.await(5000, "the countdown", () -> UnityPlayer.messages.size() == 2);
        assertMessages(cb("onSplashShowCallback"), cb("onSplashCloseCallback"));
        // Closing removes the container from the content view.
        assertNull(container.getParent());

        // A second splash counts down from the full value again.
        VALDARIXAds.getInstance().initSplash(controller.get());
        idle(0);
        ViewGroup skip = find(content, UnifiedNativeAdView.class).findViewById(10008);
        // Child 0 is the countdown text. "5" shows that the count was reset to the full value, not
        // left at the 1 set earlier.
        String start = ((TextView) skip.getChildAt(0)).getText().toString();
        skip.getChildAt(1).performClick();
        idle(0);
        assertEquals("5", start);
        assertMessages(cb("onSplashShowCallback"), cb("onSplashCloseCallback"),
                cb("onSplashShowCallback"), cb("onSplashCloseCallback"));
    }

    @Test
    public void splashClickReachesUnityAndTheSkipButtonCloses() throws Exception {
        VALDARIXPlug.initVALDARIX(true, false, false, false);
        idle(0);
        UnifiedNativeAdView splash = find(content, UnifiedNativeAdView.class);
        ViewGroup container = (ViewGroup) splash.getParent();
        assertTrue(UnifiedNativeAdView.click());
        idle(0);
        ViewGroup skip = splash.findViewById(10008);
        skip.getChildAt(1).performClick();
        idle(0);
        assertMessages(cb("onSplashShowCallback"), cb("onSplashClickCallback"), cb("onSplashCloseCallback"));
        assertNull(container.getParent());
    }

    @Test
    public void aFailedSplashLoadShowsNothingAndReleasesTheSplash() throws Exception {
        // A failed load sends no message, adds no view, drops the listener and leaves the game
        // activity running.
        union(DAULocalConfig.ADS_TYPE_SPLASH, "bad-splash-unit");
        VALDARIXPlug.initVALDARIX(true, false, false, false);
        idle(0);
        assertMessages();
        assertNull(find(content, UnifiedNativeAdView.class));
        assertNull(splashListener());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void aSplashLoadPastTheTimeoutIsDroppedAndTheSplashReleased() throws Exception {
        // A static TIME_OUT of 0 makes the timeout fire at once.
        StandinTests.setField(DAUAdsManagerAdmob.class, null, "TIME_OUT", 0);
        VALDARIXPlug.initVALDARIX(true, false, false, false);
        // The timeout runs on the main looper, as the load does: nothing is released on another thread.
        Thread.sleep(300);
        // After 300 ms the listener is still held: nothing was released off the main looper.
        assertNotNull(splashListener());
        idle(0);    // the timeout, posted before the load, releases the splash; the load after it is dropped
        assertNull(splashListener());
        assertMessages();
        assertNull(find(content, UnifiedNativeAdView.class));
    }

    @Test
    public void bannerOnAUnionZoneShowsAtTheTopClicksAndCloses() {
        union(DAULocalConfig.ADS_TYPE_BANNER, "admob-banner-unit");
        VALDARIXPlug.initVALDARIX(false, true, false, false);
        VALDARIXPlug.showBanner(2);     // before the load: shown once loaded
        idle(0);
        AdView banner = find(content, AdView.class);
        View bannerLayout = (View) banner.getParent();
        // Position 2 puts the banner layout at the parent's top.
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) bannerLayout.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
        banner.click();
        idle(0);
        VALDARIXPlug.hideBanner();
        // Hiding sets the banner GONE rather than removing it, so showBanner(1) makes the same
        // view visible again; the hide sends the close callback.
        assertEquals(View.GONE, banner.getVisibility());
        VALDARIXPlug.showBanner(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertMessages(cb("onBannerShowCallback"), cb("onBannerClickCallback"), cb("onBannerCloseCallback"),
                cb("onBannerShowCallback"));
    }

    @Test
    public void aFailedBannerLoadRetriesEvery15Seconds() {
        union(DAULocalConfig.ADS_TYPE_BANNER, "bad-banner-unit");
        VALDARIXPlug.initVALDARIX(false, true, false, false);
        VALDARIXPlug.showBanner(1);
        idle(0);
        // Two retries 15 s apart; a banner that never loads sends no messages.
        assertRetries(15000, 15000);
        assertMessages();
    }

    @Test
    public void interstitialOnAUnionZoneShowsOnceLoadedAndReloadsAfterClose() {
        union(DAULocalConfig.ADS_TYPE_INTERS, "admob-inters-unit");
        VALDARIXPlug.initVALDARIX(false, false, true, false);
        VALDARIXPlug.showInters();      // not loaded yet: refused
        idle(0);
        assertMessages();
        VALDARIXPlug.showInters("level");
        idle(0);
        // Both calls on the shown interstitial must report true.
        assertTrue(InterstitialAd.click());
        idle(0);
        assertTrue(InterstitialAd.closeShowing());
        idle(0);
        assertMessages(cb("onInterstitialShowCallback"), cb("onInterstitialClickCallback"),
                cb("onInterstitialCloseCallback"));
        // Right after the close the interstitial is not ready; within 3 s the reload has made it
        // ready.
        assertFalse(DAUAdzManager.getInstance().isInterstitialReady());
        idle(3000);
        assertTrue(DAUAdzManager.getInstance().isInterstitialReady());
    }

    @Test
    public void aFailedInterstitialLoadRetriesEvery30Seconds() {
        union(DAULocalConfig.ADS_TYPE_INTERS, "bad-inters-unit");
        VALDARIXPlug.initVALDARIX(false, false, true, false);
        idle(0);
        // Two reloads, each 30 s after the last.
        assertRetries(30000, 30000);
    }

    @Test
    public void rewardedVideoOnAUnionZoneRewardsAndLoadsTheNext() {
        union(DAULocalConfig.ADS_TYPE_VIDEO, "admob-video-unit");
        VALDARIXPlug.initVALDARIX(false, false, false, true);
        // The load completes on the looper, so the video is not ready before it runs.
        assertFalse(VALDARIXPlug.isVideoReady());
        idle(0);
        assertTrue(VALDARIXPlug.isVideoReady());
        VALDARIXPlug.playVideoAds();
        idle(0);
        assertTrue(RewardedVideoAd.complete(true));
        idle(0);
        // The rewarded callback is the only message.
        assertMessages("VALDARIXManager.onVideoRewardedCallback {\"code\":0}");
        assertTrue(VALDARIXPlug.isVideoReady());
        // No failed load may be logged while the next video loads.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VALDARIXAds")) {
            assertFalse(item.msg, item.msg.contains("onVideoAdFailedToLoad"));
        }
    }

    @Test
    public void failedVideoLoadsRetryFiveTimesAfter5SecondsThenAfterAMinute() {
        union(DAULocalConfig.ADS_TYPE_VIDEO, "bad-video-unit");
        VALDARIXPlug.initVALDARIX(false, false, false, true);
        idle(0);
        // Five retries 5 s apart, then one after 60 s, after which the 5 s spacing starts again.
        assertRetries(5000, 5000, 5000, 5000, 5000, 60000, 5000);
    }

    @Test
    public void withoutConsentToPersonalDataTheRequestsAreNonPersonalised() {
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        // In the EEA with no consent given, the request carries the AdMob extra "npa" = "1",
        // asking for non-personalised ads.
        consent.setLocationInEea(true);
        union(DAULocalConfig.ADS_TYPE_BANNER, "bad-banner-unit");
        VALDARIXPlug.initVALDARIX(false, true, false, false);
        // Checked without idling: init builds the first request right away.
        assertEquals("1", AdRequest.lastLoaded.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        consent.setConsentStatus(ConsentStatus.PERSONALIZED);
        idle(15000);    // the banner's retry builds a new request
        // The retry after PERSONALIZED consent builds a request with no "npa" extra.
        assertNull(AdRequest.lastLoaded.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void activityPauseAndResumeReachTheBannerAndTheVideo() {
        union(DAULocalConfig.ADS_TYPE_BANNER, "admob-banner-unit");
        union(DAULocalConfig.ADS_TYPE_VIDEO, "admob-video-unit");
        VALDARIXPlug.initVALDARIX(false, true, false, true);
        VALDARIXPlug.showBanner(1);
        idle(0);
        AdView banner = find(content, AdView.class);
        // The rewarded video instance taken from MobileAds for this activity, checked alongside
        // the banner.
        RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(controller.get());
        // Pausing the activity must reach both the banner and the video, and resuming must reach
        // both again.
        controller.pause();
        assertTrue(banner.isPaused() && video.isPaused());
        controller.resume();
        assertFalse(banner.isPaused() || video.isPaused());
    }
}
