/*
 * Builds the feedback page URL from app and device details and opens it in FeedBackAct.
 * showFeedback asks getURL for the online URL, which takes the values from getURLParams, encodes
 * each with urlEncode and joins them onto a fixed endpoint. The offline URL is passed empty, and
 * the title comes from a string resource looked up by name. getLanguage maps the current locale to
 * the short language code sent in the query.
 */
package com.valdarix.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.Keep;

import com.valdarix.common.DBTLogger;
import com.valdarix.common.UserApp;
import com.valdarix.common.ct.CtUrlHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FeedbackAgent {

	private static final String TAG = "DBT-Feedback";
	
	/**
	 * Query parameter names sent to the feedback server.
	 */
	private static final String UmengID   = "appid";
	private static final String Channel   = "chnl";
	private static final String PackageName  = "pkgid";
	private static final String DeviceModel   = "devicemodel";
	private static final String DeviceOS     = "os";
	private static final String DeviceOSVersion  = "osver";
	private static final String DeviceID  = "deviceid";
	private static final String AppVersion    = "appver";//应用的版本;
	private static final String Language = "lang";
	private static final String DevVersion = "devver";
	private static final String IsRoot= "isroot";
	
	static final private String UMENGIDKEY = "UMENG_APPKEY";
	static private final int kSystemRootStateUnknow = -1;
	static private final int kSystemRootStateEnable = 1;
	static private final int kSystemRootStateDisable = 0;
	static private int systemRootState = kSystemRootStateUnknow;
	
	/**
	 * 展示反馈意见的信息
	 */
	@Keep
	public static void showFeedback(Context context){
		// The context must be an Activity; any other context fails this cast.
		Activity act = (Activity)context;
        Intent intent = new Intent(act, FeedBackAct.class);
        intent.putExtra("onlineUrl", getURL(context));
        intent.putExtra("offlineUrl", "");
        intent.putExtra("title", context.getResources().getString(CtUrlHelper.getIdByName("string", "feedbacktitle")));
        act.startActivity(intent);
	}
	
	private static String getURL(Context context){
	    Map<String, String> params = getURLParams(context);
	    String url = null;
		StringBuilder urlBuilder = new StringBuilder("https://feedback.example/FeedbackServer/feedback/new.do");
        // Each pair is appended as key=encoded value with '&' between pairs but not after the
        // last; order follows HashMap iteration and is not fixed. url would stay null only with no
        // pairs, and getURLParams always returns eleven.
        if (params != null && !params.isEmpty()) {
        	urlBuilder.append("?");
            for (Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator(); iter.hasNext();) {// 调用entrySet()方法：把Map中所有的entry放入Set集合中。返回的是一个Set集合	
            	Map.Entry<String, String> entry= iter.next();
            	
            	urlBuilder.append(entry.getKey()).append('=');
            	
            	// Only values are encoded, the keys being fixed lowercase words; e.g. a device
            	// model of A,B,C,D becomes A%2CB%2CC%2CD.
            	urlBuilder.append(urlEncode(entry.getValue()));
            
                if (iter.hasNext()) {
                    urlBuilder.append('&');
                	url = urlBuilder.toString();
                } else {
                	url = urlBuilder.toString();
                }
            }
        }
        
        DBTLogger.LogD(TAG, "URL："+ url);
        return url;
	}
	
	/**
	 * 反馈请求参数
	 * @param context
	 * @return
	 */
	private static Map<String, String> getURLParams(Context context){
		Map<String, String> params = new HashMap<String, String>();
		params.put(DeviceID, UserApp.getDeviceId(false));
		params.put(UmengID, getUmengID(context));
		params.put(PackageName, UserApp.getAppPkgName(context));
		params.put(AppVersion, UserApp.getVersionName(context));
		params.put(DevVersion, "1.0");
		// devicemodel joins manufacturer, product, brand and model with commas in that order.
		params.put(DeviceModel, String.format(Locale.ENGLISH, "%s,%s,%s,%s", Build.MANUFACTURER, Build.PRODUCT, Build.BRAND, Build.MODEL));
		params.put(DeviceOS, "1"); // 1表示Android
		params.put(DeviceOSVersion, UserApp.getOsVersion());
		params.put(Channel, UserApp.getAppChannel());
		params.put(Language, getLanguage());
		// isroot is sent as 1 or 0.
		params.put(IsRoot, UserApp.isRootSystem() ? "1" : "0");
		return params;
	}
	
	/**
	 * Falls back to an empty string when the key is null or reading it throws, so the parameter is
	 * always present.
	 */
	private static String getUmengID(Context context){
		try {
			String appKey = UserApp.getAppKey(context);
			if (appKey != null) {
				return appKey;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Null becomes an empty string; otherwise the value is UTF-8 form-encoded, so a space becomes
	 * '+'. If encoding throws, the raw value is kept.
	 */
	private static String urlEncode(String key) {
		if (key == null) {
			return "";
		}
		try {
			key = URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return key;
	}

	/**
	 * On Android N and later the first entry of the user's locale list is used, otherwise the
	 * default locale.
	 */
	private static String getLanguage() {
		Locale locale = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = LocaleList.getDefault().get(0);
		}else{
			locale = Locale.getDefault();
		}
		String language = locale.getLanguage();
		// Chinese gives zh-TW for Taiwan or Hong Kong locales and zh otherwise, e.g. zh_HK gives
		// zh-TW and zh_CN gives zh; eight other languages map to their two-letter code and all
		// others return orther.
		if (language.contains("zh")){
			return (locale.toString().contains("zh_TW") || locale.toString().contains("zh_HK")) ? "zh-TW" : "zh";
		}
		else if (Locale.ENGLISH.getLanguage().equals(language) || Locale.UK.getLanguage().equals(language) || Locale.US.getLanguage().equals(language)){
			return "en";
		}
		else if (Locale.FRANCE.getLanguage().equals(language) || Locale.FRENCH.getLanguage().equals(language)){
			return "fr";
		}
		else if (Locale.ITALIAN.getLanguage().equals(language) || Locale.ITALY.getLanguage().equals(language)){
			return "it";
		}
		else if (Locale.GERMAN.getLanguage().equals(language) || Locale.GERMANY.getLanguage().equals(language) || Locale.GERMAN.getLanguage().equals(language)){
			return "de";
		}
		else if ("ru".equalsIgnoreCase(language)){
			return "ru";
		}
		else if ("es".equalsIgnoreCase(language)){
			return "es";
		}
		else if (Locale.KOREAN.getLanguage().equals(language) || Locale.KOREA.getLanguage().equals(language)){
			return "ko";
		}
		else if (Locale.JAPAN.getLanguage().equals(language) || Locale.JAPANESE.getLanguage().equals(language)){
			return "ja";
		}else{
			return "orther";
		}
	}
}
