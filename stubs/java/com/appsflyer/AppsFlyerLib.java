// Stand-in for the AppsFlyer SDK: records the events it is given, keeps a per-install id, and after
// start delivers conversion data (organic unless a test sets conversionData) to the listener on the main looper.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A singleton that keeps tracked events in a static list and stores a uid and a first-launch flag
 * in SharedPreferences. Once startTracking runs, it posts conversion data to the listener given to
 * init.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** Events tracked so far: name and values. */
    public static final List<Map.Entry<String, Map<String, Object>>> events =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, Map<String, Object>>>());
    /** Conversion data delivered after start; null delivers an organic install. */
    public static Map<String, Object> conversionData;

    private AppsFlyerConversionListener listener;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * The level is ignored here, while the real SDK sets its log verbosity.
     */
    public void setLogLevel(AFLogger.LogLevel level) {
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        listener = conversionListener;
    }

    public void startTracking(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer_standin", Context.MODE_PRIVATE);
        boolean firstLaunch = !sp.getBoolean("launched", false);
        sp.edit().putBoolean("launched", true).apply();
        final Map<String, Object> data;
        if (conversionData != null) {
            data = new HashMap<>(conversionData);
        } else {
            data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", firstLaunch);
        }
        final AppsFlyerConversionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onConversionDataSuccess(data);
            }
        });
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer_standin", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void trackEvent(Context context, String name, Map<String, Object> values) {
        events.add(new AbstractMap.SimpleEntry<String, Map<String, Object>>(name, values));
        if (debugLog) Log.d("AppsFlyer", "trackEvent " + name + " " + values);
    }
}
