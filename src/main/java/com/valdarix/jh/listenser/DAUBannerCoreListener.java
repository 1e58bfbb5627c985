package com.valdarix.jh.listenser;

import com.valdarix.jh.adapters.DAUBannerAdapter;

/**
 * What a banner adapter reports to its controller; each call names the adapter.
 */
public interface DAUBannerCoreListener {
    /**
     * Each call names its adapter, so a controller can tell its current adapter from one it has
     * replaced.
     */
    void onReceiveAdSuccess(DAUBannerAdapter adapter);

    void onReceiveAdFailed(DAUBannerAdapter adapter, String error);

    void onShowAd(DAUBannerAdapter adapter);

    void onClickAd(DAUBannerAdapter adapter);

    void onCloseAd(DAUBannerAdapter adapter);
}
