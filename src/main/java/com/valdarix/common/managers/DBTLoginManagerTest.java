/*
 * Fallback login manager that simulates accounts without any network. init creates a tourist
 * placeholder user. login and switchLogin each build a fixed test user, store it, and pass it to
 * the delegate right away. getUserInfo returns whichever was stored last.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

@Keep
public class DBTLoginManagerTest implements DBTLoginManager{
    /**
     * getUserInfo returns null until init, login or switchLogin has run.
     */
    private UserInfo userInfo = null;
    @Override
    public void init() {
        UserApp.LogD("DBTLoginManagerTest init ");
        userInfo = new UserInfo();
        userInfo.userName = "未登录";
        userInfo.password = "";
        userInfo.nickName = "";
        // icon, phone and email hold the four-letter text "null", not a null reference.
        userInfo.icon = "null";
        userInfo.phone = "null";
        userInfo.email = "null";
        userInfo.age = 0;
        userInfo.gender = 0;
        // All three users built in this class are typed as TOURIST, even after a simulated login.
        userInfo.type = UserInfo.UserType.TOURIST;
        userInfo.openId = "";
        userInfo.unionId = "";
        userInfo.qq_vipLevel = 0;
        userInfo.qq_yellowVipLevel = 0;
        userInfo.city = "";
        userInfo.province = "";
        userInfo.country = "";
        userInfo.lon = 0.0;
        userInfo.lat = 0.0;
    }

    @Override
    public UserInfo getUserInfo(Context context) {
        UserApp.LogD("DBTLoginManagerTest getUserInfo ");
        return userInfo;
    }

    @Override
    public void login(Activity act, LoginConfigBean config, LoginDelegate delegate) {
        UserApp.LogD("DBTLoginManagerTest login ");
        // A new object replaces the old one, so UserInfo references handed out earlier keep their
        // old values.
        userInfo = new UserInfo();
        userInfo.userName = "测试用户";
        userInfo.password = "******";
        userInfo.nickName = "测试用户";
        userInfo.icon = "null";
        userInfo.phone = "null";
        userInfo.email = "null";
        userInfo.age = 0;
        userInfo.gender = 0;
        userInfo.type = UserInfo.UserType.TOURIST;
        // Fixed ids let callers tell this login's user ("123456") from switchLogin's ("654321").
        userInfo.openId = "123456";
        userInfo.unionId = "123456";
        userInfo.qq_vipLevel = 0;
        userInfo.qq_yellowVipLevel = 0;
        userInfo.city = "";
        userInfo.province = "";
        userInfo.country = "CN";
        userInfo.lon = 0.0;
        userInfo.lat = 0.0;
        // The delegate is called synchronously before login returns, and config and act are
        // ignored; a null delegate throws.
        delegate.onLoginSuccess(userInfo);
    }

    @Override
    public void switchLogin(Activity act, LoginConfigBean config, LoginDelegate delegate) {
        UserApp.LogD("DBTLoginManagerTest switchLogin ");
        userInfo = new UserInfo();
        userInfo.userName = "测试切换用户";
        userInfo.password = "******";
        userInfo.nickName = "测试切换用户";
        userInfo.icon = "null";
        userInfo.phone = "null";
        userInfo.email = "null";
        userInfo.age = 0;
        userInfo.gender = 0;
        userInfo.type = UserInfo.UserType.TOURIST;
        userInfo.openId = "654321";
        userInfo.unionId = "654321";
        userInfo.qq_vipLevel = 0;
        userInfo.qq_yellowVipLevel = 0;
        userInfo.city = "";
        userInfo.province = "";
        userInfo.country = "CN";
        userInfo.lon = 0.0;
        userInfo.lat = 0.0;
        // Calls back at once on the caller's thread, exactly as login does.
        delegate.onLoginSuccess(userInfo);
    }

    @Override
    public void overrideUserInfo(Activity act, String extData) {
        // Only logs; extData is ignored and the stored user is unchanged.
        UserApp.LogD("DBTLoginManagerTest overrideUserInfo ");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserApp.LogD("DBTLoginManagerTest onActivityResult ");

    }
}
