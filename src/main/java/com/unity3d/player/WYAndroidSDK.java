/*
 * Static helpers that use the current Unity activity to vibrate the device or show a long toast
 * message.
 */
package com.unity3d.player;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

public class WYAndroidSDK {

    public static void Vibrator(long time) {
        Vibrator vibrator = (Vibrator)UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is in milliseconds, as Vibrator.vibrate(long) expects.
        vibrator.vibrate(time);
    }

    public static void ShowToast(String text) {
        Toast.makeText(UnityPlayer.currentActivity, text, Toast.LENGTH_LONG).show();
    }
}
