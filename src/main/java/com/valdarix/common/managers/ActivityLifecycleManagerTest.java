/*
 * Gives every lifecycle callback an empty body, so this is the no-op object DBTClient.getManager
 * creates, by appending Test to the interface name, when nothing is registered.
 */
package com.valdarix.common.managers;

import androidx.annotation.Keep;

@Keep
public class ActivityLifecycleManagerTest implements ActivityLifecycleManager {

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onActivityStarted() {

    }

    @Override
    public void onActivityResumed() {

    }

    @Override
    public void onActivityPaused() {

    }

    @Override
    public void onActivityStopped() {

    }

    @Override
    public void onActivitySaveInstanceState() {

    }

    @Override
    public void onActivityDestroyed() {

    }
}
