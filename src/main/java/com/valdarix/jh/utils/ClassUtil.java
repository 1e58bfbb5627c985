/*
 * Small static helpers for URL-encoding a value for query strings, plus thin wrappers over
 * SharedPreferencesUtil for string, int and boolean values. String and int wrappers come in two
 * forms: one takes a Context, the other uses UserApp.curApp(). Boolean values have only the second
 * form.
 */
package com.valdarix.jh.utils;

import android.content.Context;

import com.valdarix.common.UserApp;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.net.URLEncoder;

public class ClassUtil
{	
	/**
	 * 转换成url编码的字符串
	 */
	public static String toURLEncoded(String unEncoded)
	{
        // Null input, empty input and any encoding failure all give an empty string, never null.
        if(unEncoded == null || unEncoded.equals(""))
        {
        	DAULogger.LogDByDebug("toURLEncoded error:" + unEncoded);
        	return "";
        }
        try
        {
            // The bytes use the platform default charset and are read back as UTF-8. URLEncoder
            // then escapes them and turns spaces into +, so "Pixel 7" becomes "Pixel+7".
            return URLEncoder.encode( new String(unEncoded.getBytes(), "UTF-8") ,"UTF-8");
        }
        catch(Exception e)
        {
        	DAULogger.LogDByDebug("toURLEncoded error:" + unEncoded + e);
        }
        return "";
	}
	
	/**
	 * 将参数写入sharedPreferences
	 */
	public static void setSharePrefParamValue(Context context, String paramKey, String paramValue)
	{
		SharedPreferencesUtil.setString(context, paramKey, paramValue);
	}

	/**
	 * 从sharePref中读取参数
	 */
	public static String getSharePrefParamValue(Context context, String paramKey, String defaultValue)
	{
		return SharedPreferencesUtil.getString(context, paramKey, defaultValue);
	}

	/**
	 * 写入整型参数
	 */
	public static void setSharePrefParamIntValue(Context context, String paramKey, int paramValue)
	{
		SharedPreferencesUtil.setInt(context, paramKey, paramValue);
	}
	
	/**
	 * 读取整型参数
	 */
	public static int getSharePrefParamIntValue(Context context, String paramKey, int defaultValue)
	{
		return SharedPreferencesUtil.getInt(context, paramKey, defaultValue);
	}
	
	/**
	 * 写入字符串参数
	 */
	public static void setSharePrefParamValue(String paramKey, String paramValue)
	{
		// This and the following overloads pass whatever UserApp.curApp() returns instead of a
		// caller's context.
		SharedPreferencesUtil.setString(UserApp.curApp(), paramKey, paramValue);
	}

	/**
	 * 从sharePref中读取字符串参数
	 */
	public static String getSharePrefParamValue(String paramKey, String defaultValue)
	{
		return SharedPreferencesUtil.getString(UserApp.curApp(), paramKey, defaultValue);
	}

	/**
	 * 写入整型参数
	 */
	public static void setSharePrefParamIntValue(String paramKey, int paramValue)
	{
		SharedPreferencesUtil.setInt(UserApp.curApp(), paramKey, paramValue);
	}
	
	/**
	 * 读取整型参数
	 */
	public static int getSharePrefParamIntValue(String paramKey, int defaultValue)
	{
		return SharedPreferencesUtil.getInt(UserApp.curApp(), paramKey, defaultValue);
	}
	
	 /**
     * 写入布尔型参数
     */
    public static void setSharePrefParamBooleanValue(String paramKey, boolean paramValue)
    {
        SharedPreferencesUtil.setBoolean(UserApp.curApp(), paramKey, paramValue);
    }
    
    /**
     * 读取布尔型参数
     */
    public static boolean getSharePrefParamBooleanValue(String paramKey, boolean defaultValue)
    {
        return SharedPreferencesUtil.getBoolean(UserApp.curApp(), paramKey, defaultValue);
    }
}
