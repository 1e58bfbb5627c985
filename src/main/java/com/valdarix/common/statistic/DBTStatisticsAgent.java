/*
 * Collects statistics events in memory and sends them to the server in batches as one encrypted
 * POST. The static onEvent methods build a timestamped JSON event and append it to the shared
 * pending list. exeTaskNow, called directly or by the timer that startRun sets up, hands upload to
 * the executor given to init. upload takes the whole list out under its lock, wraps it with app
 * and device fields, encrypts it and posts it; on any failure the batch goes back at the front.
 * init must run before anything is sent.
 */
package com.valdarix.common.statistic;

import android.content.Context;

import androidx.annotation.Keep;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the app's statistics events and uploads them to the statistics server: every PERIOD after
 * startRun, and at once on exeTaskNow (the app going to the background). Events that reached the
 * server are dropped; those of a failed upload are kept for the next try.
 */
@Keep
public class DBTStatisticsAgent {
    private static final String TAG = "DBT-StatisticsAgent";
    private static final String UPLOAD_URL = "http://statistic.example/statistic/upEvent.do";
    /** Upload period in milliseconds (read when startRun schedules the uploads). */
    static long PERIOD = 1000 * 60;

    /**
     * Created lazily by instance(); the onEvent methods and init all go through it, so events
     * recorded before init are kept and sent once init supplies the queue and executor.
     */
    private static DBTStatisticsAgent instance;

    /**
     * Events not yet sent, oldest first. Every access holds this list's own lock, because events
     * can be added while an upload on the executor takes a batch out or puts one back.
     */
    private final List<JsonObject> pending = new ArrayList<JsonObject>();
    private Context context;
    private RequestQueue requestQueue;
    private ExecutorService executor;
    private ScheduledExecutorService timer;

    public static DBTStatisticsAgent instance() {
        if (instance == null) {
            synchronized (DBTStatisticsAgent.class) {
                if (instance == null) {
                    instance = new DBTStatisticsAgent();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the singleton's context, queue and executor; calling it again replaces them. Until it
     * runs, exeTaskNow does nothing.
     */
    public static DBTStatisticsAgent init(Context context, RequestQueue requestQueue, ExecutorService executor) {
        DBTStatisticsAgent agent = instance();
        agent.context = context;
        agent.requestQueue = requestQueue;
        agent.executor = executor;
        return agent;
    }

    public synchronized void startRun(Context context) {
        // A second call returns here, so at most one timer exists.
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        // The fixed delay counts from the end of each run. Each run only hands work to the
        // executor, so uploads start about every PERIOD, the first one PERIOD after this call:
        // 60,000 ms, one minute, by default.
        timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                exeTaskNow();
            }
        }, PERIOD, PERIOD, TimeUnit.MILLISECONDS);
    }

    /** Uploads the kept events now (on the executor given to init). */
    public void exeTaskNow() {
        // Before init there is nowhere to send, so this returns and the events stay pending.
        if (requestQueue == null || executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    public static void onEvent(String eventId) {
        instance().add(event(eventId, null, null, null));
    }

    public static void onEvent(String eventId, String label) {
        instance().add(event(eventId, label, null, null));
    }

    public static void onEvent(String eventId, int value) {
        instance().add(event(eventId, null, value, null));
    }

    public static void onEvent(String eventId, String label, int value) {
        instance().add(event(eventId, label, value, null));
    }

    public static void onEventDuration(String eventId, int duration) {
        instance().add(event(eventId, null, null, duration));
    }

    public static void onEventDuration(String eventId, String label, int duration) {
        instance().add(event(eventId, label, null, duration));
    }

    /**
     * Every key is always present: a null label, value or duration is stored as JSON null. time is
     * the wall clock in milliseconds when the event was made, not when it is sent.
     */
    private static JsonObject event(String eventId, String label, Integer value, Integer duration) {
        JsonObject e = new JsonObject();
        e.addProperty("event", eventId);
        e.addProperty("label", label);
        e.addProperty("value", value);
        e.addProperty("duration", duration);
        e.addProperty("time", System.currentTimeMillis());
        return e;
    }

    private void add(JsonObject event) {
        synchronized (pending) {
            pending.add(event);
        }
    }

    private void keep(List<JsonObject> batch) {
        synchronized (pending) {
            // Puts a failed batch back at index 0, ahead of events added while it was out, so the
            // list stays oldest first. For example, if batch [a,b] fails after c was added, the
            // list becomes [a,b,c].
            pending.addAll(0, batch);
        }
    }

    private void upload() {
        final List<JsonObject> batch;
        // The copy and the clear happen under one lock. An event added meanwhile therefore lands
        // in exactly one batch, this one or the next.
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<JsonObject>(pending);
            pending.clear();
        }
        try {
            JsonArray events = new JsonArray();
            for (JsonObject e : batch) {
                events.add(e);
            }
            JsonObject body = new JsonObject();
            body.addProperty("dbtid", UserApp.getAppKey(context));
            body.addProperty("pkg", context.getPackageName());
            body.addProperty("chnl", UserApp.getUmengChannel());
            body.addProperty("appVer", UserApp.getVersionName(context));
            body.addProperty("deviceId", UserApp.getDeviceId(false));
            body.add("events", events);
            String encoded = EncryptUtil.DBT_DynamicEncrypt(body.toString());
            // A null result means the body could not be encoded, so the batch is put back for the
            // next try.
            if (encoded == null) {
                keep(batch);
                return;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ENCODE_DATA", encoded);
            // The request is asynchronous. This returns at once, and one of the two listeners
            // later decides whether the batch is dropped or kept.
            requestQueue.add(new DBTStringRequest(Request.Method.POST, UPLOAD_URL, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (isSuccess(response)) {
                        UserApp.LogD(TAG, "上报成功，事件数:" + batch.size());
                    } else {
                        UserApp.LogD(TAG, "上报失败:" + response);
                        keep(batch);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    UserApp.LogD(TAG, "上报失败:" + error);
                    keep(batch);
                }
            }));
        } catch (Exception e) {
            UserApp.LogD(TAG, "上报异常:" + e);
            // Any exception while building or queuing the request puts the batch back.
            keep(batch);
        }
    }

    private static boolean isSuccess(String response) {
        try {
            // The upload succeeds only when the reply is a JSON object whose code reads as "0".
            // Both {"code":0} and {"code":"0"} pass, {"code":1} fails, and a missing code or
            // non-JSON text throws, which gives false.
            return "0".equals(JsonParser.parseString(response).getAsJsonObject().get("code").getAsString());
        } catch (Exception e) {
            return false;
        }
    }
}
