/*
 * Lazily created singleton that fetches the advertising id on the SDK thread pool and caches it in
 * a volatile field that callers read through getGAID.
 */
package com.valdarix.common;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The Google advertising id (GAID), fetched once in the background; "" until it is known or when
 * the user limits ad tracking.
 */
public class AdvertisingId {
    private static AdvertisingId instance;
    private final Context context;
    /**
     * Volatile, so a value written by the pool thread is seen by callers on other threads; it
     * stays empty if the fetch fails or tracking is limited.
     */
    private volatile String gaid = "";

    private AdvertisingId(Context context) {
        // Keeps the application context, which outlives any activity passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized AdvertisingId getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertisingId(context);
        }
        return instance;
    }

    public void initGAID() {
        UserApp.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (!info.isLimitAdTrackingEnabled()) {
                        gaid = info.getId();
                    }
                } catch (Exception e) {
                    UserApp.LogE("GAID获取失败:" + e.getMessage());
                }
            }
        });
    }

    public String getGAID() {
        return gaid;
    }
}
