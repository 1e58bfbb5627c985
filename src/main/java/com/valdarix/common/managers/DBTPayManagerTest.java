/*
 * Implements DBTPayManager without any payment platform: each call logs its name, and callbacks
 * get fixed answers. Login always fails with -999, and a purchase completes at once with an empty
 * order number and status "1". Delivery notices succeed, exit shows the exit prompt, and purchases
 * are never limited nor certification required.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;
import com.valdarix.common.pay.DBTPayInfo;

@Keep
public class DBTPayManagerTest implements DBTPayManager {
    @Override
    public void init(Activity act, boolean isLogin) {
        UserApp.LogD("DBTPayManagerTest init isLogin:" + isLogin);
    }

    @Override
    public void init(Activity act) {
        UserApp.LogD("DBTPayManagerTest init ");
    }

    @Override
    public void thirdUserLogin(Activity act, LoginDelegate delegate) {
        UserApp.LogD("DBTPayManagerTest thirdUserLogin ");
        if (delegate != null) {
            // Fixed code -999 tells callers no platform login exists.
            delegate.onLoginFailed(-999, "没有集成支付平台登录");
        }
    }

    @Override
    public void initInApplication(Application app) {
        UserApp.LogD("DBTPayManagerTest initInApplication ");
    }

    @Override
    public void buyProduct(Activity act, DBTPayInfo payInfo,final PayDelegate payDelegate){
        // payInfo.toString() throws NullPointerException when payInfo is null, unlike
        // DBTPayManagerCom, which throws IllegalArgumentException.
        UserApp.LogD("DBTPayManagerTest buyProduct data:" + payInfo.toString());
        if (payDelegate != null) {
            // No server order is created, so the order id is empty; "1" is the status
            // DBTPayManagerCom treats as paid.
            payDelegate.onPayComplete("","1");//支付成功
        }
    }

    @Override
    public void notifyProductResult(Activity act, String orderId, String status, String msg, NotifyDelegate notifyDelegate) {
        UserApp.LogD("DBTPayManagerTest notifyProductResult ");
        if (notifyDelegate != null) {
            notifyDelegate.onNotifySuccess();
        }
    }

    @Override
    public void resume(Activity activity) {
        UserApp.LogD("DBTPayManagerTest resume ");
    }

    @Override
    public void pause(Activity activity) {
        UserApp.LogD("DBTPayManagerTest pause ");
    }

    @Override
    public void stop(Activity activity) {
        UserApp.LogD("DBTPayManagerTest stop ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserApp.LogD("DBTPayManagerTest onActivityResult ");
    }

    @Override
    public void exit(Activity act, ExitDelegate exitDelegate) {
        UserApp.LogD("DBTPayManagerTest exit ");
        if (exitDelegate != null) {
            // Shows the host's exit prompt directly, with no SDK step.
            exitDelegate.showExit();
        }
    }

    @Override
    public void startCertification(CertificationDelegate certificationState,int type) {
        // The delegate is never called here, whereas DBTPayManagerCom always calls onSkip(0).
        UserApp.LogD("DBTPayManagerTest startCertification");
    }

    @Override
    public boolean isLimitPay() {
        UserApp.LogD("DBTPayManagerTest isLimitPay");
        return false;
    }

    @Override
    public boolean needCertification(boolean needCertification) {
        UserApp.LogD("DBTPayManagerTest needCertification");
        // Ignores the argument and always returns false.
        return false;
    }

    @Override
    public int getMarketType() {
        UserApp.LogD("DBTPayManagerTest getMarketType ");
        return 0;
    }

    @Override
    public void jumpLeisureSubject() {
        UserApp.LogD("DBTPayManagerTest jumpLeisureSubject ");
    }
}
