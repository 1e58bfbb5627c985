/*
 * Receives a pay request's parsed result, or its error code and message.
 */
package com.valdarix.common.pay;

import androidx.annotation.Keep;

@Keep
public interface DBTNetCallback<T>{
    public void onSuccess(T resultBean);
    public void onFailed(String errCode,String errorMsg);
}
