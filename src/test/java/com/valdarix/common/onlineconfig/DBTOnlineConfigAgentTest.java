package com.valdarix.common.onlineconfig;

import static com.valdarix.common.StandinTests.await;
import static org.junit.Assert.assertEquals;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.StandinTests;
import com.valdarix.common.UserApp;
import com.valdarix.standin.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DBTOnlineConfigAgentTest {
    private StandinServer server;

    @Before
    public void setUp() throws Exception {
        server = StandinTests.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Map<String, Object> config(String value) {
        Map<String, Object> m = new HashMap<>();
        m.put("k", value);
        m.put("c_appVer", UserApp.getVersionName(UserApp.curApp()));
        return m;
    }

    /** The start's fetch fails while nothing answers, retries, then serves the stand-in's values. */
    @Test
    public void startFetchesDecryptsAndServesConfig() throws Exception {
        server.setOnlineConfig(config("v1"));
        await(15000, "served value", () -> "v1".equals(BaseActivityHelper.getOnlineConfigParams("k")));
        assertEquals("v1", BaseActivityHelper.getOnlineConfigParamsByAppVer("k"));
        StandinServer.Received r = server.received(StandinServer.ONLINE_CONFIG).get(0);
        assertEquals(UserApp.getAppKey(UserApp.curApp()), r.fields.get("dbtid"));
        assertEquals(UserApp.curApp().getPackageName(), r.fields.get("pkg"));
    }
}
