package com.valdarix.common.managers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

/**
 * facebook第三方登录
 */
@Keep
public interface FacebookLoginManager {

    /**
     * 初始化
     */
    void init(Context context, FacebookLoginCallback callback);

    /**
     * 执行登录操作
     */
    void doLogin(Context context);

    /**
     * activity返回事件
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
