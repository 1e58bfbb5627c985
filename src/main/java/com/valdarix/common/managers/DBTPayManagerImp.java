package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Keep;

import com.valdarix.common.pay.DBTPayData;

/**
 * Pay manager without a payment client: login comes from DBTLoginManager, the exit is the game's
 * own, and a purchase reports the status the pay server holds for the order it created.
 */
@Keep
public class DBTPayManagerImp extends DBTPayManagerCom {

    @Override
    protected void initPaySDK(Application app) {
        // Nothing to start, so the SDK is ready at once.
        isInitSuccess = true;
    }

    @Override
    protected void loginPaySDK(Activity act, LoginDelegate loginDelegate) {
        // There is no separate pay login: the user is whoever DBTLoginManager holds now.
        UserInfo userInfo = DBTClient.getManager(DBTLoginManager.class).getUserInfo(act);
        // null means nobody is signed in, so the pay login fails.
        if (userInfo != null) {
            loginSucceed(userInfo, loginDelegate);
        } else {
            loginFail(loginDelegate);
        }
    }

    @Override
    protected void exitPaySDK(Activity act, ExitDelegate exitDelegate) {
        // No exit dialog here: the game draws its own.
        if (exitDelegate != null) {
            // A null delegate means nothing is shown and the game is not asked.
            exitDelegate.showExit();
        }
    }

    @Override
    protected void buyPaySDK(Activity act, DBTPayData payData, String orderInfo, PayDelegate payDelegate) {
        // The server created the order; its status there is the result.
        qryPayStatusByServer(payData, payDelegate);
    }
}
