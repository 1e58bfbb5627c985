/*
 * Static helpers that lazily cache Unity's current activity and use it for vibration and toasts.
 */
package com.renlalia.mlunityplugins_v1_0;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class Utils {

    public static Activity activity = null;

    public static Activity getActivity() {
        // Unity is asked only while the field is null, so an activity assigned directly takes
        // precedence.
        if (null == activity) {
            activity = UnityPlayer.currentActivity;
        }

        return activity;
    }

    /**
     * 设置震动
     *
     * @param pattern 配置的震动数组
     * @param repeat  从数组中开始重复的下标，-1 表示不重复
     */
    public static void Vibrator(final long[] pattern, final int repeat) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates wait and vibrate times in milliseconds, so {0, 200, 100, 200}
        // buzzes twice.
        vibrator.vibrate(pattern, repeat);
    }

    /**
     * 显示Toast
     */
    public static void ShowToast(final String text, final int duration) {
        // duration is passed straight through as the Toast duration.
        Toast.makeText(getActivity(), text, duration).show();
    }
}
