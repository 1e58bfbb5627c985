// Stand-in for Umeng's UMUtils: stores the channel the app reports under.
package com.umeng.commonsdk.utils;

import android.content.Context;

public class UMUtils {
    public static void setChannel(Context context, String channel) {
        context.getSharedPreferences("umeng_standin", Context.MODE_PRIVATE).edit().putString("channel", channel).apply();
    }
}
