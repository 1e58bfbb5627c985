// Stand-in for Umeng's UMConfigure: setEncryptEnabled and init take what they are given and keep nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setEncryptEnabled(boolean enabled) {
    }

    public static void init(Context context, String key, String chan, int deviceType, String pushSecret) {
    }
}
