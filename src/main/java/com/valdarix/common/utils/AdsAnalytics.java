/*
 * Records banner and interstitial ad analytics events through BaseActivityHelper.onEvent. Each of
 * the three public entry points drops an empty game ID, and the click entry also drops the event
 * when no connected network is found; all then pass a type suffix to AllEventAdsAnalytics. That
 * method splits off an "_olvn" marker, splits the remaining IDs on commas and sends one event per
 * ID, keying every ID after the first under the first ID. Each event is sent again under a version
 * event ID when the running version is the installed one.
 */
package com.valdarix.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;

/**
 * <p>Title: AdsAnalytics.java</p>
 * <p>Description: 广告统计</p>
 */
@Keep
public class AdsAnalytics {
	/** log tag */
	private static final String TAG = "DBTStatisticsAgent AdsAnalytics";
	
	//banner广告的EventID: Bannerads
	private static final String BANNER_EVENT_ID = "Bannerads";
	private static final String BANNER_VERSION_EVENT_ID = "Bannerads_version";
	//插屏广告eventID:Insertads
	private static final String INSERT_EVENT_ID = "Insertads";
	private static final String INSERT_VERSION_EVENT_ID = "Insertads_version";
	
	
	
	/**
	 * One of these suffixes is appended to every label, so a label reads as game ID plus action,
	 * e.g. "g1_show".
	 */
	private static final String EVENT_TYPE_ALL = "_all";		//广告展示和广告点击都要统计
	private static final String EVENT_TYPE_SELECT = "_select";	//广告点击统计
	private static final String EVENT_TYPE_SHOW = "_show";		//广告曝光统计
	
	public enum ADSTYPE{
		/** 横幅广告 */
		BANNER,
		/** 插屏广告 */
		INSERT,
		/** 开屏广告 */
		SPLASH,
		/** 信息流广告 */
		NATIVE,
		/** 信息流广告 */
		NATIVE2,
		/** 视频广告 */
		VIDEO
	}	

	/**
	 * 广告展示和广告点击都要统计
	 * @param context
	 * @param gameID
	 */
	public static void EventAdsAnalyticsAll(Context context, ADSTYPE ads, String gameID) {
		if(TextUtils.isEmpty(gameID)) {
			UserApp.LogD(TAG, "传入的游戏标识符为空");
			return;
		}
		AllEventAdsAnalytics(context, ads, EVENT_TYPE_ALL, gameID);
	}
	
	/**
	 * 广告点击统计
	 * @param context
	 * @param gameID
	 */
	public static void EventAdsAnalyticsSelect(Context context, ADSTYPE ads, String gameID) {
		// Only click events check connectivity; show and all events are sent whatever the network
		// state.
		if(!isNetworkAvailable(context)) {
			UserApp.LogD(TAG, "网络不可用，不做统计");
			return;
		}
		if(TextUtils.isEmpty(gameID)) {
			UserApp.LogD(TAG, "传入的游戏标识符为空");
			return;
		}
		AllEventAdsAnalytics(context, ads, EVENT_TYPE_SELECT, gameID);
	}
	
	/**
	 * 广告曝光统计
	 * @param context
	 * @param gameID
	 */
	public static void EventAdsAnalyticsShow(Context context, ADSTYPE ads, String gameID) {
		if(TextUtils.isEmpty(gameID)) {
			UserApp.LogD(TAG, "传入的游戏标识符为空");
			return;
		}
		AllEventAdsAnalytics(context, ads, EVENT_TYPE_SHOW, gameID);
	}
	
	/**
	 * 广告统计操作
	 * @param context
	 * @param ads 广告类型，横幅或是插屏
	 * @param eventType 事件类型
	 * @param gameID 游戏ID
	 */
	private static void AllEventAdsAnalytics(Context context, ADSTYPE ads, String eventType, String gameID){
		UserApp.LogD(TAG, String.format("%s触发%s广告的%s统计", gameID, ads.toString(), eventType));
		String adsSuffix = "";
		// Everything after the first "_olvn" is kept as a suffix for every label: "g1,g2_olvnX"
		// gives suffix "_olvnX" and IDs "g1,g2".
		String[] gameIDs = gameID.split("_olvn");
		if(gameIDs.length>1){
			adsSuffix = "_olvn"+gameIDs[1]; //特殊标记后缀
			gameID = gameIDs[0];
		}
		
		String[] gameIdStr = gameID.split(",");
		String firstGameID = gameIdStr[0];
		String eventId = getEventId(ads);
		String versionEventId = getVersionEventId(ads);
		for (int i=0; i<gameIdStr.length; i++) {
			// From the second ID on, event IDs carry the first ID, and the change persists for
			// later iterations: BANNER with "g1,g2" and _show sends (Bannerads, g1_show) then
			// (Bannerads_g1, g2_show).
			if(i==1){
				eventId = eventId + "_" +firstGameID;
				versionEventId = versionEventId + "_" + firstGameID;
			}
			EventAdsAnalytics(context, eventId, versionEventId, gameIdStr[i]+eventType+adsSuffix);
		}
	}
	
	/**
	 * 广告统计操作
	 * @param context
	 * @param eventId 事件名称
	 * @param versionEventId 版本追加事件名称
	 * @param labelID 标签id
	 */
	private static void EventAdsAnalytics(Context context, String eventId, String versionEventId, String labelID) {
		if(TextUtils.isEmpty(labelID)) {
			UserApp.LogD(TAG, "labelID为空");
			return;
		}
		
		BaseActivityHelper.onEvent(context, eventId, labelID);
		UserApp.LogD(TAG, String.format("广告统计(%s, %s)", eventId, labelID));
		// The version event duplicates the main one only when isInstallVersion reports the running
		// version as the installed one, so updated installs report under the main ID alone.
		if(BaseActivityHelper.isInstallVersion(context)) {	//如果当前版本是安装的版本则分，如果是更新版本则不用同一个事件id分
			BaseActivityHelper.onEvent(context, versionEventId, labelID);
			UserApp.LogD(TAG, String.format("广告统计-首次运行(%s, %s)", versionEventId, labelID));
		}
	}
	
	/**
	 * 获取不同的广告类型对应的id
	 * @param ads
	 * @return
	 */
	private static String getEventId(ADSTYPE ads) {
		// Types other than BANNER and INSERT map to an empty event ID.
		if(ads.ordinal() == ADSTYPE.BANNER.ordinal()) {
			return BANNER_EVENT_ID;
		}else if(ads.ordinal() == ADSTYPE.INSERT.ordinal()) {
			return INSERT_EVENT_ID;
		}
		
		return "";
	}
	
	/**
	 * 获取不同的广告类型更新后对应的id
	 * @param ads
	 * @return
	 */
	private static String getVersionEventId(ADSTYPE ads) {
		if(ads.ordinal() == ADSTYPE.BANNER.ordinal()) {
			return BANNER_VERSION_EVENT_ID;
		}else if(ads.ordinal() == ADSTYPE.INSERT.ordinal()) {
			return INSERT_VERSION_EVENT_ID;
		}
		
		return "";
	}

	/**
	 * 网络是否可用
	 * @param context
	 * @return
	 */
	private static boolean isNetworkAvailable(Context context) {
		// A null context falls back to the application from UserApp.curApp().
		if(context==null){
			context = UserApp.curApp();
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != cm) {
	        NetworkInfo info = cm.getActiveNetworkInfo();
	        if( null != info && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {  //网络可用
	            return true;
	        } 
		}
		return false;
	}
}
