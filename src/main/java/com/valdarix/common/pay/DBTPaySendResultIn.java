/*
 * Setter-only body reporting the delivery result; the fields are independent, and any not set stay
 * null.
 */
package com.valdarix.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Request of /pay/upSendResultClient.do: the game's delivery result for an order.
 */
@Keep
public class DBTPaySendResultIn implements Serializable {
    /**
     * dbtid is the field name under which the servers receive the app key.
     */
    private String dbtid;
    private String orderNo;
    private String status;
    private String resMsg;

    public void setDbtid(String dbtid) {
        this.dbtid = dbtid;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }
}
