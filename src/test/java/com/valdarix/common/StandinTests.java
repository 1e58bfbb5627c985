package com.valdarix.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleySingleton;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.my.target.ads.RewardedAd;
import com.renlalia.mlunityplugins_v1_0.Utils;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.managers.DBTAFManagerCom;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.sensitiveword.SensitiveWordUtil;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.AppLuncherDayUtil;
import com.valdarix.common.utils.ChannelUtil;
import com.valdarix.jh.adapters.DAUAdsApp;
import com.valdarix.jh.adapters.UnitySingleton;
import com.valdarix.jh.adapters.VungleApp;
import com.valdarix.jh.manager.DAUAdsManagerAdmob;
import com.valdarix.jh.manager.DAUAdsManagerDBT;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.sdk.DAUConstant;
import com.valdarix.jh.utils.AdsUtil;
import com.valdarix.jh.utils.NumUtil;
import com.valdarix.plug.unity.VALDARIXAds;
import com.valdarix.plug.unity.VALDARIXLogin;
import com.valdarix.plug.unity.VALDARIXPay;
import com.valdarix.plug.unity.VALDARIXPlug;
import com.valdarix.standin.StandinServer;
import com.vungle.warren.Vungle;

import org.junit.After;
import org.junit.Before;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Shared by the tests: the static state that outlives an Application is made fresh before each test's app
 * starts (Robolectric calls this class as a plugin, META-INF/services), whatever test ran before; the server
 * tests start the stand-in here and wait here while the main looper and Volley's threads run. A test class
 * that extends it gets a stand-in per test.
 */
public class StandinTests implements TestEnvironmentLifecyclePlugin {
    /** The SDK's singletons (each in its static field "instance"): a new one for each app start. */
    private static final Class<?>[] SINGLETONS = {UserApp.class, VolleySingleton.class, AdvertisingId.class,
            ChannelUtil.class, AppLuncherDayUtil.class, DBTOnlineConfigAgent.class, DBTOnlineTimeAgent.class,
            DBTStatisticsAgent.class, VALDARIXAds.class, VALDARIXPay.class, VALDARIXLogin.class, DbtAdSdkManager.class,
            DAUAdzManager.class, DAUAdsManagerDBT.class, DAUAdsManagerAdmob.class, DAUConstant.class, NumUtil.class,
            AdsUtil.class, DAUAdsApp.class, VungleApp.class, UnitySingleton.class};
    /** The stand-ins whose static state (the Unity messages, the ad showing, ...) the tests count on. */
    private static final Class<?>[] STANDINS = {UnityPlayer.class, AppsFlyerLib.class, MobileAds.class, AdRequest.class,
            InterstitialAd.class, RewardedVideoAd.class, UnifiedNativeAdView.class, RewardedAd.class,
            UnityAds.class, Vungle.class};

    /**
     * Set up fresh for each test of a subclass and stopped after it, so received requests never
     * carry over between tests.
     */
    protected StandinServer server;

    @Before
    public void startStandin() throws Exception {
        server = startServer();
    }

    @After
    public void stopStandin() throws Exception {
        if (server != null) server.stop();
    }

    /** Starts the stand-in; while another run holds its fixed ports, tries again for up to 5 minutes. */
    public static StandinServer startServer() throws Exception {
        // Polls every 500 ms. Only a BindException is retried; any other start failure is thrown
        // at once.
        for (long deadline = System.currentTimeMillis() + 300000; ; Thread.sleep(500)) {
            StandinServer server = new StandinServer();
            try {
                return server.start();
            } catch (BindException e) {
                // Releases whatever this attempt did bind before the next try.
                server.stop();
                if (System.currentTimeMillis() > deadline) throw e;
            }
        }
    }

    /** Sets a field that a test changes (static state outlives the Application between tests). */
    public static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        // target is null for a static field.
        field(type, name).set(target, value);
    }

    protected static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Before each test's app starts: the SDK's singletons go (their threads stopped) and its static fields
     * that a run changes take their first values; the stand-ins' static state is emptied. A singleton kept
     * from an earlier test keeps its counts, flags and controllers (NumUtil's day counts, Volley's queue,
     * whose deliveries Robolectric dropped when that test ended) and DBTClient its first managers.
     */
    @Override
    public void onSetupApplicationState() {
        try {
            for (Class<?> type : SINGLETONS) {
                // The old instance is read before it is cleared so that its executors can be shut
                // down. Otherwise an earlier test's threads would keep running against the new
                // app.
                Object old = field(type, "instance").get(null);
                for (Field f : type.getDeclaredFields()) {
                    f.setAccessible(true);
                    // Only instance fields that currently hold an ExecutorService are stopped; a
                    // class whose instance is still null is just cleared.
                    if (old != null && !Modifier.isStatic(f.getModifiers()) && f.get(old) instanceof ExecutorService) {
                        ((ExecutorService) f.get(old)).shutdownNow();
                    }
                }
                // Every class in SINGLETONS must declare a static field named "instance";
                // otherwise the whole setup fails with IllegalStateException.
                setField(type, null, "instance", null);
            }
            setField(UserApp.class, null, "g_dbt_devceid", null);
            setField(UserApp.class, null, "isBackground", false);
            setField(UserApp.class, null, "mAllowShowInter", true);
            UserApp.getActivitiesList().clear();
            // Clearing the manager cache below makes DBTClient register its managers again for
            // this app instead of keeping the first app's.
            UserApp.initGlobalParams();
            ((Map<?, ?>) field(UserApp.class, "taskMap").get(null)).clear();
            ((Map<?, ?>) field(DBTClient.class, "managerCache").get(null)).clear();
            setField(ChannelUtil.class, null, "sdCardParamMap", null);
            setField(SensitiveWordUtil.class, null, "filter", null);
            // DBTStatisticsAgentTest lowers PERIOD to 200 ms; this puts back 60000 ms for
            // whichever test comes next.
            setField(DBTStatisticsAgent.class, null, "PERIOD", 60000L);
            setField(DAUAdsManagerAdmob.class, null, "TIME_OUT", 3000);
            setField(VALDARIXPlug.class, null, "gameActivity", null);
            Utils.activity = null;
            DBTAFManagerCom.intersClickNum = DBTAFManagerCom.videoClickNum = 0;
            // In these classes every non-final static becomes null (false for a boolean); a
            // non-final static of another primitive type would make set throw. Final collections
            // and maps are emptied in place, and other final statics keep their values.
            for (Class<?> type : STANDINS) {
                for (Field f : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    Object value = f.get(null);
                    if (!Modifier.isFinal(f.getModifiers())) f.set(null, f.getType() == boolean.class ? Boolean.FALSE : null);
                    else if (value instanceof Collection) ((Collection<?>) value).clear();
                    else if (value instanceof Map) ((Map<?, ?>) value).clear();
                }
            }
        } catch (Exception e) {
            // The plugin method cannot throw checked exceptions, so any failure stops the test
            // before its app starts.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for ms milliseconds of its clock. */
    public static void idle(long ms) {
        // Moves the looper's clock, not real time: tasks posted up to ms ahead run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first view of this type under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        // root itself is checked first. Returns null when no view of the type is found.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper until the condition holds, failing after ms milliseconds. */
    public static void await(long ms, String what, Callable<Boolean> condition) throws Exception {
        // The deadline is real time, because Volley's threads and the server run outside the
        // looper's clock. The condition is checked before the deadline, so one that holds on the
        // last pass still passes.
        for (long deadline = System.currentTimeMillis() + ms; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
        }
    }
}
