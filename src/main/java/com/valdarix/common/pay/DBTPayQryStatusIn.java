/*
 * Request bean for qryPayStatus; Gson turns its two fields into dbtid=… and orderNos=… pairs and
 * skips either one when it is null.
 */
package com.valdarix.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DBTPayQryStatusIn implements Serializable{
    private String dbtid; // 服务器分配的应用编号 dbtid
    private String orderNos; // 查询的订单号列表

    public String getDbtid() {
        return dbtid;
    }

    public void setDbtid(String dbtid) {
        this.dbtid = dbtid;
    }

    public String getOrderNos() {
        return orderNos;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }
}
