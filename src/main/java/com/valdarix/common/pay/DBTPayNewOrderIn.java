/*
 * Setter-only request body for a new order, adding product, channel, amount, extension and user
 * fields to those inherited from DBTPayInBase; nothing here validates the fields or checks them
 * against each other.
 */
package com.valdarix.common.pay;

import androidx.annotation.Keep;

/**
 * Request of /pay/newOrder.do: the product, the paying user and the app fields of DBTPayInBase.
 */
@Keep
public class DBTPayNewOrderIn extends DBTPayInBase {
    private String prodId;
    private String prodName;
    private String body;
    private String cpOrderNo;
    private String payChnl;
    private String payChnl2;
    private String currency;
    /**
     * amount is a boxed Float, so it stays null when never set instead of defaulting to 0.
     */
    private Float amount;
    private String payAppId;
    /**
     * ext1 to ext3 carry whatever the caller sets, such as the platform keys from DBTPayConfigIn.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    /**
     * Matches UserInfo.userId, under which the pay server files orders.
     */
    private String userId;

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public void setPayChnl(String payChnl) {
        this.payChnl = payChnl;
    }

    public void setPayChnl2(String payChnl2) {
        this.payChnl2 = payChnl2;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public void setPayAppId(String payAppId) {
        this.payAppId = payAppId;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
