/*
 * One order's status entry in the result list of a status query. Gson fills the private fields by
 * name from the decrypted reply, so each field name must match the server's key.
 */
package com.valdarix.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DBTPayQryStatus  implements Serializable{
    private String orderNo;//请求的订单号
    private String prodId;//请求的产品号
    private String platStatus;//支付状态
    private String platOrderNo;//平台订单号
    /**
     * Boxed, so it stays null when the reply leaves it out; unboxing it then throws
     * NullPointerException.
     */
    private Long platStatusDate;//支付状态时间

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getPlatStatus() {
        return platStatus;
    }

    public void setPlatStatus(String platStatus) {
        this.platStatus = platStatus;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public Long getPlatStatusDate() {
        return platStatusDate;
    }

    public void setPlatStatusDate(Long platStatusDate) {
        this.platStatusDate = platStatusDate;
    }

    /**
     * Prints every field for logs; the date prints as the raw number.
     */
    @Override
    public String toString() {
        return "DBTPayQryStatus{" +
                "orderNo='" + orderNo + '\'' +
                ", prodId='" + prodId + '\'' +
                ", platStatus='" + platStatus + '\'' +
                ", platOrderNo='" + platOrderNo + '\'' +
                ", platStatusDate=" + platStatusDate +
                '}';
    }
}
