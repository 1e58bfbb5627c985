// Stand-in for the Smaato SDK's AutoReloadInterval: only DISABLED, the value the code sets (the stand-in banner
// never reloads by itself).
package com.smaato.sdk.banner.ad;

public enum AutoReloadInterval {
    DISABLED
}
