/*
 * Reads and writes single typed values in one private SharedPreferences file named by
 * SP_FILE_NAME. Each method fetches that file again from the context it is given, so the class
 * keeps no state, and each setter writes one key through its own editor. @Keep stops code
 * shrinkers from removing or renaming the class.
 */
package com.valdarix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

/**
 * 读写 SDK 参数的 SharedPreferences 工具
 */

@Keep
public class SharedPreferencesUtil {

    public static final String TAG = "SharedPreferencesUtil";

    /**
     * Every getter and setter uses this name, so changing it moves them all to a different file,
     * and values saved under the old name are no longer found.
     */
    public static final String SP_FILE_NAME = "DBT_SDK_PARAM";
    
    /**
     * Returns defaultValue when the key is absent. If the key holds a value of another type,
     * SharedPreferences throws ClassCastException instead of returning the default. The other
     * getters follow the same rule.
     */
    public static String getString(Context pContext, String key, String defaultValue){
	    SharedPreferences sharedPreferences = pContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(Context pContext, String key, boolean defaultValue){

	    SharedPreferences sharedPreferences = pContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }
    public static int getInt(Context pContext, String key, int defaultValue){

	    SharedPreferences sharedPreferences = pContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }
    public static float getFloat(Context pContext, String key, float defaultValue){

	    SharedPreferences sharedPreferences = pContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, defaultValue);
    }
    public static long getLong(Context pContext, String key, long defaultValue){

	    SharedPreferences sharedPreferences = pContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defaultValue);
    }

    public static void setString(Context pContext, String key, String value){
	    SharedPreferences sharedPreferences = pContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // commit writes to disk synchronously and blocks the caller until the write finishes, and
        // its boolean result is ignored. Every setter works this way, so calling one on the main
        // thread puts disk I/O there.
        sharedPreferences.edit().putString(key, value).commit();
    }
    public static void setBoolean(Context pContext, String key, boolean value){
	    SharedPreferences sharedPreferences = pContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key, value).commit();
    }
    public static void setInt(Context pContext, String key, int value){
	    SharedPreferences sharedPreferences = pContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, value).commit();
    }
    public static void setFloat(Context pContext, String key, float value){
	    SharedPreferences sharedPreferences = pContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putFloat(key, value).commit();
    }
    public static void setLong(Context pContext, String key, long value){
	    SharedPreferences sharedPreferences = pContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(key, value).commit();
    }

}
