/*
 * Implements the splash listener interface with empty bodies, so load, failure, click, close and
 * show events cause no action.
 */
package com.valdarix.ad.listener;

import com.valdarix.jh.listenser.DAUSplashListener;

public class DbtSplashListener implements DAUSplashListener {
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
