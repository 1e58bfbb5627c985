/*
 * Checks the login bridge: login and switchLogin each answer Unity with a single callback that
 * carries the user as JSON, and getLoginUserInfo then returns that same user. Each test starts a
 * UnityPlayerActivity first. onlyMessage reads the sole entry of UnityPlayer.messages, checks its
 * method prefix and parses the rest.
 */
package com.valdarix.plug.unity;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VALDARIXLoginTest {

    @Before
    public void startGame() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** The one message sent to Unity, which must be for this method: its JSON. */
    private static JsonObject onlyMessage(String method) {
        // Exactly one message must be queued, which is why the switch test clears the list after
        // its login.
        assertEquals(1, UnityPlayer.messages.size());
        String prefix = "VALDARIXManager." + method + " ";
        String m = UnityPlayer.messages.get(0);
        // Comparing a slice cut to the prefix length, or shorter for short messages via Math.min,
        // gives a readable mismatch instead of an index exception.
        assertEquals(prefix, m.substring(0, Math.min(m.length(), prefix.length())));
        return JsonParser.parseString(m.substring(prefix.length())).getAsJsonObject();
    }

    /** Login answers with the signed-in user, which getLoginUserInfo then returns. */
    @Test
    public void loginSendsUserAndKeepsIt() {
        VALDARIXPlug.login();
        JsonObject user = onlyMessage("onLoginSuccessCallback");
        assertEquals("123456", user.get("openId").getAsString());
        assertEquals("TOURIST", user.get("type").getAsString());
        // Comparing parsed JSON means key order and spacing in getLoginUserInfo's string do not
        // matter.
        assertEquals(user, JsonParser.parseString(VALDARIXPlug.getLoginUserInfo()));
    }

    /** Switching answers with the other account; overrideUserInfo leaves the user as it is. */
    @Test
    public void switchLoginSendsOtherUser() {
        VALDARIXPlug.login();
        UnityPlayer.messages.clear();
        VALDARIXPlug.switchLogin();
        JsonObject user = onlyMessage("onSwitchLoginSuccessCallback");
        assertEquals("654321", user.get("openId").getAsString());
        VALDARIXPlug.overrideUserInfo();
        assertEquals(user, JsonParser.parseString(VALDARIXPlug.getLoginUserInfo()));
    }
}
