/*
 * FacebookLoginManager that can never log in: init fails at once, and the other methods only log.
 */
package com.valdarix.common.managers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

/**
 * facebook登录
 */
@Keep
public class FacebookLoginManagerTest implements FacebookLoginManager {
    @Override
    public void init(Context context, FacebookLoginCallback callback) {
        UserApp.LogD("FacebookLoginManagerTest init");
        // A non-null callback gets onError straight away with a RuntimeException, so OnSuccess and
        // onCancel are never reached through this class.
        if(callback!=null){
            callback.onError(new RuntimeException("没有实例"));
        }
    }

    @Override
    public void doLogin(Context context) {
        UserApp.LogD("FacebookLoginManagerTest doLogin");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserApp.LogD("FacebookLoginManagerTest onActivityResult");
    }
}
