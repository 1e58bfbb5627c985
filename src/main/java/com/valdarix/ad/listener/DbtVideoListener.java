/*
 * Implements the video listener interface with empty bodies, so start, completion, reward, load,
 * load-failure and close events are received and ignored.
 */
package com.valdarix.ad.listener;

import com.valdarix.jh.listenser.DAUVideoListener;

public class DbtVideoListener implements DAUVideoListener {
    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoRewarded(String reward) {

    }

    @Override
    public void onVideoAdLoaded() {

    }

    @Override
    public void onVideoAdFailedToLoad(String error) {

    }

    @Override
    public void onVideoAdClosed() {

    }
}
