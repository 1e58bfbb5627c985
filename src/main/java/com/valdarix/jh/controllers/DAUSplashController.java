package com.valdarix.jh.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.utils.DAULogger;

/**
 * No splash adapter exists in this version: a waterfall splash reports a failed load (posted, so
 * the caller holds its splash object by then and can release it). Only a zone with union ids
 * (DAUAdsManagerAdmob) shows a splash.
 */
public class DAUSplashController {
    private DAUSplashConfig config;
    private DAUSplashListener listener;

    public DAUSplashController(ViewGroup container, DAUSplashConfig config, Context ctx, DAUSplashListener listener) {
        this.config = config;
        this.listener = listener;
    }

    /**
     * Each call reports one failure on the main thread, and never a success, show, click or close.
     */
    public void show() {
        DAULogger.LogDByDebug("DAUSplashController " + config.adzCode + " no splash adapter");
        // Every show call posts its own failure, so the listener hears once per call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAdFailed("no splash adapter");
            }
        });
    }

    // Nothing is ever shown, so there is nothing to remove, pause or resume.
    public void remove() {
    }

    public void resume() {
    }

    public void pause() {
    }
}
