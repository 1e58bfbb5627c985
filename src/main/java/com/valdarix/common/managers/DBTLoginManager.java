/*
 * Contract for user login: setup, login and account switching with results delivered through
 * LoginDelegate, user info lookup, and Activity result forwarding.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

@Keep
public interface DBTLoginManager {
    void init();
    void login(Activity act, LoginConfigBean config, LoginDelegate delegate);
    void switchLogin(Activity act, LoginConfigBean config, LoginDelegate delegate);
    UserInfo getUserInfo(Context context);
    void overrideUserInfo(Activity act, String extData);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
