/*
 * Fallback that skips crash reporting and only logs the id it was given.
 */
package com.valdarix.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class DBTBuglyManagerTest implements DBTBuglyManager {
    @Override
    public void initBugly(Context context, String buglyId) {
        UserApp.LogD("DBTBuglyManagerTest initBugly buglyId:" + buglyId);
    }
}
