/*
 * Callback that merges the key/value pairs it receives into a shared attribution map, stores that
 * map as JSON under "deeplinkAttribution" through the weakly held context, then passes it to
 * AppsFlyerLib.access$7700. On the error path it stores the map unmerged and forwards the message
 * to AppsFlyerLib.ͺ, but only when that listener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements p.a {
    private AppsFlyerLib mainLib;
    private Map attributionMap;
    private WeakReference contextRef;

    AppsFlyerLib$1(final AppsFlyerLib mainLib,
                   final Map attributionMap,
                   final WeakReference contextRef) {
        this.mainLib = mainLib;
        this.attributionMap = attributionMap;
        this.contextRef = contextRef;
    }

    @Override
    public final void ˎ(final Map<String, String> innerMap) {
        // Incoming keys overwrite same-named keys already in the map, which is changed in place.
        for (final String key : innerMap.keySet()) {
            this.attributionMap.put(key, innerMap.get(key));
        }
        saveDeeplinkAttribution(this.attributionMap);
        AppsFlyerLib.access$7700(this.attributionMap);
    }

    @Override
    public final void ˋ(final String errorMessage) {
        if (AppsFlyerLib.ͺ != null) {
            saveDeeplinkAttribution(this.attributionMap);
            AppsFlyerLib.ͺ.onAttributionFailure(errorMessage);
        }
    }

    // Stores the attribution map as JSON under "deeplinkAttribution" while the context is still alive
    private void saveDeeplinkAttribution(final Map<String, String> attributionMap) {
        // The context may already have been collected; the save is then skipped silently.
        if (this.contextRef.get() != null) {
            AppsFlyerLib.access$6200((Context) this.contextRef.get(), "deeplinkAttribution",
                    new JSONObject(attributionMap).toString());
        }
    }
}
