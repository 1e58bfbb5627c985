/*
 * Implements the interstitial listener interface with empty bodies, so load, failure, click, close
 * and show events are ignored.
 */
package com.valdarix.ad.listener;

import com.valdarix.jh.listenser.DAUInterstitialListener;

public class DbtIntersListener implements DAUInterstitialListener {
    @Override
    public void onReceiveAdSuccess() {

    }

    @Override
    public void onReceiveAdFailed(String error) {

    }

    @Override
    public void onClickAd() {

    }

    @Override
    public void onCloseAd() {

    }

    @Override
    public void onShowAd() {

    }
}
