// Stand-in for Google Mobile Ads (19.x) MediaView: the native ad's media area, an empty FrameLayout (the
// stand-in ad has no media).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
