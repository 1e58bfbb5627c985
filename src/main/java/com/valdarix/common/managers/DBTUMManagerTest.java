/*
 * Log-only implementation of DBTUMManager: every method writes its arguments to UserApp.LogD and
 * sends nothing anywhere. It keeps no state, so calls can come in any order and nothing needs
 * initUM first.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

/**
 * 友盟统计测试实现，只打印日志
 */
@Keep
public class DBTUMManagerTest implements DBTUMManager {


    /**
     * Only echoes the id and channel; no later method reads them, so calling this is optional.
     */
    @Override
    public void initUM(Context context, String umengId, String channel) {
        UserApp.LogD("DBTUMManagerTest initUMeng umengId:" + umengId + " channel:" + channel);
    }


    @Override
    public void onResume(Activity activity) {
        UserApp.LogD("DBTUMManagerTest onResume");
    }

    @Override
    public void onPause(Activity activity) {
        UserApp.LogD("DBTUMManagerTest onPause");
    }

    /**
     * Each onEvent overload logs just the arguments it receives, so event names and labels can be
     * checked in the log without a network.
     */
    @Override
    public void onEvent(Context cnt, String eventname, String label) {
        UserApp.LogD("DBTUMManagerTest onEnvent:event_id=" + eventname + " label=" + label);
    }

    @Override
    public void onEvent(Context cnt, String eventname, int count) {
        UserApp.LogD("DBTUMManagerTest onEvent:event_id=" + eventname + " n=" + count);
    }

    @Override
    public void onEvent(Context cnt, String eventname) {
        UserApp.LogD("DBTUMManagerTest onEvent:event_id=" + eventname);
    }

    @Override
    public void onEvent(Context cnt, String eventname, String label, int n) {
        UserApp.LogD("DBTUMManagerTest onEvent:event_id=" + eventname + " label=" + label + " n=" + n);
    }


    /**
     * use_time is printed after "ms=" without any conversion.
     */
    @Override
    public void onEventDuration(Context cnt, String eventname, int use_time) {
        UserApp.LogD("DBTUMManagerTest onEventDuration:event_id=" + eventname + " ms=" + use_time);
    }

    @Override
    public void onEventDuration(Context cnt, String eventname, String label, int use_time) {
        UserApp.LogD("DBTUMManagerTest onEventDuration:event_id=" + eventname + " label=" + label + " ms=" + use_time);
    }


}
