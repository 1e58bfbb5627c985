package com.valdarix.common.managers;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public interface FirebaseManager {
    /**
     * Log tag for implementations of this interface.
     */
    public static final String TAG = "FirebaseManager";

    /**
     * 初始化
     */
    void init(Context context);


    /**
     * 事件属性统计
     *
     * @param onEventName 事件名称
     * @param params      事件属性
     */
    void onEventMap(String onEventName, Map<String, Object> params);


    /**
     * 设置userInfo
     *
     * @param key
     * @param value
     */
    void setUserProperty(String key, String value);


    /**
     * 事件统计
     *
     * @param onEventName 事件名称
     */
    void onEvent(String onEventName);

    /**
     * 事件属性统计
     *
     * @param onEventName 事件名称
     * @param label       子属性
     */
    void onEvent(String onEventName, String label);

    /**
     * 事件属性统计
     *
     * @param onEventName 事件名称
     * @param num         子属性
     */
    void onEvent(String onEventName, int num);

    /**
     * 事件属性统计
     *
     * @param onEventName 事件名称
     * @param label       子属性1
     * @param num         子属性2
     */
    void onEvent(String onEventName, String label, int num);

    /**
     * 事件属性统计
     *
     * @param onEventName 事件名称
     * @param bundle      子属性
     */
    void onEventBundle(String onEventName, Bundle bundle);

    /**
     * 统计事件时长
     *
     * @param onEventName 事件名称
     * @param params      子属性
     */
    void onEventDuration(String onEventName, Map<String, Object> params);


    /**
     * 统计事件时长
     *
     * @param onEventName 事件名称
     * @param bundle      子属性
     */
    void onEventDuration(String onEventName, Bundle bundle);

}
