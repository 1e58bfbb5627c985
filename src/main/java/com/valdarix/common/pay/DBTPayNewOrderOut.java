package com.valdarix.common.pay;

import androidx.annotation.Keep;

/**
 * Answer of /pay/newOrder.do: the server order number and the payment channel's order data.
 */
@Keep
public class DBTPayNewOrderOut extends DBTNetResultBean {
    private String orderNo;
    /**
     * The payment channel's order data, passed on as received.
     */
    private String pingppResult;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPingppResult() {
        return pingppResult;
    }
}
