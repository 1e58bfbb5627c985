// Stand-in for the Google consent SDK: answer to a consent info update request.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(boolean isInEea);

    void onFailedToUpdateConsentInfo(String reason);
}
