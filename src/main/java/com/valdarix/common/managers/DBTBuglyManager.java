/*
 * Contract for starting crash reporting with a given id.
 */
package com.valdarix.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface DBTBuglyManager {
    void initBugly(Context context, String buglyId);

}
