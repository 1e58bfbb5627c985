package com.valdarix.jh.controllers;

import static com.valdarix.common.StandinTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valdarix.jh.adapters.VungleApp;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.configmanager.DAULocalConfig;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.utils.NumUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The waterfall's timeout and all-failed paths (the adapters come from AdsClassLoader, set at the start). */
@RunWith(RobolectricTestRunner.class)
public class DAUBaseControllerTest {
    /**
     * Listener calls in arrival order; a load failure is recorded as its message text.
     */
    private final List<String> events = new ArrayList<>();
    private final DAUVideoListener listener = new DAUVideoListener() {
        public void onVideoStarted() { events.add("started"); }
        public void onVideoCompleted() { events.add("completed"); }
        public void onVideoRewarded(String reward) { events.add("rewarded"); }
        public void onVideoAdLoaded() { events.add("loaded"); }
        public void onVideoAdFailedToLoad(String error) { events.add(error); }
        public void onVideoAdClosed() { events.add("closed"); }
    };

    /**
     * plats come in pairs: platform id, then its ad id values.
     */
    private DAUVideoController controller(String... plats) {
        DAUVideoConfig config = new DAUVideoConfig();
        config.adzCode = "VIDEO";
        config.adzId = "1";
        config.adzType = DAULocalConfig.ADS_TYPE_VIDEO;
        config.adPlatDistribConfigs = new ArrayList<>();
        for (int i = 0; i < plats.length; i += 2) {
            DAUAdPlatDistribConfig plat = new DAUAdPlatDistribConfig();
            plat.platId = Integer.parseInt(plats[i]);
            plat.adIdVals = plats[i + 1];
            config.adPlatDistribConfigs.add(plat);
        }
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        return new DAUVideoController(config, act, listener);
    }

    /** Unity Ads never readies an unknown placement: after the request timeout myTarget serves. */
    @Test
    public void silentPlatformTimesOutAndTheNextServes() {
        DAUVideoController c = controller("642", "unity-game,no-such-placement", "726", "mytarget,726001");
        // One millisecond short of the timeout nothing has loaded; at the timeout the next
        // platform is asked and loads in the same idle.
        idle(DAUBaseController.REQUEST_TIME_OUT - 1);
        assertFalse(c.isLoaded());
        idle(1);
        assertTrue(c.isLoaded());
        assertEquals(Arrays.asList("loaded"), events);
    }

    /** A Unity Ads placement the SDK already readied loads at once for a new request. */
    @Test
    public void unityPlacementReadiedEarlierLoads() {
        DAUVideoController first = controller("642", "unity-game,video");
        idle(0);
        assertTrue(first.isLoaded());
        // A new controller for the same placement must load without waiting for a new answer from
        // the SDK.
        DAUVideoController second = controller("642", "unity-game,video");
        idle(0);
        assertTrue(second.isLoaded());
        assertEquals(Arrays.asList("loaded", "loaded"), events);
    }

    /** A failed Vungle start answers the requests queued on it, which go on to their loads. */
    @Test
    public void vungleStartFailureAnswersTheQueue() {
        VungleApp app = new VungleApp();
        // Both calls are made before the looper runs, so the second is queued behind the first;
        // the failed start must answer both.
        app.initSDK("bad-app", () -> events.add("init"));
        app.initSDK("bad-app", () -> events.add("init"));
        idle(0);
        assertEquals(Arrays.asList("init", "init"), events);
    }

    /** No adapter for 999, a slot id that is no number, a slot that has no ad: one failure, a new round later. */
    @Test
    public void allFailedIsReportedOnceAndTriedAgainLater() {
        // Three entries, each failing a different way.
        DAUVideoController c = controller("999", "a,b", "726", "mytarget,abc", "726", "mytarget,0");
        idle(0);
        // The whole round is reported once, not once per entry.
        assertEquals(Arrays.asList("no ad of VIDEO"), events);
        // The counter under this key rises by two per round.
        assertEquals(2, NumUtil.getInstance().getNumCount("4_726_0"));
        // After RELOAD_TIME a new round runs and fails the same way.
        idle(DAUBaseController.RELOAD_TIME);
        assertEquals(Arrays.asList("no ad of VIDEO", "no ad of VIDEO"), events);
        assertEquals(4, NumUtil.getInstance().getNumCount("4_726_0"));
        assertFalse(c.isLoaded());
    }
}
