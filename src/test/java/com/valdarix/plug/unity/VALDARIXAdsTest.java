/*
 * Drives the plugin's banner, interstitial and rewarded-video calls under Robolectric the way the
 * game makes them, then checks the ad callbacks queued for Unity in UnityPlayer.messages. Each
 * test starts a UnityPlayerActivity and calls initVALDARIX. It then advances the main looper with
 * idle so that loads, shows and closes run, and ends or taps ads through complete and click on the
 * ad SDK classes. adCalls filters the shared message list down to ad callbacks, so tests can
 * compare exact sequences. Some tests change the bundled config, the request counters or AdsUtil's
 * private close time to reach a gate directly.
 */
package com.valdarix.plug.unity;

import static com.valdarix.common.StandinTests.find;
import static com.valdarix.common.StandinTests.idle;
import static com.valdarix.common.StandinTests.setField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.my.target.ads.RewardedAd;
import com.smaato.sdk.banner.widget.BannerView;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.StandinTests;
import com.valdarix.common.UserApp;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.jh.configmanager.DAULocalConfig;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.AdsUtil;
import com.valdarix.jh.utils.NumUtil;
import com.valdarix.standin.StandinServer;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad calls as the game makes them, on the waterfall zones of the bundled ad config. */
@RunWith(RobolectricTestRunner.class)
public class VALDARIXAdsTest {
    /**
     * SHOW and CLOSE are the exact strings, in the form adCalls returns them, that a shown and
     * then closed interstitial produces with code 0.
     */
    private static final String SHOW = "onInterstitialShowCallback {\"code\":0}", CLOSE = "onInterstitialCloseCallback {\"code\":0}";
    private UnityPlayerActivity act;

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so the plugin has a live
        // window for banner views; act is kept for the view lookup in the banner test.
        act = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** The ad callbacks Unity got, without the receiver's name. */
    private static List<String> adCalls() {
        List<String> calls = new ArrayList<>();
        // Each message is read as receiver.method followed by its payload, and only methods
        // beginning with onBanner, onInterstitial or onVideo are kept, so other callbacks in the
        // same list do not upset the exact comparisons.
        for (String m : UnityPlayer.messages) {
            // Stripping the receiver turns VALDARIXManager.onBannerShowCallback {"code":0} into
            // onBannerShowCallback {"code":0}, the form the assertions write.
            if (m.matches("VALDARIXManager\\.on(Banner|Interstitial|Video).*")) calls.add(m.substring("VALDARIXManager.".length()));
        }
        return calls;
    }

    @Test
    public void bannerShowsAtBottomOrTopHidesAndClicks() {
        VALDARIXPlug.initVALDARIX(false, true, true, true);
        // Position 1 is checked as the bottom: the slot's bottom edge must equal the container's
        // height.
        VALDARIXPlug.showBanner(1);
        // The wait lets the banner load and its show callback arrive before the view is searched
        // for.
        idle(1000);
        BannerView banner = find(act.getWindow().getDecorView(), BannerView.class);
        // The positioned slot is two parents above the banner, and its parent is the container
        // whose height marks the bottom edge.
        View slot = (View) banner.getParent().getParent(), container = (View) slot.getParent();
        assertTrue(banner.isShown() && container.getHeight() > 0);
        assertEquals(container.getHeight(), slot.getBottom());

        // Hiding yields the banner close callback, the second entry of the expected list.
        VALDARIXPlug.hideBanner();
        assertFalse(banner.isShown());
        // Position 2 is checked as the top by slot.getTop being 0; the click made before the wait
        // still yields a click callback after the second show.
        VALDARIXPlug.showBanner(2);
        banner.click();
        idle(1000);
        assertTrue(banner.isShown());
        assertEquals(0, slot.getTop());
        assertEquals(Arrays.asList("onBannerShowCallback {\"code\":0}", "onBannerCloseCallback {\"code\":0}",
                "onBannerShowCallback {\"code\":0}", "onBannerClickCallback {\"code\":0}"), adCalls());
    }

