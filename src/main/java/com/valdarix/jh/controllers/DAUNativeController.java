/*
 * Answers every native request with a failure, posted to the main looper, so the listener hears of
 * it only after requestAds has returned.
 */
package com.valdarix.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.listenser.DAUNativeListener;
import com.valdarix.jh.utils.DAULogger;

/**
 * No native adapter exists in this version: a native request reports a failed load.
 */
public class DAUNativeController {
    private DAUNativeConfig config;
    private DAUNativeListener listener;

    public DAUNativeController(DAUNativeConfig config, Context ctx, DAUNativeListener listener) {
        this.config = config;
        this.listener = listener;
    }

    /**
     * adsNum is not used and no network request is made.
     */
    public void requestAds(int adsNum) {
        DAULogger.LogDByDebug("DAUNativeController " + config.adzCode + " no native adapter");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAdFailed("no native adapter");
            }
        });
    }
}
