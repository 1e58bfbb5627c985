package com.valdarix.common.managers;

import androidx.annotation.Keep;

/**
 * Outcome of DBTPayManager.startCertification; onSkip means no certification was run.
 */
@Keep
public interface CertificationDelegate {
    /**
     * The only outcome there is: no callback exists for a completed certification.
     */
    void onSkip(int type);
}
