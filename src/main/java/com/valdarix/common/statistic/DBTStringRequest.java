/*
 * Volley string request that posts a caller-supplied map as its form parameters and fails after
 * one 10-second attempt instead of resending.
 */
package com.valdarix.common.statistic;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/* 带参数并设置了超时时间的 StringRequest */
public class DBTStringRequest extends StringRequest {
    /**
     * Timeout in milliseconds.
     */
    private static final int TIME_OUT = 10000; // 超时时常

    private HashMap<String, String> paramsMap;

    public DBTStringRequest(int method, String url, HashMap<String, String> paramsMap,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.paramsMap = paramsMap;
        // 设置超时时间10秒，重试次数为0，不重发请求，避免重复提交
        setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1));
    }


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // With a null map the default parameters are used, so no form body is built.
        if (paramsMap != null) {
            return paramsMap;
        }

        return super.getParams();
    }

}
