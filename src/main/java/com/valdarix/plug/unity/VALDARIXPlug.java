/*
 * Bridges a Unity game to the Android SDK. Unity calls these static methods, which fetch the
 * current Unity activity and drop the call if that activity is null or finishing; most then post
 * their work to the UI thread and hand it to the ads, pay, login or configure singletons. Results
 * flow back through the on...Callback methods, each forwarding a string to one named method on a
 * single Unity GameObject via UnitySendMessage. The cached activity in gameActivity is the only
 * state kept across calls. initVALDARIX gives the activity to the configure layer and then
 * initializes the chosen ad types, in that order on the UI thread.
 */
package com.valdarix.plug.unity;

import android.app.Activity;
import android.content.Intent;

import com.valdarix.common.VALDARIXConfigure;
import com.valdarix.common.UserApp;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.managers.GDPRDelegate;
import com.valdarix.common.pay.DBTPayInfo;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

/**
 * 外接层
 */
public class VALDARIXPlug {
    /**
     * Log tag for every debug line this class writes through UserApp.LogD.
     */
    private static String TAG = "VALDARIXPlug";

    /**
     * Name of the Unity GameObject that receives every callback; UnitySendMessage reaches only an
     * object with exactly this name in the running scene.
     */
    private static final String UnityCallbackObject = "VALDARIXManager";
    /**
     * Last activity taken from UnityPlayer.currentActivity; read and replaced only through
     * getGameActivity.
     */
    private static Activity gameActivity;
    private static Object lock = new Object();

    public static Activity getGameActivity() {
        // Caches UnityPlayer.currentActivity, and takes it again once Unity's activity is recreated.
        if (gameActivity != UnityPlayer.currentActivity) {
            synchronized (lock.getClass()) {
                // The second comparison means a thread that waited for the monitor does not
                // overwrite a value another thread already refreshed.
                if (gameActivity != UnityPlayer.currentActivity) {
                    gameActivity = UnityPlayer.currentActivity;
                }
            }
        }
        // Can be null when Unity has no current activity, which is why most callers pass the
        // result through isEmpty first.
        return gameActivity;
    }

