/*
 * Checks that the sensitive-word list is replaced at run time. The start's bundled list already
 * catches a spaced-out word; once online config names a newer list hosted on the StandinServer,
 * that list's words replace the bundled ones, its version is stored, and the file is fetched once.
 */
package com.valdarix.common.sensitiveword;

import static com.valdarix.common.StandinTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.StandinTests;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SensitiveWordUtilTest extends StandinTests {
    /** The start loads the bundled list; the online key names a newer list, which is downloaded and used. */
    @Test
    public void bundledListThenNewerOnlineList() throws Exception {
        await(5000, "bundled list", () -> SensitiveWordUtil.getSensitiveWord("you c h e a t&").equals(Collections.singleton("cheat")));
        Map<String, Object> config = new HashMap<>();
        config.put("minganciku", "http://opsqry.example/words/jfwords2.5.txt");
        config.put("sensitiveWordFilter", "*");
        // The list's file name carries 2.5, the version the later assertion reads back from
        // preferences.
        server.setOnlineConfig(config).setWordList("dragon\nsnake\n");
        await(15000, "online config", () -> !BaseActivityHelper.getOnlineConfigParams("minganciku").isEmpty());
        // Advances the main looper's clock by 10 s so that delayed work queued after the config
        // arrived can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(5000, "downloaded list", () -> SensitiveWordUtil.getSensitiveWord("a d*rag*on").contains("dragon"));
        // Both words give an empty set: the bundled cheat is gone, so the downloaded list replaced
        // the old one rather than adding to it.
        assertEquals(Collections.emptySet(), SensitiveWordUtil.getSensitiveWord("cheat d r a g o n"));
        assertEquals("2.5", SharedPreferencesUtil.getString(UserApp.curApp(), SensitiveWordUtil.KEY_SENSIT_WORD, ""));
        // Exactly one request for the file, so the download is not repeated.
        assertEquals(1, server.received("/words/jfwords2.5.txt").size());
    }
}
