/*
 * Checks that DBTStatisticsAgent collects events from BaseActivityHelper and AdsAnalytics and
 * uploads them to the StandinServer: once when the app goes to the background, and periodically
 * after startRun, keeping refused events until they are accepted. mine() flattens each accepted
 * event to event:label:value:duration and keeps only those whose event or label starts with t_, so
 * the app's own events do not upset the exact lists asserted.
 */
package com.valdarix.common.statistic;

import static com.valdarix.common.StandinTests.await;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayerActivity;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.StandinTests;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.AdsAnalytics;
import com.valdarix.standin.StandinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

@RunWith(RobolectricTestRunner.class)
public class DBTStatisticsAgentTest extends StandinTests {
    /**
     * Shuts down and clears the agent's scheduled timer so the test can set PERIOD and have
     * startRun create a fresh one.
     */
    private static void stopTimer() throws Exception {
        Field f = DBTStatisticsAgent.class.getDeclaredField("timer");
        f.setAccessible(true);
        ScheduledExecutorService timer = (ScheduledExecutorService) f.get(DBTStatisticsAgent.instance());
        if (timer != null) timer.shutdownNow();
        f.set(DBTStatisticsAgent.instance(), null);
    }

    /** The received events that this test sent (named or labelled "t_..."), as event:label:value:duration. */
    private List<String> mine() {
        List<String> out = new ArrayList<>();
        for (JsonObject e : server.events) {
            StringBuilder b = new StringBuilder();
            for (String k : new String[]{"event", "label", "value", "duration"}) {
                // A JSON null becomes an empty string, so t_a with no label, value or duration
                // reads t_a:::.
                b.append(k.equals("event") ? "" : ":").append(e.get(k).isJsonNull() ? "" : e.get(k).getAsString());
            }
            // matches needs the whole string; Bannerads:t_g_show:: passes through the optional
            // (.*:) group, while a t_ in the middle of a name does not match.
            if (b.toString().matches("(.*:)?t_.*")) out.add(b.toString());
        }
        return out;
    }

    /** Events from the helper's and AdsAnalytics' calls go up once when the app goes to the background. */
    @Test
    public void eventsAreUploadedOnceWhenAppGoesToBackground() throws Exception {
        BaseActivityHelper.onEvent("t_a");
        BaseActivityHelper.onEvent("t_b", "L");
        BaseActivityHelper.onEvent("t_c", 3);
        BaseActivityHelper.onEvent("t_d", "L", 4);
        BaseActivityHelper.onEventDuration("t_e", 5);
        BaseActivityHelper.onEventDuration("t_f", "L", 6);
        // The banner show gives two events, Bannerads and Bannerads_version, both labelled
        // t_g_show, which makes 8 with the six helper calls.
        AdsAnalytics.EventAdsAnalyticsShow(UserApp.curApp(), AdsAnalytics.ADSTYPE.BANNER, "t_g");
        // Pausing and stopping the activity puts the app in the background, which the first upload
        // waits on.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup().pause().stop();
        await(10000, "upload", () -> mine().size() >= 8);

        BaseActivityHelper.onEvent("t_h");
        DBTStatisticsAgent.instance().exeTaskNow();
        await(10000, "second upload", () -> mine().contains("t_h:::"));
        // An exact list, so t_a to t_g must have gone up once only and t_h only in the second
        // upload, in order of arrival.
        assertEquals(Arrays.asList("t_a:::", "t_b:L::", "t_c::3:", "t_d:L:4:", "t_e:::5", "t_f:L::6",
                "Bannerads:t_g_show::", "Bannerads_version:t_g_show::", "t_h:::"), mine());
        assertEquals(UserApp.getAppKey(UserApp.curApp()), server.received(StandinServer.STATISTICS).get(0).fields.get("dbtid"));
    }

    /** After startRun the agent uploads by itself; events refused (code -1, an empty body) are sent later, once. */
    @Test
    public void periodicUploadKeepsEventsUntilTheServerTakesThem() throws Exception {
        stopTimer();
        // A 200 ms period lets the repeated uploads below happen well within each 5 s await.
        DBTStatisticsAgent.PERIOD = 200;
        DBTStatisticsAgent.instance().startRun(UserApp.curApp());
        // With failing on, the server refuses the upload with code -1, and t_kept must stay queued
        // to be sent again.
        server.setFailing(StandinServer.STATISTICS, true);
        BaseActivityHelper.onEvent("t_kept");
        await(5000, "refused upload", () -> sent("t_kept") >= 1);
        // An empty body also counts as refused, so t_kept is sent a second time.
        server.setReply(StandinServer.STATISTICS, "");
        await(5000, "empty answer", () -> sent("t_kept") >= 2);
        server.setReply(StandinServer.STATISTICS, null).setFailing(StandinServer.STATISTICS, false);
        await(5000, "upload after recovery", () -> mine().contains("t_kept:::"));
        BaseActivityHelper.onEvent("t_next");
        await(5000, "next upload", () -> mine().contains("t_next:::"));
        // t_kept appears once among accepted events even though requests carried it at least twice
        // before.
        assertEquals(Arrays.asList("t_kept:::", "t_next:::"), mine());
    }

    private int sent(String event) {
        int n = 0;
        for (StandinServer.Received r : server.received(StandinServer.STATISTICS)) {
            // Counts requests whose raw body names the event in quotes, refused ones included;
            // requests without data are skipped.
            if (r.data != null && r.data.contains("\"" + event + "\"")) n++;
        }
        return n;
    }
}
