/*
 * Setter-only body that reports a payment platform's result for an order, carrying the platform's
 * own order number, receipt and payment date next to the server order number.
 */
package com.valdarix.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Request of /pay/upPayResult.do: the payment platform's result for an order.
 */
@Keep
public class DBTUpPayResultIn implements Serializable {
    /**
     * Every field, payDate included, is a String; no format is enforced here, and fields not set
     * stay null.
     */
    private String dbtid;
    private String orderNo;
    private String payStatus;
    private String platOrderNo;
    private String platformVer;
    private String resMsg;
    private String receipt;
    private String payDate;

    public void setDbtid(String dbtid) {
        this.dbtid = dbtid;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * platOrderNo is the platform's order id, distinct from orderNo, which is the server's.
     */
    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setPlatformVer(String platformVer) {
        this.platformVer = platformVer;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }
}
