/*
 * Loads a sensitive-word list into one shared SensitiveWordFilter and keeps it current from a URL
 * read from online config. init chooses the version to use from the bundled version and the one
 * stored in shared preferences, hands that version and the private file path to the filter on the
 * thread pool, and schedules checkUpdate ten seconds later. checkUpdate takes the version number
 * from the end of the configured URL and, if it is newer than the stored one, downloads the text,
 * writes it to the private file, stores the new version and reloads the filter. getSensitiveWord
 * strips configured characters from the text before asking the filter for matches, and returns
 * null until init has created the filter.
 */
package com.valdarix.common.sensitiveword;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SensitiveWordUtil {
    // 当前assets.txt版本号
    public static String CUR_ASSETS_VER = "2.4";
    // 当前存储在本地文件的文件名
    public static String FILE_NAME = "SensitiveWord.txt";
    public static String FILE_NAME_ASSETS = "jfwords.txt";

    public static String KEY_SENSIT_WORD = "key_sensit_word";
    public static String TAG = "DBT-SensitiveWord";
    /**
     * Version handed to the filter on load; set by init and read later on a pool thread.
     */
    private static String usingVer;

    /**
     * Shared by every method here and created lazily by init; while it is null, getSensitiveWord
     * returns null and a finished download skips the reload.
     */
    static SensitiveWordFilter filter;

    public static synchronized void init() {
        log("开始初始化");

        // Starts from the bundled version so that a stored value that does not parse as a number
        // leaves the bundled version in use.
        usingVer = CUR_ASSETS_VER;
        // Falls back to the bundled version when no version has been stored yet.
        String verFromSP = SharedPreferencesUtil.getString(UserApp.curApp(), KEY_SENSIT_WORD, CUR_ASSETS_VER);

        try {
            float spVerNum = Float.valueOf(verFromSP);
            // The higher number wins, e.g. stored "2.3" against bundled "2.4" uses "2.4", while
            // stored "2.5" uses "2.5"; as floats "2.10" counts as lower than "2.4".
            if (Float.valueOf(CUR_ASSETS_VER) > spVerNum) {
                usingVer = CUR_ASSETS_VER;
            } else {
                usingVer = verFromSP;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        final String path = getPath();
        if (filter == null) {
            filter = new SensitiveWordFilter();
        }

        // Loading runs off the calling thread, so init returns before the list is loaded.
        UserApp.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                filter.loadSensitiveWord(usingVer, path);
            }
        });

        // 延后10秒检查敏感词更新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The no-argument Handler posts to the Looper of the thread that called init, so
                // init has to be called from a thread that has a Looper, such as the main thread.
                checkUpdate();
            }
        }, 10000);
        log("初始化结束");
    }


    /* 检查获取敏感词 */
    public static Set<String> getSensitiveWord(String text) {
        log("检查获取敏感词：" + text);
        // Characters to strip come from online config, with " &" as the default when the value is
        // empty.
        String filterWords = BaseActivityHelper.getOnlineConfigParams("sensitiveWordFilter");
        if (TextUtils.isEmpty(filterWords)) {
            filterWords = " &";
        }
        try {
            // The configured characters go inside a regex character class, so " &" becomes "([
            // &])" and "a b&c" becomes "abc"; a value that makes an invalid pattern throws, and
            // the catch leaves the text unchanged.
            text = text.replaceAll("([" + filterWords + "])", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("替换特殊字符后检查获取敏感词：" + text);
        long starttime = System.currentTimeMillis();

        if (filter == null) {
            return null;
        }
        Set<String> strings = filter.getSensitiveWord(text, SensitiveWordFilter.minMatchType);
        log("匹配到敏感词：" + strings.toString());
        log("用时毫秒:" + (System.currentTimeMillis() - starttime));
        return strings;
    }

    /* 检查在线服务器，是否需要更新敏感词 */
    public static void checkUpdate() {
        log("检查更新");
        // Uses the same key and default as init, so a device that never downloaded compares
        // against the bundled version.
        String spVer = SharedPreferencesUtil.getString(UserApp.curApp(), KEY_SENSIT_WORD, CUR_ASSETS_VER);
        log("本地版本：" + spVer);
        // 网络获取url 版本号是否大于 spVer
        String onlineConfigParams = DBTOnlineConfigAgent.getConfigParams("minganciku");
        log("在线参数url：" + onlineConfigParams);

        if (!TextUtils.isEmpty(onlineConfigParams)) {
            try {
                // Captures the number just before a trailing ".txt", e.g. ".../words2.5.txt" gives
                // "2.5"; the number needs at least two characters, so a name ending in "3.txt"
                // gives no version and nothing is downloaded.
                String format = "([0-9][0-9.]+)\\.txt$";
                Pattern p = Pattern.compile(format);

                String ver = "";
                Matcher m = p.matcher(onlineConfigParams);
                while (m.find()) {
                    ver = m.group(1);// 组1 对应version
                }
                if (!TextUtils.isEmpty(ver)) {
                    // A version such as "2.5.1" fails to parse and is caught below, so no download
                    // happens.
                    float spVerNum = Float.valueOf(spVer);
                    float netVerNum = Float.valueOf(ver);

                    log("服务器版本：" + ver);

                    // Only a strictly higher number triggers a download; an equal version is
                    // skipped.
                    if (netVerNum > spVerNum) {
                        log("服务端版本号大于本地版本号，开始下载");
                        // 执行网络下载功能
                        getNetSensitiveWordTXT(ver, onlineConfigParams);
                    } else {
                        log("不需要下载");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void getNetSensitiveWordTXT(final String ver, String url) {
        Utf8StringRequest request = new Utf8StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                log("下载完成：" + response);

                // The file write and reload are moved off the listener's thread onto the thread
                // pool.
                UserApp.getInstance().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            log("开始保存文件");
                            // The version is stored only after the write succeeds, so an
                            // IOException leaves the old version and the next checkUpdate retries
                            // the download.
                            SensitiveWordUtil.writeFileData(FILE_NAME, response);
                            SharedPreferencesUtil.setString(UserApp.curApp(), KEY_SENSIT_WORD, ver);
                            if (filter != null) {
                                // Reloads from the same private file that init reads, at the
                                // version just stored.
                                filter.reLoadSensitiveWord(ver, getPath());
                            }
                        } catch (IOException e) {
                            log("保存文件报错");
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("下载报错了");
                if (error != null) {
                    error.printStackTrace();
                }
            }
        });


        VolleySingleton.getInstance(UserApp.curApp()).getRequestQueue().add(request);
    }


    /**
     * Decodes every response body as UTF-8 instead of the charset named in the response headers.
     */
    public static class Utf8StringRequest extends StringRequest {

        public Utf8StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed = null;

            try {
                parsed = new String(response.data, "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Cache headers are still parsed from the response, so Volley's caching applies to the
            // downloaded list.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    /**
     * MODE_PRIVATE replaces any existing file of that name; the stream is closed in finally even
     * when the write throws, and the IOException still reaches the caller.
     */
    static void writeFileData(String fileName, String message) throws IOException {
        FileOutputStream fout = null;
        try{
            // Any exception from the write reaches the caller, and the finally block still closes
            // the stream.
            fout = UserApp.curApp().openFileOutput(fileName, Context.MODE_PRIVATE);
            fout.write(message.getBytes());
        }finally {
            if (null != fout) {
                fout.close();
            }
        }
    }

    static String getPath() {
        String path = "";
        // Gives the path in the app's private files directory whether or not the file exists yet;
        // the empty string is returned only if no File comes back.
        File f = UserApp.curApp().getFileStreamPath(FILE_NAME);
        if (f != null) {
            path = f.getPath();
        }
        return path;
    }

    public static void log(String str) {
        UserApp.LogD(TAG, str);
    }
}
