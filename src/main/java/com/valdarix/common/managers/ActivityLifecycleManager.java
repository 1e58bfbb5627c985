/*
 * Declares argument-free callbacks for each Activity lifecycle stage, from creation through saving
 * state to destruction.
 */
package com.valdarix.common.managers;

import androidx.annotation.Keep;

@Keep
public interface ActivityLifecycleManager {
    void onActivityCreated();

    void onActivityStarted();

    void onActivityResumed();

    void onActivityPaused();

    void onActivityStopped();

    void onActivitySaveInstanceState();

    void onActivityDestroyed();
}