    @Test
    public void interstitialGates() throws Exception {
        VALDARIXPlug.initVALDARIX(false, true, true, true);
        VALDARIXPlug.showInters("level"); // nothing loaded yet
        DbtAdSdkManager.getInstance().showInterstitalView("level"); // past the ready check: nothing shows, no later show is held back
        idle(1000);
        // Neither the unready call nor the forced call produced a callback.
        assertEquals(0, adCalls().size());

        // With delayTime 1 on zone 0, the next show is refused while the recorded play time is
        // below the delay.
        DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0).delayTime = 1; // minutes of play
        VALDARIXPlug.showInters("level");
        idle(0);
        assertEquals(0, adCalls().size());
        // Storing 60 as the live time satisfies the delay, so the following show goes through.
        SharedPreferencesUtil.setLong(UserApp.curApp(), DBTOnlineTimeAgent.SP_KEY_LIVETIME, 60);
        VALDARIXPlug.showInters("level");
        idle(0);
        // Vungle.complete(false) ends the shown ad; the close starts the next load.
        Vungle.complete(false);
        idle(0); // closed and loaded again
        assertEquals(Arrays.asList(SHOW, CLOSE), adCalls());

        setField(AdsUtil.class, AdsUtil.getInstance(), "mInterCloseTime", 0L); // only the 1 s after the show holds it back
        // Readiness is asserted first, so the refused show below comes from timing and not from a
        // missing ad.
        assertTrue(DAUAdzManager.getInstance().isInterstitialReady());
        VALDARIXPlug.showInters("level");
        idle(0);
        // Still two calls: the show is held back although an ad is ready.
        assertEquals(2, adCalls().size());
        // Waiting one second passes that hold, so the next show succeeds.
        idle(1000);
        VALDARIXPlug.showInters("level");
        idle(0);
        Vungle.complete(false);
        idle(1000);
        assertEquals(Arrays.asList(SHOW, CLOSE, SHOW, CLOSE), adCalls());

