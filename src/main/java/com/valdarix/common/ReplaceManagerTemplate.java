/*
 * Provides the set of permissions to check. getInstance prefers the ReplaceManager subclass, found
 * by name through reflection, and falls back to a lazily created base instance when the lookup or
 * invocation fails.
 */
package com.valdarix.common;

import android.Manifest;

import androidx.annotation.Keep;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

@Keep
public class ReplaceManagerTemplate {
    public static ReplaceManagerTemplate instance;
    public static ReplaceManagerTemplate  getInstance() {
        try {
            Class<?> localClass = Class.forName("com.valdarix.common.ReplaceManager");
            Method getInstanceMethod=localClass.getMethod("getInstance");
            return (ReplaceManagerTemplate) getInstanceMethod.invoke(null);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (ReplaceManagerTemplate.instance == null) {
            synchronized (ReplaceManagerTemplate.class) {
                if (ReplaceManagerTemplate.instance == null) {
                    ReplaceManagerTemplate.instance = new ReplaceManagerTemplate();
                }
            }
        }
        return ReplaceManagerTemplate.instance;
    }

      //检测权限时添加要检测的权限
    public Set<String> getPermissions(){
        // A new set is built on each call, so callers may change it without affecting later calls.
        Set<String> set = new HashSet<>();
        set.add(Manifest.permission.READ_PHONE_STATE);
        set.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        set.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return set;
    }
}
