/*
 * Each login method hands a LoginDelegate to VALDARIXConfigure. On success it sends the string
 * from UserInfo.toString(activity) to VALDARIXPlug, and on failure it sends only the message text.
 * getInstance runs VALDARIXConfigure.loginInit the first time it is called, so it must come before
 * any login call.
 */
package com.valdarix.plug.unity;

import android.app.Activity;

import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.common.managers.LoginDelegate;
import com.valdarix.common.managers.UserInfo;

/**
 * Bridge that runs the SDK login flows and sends user info or failure text back through
 * VALDARIXPlug.
 */
public class VALDARIXLogin {

    private static VALDARIXLogin instance;
    private static Object lock = new Object();
    private static String TAG = "VALDARIXLogin";

    /**
     * loginInit runs once, inside the lock, on the first call that creates the instance; the instance is
     * published only after it.
     */
    public static VALDARIXLogin getInstance() {
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null) {
                    VALDARIXLogin login = new VALDARIXLogin();
                    VALDARIXConfigure.loginInit();
                    instance = login;
                }
            }
        }
        return instance;
    }
    /**
     * The failure code is dropped; only the message reaches Unity.
     */
    public void dbtLogin(Activity activity){
        VALDARIXConfigure.login(activity, new LoginDelegate() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                VALDARIXPlug.onLoginSuccessCallback(userInfo.toString(activity));
            }
            @Override
            public void onLoginFailed(int code, String message) {
                VALDARIXPlug.onLoginFaildCallback(message);
            }
        });
    }

    /**
     * Answers synchronously with the converted user info instead of going through a callback.
     */
    public String getUserInfo(Activity activity){
        UserInfo userInfo = VALDARIXConfigure.getUserInfo(activity);
        return userInfo.toString(activity);
    }

    /**
     * Reports through its own pair of switch callbacks, separate from dbtLogin's.
     */
    public void switchLogin(Activity activity){
        VALDARIXConfigure.switchLogin(activity, new LoginDelegate() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                VALDARIXPlug.onSwitchLoginSuccessCallback(userInfo.toString(activity));
            }

            @Override
            public void onLoginFailed(int code, String message) {
                VALDARIXPlug.onSwitchLoginFaildCallback(message);
            }
        });
    }

    /**
     * Passes straight through to VALDARIXConfigure.
     */
    public void overrideUserInfo(Activity activity){
        VALDARIXConfigure.overrideUserInfo(activity);
    }
}
