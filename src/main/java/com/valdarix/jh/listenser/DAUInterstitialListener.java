/*
 * Interstitial events for the game; onReceiveAdFailed means every platform failed.
 */
package com.valdarix.jh.listenser;

public interface DAUInterstitialListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onClickAd();

    void onCloseAd();

    void onShowAd();
}
