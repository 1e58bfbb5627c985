package com.valdarix.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleySingleton;
import com.valdarix.standin.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.concurrent.Callable;

/**
 * Shared by the server tests: start the stand-in, and wait while the main looper and Volley's threads run.
 * A test class that extends it gets a stand-in per test and a fresh Volley queue for each app start.
 */
public class StandinTests {
    protected StandinServer server;

    @Before
    public void startStandin() throws Exception {
        server = startServer();
    }

    @After
    public void stopStandin() throws Exception {
        freshVolley();
        if (server != null) server.stop();
    }

    /** Starts the stand-in; while another run holds its fixed ports, tries again for up to 5 minutes. */
    public static StandinServer startServer() throws Exception {
        for (long deadline = System.currentTimeMillis() + 300000; ; Thread.sleep(500)) {
            StandinServer server = new StandinServer();
            try {
                return server.start();
            } catch (BindException e) {
                server.stop();
                if (System.currentTimeMillis() > deadline) throw e;
            }
        }
    }

    /** Sets a field that a test must reset (static state outlives the Application between tests). */
    public static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Robolectric drops the main looper's messages when a test ends, Volley's deliveries among them; a request
     * never finished holds back every later request of its URL. Called before a class's first app start
     * (@BeforeClass) and after each test, so that each app start gets its own queue.
     */
    @BeforeClass
    public static void freshVolley() throws Exception {
        setField(VolleySingleton.class, null, "instance", null);
    }

    /** Runs the main looper until the condition holds, failing after ms milliseconds. */
    public static void await(long ms, String what, Callable<Boolean> condition) throws Exception {
        for (long deadline = System.currentTimeMillis() + ms; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
        }
    }
}
