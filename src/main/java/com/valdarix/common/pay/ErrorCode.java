package com.valdarix.common.pay;

import androidx.annotation.Keep;

/**
 * Client-side failures of a pay server call (no answer, or an answer that cannot be read).
 */
@Keep
public enum ErrorCode {
    /**
     * Client codes are negative, apart from the server's "0" for success.
     */
    NET_ERR("-100", "network error"),
    SERVER_ERR("-101", "server error");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
