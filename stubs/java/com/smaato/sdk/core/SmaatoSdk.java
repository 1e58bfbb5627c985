// Stand-in for the Smaato SDK's entry point: init only logs the publisher id and config.
package com.smaato.sdk.core;

import android.app.Application;
import android.util.Log;

public final class SmaatoSdk {
    public static void init(Application application, Config config, String pubId) {
        Log.d("SmaatoSdk", "init publisherId=" + pubId + " " + config);
    }
}
