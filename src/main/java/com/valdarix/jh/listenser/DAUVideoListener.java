/*
 * Video events DAUVideoController passes on; onVideoAdFailedToLoad means all platforms failed.
 */
package com.valdarix.jh.listenser;

public interface DAUVideoListener {
    void onVideoStarted();

    void onVideoCompleted();

    void onVideoRewarded(String reward);

    void onVideoAdLoaded();

    void onVideoAdFailedToLoad(String error);

    void onVideoAdClosed();
}
