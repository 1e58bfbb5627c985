// Stand-in for Umeng's MobclickAgent: records the events and page visits it is given so tests can read them back.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { MANUAL }

    public static PageMode pageMode;

    /** Recorded calls: "id", "id label", "id {attrs} value", "resume Name", "pause Name". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        events.add("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        events.add("pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + " " + label);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attrs, int value) {
        events.add(eventId + " " + attrs + " " + value);
    }
}