    //初始化DBTSDK
    public static void initVALDARIX(boolean splash, boolean banner, boolean interstitial, boolean video) {
        // Held in a final local so the Runnable uses the same activity that passed the check, even
        // if Unity's activity changes before it runs.
        final Activity act = getGameActivity();
        if (isEmpty(act)) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化DBTSDK
                VALDARIXConfigure.initMainAct(act);
                // The four flags pick which ad types get set up: splash, banner, interstitial and
                // video.
                VALDARIXAds.getInstance().initAds(act, splash, banner, interstitial, video);
            }
        });
    }

    //按返回键退出游戏
    public static void onBackPressed() {
        final Activity act = getGameActivity();
        if (isEmpty(act)) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The delegate turns the SDK's answer into JSON for Unity: showExit sends
                // {"code":0} and onExit sends {"code":-1}, so the game tells the two outcomes
                // apart by that code.
                VALDARIXConfigure.exit(act, new DBTPayManager.ExitDelegate() {
                    @Override
                    public void showExit() {
                        HashMap<String,Object> map = new HashMap<>();
                        map.put("code",0);
                        VALDARIXPlug.onBackPressedCallback(getJsonString(map));
                    }

                    @Override
                    public void onExit() {
                        HashMap<String,Object> map = new HashMap<>();
                        map.put("code",-1);
                        VALDARIXPlug.onBackPressedCallback(getJsonString(map));
                    }
                });
            }
        });
    }

    //应用的来源渠道
    public static String getAppChannel() {
        return UserApp.getAppChannel();
    }

    //游戏标号
    public static String getGameBanhao() {
        return VALDARIXConfigure.getGameBanhao();
    }

    //app隐私政策
    public static void jumpToPrivacyPolicyView() {
        Activity gameActivity = VALDARIXPlug.getGameActivity();
        if (isEmpty(gameActivity)) return;
        // Unlike the ad methods, this runs on the calling thread rather than being posted to the
        // UI thread.
        VALDARIXConfigure.jumpToPrivacyPolicyView(gameActivity);
    }

    //app用户协议
    public static void jumpToUserAgreementView() {
        Activity gameActivity = VALDARIXPlug.getGameActivity();
        if (isEmpty(gameActivity)) return;
        VALDARIXConfigure.jumpToUserAgreementView(gameActivity);
    }

    public static void showBanner(final int pos) {
        // Logged before the activity check, so the line appears even when the call is then
        // dropped.
        UserApp.LogD(TAG, "展示Banenr广告：" + pos);
        Activity gameActivity = getGameActivity();
        if (isEmpty(gameActivity)) return;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pos is passed through unchanged; its meaning is defined by VALDARIXAds.
                VALDARIXAds.getInstance().showBanner(pos);
            }
        });
    }

    public static void hideBanner() {
        Activity gameActivity = getGameActivity();
        if (isEmpty(gameActivity)) return;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VALDARIXAds.getInstance().hideBanner();
            }
        });
    }

    public static void showInters() {
        // With no location given, "game" is used as the placement name.
        VALDARIXPlug.showInters("game");
    }

    public static void showInters(final String location) {
        Activity gameActivity = getGameActivity();
        if (isEmpty(gameActivity)) return;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VALDARIXAds.getInstance().showInters(location);
            }
        });
    }

    public static void setTimeInterval(int time) {
        // No activity check here, so the interval is forwarded even when the activity is null or
        // finishing, and on the caller's thread.
        VALDARIXAds.getInstance().setTimeInterval(time);
    }

    public static void playVideoAds() {
        Activity gameActivity = getGameActivity();
        if (isEmpty(gameActivity)) return;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VALDARIXAds.getInstance().playVideoAds();
            }
        });
    }

    public static boolean isVideoReady() {
        // Answered synchronously on the caller's thread so Unity gets the result as the return
        // value.
        return VALDARIXAds.getInstance().isVideoReady();
    }

    //开始支付
    public static void buyProduct(final String prodId, final String prodName, final String body, final String cpOrderNo, final float amount){
        final Activity act = VALDARIXPlug.getGameActivity();
        if (isEmpty(act)) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built inside the Runnable from the final parameters, so each call gets its own
                // payment object; amount is passed as given with no range check.
                DBTPayInfo payInfo = new DBTPayInfo();
                payInfo.prodId = prodId;
                payInfo.prodName = prodName;
                payInfo.body = body;
                payInfo.cpOrderNo = cpOrderNo;
                payInfo.amount = amount;
                VALDARIXPay.getInstance().buyProduct(act,payInfo);
            }
        });
    }

    //游戏方通知sdk充值是否成功
    public static void notifyProductResult(final String dbtOrderNo, final String cpResultStatus, final String cpResultMsg) {
        final Activity act = VALDARIXPlug.getGameActivity();
        if (isEmpty(act)) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The order number, status and message are forwarded exactly as the game supplied
                // them.
                VALDARIXPay.getInstance().notifyProductResult(act,dbtOrderNo, cpResultStatus, cpResultMsg);
            }
        });
    }

    //广告推广
    public static void jumpLeisureSubject(){
        // Forwarded on the caller's thread with no activity, since the configure call takes none.
        VALDARIXConfigure.jumpLeisureSubject();
    }

    public static void onDestory() {
        // Only the ads singleton is told; the pay, login and configure layers get nothing from
        // this method.
        VALDARIXAds.getInstance().onDestory();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        // The configure layer sees each result before the ads layer; both receive every result,
        // with no filtering on requestCode.
        VALDARIXConfigure.onActivityResult(requestCode,resultCode,data);
        VALDARIXAds.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        VALDARIXConfigure.requestPermissionsResult(requestCode,permissions,grantResults);
    }

    //登录
    public static void login(){
        // The login methods pass getGameActivity() straight through without the isEmpty check, so
        // a null activity reaches VALDARIXLogin.
        VALDARIXLogin.getInstance().dbtLogin(getGameActivity());
    }

    public static void switchLogin(){
        VALDARIXLogin.getInstance().switchLogin(getGameActivity());
    }

    public static String getLoginUserInfo(){
        // Returns whatever string the login layer produces, synchronously to Unity.
        return VALDARIXLogin.getInstance().getUserInfo(getGameActivity());
    }

    public static  void overrideUserInfo(){
        VALDARIXLogin.getInstance().overrideUserInfo(getGameActivity());
    }

    public static boolean isLocationInEea(){
        // The value is logged and returned unchanged.
        boolean isInEea = VALDARIXConfigure.isLocationInEea();
        UserApp.LogD(TAG,"isLocationInEea:"+isInEea);
        return isInEea;
    }

    public static void showGDPRDialogInGame(){
        UserApp.LogD(TAG,"showGDPRDialogInGame");
        // The activity is not checked here, and the completion status is only logged; Unity
        // receives no callback for it.
        VALDARIXConfigure.showGDPRDialogInGame(getGameActivity(), new GDPRDelegate() {
            @Override
            public void onComplete(int status, String msg) {
                UserApp.LogD(TAG,"code:"+status + " msg:"+msg);
            }
        });
    }

    public static String checkSensitiveWord(String sensitiveWord){
        UserApp.LogD(TAG,"checkSensitiveWord");
        return VALDARIXConfigure.checkSensitiveWord(sensitiveWord);
    }

    public static String getOnlineParamByKey(String key){
        // The key is passed straight to the configure layer, which supplies the returned value.
        return VALDARIXConfigure.getOnlineConfigParams(key);
    }

    public static void goEvaluate(){
        Activity gameActivity = getGameActivity();
        if (isEmpty(gameActivity)) return;
        VALDARIXConfigure.goEvaluate(gameActivity);
    }

    public static void goFeedBack(){
        Activity gameActivity = getGameActivity();
        if (isEmpty(gameActivity)) return;
        VALDARIXConfigure.showFeedback(gameActivity);
    }

    public static int getOrganicInstall(){
        return VALDARIXConfigure.getOrganicInstall();
    }


    public static void onSplashShowCallback(String reason) {
        // Each callback passes reason unchanged as the message argument; Unity calls the method of
        // that name on the callback object.
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSplashShowCallback", reason);
    }

    public static void onSplashCloseCallback(String reason) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSplashCloseCallback", reason);
    }

    public static void onSplashClickCallback(String reason) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onSplashClickCallback", reason);
    }

    public static void onBannerShowCallback(String reason) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onBannerShowCallback", reason);
    }

    public static void onBannerCloseCallback(String reason) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onBannerCloseCallback", reason);
    }

    public static void onBannerClickCallback(String reason) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onBannerClickCallback", reason);
    }

    public static void onInterstitialShowCallback(String reason) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onInterstitialShowCallback", reason);
    }

    public static void onInterstitialCloseCallback(String reason) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onInterstitialCloseCallback", reason);
    }

    public static void onInterstitialClickCallback(String reason) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onInterstitialClickCallback", reason);
    }

    public static void onVideoRewardedCallback(String reason) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onVideoRewardedCallback", reason);
    }

    public static void onPayResultCallback(String reason) {
        // The Unity method called is onPayCompleteCallback, not onPayResultCallback, so the
        // Unity-side handler must carry that name.
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onPayCompleteCallback", reason);
    }

    public static void onNotifyResultCallback(String reason) {
        UnityPlayer.UnitySendMessage(UnityCallbackObject, "onNotifyResultCallback", reason);
    }

    public static void onBackPressedCallback(String reason){
        UnityPlayer.UnitySendMessage(UnityCallbackObject,"onBackPressedCallback",reason);
    }

    public static void onLoginSuccessCallback(String reason){
        UnityPlayer.UnitySendMessage(UnityCallbackObject,"onLoginSuccessCallback",reason);
    }

    public static void onLoginFaildCallback(String reason){
        UnityPlayer.UnitySendMessage(UnityCallbackObject,"onLoginFaildCallback",reason);
    }

    public static void onSwitchLoginSuccessCallback(String reason){
        UnityPlayer.UnitySendMessage(UnityCallbackObject,"onSwitchLoginSuccessCallback",reason);
    }

    public static void onSwitchLoginFaildCallback(String reason){
        UnityPlayer.UnitySendMessage(UnityCallbackObject,"onSwitchLoginFaildCallback",reason);
    }

    private static String getJsonString(HashMap<String, Object> data){
        // A fresh Gson per call; a map holding code 0 becomes {"code":0}.
        return new Gson().toJson(data);
    }

    private static boolean isEmpty(Activity act) {
        // A finishing activity also counts as empty, so calls made while the game is closing are
        // dropped with only a debug log and no Unity callback.
        if (act == null || act.isFinishing()) {
            UserApp.LogD(TAG, "Activity为空");
            return true;
        }
        return false;
    }

}
