/*
 * Success delivers the UserInfo; failure delivers a code and a message.
 */
package com.valdarix.common.managers;

import androidx.annotation.Keep;

/**
 * Result of DBTLoginManager.login / switchLogin.
 */
@Keep
public interface LoginDelegate {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String message);
}
