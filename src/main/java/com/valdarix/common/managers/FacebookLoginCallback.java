/*
 * Receives the outcome of a Facebook login: a result map, a cancel or an exception.
 */
package com.valdarix.common.managers;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public interface FacebookLoginCallback {

    void OnSuccess(Map<String, String> map);

    void onCancel();

    void onError(Exception exception);


}
