/*
 * Treats every user as outside consent scope. The launcher flow answers code 1 at once, both
 * queries return false, and the other methods do nothing.
 */
package com.valdarix.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class GDPRManagerTest implements GDPRManager{

    @Override
    public void init(Context context) {

    }

    @Override
    public void showGDPRInApp(Context context, GDPRDelegate gdprDelegate) {

    }

    @Override
    public void showGDPRInLuncher(Context context, GDPRDelegate gdprDelegate) {
        // Code 1 here means no consent form is needed, so callers carry on straight away.
        if (gdprDelegate != null) {
            gdprDelegate.onComplete(1,"默认不需要GDPR");
        }
    }

    @Override
    public boolean locationInEeaOrUnknown() {
        return false;
    }

    @Override
    public boolean isShowGDPRDialog() {
        return false;
    }
}
