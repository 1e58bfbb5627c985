package com.valdarix.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Envelope of every pay server answer; code "0" is success, otherwise msg tells why.
 */
@Keep
public class DBTNetResultBean implements Serializable {
    /**
     * code is a string, so success is the text "0", not the number.
     */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
