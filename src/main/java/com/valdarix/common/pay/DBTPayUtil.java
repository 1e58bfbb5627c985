/*
 * Builds a request bean for each pay endpoint and posts it through DBTNetUtil.post to BASEURL plus
 * a path. Each method passes a TypeToken matching its callback's type, because the reply is parsed
 * into that Type unchecked. Only newOrder adds the device fields through buildInBase; the other
 * three set dbtid from UserApp.getAppKey themselves. Every call returns at once, and results
 * arrive through the callback.
 */
package com.valdarix.common.pay;

import android.os.Build;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.google.gson.reflect.TypeToken;

public class DBTPayUtil {

    private static final String BASEURL = "https://pay.paysvc.example";

    /**
     * payData must not be null. ext may be null, in which case ext1 to ext3 stay unset and Gson
     * leaves them out of the request.
     */
    public static void newOrder(String gameUid, DBTPayData payData, String cpPayAppid, DBTPayConfigIn ext, DBTNetCallback<DBTPayNewOrderOut> callback) {
        DBTPayNewOrderIn in = new DBTPayNewOrderIn();
        in.setProdId(payData.prodId);
        in.setProdName(payData.prodName);
        in.setBody(payData.body);
        in.setCpOrderNo(payData.cpOrderNo);
        in.setPayChnl(payData.payChnl);
        in.setPayChnl2(payData.payChnl2);
        in.setCurrency(payData.currency);
        in.setAmount(payData.amount);
        in.setPayAppId(cpPayAppid);
        if(ext != null) {
            in.setExt1(ext.getAppKey());
            in.setExt2(ext.getAppId());
            in.setExt3(ext.getAppCpId());
        }

        // userId is set before buildInBase, which fills the inherited device fields on this same
        // object and returns it.
        in.setUserId(gameUid);
        in = buildInBase(in);
        DBTNetUtil.post(in, BASEURL, "/pay/newOrder.do", new TypeToken<DBTPayNewOrderOut>() {
        }.getType(), callback);
    }

    public static void qryPayStatus(String orderNos, DBTNetCallback<DBTPayQryStatusOut> callback){
        DBTPayQryStatusIn in = new DBTPayQryStatusIn();
        in.setDbtid(UserApp.getAppKey(UserApp.curApp()));
        in.setOrderNos(orderNos);
        // orderNos is sent as one string; nothing here splits or joins it.
        DBTNetUtil.post(in, BASEURL, "/pay/qryOrderStatus.do", new TypeToken<DBTPayQryStatusOut>() {
        }.getType(), callback);
    }

    public static void notifyPayStatus(String cpOrderNo, String cpResStatus, String cpResMsg, DBTNetCallback<DBTNetResultBean> callback){
        DBTPaySendResultIn in = new DBTPaySendResultIn();
        in.setDbtid(UserApp.getAppKey(UserApp.curApp()));
        in.setOrderNo(cpOrderNo);
        in.setStatus(cpResStatus);
        in.setResMsg(cpResMsg);
        DBTNetUtil.post(in, BASEURL, "/pay/upSendResultClient.do", new TypeToken<DBTNetResultBean>() {
        }.getType(), callback);
    }

    /**
     * Mutates and returns base so that a subtype keeps its static type; each call reads the
     * device, locale and package values afresh.
     */
    private static <T extends DBTPayInBase> T buildInBase(T base){
        base.setAppVer(UserApp.getVersionName(UserApp.curApp()));
        base.setChnl(UserApp.getUmengChannel());
        base.setDbtid(UserApp.getAppKey(UserApp.curApp()));
        base.setDeviceId(UserApp.getDeviceId(false));
        base.setLang(UserApp.getOsLanguage(UserApp.curApp()));
        base.setModel(UserApp.getMode());
        base.setOs("1");
        base.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        base.setPkg(UserApp.curApp().getPackageName());
        base.setAndroidId(UserApp.getAndroidId());
        base.setInstVer(BaseActivityHelper.getInstallVersion(UserApp.curApp()));
        base.setImei(UserApp.getIMEI());
        base.setMchId(UserApp.getLocalMacAddress(UserApp.curApp()));
        return base;
    }

    public static void upPayResult(String orderNo, String payStatus, String platOrderNo, String platformVer, String receipt, String resMsg, DBTNetCallback<DBTNetResultBean> callback){
        DBTUpPayResultIn in = new DBTUpPayResultIn();
        in.setDbtid(UserApp.getAppKey(UserApp.curApp()));
        in.setOrderNo(orderNo);
        in.setPayStatus(payStatus);
        in.setPlatOrderNo(platOrderNo);
        in.setPlatformVer(platformVer);
        in.setResMsg(resMsg);
        in.setReceipt(receipt);
        // payDate is the device clock in epoch milliseconds, as a decimal string taken when this
        // method runs.
        in.setPayDate(System.currentTimeMillis() + "");
        DBTNetUtil.post(in, BASEURL, "/pay/upPayResult.do", new TypeToken<DBTNetResultBean>() {
        }.getType(), callback);
    }
}
