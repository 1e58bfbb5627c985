/*
 * Keeps a running total of paid ad revenue across launches and tracks the highest revenue
 * threshold it has crossed. Both ad adapters call reportAppPurchase with each positive paid value
 * in micros. The total is kept in SharedPreferences under KEY_APPPURCHASE_VALUES, and the last
 * threshold recorded under KEY_APPPURCHASE_ON.
 */
package com.valdarix.jh.adapters;

import com.valdarix.common.UserApp;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.jh.utils.DAULogger;

import java.util.HashMap;
import java.util.Map;

public class AdmobManager {
    static AdmobManager instance;

    /**
     * Creates the shared instance lazily, with double-checked locking.
     */
    public static AdmobManager getInstance() {
        if (instance == null) {
            synchronized (AdmobManager.class) {
                if (instance == null) {
                    instance = new AdmobManager();
                }
            }
        }
        return instance;
    }

    private static final String KEY_APPPURCHASE_ON = "key_AppPurchase_on";
    private static final String KEY_APPPURCHASE_VALUES = "key_AppPurchase_values";
    /**
     * Revenue thresholds in currency units, in ascending order from 0.01 to 2.0; the downward scan
     * in reportAppPurchase depends on this order.
     */
    private static float[] AppPurchase_values = new float[]{
            0.01f, 0.02f, 0.03f, 0.04f, 0.05f, 0.06f, 0.07f, 0.08f, 0.09f,//0.01-0.09
            0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f,//0.1-0.9
            1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f,//1.0-1.9
            2.0f};
    private float mAdValueMicros = 0.0f;
    private static String EVENT_ID = "AppPurchase";
    private static String KEY_VALUE = "Ad";

    public void init() {
        // Reads the stored total, defaulting to zero on first run; reportAppPurchase reads it
        // again from storage instead of using this field.
        mAdValueMicros = Float.parseFloat(SharedPreferencesUtil.getString(UserApp.curApp(), KEY_APPPURCHASE_VALUES, "0.0f"));
        DAULogger.LogDByDebug("Admob initAds mAdValueMicros : " + mAdValueMicros);
        DAULogger.LogDByDebug("Admob initAds AppPurchase_values[0] : " + AppPurchase_values[0]);
        DAULogger.LogDByDebug("Admob initAds AppPurchase_values.length : " + AppPurchase_values.length);
    }

    public void reportAppPurchase(float valueMicros) {
        float chass_value = 0f;
        DAULogger.LogDByDebug("Admob reportAppPurchase valueMicros : " + valueMicros);
        // Micros are divided by one million, so a paid value of 15000 micros adds 0.015 to the
        // stored total before the new total is saved.
        mAdValueMicros = Float.parseFloat(SharedPreferencesUtil.getString(UserApp.curApp(), KEY_APPPURCHASE_VALUES, "0.0f")) + valueMicros / 1000000;
        DAULogger.LogDByDebug("Admob reportAppPurchase mAdValueMicros : " + mAdValueMicros);
        SharedPreferencesUtil.setString(UserApp.curApp(), KEY_APPPURCHASE_VALUES, String.valueOf(mAdValueMicros));
        DAULogger.LogDByDebug("Admob reportAppPurchase AppPurchase_values[0] : " + AppPurchase_values[0]);
        // This guard means the downward scan always breaks, at index 0 at worst. Scanning from the
        // end picks the largest threshold strictly below the total: a total of 0.15 stops at 0.1,
        // and a total of 2.5 stops at 2.0.
        if (mAdValueMicros > AppPurchase_values[0]) {
            for (int i = AppPurchase_values.length - 1; i > -1; i--) {
                chass_value = AppPurchase_values[i];
                if (mAdValueMicros > chass_value) {
                    break;
                }
            }
            DAULogger.LogDByDebug("Admob reportAppPurchase chass_value : " + chass_value);
            float chass_value_on = Float.parseFloat(SharedPreferencesUtil.getString(UserApp.curApp(), KEY_APPPURCHASE_ON, "0.0"));
            DAULogger.LogDByDebug("Admob reportAppPurchase chass_value_on : " + chass_value_on);
            // Only a threshold above the recorded one is stored, so each threshold is recorded
            // once as the total rises.
            if (chass_value > chass_value_on) {
                Map<String, Float> parasm = new HashMap<>();
                parasm.put(KEY_VALUE, chass_value);
                SharedPreferencesUtil.setString(UserApp.curApp(), KEY_APPPURCHASE_ON, String.valueOf(chass_value));
            } else {
                DAULogger.LogDByDebug("Admob reportAppPurchase the same value : ");
            }
        }
    }
}
