/*
 * Reads and sets one Activity's screen brightness as a 1-100 percentage through the window's
 * brightness override; the system setting is never written. Writes clamp the percentage and pass
 * 0.01-1.0 to changeBrightness. Reads fall back to the system setting, scaled by getBrightnessMax,
 * when the window has no override.
 */
package com.valdarix.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

public class DBTBrightnessUtil {
    public DBTBrightnessUtil() {

    }

    public static void setScreenBrightness(Activity activity, int brightness) {
        if (brightness < 1) {
            brightness = 1;
        }
        else if (brightness > 100) {
            brightness = 100;
        }

        changeBrightness(activity, brightness / 100f);
    }

    public static int getScreenBrightness(Activity activity) {
        float value = activity.getWindow().getAttributes().screenBrightness;

        if (value == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            int gammaVal = 0;
            try {
                gammaVal = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                int maxValue = getBrightnessMax();
                // A system value above the maximum leaves the no-override marker in place, which
                // becomes 50% below. 128 of 255 gives 0.502, returned as 50.
                if (gammaVal <= maxValue) {
                    value = gammaVal * 1.0f / maxValue;
                }
            }
            catch (Exception exc) {
            }
        }

        // Zero is also treated as unknown, as are read failures swallowed above.
        if (value == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE || value <= 0f) {
            value = 0.5f;
        }

        return Math.round(value * 100f);
    }

    private static void changeBrightness(Activity activity, float value) {
        Log.d("DBTBrightnessUtil", "changeBrightness:" + value);

        if (value < 0.01f) {
            value = 0.01f;
        }
        else if (value > 1f) {
            value = 1f;
        }

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value;
        activity.getWindow().setAttributes(lp);
    }

    private static int getBrightnessMax() {
        try {
            Resources res = Resources.getSystem();
            int id = res.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (id != 0) {
                return res.getInteger(id);
            }
        }
        catch (Exception exc) {
            // do nothing
        }

        return 255;
    }
}
