// Stand-in for the consent package's GDPRHelper: consent form dialogs (agree = PERSONALIZED, disagree =
// NON_PERSONALIZED) over ConsentInformation, the launcher-shown flag, and whether ads may be personalised.
package com.google.ads.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * A singleton that reads and writes consent state in the consent_standin preferences, also used by
 * ConsentInformation. It reports the EEA location, whether the launcher form is still needed and
 * whether the full SDK may start. It also posts a two-button dialog that saves PERSONALIZED or
 * NON_PERSONALIZED and reports that status's ordinal, or an error if the activity is finishing.
 */
public class GDPRHelper {
    private static final GDPRHelper instance = new GDPRHelper();
    private volatile boolean showGDPRDialog;

    public static GDPRHelper getInstance() {
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown(Context context) {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    /** Consent info is needed until the launcher form has been shown once. */
    public boolean needRequestGDPRInfo(Context context) {
        return !context.getSharedPreferences("consent_standin", Context.MODE_PRIVATE).getBoolean("launcher_shown", false);
    }

    public void saveLuncherActShowFlag(Context context) {
        context.getSharedPreferences("consent_standin", Context.MODE_PRIVATE).edit().putBoolean("launcher_shown", true).apply();
    }

    /** Personalised ads (full SDK init) only outside the EEA or with the user's consent. */
    public boolean needInitSDK(Context context) {
        ConsentInformation info = ConsentInformation.getInstance(context);
        return !info.isRequestLocationInEeaOrUnknown() || info.getConsentStatus() == ConsentStatus.PERSONALIZED;
    }

    public void setShowGDPRDialog(boolean show) {
        showGDPRDialog = show;
    }

    public boolean isShowGDPRDialog() {
        return showGDPRDialog;
    }

    public void showGDPRInLuncherAct(Activity activity, ConsentFormListener listener) {
        showForm(activity, listener);
    }

    /** The in-game form needs an activity; any other context shows nothing. */
    public void showGDPRInApp(Context context) {
        if (context instanceof Activity) showForm((Activity) context, new ConsentFormListener() {});
    }

    private void showForm(final Activity activity, final ConsentFormListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    listener.onConsentFormError("activity is finishing");
                    return;
                }
                listener.onConsentFormLoaded();
                DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConsentStatus status = which == DialogInterface.BUTTON_POSITIVE
                                ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED;
                        ConsentInformation.getInstance(activity).setConsentStatus(status);
                        listener.onConsentFormClosed(status.ordinal(), false);
                    }
                };
                new AlertDialog.Builder(activity)
                        .setTitle("Your data and ads")
                        .setMessage("May we use your data to show ads tailored to you?")
                        .setPositiveButton("Agree", choice)
                        .setNegativeButton("Disagree", choice)
                        .setCancelable(false)
                        .show();
                listener.onConsentFormOpened();
            }
        });
    }
}
