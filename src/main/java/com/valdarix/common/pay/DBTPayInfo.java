/*
 * Holds a product's id, name, description, merchant order number and boxed price, which toString
 * prints as one bracketed line.
 */
package com.valdarix.common.pay;

import androidx.annotation.Keep;

@Keep
public class DBTPayInfo {
  public String prodId; //产品ID
  public String prodName; //产品的名称
  public String body; //商品详情
  public String cpOrderNo; //商户订单号
  public Float amount; //商品价格

  @Override
  public String toString() {
    return "DBTPayInfo [prodId=" + prodId + ", prodName=" + prodName + ", body=" + body
       + ", cpOrderNo=" + cpOrderNo + ", amount=" + amount + "]";
  }
}
