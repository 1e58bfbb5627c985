/*
 * Abstract login base whose init gathers app and device details into the public appInfo. Every
 * other method is an empty default that subclasses override.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;

public abstract class DBTLoginManagerCom implements DBTLoginManager {

    /**
     * Stays null until init runs, so readers must call init first.
     */
    public AppInfoBean appInfo = null;

    @Override
    public void init() {
        appInfo = new AppInfoBean();
        // Both the id and the package are set to the package name.
        appInfo.setDbtId(UserApp.curApp().getPackageName());
        appInfo.setPkg(UserApp.curApp().getPackageName());
        appInfo.setFstInstVer(BaseActivityHelper.getInstallVersion(UserApp.curApp()));
        appInfo.setAppVer(UserApp.getVersionName(UserApp.curApp()));
        appInfo.setChnl(UserApp.getAppChannel());
        appInfo.setOriChnl(UserApp.getUmengChannel());
        appInfo.setAdrId(UserApp.getAndroidId());
        appInfo.setDeviceId(UserApp.getDeviceId(false));
        appInfo.setImei(UserApp.getIMEI());
        // Stored as text, so API level 33 becomes "33".
        appInfo.setOsVer(String.valueOf(android.os.Build.VERSION.SDK_INT));
        appInfo.setBrand(Build.BRAND);
        appInfo.setDeviceModel(UserApp.getMode());
        appInfo.setLang(UserApp.getOsLanguage(UserApp.curApp()));
    }

    @Override
    public void login(Activity act, LoginConfigBean config, LoginDelegate delegate) {

    }

    @Override
    public void switchLogin(Activity act, LoginConfigBean config, LoginDelegate delegate) {

    }

    @Override
    public UserInfo getUserInfo(Context context) {
        // This default returns null, so callers must handle a missing user.
        return null;
    }

    @Override
    public void overrideUserInfo(Activity act, String extData) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
