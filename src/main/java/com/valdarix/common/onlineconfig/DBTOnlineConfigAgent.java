/*
 * Fetches a key/value configuration from a remote query endpoint on a background schedule, stores
 * its "opsContents" object in private SharedPreferences, and serves single values from it through
 * an in-memory cache. init must run before the no-context updateOnlineConfig overloads, which use
 * the context and queue it sets. updateOnlineConfig builds a request map and starts a
 * single-thread scheduled executor running SyncTask; each run encrypts the map into a GET URL,
 * blocks up to 10 s for the Volley response, decrypts it with AESCrypt and parses it. A success
 * replaces the stored JSON, clears the cache and reschedules after 30 minutes, while failures
 * retry every 5 s until ten in a row, then also wait 30 minutes.
 */
package com.valdarix.common.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@Keep
public class DBTOnlineConfigAgent {

    public static final String TAG = "DBT-OnlineConfig";
    private static DBTOnlineConfigAgent instance;
    private Context context;

    private RequestQueue requestQueue;

    /**
     * Path appended to webUrlBase by getFullUrl to form the query address.
     */
    private final static String actionUrl = "/opsQry/query.do";
    private final static String webUrlBase = "http://opsqry.example";
    private final static String webUrlBase_foreign = "http://opsqry.example";

    /**
     * ONLINE_SP_KEY_NAME names the SharedPreferences file; ONLINE_SP_KEY_JSON is the entry in it
     * holding the last successful "opsContents" JSON.
     */
    private static String ONLINE_SP_KEY_NAME = "onlineSp";
    private static String ONLINE_SP_KEY_JSON = "onlineJson";

    /**
     * Milliseconds syncGetOnlineData waits on the request future before a TimeoutException ends
     * that attempt.
     */
    private static final int TIME_OUT = 1000 * 10;
    /**
     * Failed runs allowed on one task before SyncTask.restart backs off for DELAY.
     */
    private static final int RETRY_NUM = 10;

    /**
     * TRY_PERIOD is the 5000 ms gap between the end of one run and the start of the next; DELAY is
     * 1,800,000 ms (30 minutes), used after a success or after RETRY_NUM failures.
     */
    private static final long TRY_PERIOD = 1000 * 5;
    private static final long DELAY = 1000 * 60 * 30;

    /**
     * Cache of config values that have already been looked up
     */
    private ConcurrentHashMap<String, String> cacheMap;


    private DBTOnlineConfigAgent() {

    }

