// Stand-in for Google Mobile Ads (19.x) AdRequest and its Builder. The stand-in ads serve every request alike,
// so the test devices and network extras (e.g. "npa") given to the builder are accepted and not kept.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
