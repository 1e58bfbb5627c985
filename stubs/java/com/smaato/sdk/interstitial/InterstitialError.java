// Stand-in for the Smaato SDK's InterstitialError: the stand-in fails a load only for a malformed ad space id.
package com.smaato.sdk.interstitial;

public enum InterstitialError {
    INVALID_REQUEST
}
