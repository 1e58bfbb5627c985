/*
 * Public fields describing one purchase; newOrder copies prodId, prodName, body, cpOrderNo,
 * payChnl, payChnl2, currency and amount into the order request.
 */
package com.valdarix.common.pay;

import androidx.annotation.Keep;

@Keep
public class DBTPayData {

  public String prodId;// 产品id
  public String prodName;// 产品名称
  public String body;// 产品描述
  public String cpOrderNo;// 商户/cp订单号
  public String payChnl;// 支付渠道
  public String payChnl2;
  public String currency;// 货币符号 例如CNY
  /**
   * Boxed, so it may be null, and Gson then omits amount from the request string; 6f is sent as
   * amount=6.0.
   */
  public Float amount;// 支付金额
  public Integer prodType;// 产品类型
  public Integer count;// 数量
  public String cpReceipt;// 支付成功后返回的数据
  public String cpResStatus;// 账单状态
  public String cpResMsg;// 处理结果信息
  public String orderNo;//下单成功后返回的平台订单号

  /**
   * Lists every field for logging; numbers appear unquoted and null fields print as null.
   */
  @Override
  public String toString() {
    return "DBTPayData{" +
            "prodId='" + prodId + '\'' +
            ", prodName='" + prodName + '\'' +
            ", body='" + body + '\'' +
            ", cpOrderNo='" + cpOrderNo + '\'' +
            ", payChnl='" + payChnl + '\'' +
            ", payChnl2='" + payChnl2 + '\'' +
            ", currency='" + currency + '\'' +
            ", amount=" + amount +
            ", prodType=" + prodType +
            ", count=" + count +
            ", cpReceipt='" + cpReceipt + '\'' +
            ", cpResStatus='" + cpResStatus + '\'' +
            ", cpResMsg='" + cpResMsg + '\'' +
            ", orderNo='" + orderNo + '\'' +
            '}';
  }
}
