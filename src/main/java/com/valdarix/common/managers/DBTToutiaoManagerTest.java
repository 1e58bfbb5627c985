/*
 * Implements DBTToutiaoManager by logging each call with its arguments through UserApp.LogD;
 * nothing is initialized, sent or stored, so every call is a no-op apart from the log line.
 */
package com.valdarix.common.managers;

import android.content.Context;

import com.valdarix.common.UserApp;

public class DBTToutiaoManagerTest implements DBTToutiaoManager {
    @Override
    public void initToutiao(Context context, String toutiaoName, String channel, int toutiaoId){
        UserApp.LogD("DBTToutiaoManagerTest initToutiao toutiaoName:"+toutiaoName+" channel:"+channel+" toutiaoId:"+toutiaoId);
    }

    @Override
    public void onPause(Context context){
        UserApp.LogD("DBTToutiaoManagerTest onPause");
    }

    @Override
    public void onResume(Context context){
        UserApp.LogD("DBTToutiaoManagerTest onResume");
    }

    @Override
    public void setRegister(String method, boolean is_success){
        UserApp.LogD("DBTToutiaoManagerTest setRegister method:"+method+" is_success:"+is_success);
    }

    @Override
    public void setPurchase(String content_type,String content_name,String content_id,int content_num,String payment_channel,String currency,boolean is_success,int currency_amount){
        // All eight purchase arguments are logged as given, with no checks.
        UserApp.LogD("DBTToutiaoManagerTest setRegister content_type:"+content_type+" content_name:"+content_name+" content_id:"+content_id
                +" content_num:"+content_num+" payment_channel:"+payment_channel+" currency:"+currency+" is_success:"+is_success+" currency_amount:"+currency_amount);
    }
}
