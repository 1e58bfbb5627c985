/*
 * Base type whose getBackName returns null. getInstance loads RenameBackTransfer by name through
 * reflection and returns its singleton; if that fails, it returns a lazily created base instance.
 */
package com.valdarix.common;

import android.content.Context;

import androidx.annotation.Keep;

import java.lang.reflect.Method;

@Keep
public class RenameBackTransferTemplate {
    public static RenameBackTransferTemplate instance;
   public String getBackName(Context context){
       return null;
   }

    public static RenameBackTransferTemplate getInstance() {
        try {
            // The reflective lookup repeats on every call; when it fails, the stack trace is
            // printed and the base instance is returned instead.
            Class<?> localClass = Class.forName("com.valdarix.common.RenameBackTransfer");
            Method getInstanceMethod = localClass.getMethod("getInstance");
            return (RenameBackTransferTemplate) getInstanceMethod.invoke(null);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (RenameBackTransferTemplate.instance == null) {
            synchronized (RenameBackTransferTemplate.class) {
                if (RenameBackTransferTemplate.instance == null) {
                    RenameBackTransferTemplate.instance = new RenameBackTransferTemplate();
                }
            }
        }
        return RenameBackTransferTemplate.instance;
    }
}
