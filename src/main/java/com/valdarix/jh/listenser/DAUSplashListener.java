/*
 * Splash events for the game; DAUSplashController only ever calls onReceiveAdFailed.
 */
package com.valdarix.jh.listenser;

public interface DAUSplashListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onClickAd();

    void onCloseAd();

    void onShowAd();
}