    /**
     * Lazily creates the shared instance; the fields stay null until init assigns them.
     */
    public static DBTOnlineConfigAgent instance() {
        if (instance == null) {
            synchronized (DBTOnlineConfigAgent.class) {
                if (instance == null) {
                    instance = new DBTOnlineConfigAgent();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the queue held by VolleySingleton for this context.
     */
    public static DBTOnlineConfigAgent init(Context context) {
        return init(context, VolleySingleton.getInstance(context).getRequestQueue());
    }

    /**
     * Initialize with the given context and request queue
     *
     * @param context
     * @param requestQueue
     * @return
     */
    public static DBTOnlineConfigAgent init(Context context, RequestQueue requestQueue) {
        instance = instance();
        instance.requestQueue = requestQueue;
        instance.context = context;
        // Each init call replaces the cache with an empty map, dropping values read before it.
        instance.cacheMap = new ConcurrentHashMap<String, String>();

        return instance;
    }

    /**
     * Download online parameters from the server, call it after initialization
     *
     * @return
     */
    public DBTOnlineConfigAgent updateOnlineConfig() {
        return updateOnlineConfig("", "", "");
    }

    /**
     * @param dbtId   Defaults to the application's app key when empty
     * @param channel Defaults to the Umeng channel when empty
     * @param version Defaults to the app version name when empty
     * @return
     */
    public DBTOnlineConfigAgent updateOnlineConfig(String dbtId, String channel, String version) {
        // Empty arguments are replaced with the app key, channel and version name in
        // createRequstBean; the first run starts at once.
        startRun(context, requestQueue, createRequstBean(context, dbtId, channel, version), 0, TRY_PERIOD);
        return instance();
    }

    /**
     * Request the online config with custom request parameters
     *
     * @param context
     * @param requestQueue
     * @param requstBean
     * @return
     */
    public DBTOnlineConfigAgent updateOnlineConfig(Context context, RequestQueue requestQueue, Map<String, String> requstBean) {
        startRun(context, requestQueue, requstBean, 0, TRY_PERIOD);
        return instance();
    }

    /**
     * Get the configuration value from the local cache, "" if not found
     *
     * @param key
     * @return
     */
    public static String getConfigParams(String key) {
        UserApp.LogD(TAG,"获取到数据 key："+key);
        String value = "";
        try {
            // The cache may be null if getConfigParams runs before init, so it is created here; a
            // null key makes containsKey throw, which the catch below turns into "".
            if (instance().cacheMap == null)
                instance().cacheMap = new ConcurrentHashMap<String, String>();
            // 如果缓冲池存在的话，直接从缓冲池取
            if (instance().cacheMap.containsKey(key))
                return instance().cacheMap.get(key);

            // Reads through UserApp.curApp() rather than the stored context, so this works even
            // without init.
            String jsonValue = getSharedPreferences(UserApp.curApp()).getString(ONLINE_SP_KEY_JSON, "");
            // An absent entry or an empty object gives "", with no parsing.
            if (!TextUtils.isEmpty(jsonValue) && !"{}".equals(jsonValue)) {
                JsonParser parser = new JsonParser();
                JsonObject obj = (JsonObject) parser.parse(jsonValue);
                JsonElement el = obj.get(key);
                // Strings and numbers come back as their plain text; an object or array value
                // comes back as its JSON text, e.g. {"a":1} rather than a field.
                if (el != null && el.isJsonPrimitive()) {
                    value = el.getAsString();
                } else if(el != null){
                    value = el.toString();
                } else {
                    UserApp.LogD(TAG, "没有配置参数");
                    value = "";
                }
            } else {
                value = "";
            }
        } catch (Exception e) {
            UserApp.LogD(TAG, "获取数据报错" + e);
        }

        // Misses are cached as "" too, so a key is parsed from storage at most once until a
        // successful sync clears the cache.
        if (value != null && key != null)
            instance().cacheMap.put(key, value);

        UserApp.LogD(TAG, String.format("获取参数 (%s=%s)", key, value != null ? value : ""));
        return value;
    }

    /**
     * jsonList to local
     *
     * @param context
     * @param key
     * @param json
     */
    private void saveJsonToSP(Context context, String key, String json) {
        SharedPreferences mSharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, json);
        // commit writes synchronously, which is acceptable here because it runs on the executor
        // thread.
        editor.commit();
    }

    /*****************************************************
     * Timer tasks to the server synchronization configuration file
     ****************************************************/

    class SyncTask extends TimerTask {

        private ScheduledExecutorService timer;

        private Context ctx;
        private RequestQueue queue;
        private Map<String, String> requstBean;
        /**
         * Counts consecutive failed runs of this task; a task built by restartRun starts again at
         * zero.
         */
        private int retryCount;

        public SyncTask(ScheduledExecutorService timer, Context context, RequestQueue queue, Map<String, String> requstBean) {
            this.ctx = context;
            this.timer = timer;
            this.queue = queue;
            this.requstBean = requstBean;
        }

        @Override
        public void run() {
            try {

                // Blocks this executor thread until the response arrives or TIME_OUT passes.
                String json = syncGetOnlineData(ctx, queue, requstBean);

                // Any response whose code is not "0", or that fails to parse, counts as a failure;
                // the executor's fixed delay schedules the next attempt, so no rescheduling
                // happens here.
                if (!"0".equals(parseResultData(ctx, json))) {
                    restartByNetErrResult();
                } else {
                    UserApp.LogD(TAG, "同步成功,30分钟后再次同步,数据=" + json);
                    retryCount = 0;
                    // Shuts this executor down and starts a fresh one whose first run is 30
                    // minutes away.
                    restartRun(timer, ctx, queue, requstBean, DELAY, TRY_PERIOD);
                }
            } catch (InterruptedException e) {
                restartByException(e);
            } catch (ExecutionException e) {
                restartByException(e);
            } catch (TimeoutException e) {
                restartByException(e);
            } catch (Exception e) {
                // Errors other than the request's own, such as a failure while decrypting, shut
                // the executor down with no further retries until updateOnlineConfig is called
                // again.
                UserApp.LogD(TAG, "同步程序异常，err:" + e);
                stopRun(timer);
            }

        }

        private void restartByException(Exception e) {
            if (e != null)
                UserApp.LogD(TAG, "同步失败，err:" + e.getMessage()
                );
            restart();
        }

        private void restartByNetErrResult() {
            UserApp.LogD(TAG, "json解析数据为空，准备重试");
            restart();
        }

        /**
         * Example: runs fail at roughly 0 s, 15 s, 30 s and so on when each waits the full 10 s
         * timeout plus the 5 s gap; on the tenth failure the task is replaced by one starting 30
         * minutes later.
         */
        private void restart() {

            retryCount++;

            UserApp.LogD(TAG, "同步失败，重试runCount:" + retryCount

                            + "--当前时间:"
                            + System.currentTimeMillis()
            );

            //如果失败10次，然后继续等待半个小时继续失败10次
            if (retryCount >= RETRY_NUM) {
                UserApp.LogD(TAG,
                        "同步失败，重复" + retryCount
                                + "次，然后间隔" + DELAY + "毫秒在开始同步");
                retryCount = 0;
                // Shutting down the current executor here stops the 5 s retry cycle; the new task
                // begins with retryCount 0.
                restartRun(timer, ctx, queue, requstBean, DELAY, TRY_PERIOD);
            }

        }
    }

    /**
     * The preparation of the default syncing data
     *
     * @param context
     * @param dbtId
     * @param channel
     * @param version
     * @return
     */
    private Map<String, String> createRequstBean(Context context, String dbtId, String channel, String version) {
        try {
            String appKey = UserApp.getAppKey(context);
            String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String appChannel = UserApp.getUmengChannel();
            // Empty or null arguments fall back to the app's own values, e.g. channel "" becomes
            // UserApp.getUmengChannel().
            String dbtIdstr = TextUtils.isEmpty(dbtId) ? appKey : dbtId;
            String dbtChnlstr = TextUtils.isEmpty(channel) ? appChannel : channel;
            String dbtAppVerstr = TextUtils.isEmpty(version) ? appVersion : version;

            Map<String, String> jsonMap = new HashMap<String, String>();
            jsonMap.put("dbtid", dbtIdstr);
            jsonMap.put("pkg", context.getPackageName());
            jsonMap.put("chnl", dbtChnlstr);
            jsonMap.put("appVer", dbtAppVerstr);
            // devType is sent as the constant "1"; osVer is the numeric SDK level, such as "33".
            jsonMap.put("devType", "1");
            jsonMap.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
            return jsonMap;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package cannot be resolved for its version name.
            throw new RuntimeException("没有UMENG_APPKEY");
        }
    }

    private void startRun(Context context, RequestQueue queue, Map<String, String> map, long delay, long period) {
        // Every start creates a new single-thread executor; restartRun shuts the old one so only
        // one cycle runs per call chain.
        ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
        SyncTask task = new SyncTask(timer, context, queue, map);
        // scheduleWithFixedDelay measures the period from the end of a run, so a slow request
        // pushes back the next one instead of overlapping it.
        timer.scheduleWithFixedDelay(task, delay, period, TimeUnit.MILLISECONDS);
    }

    private void restartRun(ScheduledExecutorService timer, Context context, RequestQueue queue, Map<String, String> map, long delay, long period) {
        stopRun(timer);
        startRun(context, queue, map, delay, period);
    }

    private void stopRun(ScheduledExecutorService timer) {
        timer.shutdown();
    }


    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(ONLINE_SP_KEY_NAME, Context.MODE_PRIVATE);
    }

    private String parseResultData(Context context, String json) {
        try {
            /**
             * @return 0 success
             * @return -1 error
             */
            JsonParser parser = new JsonParser();
            // A missing "code" or an "opsContents" that is not an object throws here or below and
            // lands in the catch, giving "-1".
            JsonObject o = parser.parse(json).getAsJsonObject();

            JsonElement code = o.get("code");
            if (code.isJsonPrimitive() && "0".equals(code.getAsJsonPrimitive().getAsString())) {
                JsonObject subO = (JsonObject) o.get("opsContents");

                // Stores only the "opsContents" part, which getConfigParams later reads key by
                // key.
                saveJsonToSP(context, ONLINE_SP_KEY_JSON, subO.toString());
                // Clearing the cache makes the next getConfigParams calls reread the new JSON
                // instead of serving stale values.
                if (instance().cacheMap != null)
                    instance().cacheMap.clear();
                return "0";
            }
        } catch (Exception e) {
            UserApp.LogD(TAG, "同步程序异常，返回数据解析异常:"
                    + e);
        }
        return "-1";
    }

    private String syncGetOnlineData(Context context, RequestQueue queue, Map<String, String> requstBean) throws InterruptedException, ExecutionException, TimeoutException {
        RequestFuture<String> future = RequestFuture.newFuture();
        Gson gson = new Gson();
        // The request map is turned into JSON, e.g. {"dbtid":"...","pkg":"...",...}, then
        // encrypted and sent as the ENCODE_DATA query parameter alongside scVer=3.
        String json = gson.toJson(requstBean);
        String encodeJson = EncryptUtil.DBT_EasyEncrypt(json);
        // 创建string请求，请求方式为GET
        StringRequest request = new StringRequest(Request.Method.GET,
                getFullUrl(actionUrl)
                        + "?scVer=3" + "&ENCODE_DATA=" + encodeJson,
                future,
                future);
        queue.add(request);
        // The future is both success and error listener, so a network error surfaces as
        // ExecutionException and a slow reply as TimeoutException, both of which SyncTask retries.
        String encryptedJson = future.get(TIME_OUT, TimeUnit.MILLISECONDS);
        // The response body is expected to be encrypted; the decrypted text is what
        // parseResultData parses.
        String strResult = AESCrypt.decrypt(encryptedJson, "AES_KEY_PLACEHOLDER", "0000000000000000");
        UserApp.LogD(TAG, "json解密成功：" + strResult);
        return strResult;
    }

    /**
     * Get the full request address on the config server
     *
     * @param url
     * @return
     */
    private String getFullUrl(String url) {
        return webUrlBase + url;
    }
}
