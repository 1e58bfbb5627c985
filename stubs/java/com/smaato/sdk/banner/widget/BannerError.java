// Stand-in for the Smaato SDK's BannerError: the stand-in fails a load only for a malformed ad space id.
package com.smaato.sdk.banner.widget;

public enum BannerError {
    INVALID_REQUEST
}
