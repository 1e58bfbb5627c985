/*
 * Log-only FirebaseManager that prints each event, its label and its map or bundle through
 * UserApp.LogD and records nothing. It holds no state, so init is not required before the other
 * calls.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

import java.util.Map;

@Keep
public class FirebaseManagerTest implements FirebaseManager{


    @Override
    public void init(Context context) {
        UserApp.LogD("FirebaseManagerTest init");
    }

    @Override
    public void onEventDuration(String eventName, Map<String, Object> params) {
        // params.toString() is called directly, so a null map throws a NullPointerException here.
        // The same holds for the bundle and map overloads below.
        UserApp.LogD("FirebaseManagerTest onEventDuration:event_id="+eventName+" map="+params.toString());
    }

    @Override
    public void onEventDuration(String eventName, Bundle bundle) {
        UserApp.LogD("FirebaseManagerTest onEventDuration:event_id="+eventName+" bundle="+bundle.toString());
    }

    @Override
    public void onEventBundle(String eventName, Bundle bundle) {
        UserApp.LogD("FirebaseManagerTest onEventBundle:event_id="+eventName+" bundle="+bundle.toString());
    }

    @Override
    public void onEvent(String eventName) {
        UserApp.LogD("FirebaseManagerTest onEvent:event_id="+eventName);
    }

    @Override
    public void onEvent(String eventName, String label) {
        UserApp.LogD("FirebaseManagerTest onEvent:event_id="+eventName+" label="+label);
    }

    @Override
    public void onEvent(String eventName, int num) {
        // Only the event name is logged, and num is not printed.
        UserApp.LogD("FirebaseManagerTest onEvent:event_id="+eventName);
    }

    @Override
    public void onEvent(String eventName, String label, int num) {
        UserApp.LogD("FirebaseManagerTest onEvent:event_id="+eventName+" label="+label+" num="+num);
    }

    @Override
    public void onEventMap(String eventName, Map<String, Object> params) {
        UserApp.LogD("FirebaseManagerTest onEventMap:event_id="+eventName+" param="+params.toString());
    }

    @Override
    public void setUserProperty(String key, String value) {
        // Logs the key/value pair but does not store it, so later events carry no user properties.
        UserApp.LogD("FirebaseManagerTest setUserProperty key="+key+" value="+value);
    }
}
