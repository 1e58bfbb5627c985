/*
 * Forwards the analytics calls to Umeng's MobclickAgent and UMConfigure. initUM initializes the
 * SDK only when both id and channel are non-empty, enabling encryption and manual page collection.
 * Events pass straight through, counted variants send one event per repetition, and duration
 * variants send an onEventValue whose attribute map always holds event_id.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.valdarix.common.DBTLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营统计组件 UMeng
 */
@Keep
public class DBTUMManagerImp implements DBTUMManager {
    public static final String TAG = "DBT-UMManagerImp";

    @Override
    public void initUM(Context context, String umengId, String channel) {
        // An empty id or channel leaves Umeng uninitialized and only logs; later calls still go to
        // MobclickAgent.
        if (!TextUtils.isEmpty(umengId) && !TextUtils.isEmpty(channel)) {
            // The channel is set on the application context before UMConfigure.init.
            UMUtils.setChannel(context.getApplicationContext(), channel);
            //开启加密
            UMConfigure.setEncryptEnabled(true);
            UMConfigure.init(context.getApplicationContext(), umengId, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            DBTLogger.PublicLogD(TAG, "初始化Umeng,umengId:" + umengId + ", channel:" + channel);
            // Set after init; page collection then relies on explicit calls rather than automatic
            // tracking.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        } else {
            DBTLogger.PublicLogD(TAG, "初始化Umeng,umengId/channel：无效没有成功初始化");
        }
    }

    /**
     * 页面统计，需在 Activity 的 onResume/onPause 中调用
     */
    @Override
    public void onResume(Activity act) {
        MobclickAgent.onResume(act);
    }

    @Override
    public void onPause(Activity act) {
        MobclickAgent.onPause(act);
    }

    /**
     * 自定义事件，适用于不需要统计时长的统计。
     */
    @Override
    public void onEvent(Context act, String eventId, String label) {
        DBTLogger.PublicLogD(TAG, "onEvent, event_id:" + eventId + ", label:" + label);
        MobclickAgent.onEvent(act, eventId, label);
    }

    /**
     * 单次发送多个事件
     */
    @Override
    public void onEvent(Context act, String eventId, int count) {
        // A count of 0 or less sends nothing; count 3 sends three separate events, without the log
        // line of the single-event call.
        for (int i = 0; i < count; i++) {
            MobclickAgent.onEvent(act, eventId);
        }
    }

    /**
     * 单次发送单个事件
     */
    @Override
    public void onEvent(Context act, String eventId) {
        DBTLogger.PublicLogD(TAG, "onEvent, event_id:" + eventId);
        MobclickAgent.onEvent(act, eventId);
    }

    @Override
    public void onEvent(Context act, String eventId, String label, int count) {
        for (int i = 0; i < count; i++) {
            MobclickAgent.onEvent(act, eventId, label);
        }
    }

    @Override
    public void onEventDuration(Context act, String eventId, int millis) {
        DBTLogger.PublicLogD(TAG, "onEventDuration, event_id:" + eventId + ", ms:" + millis);
        // The map always carries event_id, and millis is sent as the event value.
        Map<String, String> map = new HashMap<>();
        map.put("event_id", eventId);
        MobclickAgent.onEventValue(act, eventId, map, millis);
    }

    @Override
    public void onEventDuration(Context act, String eventId, String label, int millis) {
        DBTLogger.PublicLogD(TAG, "onEventDuration, event_id:" + eventId + ",label:" + label + ", ms:" + millis);
        Map<String, String> map = new HashMap<>();
        map.put("event_id", eventId);
        // A null label is stored as a null map value.
        map.put("label", label);
        MobclickAgent.onEventValue(act, eventId, map, millis);
    }
}
