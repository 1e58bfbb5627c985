/*
 * Wraps the shared DbtAdSdkManager for video ads: the constructor registers the listener and then
 * starts video setup, and the other methods hand readiness, show and activity results straight to
 * the manager.
 */
package com.valdarix.ad;

import android.content.Context;
import android.content.Intent;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.jh.listenser.DAUVideoListener;

public class DbtVideoAd {

    public DbtVideoAd(Context context, DAUVideoListener listener) {
        DbtAdSdkManager.getInstance().setVideoListener(listener);
        DbtAdSdkManager.getInstance().initVideo(context);
    }

    public boolean isVideoReady() {
        return DbtAdSdkManager.getInstance().isVideoReady();
    }

    public void showVideo() {
        DbtAdSdkManager.getInstance().showVideo();
    }

    /**
     * Passes the activity result through unchanged to the manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DbtAdSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
