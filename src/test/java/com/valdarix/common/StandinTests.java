package com.valdarix.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valdarix.standin.StandinServer;

import java.net.BindException;
import java.util.concurrent.Callable;

/** Shared by the server tests: start the stand-in, and wait while the main looper and Volley's threads run. */
public class StandinTests {

    /** Starts the stand-in; while another run holds its ports, tries again for a while. */
    public static StandinServer startServer() throws Exception {
        for (long deadline = System.currentTimeMillis() + 60000; ; Thread.sleep(500)) {
            StandinServer server = new StandinServer();
            try {
                return server.start();
            } catch (BindException e) {
                server.stop();
                if (System.currentTimeMillis() > deadline) throw e;
            }
        }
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
