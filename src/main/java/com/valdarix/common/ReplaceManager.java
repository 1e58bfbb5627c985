/*
 * Singleton subclass reached reflectively by ReplaceManagerTemplate.getInstance; getPermissions
 * passes the base set through unchanged.
 */
package com.valdarix.common;

import androidx.annotation.Keep;

import java.util.Set;

@Keep
public class ReplaceManager extends ReplaceManagerTemplate {


    private static ReplaceManager replacemanager;
    /**
     * Lazily created on first use; the template calls this method by name, so its signature must
     * stay public, static and argument-free.
     */
    public static ReplaceManager getInstance(){
        if(replacemanager == null){
            synchronized (ReplaceManager.class){
                if(replacemanager == null){
                    replacemanager = new ReplaceManager();
                }
            }
        }
        return replacemanager;
    }

    //检测权限时添加要检测的权限
    @Override
    public Set<String> getPermissions(){
        return super.getPermissions();
    }
}
