/*
 * Runs a payment-platform integration around login, purchase, status queries and delivery notices,
 * leaving the platform SDK calls to subclasses. initInApplication resets the login state and
 * starts SDK init; init and thirdUserLogin go through initLogin, which retries on a 3-second timer
 * while isInitSuccess is false and otherwise calls loginPaySDK. The subclass reports back through
 * loginSucceed or loginFail, which answer the direct delegate and flush the delegates queued
 * during the login. buyProduct validates the data, checks the purchase limit and creates a server
 * order on the main thread. It then passes the server order number to buyPaySDK. Status queries
 * and delivery notices go to the server through DBTPayUtil and report to the delegates.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.pay.DBTNetCallback;
import com.valdarix.common.pay.DBTNetResultBean;
import com.valdarix.common.pay.DBTPayConfigIn;
import com.valdarix.common.pay.DBTPayData;
import com.valdarix.common.pay.DBTPayInfo;
import com.valdarix.common.pay.DBTPayNewOrderOut;
import com.valdarix.common.pay.DBTPayQryStatus;
import com.valdarix.common.pay.DBTPayQryStatusOut;
import com.valdarix.common.pay.DBTPayUtil;
import com.valdarix.common.pay.ErrorCode;
import com.valdarix.common.utils.TypeUtil;

import java.util.ArrayList;

@Keep
public abstract class DBTPayManagerCom implements DBTPayManager {
    /**
     * Gates initLogin: while false, login is deferred and retried. This class itself only assigns
     * false, in initInApplication.
     */
    protected boolean isInitSuccess = false;
    /**
     * Set by loginSucceed; once login has succeeded, thirdUserLogin hands it straight to new
     * delegates.
     */
    public UserInfo mUserInfo;
    protected boolean isLoginSuccess = false;
    protected boolean isRetryLogin = false;
    /**
     * True from the start of initLogin until loginSucceed or loginFail; while true, thirdUserLogin
     * queues delegates instead of starting a second login.
     */
    protected boolean isLoginIng = false;
    /**
     * Incremented inside the posted retry, so entries at counts 0, 1 and 2 each schedule a retry
     * and the entry at count 3 gives up: about 9 seconds of waiting in all. Only initInApplication
     * resets it.
     */
    protected int retryLoginCount = 0;
    /**
     * Delegates that arrive while a login is in flight; created lazily in thirdUserLogin, then
     * drained and cleared by loginSucceed or loginFail.
     */
    private ArrayList<LoginDelegate> loginCallbackList;

    @Override
    public void init(Activity act) {
        // Defaults to starting the login.
        this.init(act, true);
    }

    @Override
    public void init(final Activity act, boolean isLogin) {
        initLogin(act, isLogin, null);
    }

    /**
     * 第三方支付平台登录
     */
    @Override
    public void thirdUserLogin(final Activity act, final LoginDelegate loginDelegate) {
        if (loginCallbackList == null) {
            loginCallbackList = new ArrayList<LoginDelegate>();
        }
        // A null delegate fails this test even after a successful login, so it falls through and,
        // if no login is running, starts a fresh login.
        if (isLoginSuccess && loginDelegate != null && mUserInfo != null) {
            loginDelegate.onLoginSuccess(mUserInfo);
        } else {
            if (isLoginIng) {
                // The queued delegate is not answered now but when the running login ends; null
                // delegates are dropped.
                if (null != loginDelegate) {
                    loginCallbackList.add(loginDelegate);
                }
            } else {
                // This delegate is passed directly rather than queued, so the queue only holds
                // later callers.
                initLogin(act, true, loginDelegate);
            }
        }
    }

    /**
     * 支付SDK初始化
     */
    @Override
    public void initInApplication(Application app) {
        log("initInApplication");
        // Clears every login flag and the retry budget so a new SDK init starts from scratch.
        isInitSuccess = false;
        isLoginSuccess = false;
        isRetryLogin = false;
        isLoginIng = false;
        retryLoginCount = 0;
        initPaySDK(app);
    }

    @Override
    public void exit(Activity act, ExitDelegate exitDelegate) {
        log("退出游戏");
        exitPaySDK(act, exitDelegate);
    }

    /**
     * @param act
     * @param isLogin
     * @param loginDelegate 初始化登录SDK，初始化未成功时延迟重试，最多重试3次
     */
    protected void initLogin(final Activity act, boolean isLogin, final LoginDelegate loginDelegate) {
        // With isLogin false nothing is touched, not even isLoginIng.
        if (!isLogin) {
            return;
        }
        log("开始登录");
        // Set before the init check so that callers arriving during the retry wait are queued
        // rather than starting parallel logins.
        isLoginIng = true;
        if (!isInitSuccess) {
            // Giving up fails the login for the caller and any queued delegates.
            if (retryLoginCount >= 3) {
                log("重试了3次放弃重试");
                isRetryLogin = false;
                loginFail(loginDelegate);
                return;
            } else {
                isRetryLogin = true;
                log("初始化没有成功,延迟3秒再登录");
                //延迟3秒再登录
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryLoginCount++;
                        initLogin(act, true, loginDelegate);
                    }
                }, 3000);
                return;
            }
        }
        isRetryLogin = false;
        //初始化成功调用支付SDK登录方法
        loginPaySDK(act, loginDelegate);
    }

    /**
     * 支付SDK登录
     */
    protected abstract void loginPaySDK(Activity act, LoginDelegate loginDelegate);


    /**
     * 支付SDK初始化
     */
    protected abstract void initPaySDK(Application app);

    //退出游戏sdk 调用
    protected abstract void exitPaySDK(Activity act, ExitDelegate exitDelegate);

    protected void log(String msg) {
        UserApp.LogD("DBT-PayManager", msg);
    }


    /**
     * 确保宿主APP在登录成功后调用
     */
    protected void loginSucceed(UserInfo userInfo, LoginDelegate delegate) {
        log("登陆成功");
        // Flags and user info are set before any callback, so a delegate that calls thirdUserLogin
        // from inside onLoginSuccess gets an immediate answer.
        isLoginSuccess = true;
        isLoginIng = false;
        mUserInfo = userInfo;
        if (delegate != null) {
            delegate.onLoginSuccess(userInfo);
        }
        if (loginCallbackList != null) {
            // Queued delegates get the same user info; clearing afterwards means each is answered
            // once per login.
            for (LoginDelegate loginDelegate : loginCallbackList) {
                loginDelegate.onLoginSuccess(userInfo);
            }
            loginCallbackList.clear();
        }
    }


    /**
     * 确保宿主APP在登录失败后调用
     */
    protected void loginFail(LoginDelegate delegate) {
        // Uses error code -1 with a fixed message.
        loginFail(-1, "登入失败", delegate);
    }

    /**
     * 确保宿主APP在登录失败后调用
     */
    protected void loginFail(int errCode, String errMsg, LoginDelegate delegate) {
        log("登陆失败错误码：" + errCode + " 错误Msg:" + errMsg);
        // isLoginIng is cleared so the next thirdUserLogin starts a new attempt rather than
        // queueing.
        isLoginSuccess = false;
        isLoginIng = false;
        if (delegate != null) {
            delegate.onLoginFailed(errCode, errMsg);
        }
        if (loginCallbackList != null) {
            for (LoginDelegate loginDelegate : loginCallbackList) {
                loginDelegate.onLoginFailed(errCode, errMsg);
            }
            loginCallbackList.clear();
        }
    }

    /**
     * 通知产品发货
     */
    @Override
    public void notifyProductResult(final Activity act, String orderId, String status, String msg, final NotifyDelegate notifyDelegate) {
        // Only the three caller values are set; the server call uses orderNo, cpResStatus and
        // cpResMsg.
        final DBTPayData data = new DBTPayData();
        data.orderNo = orderId;
        data.cpResStatus = status;
        data.cpResMsg = msg;

        // Throws IllegalArgumentException before any network call if orderId or status is empty;
        // msg may be empty.
        checkPayDataForNotify(data);
        log("CP发起通知商品发货结果参数:" + data.toString());
        notifyPayStatusByServer(data, notifyDelegate);
    }

    /**
     * 支付SDK购买产品
     */
    @Override
    public void buyProduct(final Activity act, final DBTPayInfo payInfo, final PayDelegate payDelegate) {
        // A null or finishing activity returns silently, so payDelegate is never called.
        if (null == act || act.isFinishing()) {
            return;
        }
        // Checked after the activity test, so a null payInfo with a finishing activity returns
        // rather than throws.
        if (payInfo == null) {
            throw new IllegalArgumentException("支付对象不能为空");
        }

        // isLimitPay shows a dialog or toast itself; the purchase then ends with no delegate
        // callback.
        if (isLimitPay()) {
            log("未成年/试玩状态 限制购买");
            return;
        }

        // Currency is not copied from payInfo; the empty check below supplies CNY.
        final DBTPayData data = new DBTPayData();
        data.prodId = payInfo.prodId;
        data.prodName = payInfo.prodName;
        data.body = payInfo.body;
        data.cpOrderNo = payInfo.cpOrderNo;
        data.amount = payInfo.amount;

        // Amount is not validated, only the four string fields.
        checkPayDataForPay(data);

        log("CP发起支付参数:" + data.toString());

        if (TextUtils.isEmpty(data.currency)) {
            //默认人民币
            data.currency = "CNY";
        }
        // Order creation always starts on the main thread; from another thread it is posted via
        // runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            newOrder(act, data, payDelegate);
        } else {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newOrder(act, data, payDelegate);
                }
            });
        }
    }

    /**
     * 支付SDK购买产品
     */
    protected void newOrder(Activity act, DBTPayData payData, PayDelegate payDelegate) {
        // Overridable step; the default always creates the order on the server first.
        newOrderByServer(act, payData, payDelegate);
    }

    /**
     * 内部调用支付SDK
     */
    protected void buyPaySDK(Activity act, DBTPayData payData, String orderInfo, PayDelegate payDelegate) {

    }

    /**
     * 向服务器创建订单
     */
    private void newOrderByServer(final Activity act, final DBTPayData payData, final PayDelegate payDelegate) {
        // The order uses the login manager's user id plus getPayAppId and getPayConfigIn (both
        // null by default). On success the server order number replaces payData.orderNo and the
        // pingpp result string goes to buyPaySDK as orderInfo; on failure the server's code and
        // message reach onPayFailed.
        DBTPayUtil.newOrder(DBTClient.getManager(DBTLoginManager.class).getUserInfo(act).userId, payData, getPayAppId(), getPayConfigIn(), new DBTNetCallback<DBTPayNewOrderOut>() {
            @Override
            public void onSuccess(DBTPayNewOrderOut data) {
                log("创建订单成功");
                //使用服务器的订单号交给支付SDK使用
                payData.orderNo = data.getOrderNo();
                buyPaySDK(act, payData, data.getPingppResult(), payDelegate);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("创建订单失败：code：" + code + " errorMsg:" + errorMsg);
                if (payDelegate != null) {
                    payDelegate.onPayFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * 获取支付AppId
     */
    protected String getPayAppId() {
        // Default null; sent with every new order.
        return null;
    }

    /**
     * 获取支付配置，默认返回null
     */
    protected DBTPayConfigIn getPayConfigIn() {
        return null;
    }

    /**
     * 支付成功调用
     */
    protected void dbtPaySuccess(Float paid, String product, String product_id, String currency) {
        // Reports revenue through UserApp; called from qryPayStatusByServer when the platform
        // status is "1".
        UserApp.onEventRevenue(paid, product, product_id, currency);
    }

    /**
     * 向服务器查询订单
     */
    protected void qryPayStatusByServer(final DBTPayData payData, final PayDelegate payDelegate) {
        // Queries by payData.orderNo, which must already hold the server order number set in
        // newOrderByServer.
        DBTPayUtil.qryPayStatus(payData.orderNo, new DBTNetCallback<DBTPayQryStatusOut>() {
            @Override
            public void onSuccess(DBTPayQryStatusOut data) {
                log("支付状态查询成功");
                if (data.getResult() != null && !data.getResult().isEmpty()) {
                    // Only the first result entry is used, and with a null payDelegate the revenue
                    // report below is skipped too.
                    if (payDelegate != null) {
                        DBTPayQryStatus status = data.getResult().get(0);
                        // onPayComplete fires for any status; e.g. status "1" also triggers
                        // dbtPaySuccess with the order's amount, name, id and currency, any other
                        // value does not.
                        payDelegate.onPayComplete(status.getOrderNo(), status.getPlatStatus());
                        if ("1".equals(status.getPlatStatus())) {
                            //支付成功的时候调用一个方法
                            dbtPaySuccess(payData.amount, payData.prodName, payData.prodId, payData.currency);
                        }
                    }
                } else {
                    if (payDelegate != null) {
                        // A null or empty result list is reported as a server error.
                        payDelegate.onPayFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("支付状态查询失败：code：" + code + " errorMsg:" + errorMsg);
                if (payDelegate != null) {
                    payDelegate.onPayFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * 向服务器通知发货结果
     */
    private void notifyPayStatusByServer(final DBTPayData payData, final NotifyDelegate notifyDelegate) {
        // Success and failure only relay to notifyDelegate; no state in this class changes.
        DBTPayUtil.notifyPayStatus(payData.orderNo, payData.cpResStatus, payData.cpResMsg, new DBTNetCallback<DBTNetResultBean>() {
            @Override
            public void onSuccess(DBTNetResultBean data) {
                log("通知发货状态成功");
                if (notifyDelegate != null) {
                    notifyDelegate.onNotifySuccess();
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("通知发货状态失败：code：" + code + " errorMsg:" + errorMsg);
                if (notifyDelegate != null) {
                    notifyDelegate.onNotifyFailed(code, errorMsg);
                }
            }
        });
    }

    /**
     * 检测购买CP传递的Data参数有效性
     */
    protected void checkPayDataForPay(DBTPayData data) {
        // The first empty field throws; amount and currency are not checked here.
        if (TextUtils.isEmpty(data.prodId)) {
            throw new IllegalArgumentException("支付项ID不能为空");
        }
        if (TextUtils.isEmpty(data.prodName)) {
            throw new IllegalArgumentException("商品名称不能为空");
        }
        if (TextUtils.isEmpty(data.body)) {
            throw new IllegalArgumentException("商品描述信息不能为空");
        }
        if (TextUtils.isEmpty(data.cpOrderNo)) {
            throw new IllegalArgumentException("CP端订单号不能为空");
        }
    }

    /**
     * 检测通知发货结果CP传递的Data参数有效性
     */
    protected void checkPayDataForNotify(DBTPayData data) {
        // cpResMsg is not required.
        if (TextUtils.isEmpty(data.orderNo)) {
            throw new IllegalArgumentException("DBT订单号不能为空");
        }
        if (TextUtils.isEmpty(data.cpResStatus)) {
            throw new IllegalArgumentException("支付道具通知状态不能为空");
        }
    }

    //默认跳过实名认证
    @Override
    public void startCertification(CertificationDelegate certificationState, int type) {
        if (certificationState != null) {
            // Calls onSkip(0) whatever type is passed.
            certificationState.onSkip(0);
        }
    }

    //仅仅只是一个跳转到专题的功能
    @Override
    public void jumpLeisureSubject() {

    }

    @Override
    public boolean needCertification(boolean needCertification) {
        // Can only turn false into true: true is returned as is, and false becomes true when the
        // online config GameCert parses to 3; missing or unparseable values default to 0.
        if (!needCertification) {
            int onlineConfig = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("GameCert"), 0);
            if (onlineConfig == 3) {
                return true;
            }
        }
        return needCertification;
    }

    @Override
    public boolean isLimitPay() {
        //未成年或者试玩阶段
        if (BaseActivityHelper.getCertificationInfo() == 1) {//认证通过，未成年，限制消费
            DBTClient.getManager(CertificationManager.class).showLimitPayDialog(UserApp.curApp());
            return true;
        } else if (BaseActivityHelper.getCertificationInfo() == -1 || BaseActivityHelper.getCertificationInfo() == 0) {
            //未实名认证：启动实名认证并弹Toast提示
            DBTClient.getManager(CertificationManager.class).startCheckFromPayLimit(UserApp.getTopAct());
            UserApp.showToast(UserApp.curApp(), "未进行实名认证，不支持购买");
            return true;
        }
        return false;
    }

    /**
     * 市场类型
     */
    @Override
    public int getMarketType() {
        // Default market type 0.
        return 0;
    }

    /**
     * Empty lifecycle hooks; pause, resume and stop below are likewise no-ops.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void pause(Activity activity) {
    }

    @Override
    public void resume(Activity activity) {
    }

    @Override
    public void stop(Activity activity) {
    }
}
