// Stand-in for the Smaato SDK's RewardedError: the stand-in fails a load only for a malformed ad space id.
package com.smaato.sdk.rewarded;

public enum RewardedError {
    INVALID_REQUEST
}
