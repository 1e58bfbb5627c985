package com.valdarix.common.managers;

import androidx.annotation.Keep;

/**
 * GDPR 协议回调
 */
@Keep
public interface GDPRDelegate {

    /**
     *
     * @param type  0:false,1:true,2:同意协议,3:拒绝协议
     * @param msg   错误信息
     */
    void onComplete(int type, String msg);

}
