/*
 * Contract for crash reporting: init takes a Context, and logException passes on a throwable to
 * record.
 */
package com.valdarix.common.managers;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface FireCrashManager {

    void init(Context context);
    /**
     * 打印崩溃日志
     * @param throwable
     */
    void logException(Throwable throwable);
}
