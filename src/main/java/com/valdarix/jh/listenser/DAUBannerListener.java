/*
 * Banner events the game receives, with no adapter named in them.
 */
package com.valdarix.jh.listenser;

public interface DAUBannerListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onClickAd();

    void onCloseAd();

    void onShowAd();
}
