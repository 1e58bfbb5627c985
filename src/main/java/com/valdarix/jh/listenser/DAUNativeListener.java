package com.valdarix.jh.listenser;

/**
 * No native adapter exists in this version, so a native request only ever fails.
 */
public interface DAUNativeListener {
    /**
     * Called on the main thread, after requestAds has returned.
     */
    void onReceiveAdFailed(String error);
}
