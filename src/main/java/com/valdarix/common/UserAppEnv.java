/*
 * Holds the application Context in a static field, loads the native libraries and declares the
 * native entry points. appContext must be assigned before getAppMain or getAppEnv is called, and
 * initStaticLibrary must run before any native method is used.
 */
package com.valdarix.common;

import android.content.Context;

import androidx.annotation.Keep;

import com.valdarix.common.utils.CommonUtil;

@Keep
public class UserAppEnv {
    public final static String TAG  = "UserAppEnv";
    static UserAppEnv appJni;
    public static Context appContext;

    /**
     * Throws instead of returning null when appContext has not been set.
     */
    public static Context getAppMain() {
        if(appContext == null) {
            throw new RuntimeException("Dbt Application is Null");
        }
        return appContext;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the call to getAppMain
     * throws when no Context has been set.
     */
    public synchronized static UserAppEnv getAppEnv() {
        if( getAppMain() == null) {
            return null;
        }

        if( appJni == null ){
            appJni = new UserAppEnv();
        }
        return appJni;
    }

    public static void initStaticLibrary(Context context){
        try {
            // The shared C++ runtime is loaded before the app library.
            CommonUtil.loadLibrary("c++_shared");
            CommonUtil.loadLibrary("valdarix");
        } catch(UnsatisfiedLinkError unsatisfiedlinkerror) {
            // A load failure becomes a RuntimeException, so startup stops here rather than failing
            // later at a native call.
            throw new RuntimeException("WARNING: Could not load library!");
        }
    }

    /**
     * These native methods resolve only after initStaticLibrary has loaded the library; calling
     * them earlier throws UnsatisfiedLinkError.
     */
    public native Object jniCall(String methodName,Object param);
    public native boolean sendDataByDbtClient(String channelName, String newData, String curData, int svrNum);
    public native String sendAndRecvByDbtClient(String channelName, String newData, String curData, int svrNum);

}
