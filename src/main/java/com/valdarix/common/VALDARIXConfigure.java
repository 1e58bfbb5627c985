/*
 * Static entry points for the game engine bridge. Every method hands on to a manager fetched from
 * DBTClient by class, to BaseActivityHelper, or to another SDK helper, and the class keeps no
 * state of its own. initMainAct is the one ordered sequence: ad setup runs first, and reporting,
 * Toutiao registration, payment init and the launcher GDPR prompt follow only if the activity is
 * still alive. onActivityResult fans one result out to the pay, login and Facebook login managers.
 */
package com.valdarix.common;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTLoginManager;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.managers.FacebookLoginManager;
import com.valdarix.common.managers.GDPRDelegate;
import com.valdarix.common.managers.GDPRManager;
import com.valdarix.common.managers.LoginConfigBean;
import com.valdarix.common.managers.LoginDelegate;
import com.valdarix.common.managers.UserInfo;
import com.valdarix.common.pay.DBTPayInfo;
import com.valdarix.common.sensitiveword.SensitiveWordUtil;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.feedback.FeedbackAgent;

/**
 * Facade the Unity bridge calls; each member hands on to the class that does the job.
 */
public class VALDARIXConfigure {
    private static final String TAG = "DBT-VALDARIXConfigure";

    /**
     * Start of the game's main activity. The ad manager closes a second main activity, which then
     * gets none of the rest.
     */
    public static void initMainAct(Activity act) {
        DbtAdSdkManager.getInstance().initAds(act);
        // initAds may finish this activity; checking isFinishing here keeps the remaining setup
        // from running on it.
        if (act.isFinishing()) return;
        BaseActivityHelper.uploadDownAndOpenInThread(act);
        BaseActivityHelper.addeUserLauncher(act);
        UserApp.toutiaoRegister(act);
        DBTClient.getManager(DBTPayManager.class).init(act);
        // The launcher GDPR outcome is only logged; the game gets no callback from this flow.
        DBTClient.getManager(GDPRManager.class).showGDPRInLuncher(act, new GDPRDelegate() {
            @Override
            public void onComplete(int type, String msg) {
                UserApp.LogD(TAG, "GDPR in launcher: " + type + " " + msg);
            }
        });
    }

    public static void exit(Activity act, DBTPayManager.ExitDelegate delegate) {
        // The delegate is passed on unchanged to the pay manager.
        DBTClient.getManager(DBTPayManager.class).exit(act, delegate);
    }

    public static String getGameBanhao() {
        return BaseActivityHelper.getGameBanhao();
    }

    public static void jumpToPrivacyPolicyView(Activity act) {
        BaseActivityHelper.jumpToPrivacyPolicyView(act);
    }

    public static void jumpToUserAgreementView(Activity act) {
        BaseActivityHelper.jumpToUserAgreementView(act);
    }

    public static void jumpLeisureSubject() {
        DBTClient.getManager(DBTPayManager.class).jumpLeisureSubject();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No requestCode filtering happens here; all three managers receive each result, in this
        // order.
        DBTClient.getManager(DBTPayManager.class).onActivityResult(requestCode, resultCode, data);
        DBTClient.getManager(DBTLoginManager.class).onActivityResult(requestCode, resultCode, data);
        DBTClient.getManager(FacebookLoginManager.class).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * No part of the SDK asks for permissions, so the result is only logged.
     */
    public static void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UserApp.LogD(TAG, "requestPermissionsResult requestCode:" + requestCode);
    }

    public static boolean isLocationInEea() {
        return DBTClient.getManager(GDPRManager.class).locationInEeaOrUnknown();
    }

    public static void showGDPRDialogInGame(Activity act, GDPRDelegate delegate) {
        DBTClient.getManager(GDPRManager.class).showGDPRInApp(act, delegate);
    }

    /**
     * The words found, as a JSON array.
     */
    public static String checkSensitiveWord(String text) {
        // A fresh Gson serializes the returned collection; when no word is found and the
        // collection is empty, the JSON is "[]".
        return new Gson().toJson(SensitiveWordUtil.getSensitiveWord(text));
    }

    public static String getOnlineConfigParams(String key) {
        return BaseActivityHelper.getOnlineConfigParams(key);
    }

    public static void goEvaluate(Activity act) {
        // Opens the market page for this app's own package, using the market package that
        // getChannelApp returns.
        BaseActivityHelper.gotoMarket(act, UserApp.getAppPkgName(act), BaseActivityHelper.getChannelApp());
    }

    public static void showFeedback(Activity act) {
        FeedbackAgent.showFeedback(act);
    }

    /**
     * From the AppsFlyer conversion data: 1 organic, 0 not organic, -1 not known yet.
     */
    public static int getOrganicInstall() {
        // AF_STATUS is read with an empty default, so the result is -1 until a value is stored;
        // matching ignores case, e.g. "organic" also gives 1.
        String status = SharedPreferencesUtil.getString(UserApp.curApp(), "AF_STATUS", "");
        if ("Organic".equalsIgnoreCase(status)) return 1;
        if ("Non-organic".equalsIgnoreCase(status)) return 0;
        return -1;
    }

    public static void buyProduct(Activity act, DBTPayInfo payInfo, DBTPayManager.PayDelegate delegate) {
        // The order and delegate are handed unchanged to the pay manager.
        DBTClient.getManager(DBTPayManager.class).buyProduct(act, payInfo, delegate);
    }

    public static void notifyProductResult(Activity act, String dbtOrderNo, String status, String msg, DBTPayManager.NotifyDelegate delegate) {
        DBTClient.getManager(DBTPayManager.class).notifyProductResult(act, dbtOrderNo, status, msg, delegate);
    }

    public static void loginInit() {
        DBTClient.getManager(DBTLoginManager.class).init();
    }

    public static void login(Activity act, LoginDelegate delegate) {
        // A default-constructed LoginConfigBean is passed on each call; the bridge supplies no
        // login options.
        DBTClient.getManager(DBTLoginManager.class).login(act, new LoginConfigBean(), delegate);
    }

    public static void switchLogin(Activity act, LoginDelegate delegate) {
        DBTClient.getManager(DBTLoginManager.class).switchLogin(act, new LoginConfigBean(), delegate);
    }

    public static UserInfo getUserInfo(Activity act) {
        return DBTClient.getManager(DBTLoginManager.class).getUserInfo(act);
    }

    /**
     * Unity sends no extra data with this call.
     */
    public static void overrideUserInfo(Activity act) {
        DBTClient.getManager(DBTLoginManager.class).overrideUserInfo(act, null);
    }
}
