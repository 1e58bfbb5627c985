// Stand-in for the Google consent SDK: consent status and EEA location kept in SharedPreferences.
// The location is a plain setting (setLocationInEea, default not in EEA); updates answer on the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private final SharedPreferences sp;

    private ConsentInformation(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("consent_standin", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void setLocationInEea(boolean inEea) {
        sp.edit().putBoolean("in_eea", inEea).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Default false here; the SDK answers true while the location is still unknown, as its
        // name says.
        return sp.getBoolean("in_eea", false);
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(sp.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        sp.edit().putString("status", status.name()).apply();
    }

    /** Fails when no publisher id is given or one is empty or malformed (whitespace, "bad"). */
    public void requestConsentInfoUpdate(final String[] publisherIds, final ConsentInfoUpdateListener listener) {
        String error = null;
        if (publisherIds == null || publisherIds.length == 0) error = "no publisher id";
        else for (String id : publisherIds) {
            if (id == null || id.isEmpty() || id.matches(".*\\s.*") || id.contains("bad")) error = "invalid publisher id: " + id;
        }
        final String reason = error;
        final boolean inEea = isRequestLocationInEeaOrUnknown();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (reason != null) listener.onFailedToUpdateConsentInfo(reason);
                else listener.onConsentInfoUpdated(inEea);
            }
        });
    }
}
