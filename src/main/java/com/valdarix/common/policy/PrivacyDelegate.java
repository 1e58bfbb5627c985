package com.valdarix.common.policy;

import androidx.annotation.Keep;

/**
 * Result of the privacy agreement flow (PrivacyManager.showPrivacy).
 */
@Keep
public interface PrivacyDelegate {
    /**
     * One callback for every outcome; code tells them apart.
     */
    void onComplete(int code, String msg);
}
