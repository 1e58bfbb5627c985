package com.valdarix.jh.listenser;

import com.valdarix.jh.adapters.DAUVideoAdapter;

/**
 * What a video adapter reports to its controller; each call names the adapter.
 */
public interface DAUVideoCoreListener {
    void onVideoAdLoaded(DAUVideoAdapter adapter);

    /**
     * Moves the waterfall to the next platform. A failure from any adapter other than the
     * requesting one is ignored.
     */
    void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String error);

    void onVideoStarted(DAUVideoAdapter adapter);

    void onVideoCompleted(DAUVideoAdapter adapter);

    void onVideoRewarded(DAUVideoAdapter adapter, String reward);

    void onClickAd(DAUVideoAdapter adapter);

    void onVideoAdClosed(DAUVideoAdapter adapter);
}
