/*
 * Contract for in-app payment: setup in the Application and then per Activity, purchases, order
 * confirmation, lifecycle forwarding, exit handling, and underage certification queries. Each
 * long-running step reports back through one of the nested delegate interfaces.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.Keep;

import com.valdarix.common.pay.DBTPayInfo;

@Keep
public interface DBTPayManager {
    int getMarketType();
    /**
     * 初始化支付
     */
    void initInApplication(Application application);

    /**
     * 支付初始化
     */
    void init(Activity activity, boolean isLogin);

    /**
     * Overload without the isLogin flag of the two-argument init.
     */
    void init(Activity activity);

    void jumpLeisureSubject();
    /**
     * 购买商品
     */
    void buyProduct(Activity activity, DBTPayInfo info, PayDelegate delegate);

    /**
     * 第三方账号登录
     */
    void thirdUserLogin(Activity activity, LoginDelegate loginDelegate);

    /**
     * 判断对应的订单是否处理完成
     */
    void notifyProductResult(Activity activity, String orderId, String status, String msg, NotifyDelegate delegate);

    /**
     * Activity生命周期处理 - onPause
     */
    void pause(Activity act);

    /**
     * Activity生命周期处理 - onStop
     */
    void stop(Activity act);

    /**
     * Activity生命周期处理 - onResume
     */
    void resume(Activity act);

    /**
     * 游戏退出接口
     * 调用位置：退出游戏时调用
     */
    void exit(Activity activity, ExitDelegate delegate);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 用于获取用户是否受限
     */
    boolean needCertification(boolean isSupportCash);

    void startCertification(CertificationDelegate certificationDelegate, int remainingTime);

    /**
     * 判断是否为未成年账号。
     *
     * @return true 未成年账号、false 非未成年账号
     */
    boolean isLimitPay();

    /**
     * Purchase outcome: onPayComplete carries the order id and its server status, and onPayFailed
     * carries an error code and message.
     */
    @Keep
    interface PayDelegate {
        /**
         * orderId and payStatus (its status on the pay server, "1" paid) are both passed back.
         */
        void onPayComplete(String orderId, String payStatus);
        void onPayFailed(String errCode, String errMsg);
    }

    /**
     * showExit and onExit are separate callbacks, so the caller handles showing the exit step and
     * the actual exit on its own.
     */
    @Keep
    interface ExitDelegate {
        void showExit();
        void onExit();
    }

    @Keep
    interface NotifyDelegate {
        void onNotifySuccess();
        void onNotifyFailed(String errCode, String errMsg);
    }

    @Keep
    interface LoginDelegate {
        void onLoginSuccess(UserInfo userInfo);
        /**
         * errCode is the failure's code, alongside the error text.
         */
        void onLoginFailed(int errCode, String errMsg);
    }
}
