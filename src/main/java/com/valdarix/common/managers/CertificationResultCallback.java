/*
 * Reports a check's result: adult status plus the coin-enabled flag.
 */
package com.valdarix.common.managers;

import androidx.annotation.Keep;

@Keep
public interface CertificationResultCallback {
    void onResult(boolean isAdult, boolean isEnableByCoin);
}
