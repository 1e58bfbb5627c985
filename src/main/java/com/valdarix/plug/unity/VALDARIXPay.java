/*
 * Passes purchase and delivery-result requests to VALDARIXConfigure and turns their asynchronous
 * results into Gson JSON strings for VALDARIXPlug. Every purchase result carries the product id.
 * Success has code 0 plus the order number; any other outcome has code -1 with errorCode and
 * errorMsg. The delivery notice reports only code 0, or code -1 with the error fields.
 */
package com.valdarix.plug.unity;

import android.app.Activity;
import android.content.Intent;

import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.pay.DBTPayInfo;
import com.google.gson.Gson;

import java.util.HashMap;

public class VALDARIXPay {
    private static VALDARIXPay instance;
    private static Object lock = new Object();
    private static String TAG = "VALDARIXPay";

    public static VALDARIXPay getInstance() {
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null) {
                    instance = new VALDARIXPay();
                }
            }
        }
        return instance;
    }

    public void buyProduct(Activity activity, final DBTPayInfo dbtPayInfo){
        // A new map for each purchase, shared by both callbacks; prodId goes in first so every
        // result includes it.
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("prodId", dbtPayInfo.prodId);
        VALDARIXConfigure.buyProduct(activity, dbtPayInfo, new DBTPayManager.PayDelegate() {
            @Override
            public void onPayComplete(String dbtOrderNo, String payStatus) {
                // Statuses are compared as strings. For example, "3" gives code -1, errorCode "3"
                // and the matching cancel text. An unknown status gets an empty errorMsg.
                if(payStatus.equals("1")){  //成功
                    hashMap.put("code", 0);
                    hashMap.put("dbtOrderNo", dbtOrderNo);
                }else{
                    String payStatusString;
                    if(payStatus.equals("0")){ //未完成
                        payStatusString = "未完成";
                    }else if(payStatus.equals("2")){ //支付失败
                        payStatusString = "支付失败";
                    }else if(payStatus.equals("3")){ //取消订单
                        payStatusString = "取消订单";
                    }else{
                        payStatusString = "";
                    }
                    hashMap.put("code", -1);
                    hashMap.put("errorCode", payStatus);
                    hashMap.put("errorMsg", payStatusString);
                }
                VALDARIXPlug.onPayResultCallback(getJsonString(hashMap));
            }

            @Override
            public void onPayFailed(String errorCode, String errorMsg) {
                // The SDK's error code and message are passed through unchanged.
                hashMap.put("code", -1);
                hashMap.put("errorCode", errorCode);
                hashMap.put("errorMsg", errorMsg);
                VALDARIXPlug.onPayResultCallback(getJsonString(hashMap));
            }
        });
    }

    /**
     * Sends the game's delivery result for an order; Unity gets code 0 on success, or code -1 with
     * the SDK's error fields.
     */
    public void notifyProductResult(Activity activity,String dbtOrderNo,String cpResultStatus, String cpResultMsg){
        VALDARIXConfigure.notifyProductResult(activity, dbtOrderNo, cpResultStatus, cpResultMsg, new DBTPayManager.NotifyDelegate() {
            @Override
            public void onNotifySuccess() {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", 0);
                VALDARIXPlug.onNotifyResultCallback(getJsonString(hashMap));
            }

            @Override
            public void onNotifyFailed(String errorCode, String errorMsg) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("code", -1);
                hashMap.put("errorCode", errorCode);
                hashMap.put("errorMsg", errorMsg);
                VALDARIXPlug.onNotifyResultCallback(getJsonString(hashMap));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Passed on so the pay flow receives activity results.
        VALDARIXConfigure.onActivityResult(requestCode, resultCode, data);
    }

    private String getJsonString(HashMap<String, Object> hashMap){
        return new Gson().toJson(hashMap);
    }

    /**
     * The body is empty.
     */
    public void onDestory(){

    }
}
