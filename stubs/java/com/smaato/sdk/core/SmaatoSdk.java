// Stand-in for the Smaato SDK's entry point: init only records the publisher id and config (and logs them).
package com.smaato.sdk.core;

import android.app.Application;
import android.util.Log;

public final class SmaatoSdk {
    private static String publisherId;

    public static void init(Application application, Config config, String pubId) {
        publisherId = pubId;
        Log.d("SmaatoSdk", "init publisherId=" + pubId + " " + config);
    }

    public static String getPublisherId() {
        return publisherId;
    }
}
