package com.valdarix.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Payment platform keys that a manager may add to a new order (sent as ext1..ext3).
 */
@Keep
public class DBTPayConfigIn implements Serializable {
    /**
     * No setters: values are only set by deserialization by field name.
     */
    private String appKey;
    private String appId;
    private String appCpId;

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppCpId() {
        return appCpId;
    }
}
