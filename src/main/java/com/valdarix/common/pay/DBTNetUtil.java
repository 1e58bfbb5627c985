/*
 * Sends pay requests over Volley: post turns a request bean into a form body, queues a POST, and
 * later hands the decrypted, parsed reply to a DBTNetCallback. Gson flattens the bean into a
 * key=value&key=value string. That string is passed through UserAppEnv's jniCall and sent as
 * ENCODE_DATA beside a pver field. Replies are AES-decrypted with PASSWORD, parsed by Gson into
 * the caller's Type, and routed by their result code. The queue comes from VolleySingleton with
 * UserApp.curApp() as context.
 */
package com.valdarix.common.pay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.valdarix.common.UserApp;
import com.valdarix.common.UserAppEnv;
import com.valdarix.common.utils.AESCrypt;
import com.valdarix.common.utils.TypeUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DBTNetUtil {
    /**
     * Per-request timeout in milliseconds; with zero retries set below, a request gets a single 10
     * s attempt.
     */
    private final static int TIME_OUT = 10000;
    /**
     * Sent as the pver form field on every request.
     */
    private final static String PVER = "2.0";
    /**
     * Key given to AESCrypt.decrypt for every response.
     */
    private final static String PASSWORD = "YOUR_AES_PASSWORD";

    /**
     * Volley string request whose getParams returns a fixed map, so for POST Volley form-encodes
     * that map into the body; there is no getHeaders override.
     */
    public static class HeaderRequest extends StringRequest {
        private HashMap<String, String> paramsMap;

        public HeaderRequest(int method, String url, HashMap<String, String> map, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            paramsMap = map;
            // Zero retries means a timeout goes straight to the error listener instead of
            // resending the POST.
            setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // A null map falls back to Volley's default, which supplies no body parameters.
            if(paramsMap != null){
                return paramsMap;
            }
            return super.getParams();
        }
    }

    /**
     * Returns at once and reports the outcome later through callback. type must describe T, for
     * example via a TypeToken, because Gson parses the reply into it and the result is assigned to
     * T unchecked.
     */
    public static <T extends DBTNetResultBean> void post(Object obj, String baseurl, String apiRequestPath, Type type, DBTNetCallback<T> callback) {
        HeaderRequest request = createHeader(obj, baseurl, apiRequestPath, Request.Method.POST, type, callback);
        addToRequstQueue(request);
    }



    /**
     * getParams runs here on the caller's thread, so an & in the serialized bean throws
     * IllegalArgumentException out of post before anything is queued.
     */
    private static <T extends DBTNetResultBean> HeaderRequest createHeader(Object obj, String baseurl, String apiRequestPath, int interfaceType, Type type, DBTNetCallback<T> callback) {
        return new HeaderRequest(
                interfaceType,
                getFullUrl(baseurl, apiRequestPath),
                getParams(obj),
                createSuccessListener(type,callback),
                createErrorListener(callback)
        );
    }
    /**
     * No separator is added, so the host and path must join as written, for example BASEURL +
     * "/pay/newOrder.do".
     */
    private static String getFullUrl(String host, String apiPath){
        return host + apiPath;
    }

    /**
     * The one-argument form always takes the encode branch, producing key=value pairs instead of
     * raw JSON.
     */
    private static HashMap<String, String> getParams(Object obj){
        return getParams(true, obj);
    }


    private static HashMap<String, String> getParams(boolean encode, Object obj){
        String jsonBeforeEnc = new Gson().toJson(obj);
        String url = "";
        if(encode){
            // Rejected because & separates the pairs built below; a value containing one would
            // split into an extra pair.
            if(jsonBeforeEnc.contains("&")){
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            // 将json字段转换为 key=value&key=value 形式
            StringBuffer buffer = new StringBuffer();
            // Parsing back into a raw Map gives Gson's insertion-ordered map, so pairs follow the
            // serialized field order. Gson has already dropped null fields, and numbers come back
            // as Double, so an Integer count of 2 is sent as count=2.0.
            Map map = new Gson().fromJson(jsonBeforeEnc, Map.class);
            Set<Object> keys = map.keySet();
            for(Object key : keys){
                // For example, {"dbtid":"a1","orderNos":"o9"} becomes dbtid=a1&orderNos=o9&, and
                // the trailing & is cut below.
                buffer.append(key).append("=").append(map.get(key)).append("&");
            }
            url = buffer.toString();
            // An empty bean serializes to {}, which leaves url empty and skips the trim.
            if(!url.isEmpty() && url.endsWith("&")){
                url = url.substring(0,url.length()-1);
            }
        } else {
            url = jsonBeforeEnc;
        }
        log("入参json：" + url);
        // Only this map is sent: pver plus the encoded form of the string, never the plain string
        // itself.
        return getHttpHeardToJson(url, PVER, "pver");
    }


    /**
     * Every Volley failure, whether a timeout or an HTTP error, is reported as NET_ERR; the
     * original error only reaches the log.
     */
    private static <T extends DBTNetResultBean> Response.ErrorListener createErrorListener(DBTNetCallback<T> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null)
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                if(error != null){
                    log("请求错误：" + error.getMessage());
                }
            }
        };
    }

    private static <T extends DBTNetResultBean> Response.Listener<String> createSuccessListener(Type type, DBTNetCallback<T> callback) {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // With no callback the response is ignored entirely: it is not decrypted or
                // logged.
                if (callback != null) {
                    String into = decryptRespData(response);
                    // A null or empty decryption result counts as SERVER_ERR.
                    if(!TextUtils.isEmpty(into)){
                        T resultBean = new Gson().fromJson(into, type);
                        // Only a result code of exactly "0" succeeds; any other code, null
                        // included, goes to onFailed with the server's own code and msg.
                        if(resultBean != null && "0".equals(resultBean.getCode())){
                            callback.onSuccess(resultBean);
                        } else if(resultBean != null) {
                            callback.onFailed(resultBean.getCode(), resultBean.getMsg());
                        } else {
                            // Gson yields null here for a reply such as the JSON literal null.
                            callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                        }
                    } else {
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }


            }
        };
    }


    private static void addToRequstQueue(HeaderRequest request) {
        getQueue().add(request);
    }

    private static RequestQueue getQueue() {
        // Needs UserApp.curApp() to be available before the first post.
        return VolleySingleton.getInstance(UserApp.curApp()).getRequestQueue();
    }

    private static void log(String msg){
        UserApp.LogD("DBT-Net", msg);
    }

    /**
     * Puts platformVer under keyPver, which getParams passes as PVER under "pver". ENCODE_DATA
     * holds the result of UserAppEnv's jniCall called with "3" and the key=value string, converted
     * by TypeUtil.ObjectToString.
     */
    private static HashMap<String, String> getHttpHeardToJson(String json, String platformVer, String keyPver){
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put(keyPver, platformVer);
        headerMap.put("ENCODE_DATA",  TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", json)));
        log("加密后：" + headerMap.toString());
        return headerMap;
    }


    /**
     * Decrypts the raw response body with AESCrypt, using PASSWORD and the fixed sixteen-character
     * string shown, then logs the plaintext.
     */
    private static String decryptRespData(String datas){
        String out = AESCrypt.decrypt(datas, PASSWORD, "0000000000000000");
        log("出参json：" + out);
        return out;
    }
}
