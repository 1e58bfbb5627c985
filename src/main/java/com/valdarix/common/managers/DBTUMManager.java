/*
 * Declares the analytics calls the app makes: page tracking paired with Activity onResume and
 * onPause, and events with an optional label and repeat count. It also declares timed events in
 * milliseconds and a one-time init taking an app id and channel.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

@Keep
public interface DBTUMManager {

    //页面统计调用方法
    void onResume(Activity act);

    void onPause(Activity act);

    //label 标签
    //count 事件发送次数
    void onEvent(Context act, String eventId, String label, int count);

    void onEvent(Context act, String eventId, String label);

    //count 事件发送次数
    void onEvent(Context act, String eventId, int count);

    void onEvent(Context act, String eventId);

    //单位是毫秒
    void onEventDuration(Context act, String eventId, int millis);

    /**
     * Same as above with a label attached.
     */
    void onEventDuration(Context act, String eventId, String label, int millis);

    //初始化um
    void initUM(Context context, String appId, String channel);
}
