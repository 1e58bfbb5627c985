/*
 * Reads system properties by calling android.os.SystemProperties through reflection. init looks up
 * the class and its get and getInt methods once and caches them in static fields. The public
 * readers call it first and fall back to null or the given default when anything fails.
 */
package com.valdarix.common.utils;

import java.lang.reflect.Method;

public class UserSystemProperties {
    private static final String TAG = "DBT-UserSystemProperties";
    private static Class<?> mClassType = null;
    private static Method mGetMethod = null;
    private static Method mGetIntMethod = null;

    public static String get(String key) {
        String ret = null;
        init();
        try {
            // The target method is static, so the first argument to invoke is ignored.
            ret = (String) mGetMethod.invoke(mClassType, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static int getInt(String key, int defaultValue) {
        int ret = defaultValue;
        init();
        try {
            ret = ((Integer) mGetIntMethod.invoke(mClassType, key, defaultValue)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static int getSdkVersion() {
        return getInt("ro.build.version.sdk", -1);
    }

    public static String getCpuID() {
        String ID = get("ro.hardware.cpuid");
        // Returns an empty string when the property is missing or reads as all zeros or "0", so
        // callers never get null.
        if (ID == null || "0000000000000000".equals(ID) || "0".equals(ID)) {
            return "";
        }
        return ID;
    }

    private static void init() {
        try {
            // The lookup runs only while mClassType is null. If Class.forName fails it stays null
            // and the next call tries again, while invoke on a null Method throws, and the readers
            // catch that.
            if (mClassType == null) {
                mClassType = Class.forName("android.os.SystemProperties");
                mGetMethod = mClassType.getDeclaredMethod("get", new Class[]{String.class});
                mGetIntMethod = mClassType.getDeclaredMethod("getInt", new Class[]{String.class, Integer.TYPE});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