        assertTrue(DAUAdzManager.getInstance().isInterstitialReady());
        VALDARIXPlug.showInters("level"); // within spaceTime (30 s) of the close
        idle(0);
        assertEquals(4, adCalls().size());
        // A close time 31 seconds back is just past the 30-second spaceTime, so the fifth callback
        // is a show.
        setField(AdsUtil.class, AdsUtil.getInstance(), "mInterCloseTime", System.currentTimeMillis() - 31000);
        VALDARIXPlug.showInters("level");
        idle(0);
        assertEquals(SHOW, adCalls().get(4));
    }

    @Test
    public void videoRewardedOrClosedEarly() {
        VALDARIXPlug.initVALDARIX(false, true, true, true);
        // Right after init no video has loaded; the one-second wait lets the first load finish.
        assertFalse(VALDARIXPlug.isVideoReady());
        idle(1000);
        assertTrue(VALDARIXPlug.isVideoReady());
        VALDARIXPlug.playVideoAds();
        idle(0);
        // complete(true) ends the video with the reward (code 0) and complete(false) closes it
        // early (code -1), as the final list shows; the assertion also requires that a shown ad
        // was there to end.
        assertTrue(RewardedAd.complete(true));
        idle(1000);
        // The close loads the next video, so it is ready again after another wait.
        assertTrue(VALDARIXPlug.isVideoReady());
        VALDARIXPlug.playVideoAds();
        idle(0);
        assertTrue(RewardedAd.complete(false));
        idle(0);
        assertEquals(Arrays.asList("onVideoRewardedCallback {\"code\":0}", "onVideoRewardedCallback {\"code\":-1}"), adCalls());
    }

    /** After a close, a new video waits out the zone's spaceTime before it is ready and plays. */
    @Test
    public void videoWaitsAfterTheLoad() {
        VALDARIXPlug.initVALDARIX(false, true, true, true);
        // The test clears this gate with idle(5000) below.
        DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_VIDEO).spaceTime = 5;
        idle(1000);
        VALDARIXPlug.playVideoAds();
        idle(0);
        RewardedAd.complete(true);
        idle(0); // closed and loaded again
        // Right after the close and reload, the video is not ready because the spacing has not run
        // out.
        assertFalse(VALDARIXPlug.isVideoReady());
        VALDARIXPlug.playVideoAds();
        idle(0);
        // complete returning false shows that the play call put no ad on screen.
        assertFalse(RewardedAd.complete(true));
        idle(5000);
        assertTrue(VALDARIXPlug.isVideoReady());
    }

    /** Inters: Smaato is past its daily request cap, Vungle serves; video: Vungle's bad id fails, myTarget serves. */
    @Test
    public void waterfallSkipsCappedAndFailedPlatforms() {
        // The first platform of inters zone 0 is capped at one request for slot 0; with its count
        // preset to 1 below, it is already at the cap.
        DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0).adPlatDistribConfigs.get(0).timesLimit = "1,0,0,0";
        NumUtil.getInstance().setNumCount("1_723_0"); // adzType_platId_slot, slot 0: requests today
        VALDARIXPlug.initVALDARIX(false, true, true, true);
        idle(1000);
        NumUtil num = NumUtil.getInstance();
        // 1_723_0 stays at the preset 1, so no new request went to the capped platform. The 0 for
        // 4_111_1 and the 1 for 4_726_1 show the video request moving from the failing platform to
        // myTarget.
        assertEquals(Arrays.asList(1, 1, 1, 1, 0, 1), Arrays.asList(num.getNumCount("1_723_0"), num.getNumCount("1_111_0"),
                num.getNumCount("1_111_1"), num.getNumCount("4_111_0"), num.getNumCount("4_111_1"), num.getNumCount("4_726_1")));
        VALDARIXPlug.showInters();
        idle(0);
        assertEquals(Arrays.asList(SHOW), adCalls());
    }

    /** The ad reports are signed; a waterfall click also reaches the statistics as its ad event. */
    @Test
    public void adReportsCarryTheirSign() throws Exception {
        // The server records report query strings in reports and statistics events in events;
        // finally stops it so later tests do not meet it.
        StandinServer server = StandinTests.startServer();
        try {
            VALDARIXPlug.initVALDARIX(false, true, true, true);
            idle(1000);
            // The wait holds until the myTarget fill report (platformId 726, upType 2) exists, so
            // the loop below covers at least that report.
            StandinTests.await(10000, "myTarget's fill report", () -> {
                for (String r : server.reports) if (r.contains("&platformId=726&") && r.contains("&upType=2&")) return true;
                return false;
            });
            for (String r : server.reports) {
                int at = r.indexOf("&sign=");
                // The sign is the MD5 of everything before &sign=, taken as UTF-8 and written as
                // 32 lowercase hex digits; %032x keeps leading zeros, so a digest whose first byte
                // is 0x0a still gives 32 characters.
                byte[] md5 = MessageDigest.getInstance("MD5").digest(r.substring(0, at).getBytes(StandardCharsets.UTF_8));
                assertEquals(r, String.format("%032x", new BigInteger(1, md5)), r.substring(at + 6));
                // Every report must also carry the app id and an adzId that begins with it.
                assertTrue(r, r.contains("&appId=10086&") && r.contains("&adzId=100860"));
            }
            VALDARIXPlug.showInters();
            idle(0);
            assertTrue(Vungle.click());
            idle(0);
            // exeTaskNow sends the queued statistics at once, so the click event can reach the
            // server within the wait.
            DBTStatisticsAgent.instance().exeTaskNow();
            StandinTests.await(10000, "the click event", () -> {
                // The click must arrive as event af_ad_click with the label inters_click.
                for (JsonObject e : server.events) if ("af_ad_click".equals(e.get("event").getAsString()) && "inters_click".equals(e.get("label").getAsString())) return true;
                return false;
            });
        } finally {
            server.stop();
        }
    }
}
