/*
 * Tests DBTOnlineTimeAgent's tracking of time spent in front by driving a UnityPlayerActivity
 * through its lifecycle while advancing the main looper's clock. Callbacks added with
 * addTimeCallbck receive the total live time and the last front's duration on each save, and are
 * collected as pairs in one list. The third test moves the first play time one day back and counts
 * the day-start event among the events the StandinServer received.
 */
package com.valdarix.common.statistic;

import static com.valdarix.common.StandinTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayerActivity;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.StandinTests;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class DBTOnlineTimeAgentTest extends StandinTests {
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Live time counts the seconds in front only; each save reaches the callbacks. */
    @Test
    public void liveTimeGrowsInFrontOnly() throws Exception {
        List<Long> saves = new CopyOnWriteArrayList<>();
        // Each save appends two numbers, the total and then the duration, so the list is read in
        // pairs.
        DBTOnlineTimeAgent.instance().addTimeCallbck((liveTime, du) -> saves.addAll(Arrays.asList(liveTime, (long) du)));
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idleFor(30);
        game.pause().stop();
        // The 100 s spent stopped must not count: the second save expects start + 42, not start +
        // 142.
        idleFor(100);
        game.restart().resume();
        idleFor(12);
        game.pause().stop();
        // start is the total from before this test, recovered as the first save minus its 30 s; a
        // first save of 130 gives start 100 and the expected list 130, 30, 142, 12.
        long start = saves.get(0) - 30;
        assertEquals(Arrays.asList(start + 30, 30L, start + 42, 12L), saves);
    }

    /** Started while the app counts as background, the agent saves the first front's time when it goes back. */
    @Test
    public void frontAfterStartInBackgroundIsSaved() throws Exception {
        ((ExecutorService) field(DBTOnlineTimeAgent.class, "timer").get(DBTOnlineTimeAgent.instance())).shutdownNow(); // the app's own start
        // With the timer from the app's start shut down, only the init below runs, and marking the
        // app as background first makes that init begin in background.
        setField(UserApp.class, null, "isBackground", true);
        // The stored total is read before init, so the expected save of stored + 5 does not depend
        // on earlier tests.
        long stored = DBTOnlineTimeAgent.instance().getLiveTimeSp();
        DBTOnlineTimeAgent.init(UserApp.curApp());
        await(5000, "first run in background", () -> ShadowLog.getLogsForTag("DBT-OnlineTimeAgent").stream()
                .anyMatch(l -> l.msg.equals("应用在后台结束此次轮询")));
        List<Long> saves = new CopyOnWriteArrayList<>();
        DBTOnlineTimeAgent.instance().addTimeCallbck((liveTime, du) -> saves.addAll(Arrays.asList(liveTime, (long) du)));
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idleFor(5);
        game.pause().stop();
        // Only the 5 s front is saved, added on top of the stored total.
        assertEquals(Arrays.asList(stored + 5, 5L), saves);
    }

    /** The first front of the second launcher day sends day_2_start, later fronts that day do not. */
    @Test
    public void dayStartIsSentOncePerDayIndex() throws Exception {
        // The first play time goes back 86400 s, in seconds since the epoch, so that today counts
        // as the second launcher day.
        SharedPreferencesUtil.setInt(UserApp.curApp(), "user_firstPlayTime", (int) (System.currentTimeMillis() / 1000 - 86400));
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Two fronts in a row on the same day; only the first may send day_2_start.
        game.pause().stop().restart().resume().pause().stop();
        BaseActivityHelper.onEvent("t_mark");
        // exeTaskNow uploads at once instead of waiting for the agent's period.
        DBTStatisticsAgent.instance().exeTaskNow();
        // the uploads go in parallel: the marker's may come in first
        await(10000, "upload", () -> count("t_mark", null) == 1 && count("user_days", "day_2_start") > 0);
        // Once both uploads are in, exactly one day_2_start must be counted.
        assertEquals(1, count("user_days", "day_2_start"));
    }

    private int count(String event, String label) {
        int n = 0;
        for (JsonObject e : server.events) {
            // A null label counts every occurrence of the event.
            if (e.get("event").getAsString().equals(event) && (label == null || label.equals(e.get("label").getAsString()))) n++;
        }
        return n;
    }
}
