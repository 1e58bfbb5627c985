/*
 * Drives the online config agent against the StandinServer: the app's own start fetches the values
 * set with setOnlineConfig, and BaseActivityHelper reads them back. config builds a map with key k
 * and c_appVer set to this build's version name, so the by-app-version getter can be checked
 * against the same value. The second test feeds undecryptable and refused answers and checks that
 * the cached value survives until a good answer comes.
 */
package com.valdarix.common.onlineconfig;

import static com.valdarix.common.StandinTests.await;
import static org.junit.Assert.assertEquals;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.StandinTests;
import com.valdarix.common.UserApp;
import com.valdarix.standin.StandinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DBTOnlineConfigAgentTest extends StandinTests {
    private static Map<String, Object> config(String value) {
        Map<String, Object> m = new HashMap<>();
        m.put("k", value);
        m.put("c_appVer", UserApp.getVersionName(UserApp.curApp()));
        return m;
    }

    /** The start's fetch (retried every 5 s until answered) brings the stand-in's values, decrypted and cached. */
    @Test
    public void startFetchesDecryptsAndServesConfig() throws Exception {
        server.setOnlineConfig(config("v1"));
        await(15000, "served value", () -> "v1".equals(BaseActivityHelper.getOnlineConfigParams("k")));
        assertEquals("v1", BaseActivityHelper.getOnlineConfigParamsByAppVer("k"));
        // The first recorded request is checked, so the app key and package must be sent from the
        // very first fetch.
        StandinServer.Received r = server.received(StandinServer.ONLINE_CONFIG).get(0);
        assertEquals(UserApp.getAppKey(UserApp.curApp()), r.fields.get("dbtid"));
        assertEquals(UserApp.curApp().getPackageName(), r.fields.get("pkg"));
    }

    /** A body that does not decrypt and a non-zero code leave the cached values; the agent retries and takes the next good answer. */
    @Test
    public void badAnswersKeepTheCacheAndTheFetchIsRetried() throws Exception {
        server.setOnlineConfig(config("v1"));
        await(15000, "served value", () -> "v1".equals(BaseActivityHelper.getOnlineConfigParams("k")));
        // setReply replaces the encrypted body with plain text, so v2 cannot be read until the
        // reply is cleared.
        server.setOnlineConfig(config("v2")).setReply(StandinServer.ONLINE_CONFIG, "not encrypted");
        // n counts the earlier requests, so each await waits for new ones: two more after the bad
        // body, two more after the refusal.
        int n = server.received(StandinServer.ONLINE_CONFIG).size();
        BaseActivityHelper.updateOnlineConfig(UserApp.curApp());
        await(10000, "retry after a bad body", () -> server.received(StandinServer.ONLINE_CONFIG).size() >= n + 2);
        assertEquals("v1", BaseActivityHelper.getOnlineConfigParams("k"));
        // Clearing the reply with null brings back the encrypted body; failing then makes the
        // server answer with a non-zero code instead.
        server.setReply(StandinServer.ONLINE_CONFIG, null).setFailing(StandinServer.ONLINE_CONFIG, true);
        await(15000, "retry after code -1", () -> server.received(StandinServer.ONLINE_CONFIG).size() >= n + 4);
        assertEquals("v1", BaseActivityHelper.getOnlineConfigParams("k"));
        server.setFailing(StandinServer.ONLINE_CONFIG, false);
        await(10000, "next good answer", () -> "v2".equals(BaseActivityHelper.getOnlineConfigParams("k")));
    }
}
