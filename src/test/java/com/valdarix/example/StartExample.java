package com.valdarix.example;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.valdarix.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (not a test: surefire's default includes skip its name). It plays the host's
 * part: Robolectric starts the Application from the manifest, the game's activity starts, and the
 * game calls the SDK as its C# does. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("app started: " + UserApp.curApp().getClass().getName()
                + ", channel " + UserApp.getUmengChannel() + ", app key " + UserApp.getAppKey(UserApp.curApp())
                + ", device id " + UserApp.getDeviceId(false));
        System.out.println("game activity: " + UnityPlayer.currentActivity);
    }
}
