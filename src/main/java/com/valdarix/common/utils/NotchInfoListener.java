package com.valdarix.common.utils;

/**
 * Receives the cutout height (pixels, 0 when none) found by NotchInScreen.getNotchInfo.
 */
public interface NotchInfoListener {
    /**
     * A value of 0 means no cutout, so there is no separate "none" callback.
     */
    void onComplete(int notchHeight);
}
