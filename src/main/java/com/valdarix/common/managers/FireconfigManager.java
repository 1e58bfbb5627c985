package com.valdarix.common.managers;

import androidx.annotation.Keep;

/**
 * Remote-config lookup. init is declared separately from the lookup.
 */
@Keep
public interface FireconfigManager {

    void init();
    /**
     * 获取fire config 对应key的值
     * @param key
     * @return
     */
    String getFireConfigValue(String key);
}
