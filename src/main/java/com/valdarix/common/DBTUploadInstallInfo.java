/*
 * Reports an install, open or related event to a remote endpoint once per stored key, retrying
 * every minute until the server accepts it. The constructor maps reqtype to a SharedPreferences
 * key. upload() asks needUpload, which reads that key ("0" never tried, "2" attempt started, "1"
 * done) and moves "0" to "2". It then starts a single-thread scheduler whose task waits on
 * canUpload and calls doUploadDownAndOpen. That method builds a query string of app and device
 * fields, encrypts it into one ENCODE_DATA field, posts it and writes "1" when resultCode is
 * non-negative. Types 3 and 4 wait until the type 1 key or the type 5 key holds "1".
 */
package com.valdarix.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.valdarix.common.net.NetUtil;
import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.common.utils.TypeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 上报安装或者打开相关信息
 */
public class DBTUploadInstallInfo {

	private String TAG = "DBT-UploadInstallInfo ";
	/**
	 * 1000 * 60 = 60,000 ms, so a failed or blocked attempt is retried one minute later.
	 */
	private static final long RelayUploadDownTime = 1000 * 60;//重定上报时间 

	/**
	 * doUploadDownAndOpen appends the srcid parameter to this prefix once; the other parameters
	 * travel encrypted in the POST body, not in this URL.
	 */
	String serverUrl = "http://adreq.example/weshare_wx/adReq.do?";

    //需要上传的类型
	private int reqtype 	= 0;
	/**
	 * msg is sent only for types 3 and 4, as msgext or realnameinfo.
	 */
	private String msg = null , uploadDownAndOpenKey = "";
	private Context ctx;
	/**
	 * Static, so each construction overwrites it with the key for the current version name;
	 * canUpload reads it for types 3 and 4, and type 5 uses it as its own key.
	 */
	private static String UploadDownAndOpenKeyFromUpdate = ""; // key中加入版本号
	public DBTUploadInstallInfo(Context context,int reqtype,String msg){
		ctx = context;
		this.reqtype = reqtype;
		this.msg = msg;
		UploadDownAndOpenKeyFromUpdate = "DBT_Update_UploadDownAndOpen_" + UserApp.getVersionName(ctx);
		
		// Each type keeps its own completion flag; for example reqtype 3 uses
		// "DBT_Appsflyer_UploadDownAndOpen" and also extends TAG for logging.
		if(reqtype == 1 ){
			uploadDownAndOpenKey = "DBT_UploadDownAndOpen";
		}else if (reqtype == 3) {
			uploadDownAndOpenKey = "DBT_Appsflyer_UploadDownAndOpen";
			TAG += "DBT-AppsFlyerManager";
		}else if (reqtype == 4) {
			uploadDownAndOpenKey = "DBT_Certification_UploadDownAndOpen";
			TAG += "DBT-Certification";
		}else if (reqtype == 5) {
			uploadDownAndOpenKey = UploadDownAndOpenKeyFromUpdate;
		}
	}

	/**
	 * 判断是否需要上传
	 */
	private boolean needUpload(){
		String State = SharedPreferencesUtil.getString(ctx, uploadDownAndOpenKey, "0");
		// 如果是国外渠道,判断是否是首次安装.如果不是首次安装,就不执行.
		long firstInstallTime = UserApp.getFirstInstallTime() ;
		long currentInstallTime = UserApp.getCurrentInstallTime();
		// A type 1 report on a foreign channel is skipped when the first install time differs from
		// the current install time and nothing was tried yet; the state stays "0", so the same
		// check runs on the next launch.
		if (UserApp.isForeignChannel(ctx) && reqtype == 1
				&& firstInstallTime!=currentInstallTime
				&& "0".equals(State)) {
			log("国外市场，确定不是首次安装,不执行."+"首次安装时间:"+firstInstallTime+",当前安装时间："+currentInstallTime);
			return false;
		}
		if("1".equals(State)){
			log("已经上报，不重复执行");
            //不执行重定上报
			return false;
		}else if("0".equals(State)){
			// Marking "2" before the first attempt means a later launch sees "2", passes the
			// foreign-channel check above and retries an unfinished report.
			SharedPreferencesUtil.setString(ctx, uploadDownAndOpenKey, "2");			
		}
		return true;
	}
	
	/**
	 * DBT_UploadDownAndOpen 和 DBT_Update_UploadDownAndOpen_版本号 任一为1才执行上传
	 * @return
	 */
	private boolean canUpload(){
		// Types 1 and 5 send at once; the other types wait for one of them to succeed.
		if (reqtype == 1 || reqtype == 5) {
            return true;
        }
		
		String cfgFromDBT = SharedPreferencesUtil.getString(ctx, "DBT_UploadDownAndOpen", "0");
        String cfgFromUpdate = SharedPreferencesUtil.getString(ctx, UploadDownAndOpenKeyFromUpdate, "0");
		// Example: a type 3 report with DBT_UploadDownAndOpen at "2" and the version key at "0"
		// returns false, so the task logs and tries again a minute later.
		if ("1".equals(cfgFromDBT) ||  "1".equals(cfgFromUpdate)) {
			return true;
		}
		
		return false;
	}
	
	public void upload(HashMap<String, Object> otherReportData) {
		if (!needUpload()) {
			return;
		}
		log("即将开始上报");
        // A one-element array lets the anonymous Runnable write back the attempt result.
        final boolean[] isTrySuccess = {true};
		final ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
		final HashMap<String, Object> extraData = otherReportData;
		// The first run starts at once, then once per minute; the pool shuts down only after a
		// successful send, so failures keep retrying.
		timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!canUpload()) {
                    log("等待启动上报完成");
                } else {
                    isTrySuccess[0] = doUploadDownAndOpen(uploadDownAndOpenKey, reqtype, msg, extraData);
                    if (isTrySuccess[0] && timer != null && !timer.isShutdown()) {
                        timer.shutdown();
                    }
                }
            }
        }, 0, RelayUploadDownTime, TimeUnit.MILLISECONDS);
	}

	/**
	 * 这个函数会设置上传标志
	 * return 是否上传成功
	 */	
	private boolean doUploadDownAndOpen(final String kUploadDownAndOpen, final int type, final String msg, HashMap<String, Object> otherReportData) {	
        log("开始上报");

		// serverUrl is an instance field, so this check keeps retries from appending srcid a
		// second time.
		if (!serverUrl.contains("srcid=")) {
			serverUrl += "srcid=ABCD";
		}
        String versionName = UserApp.getVersionName(ctx);
        String installVersion = BaseActivityHelper.getInstallVersion(ctx);
        String deviceInfo = UserApp.getPhoneInfo2();
        String androidId = UserApp.getAndroidId();
        String gaid = AdvertisingId.getInstance(UserApp.curApp()).getGAID();
        // Only device, msg, installs and the extra data are URL-encoded; the other values are
        // concatenated as they are.
        String param = "&reqtype=" + type +
        		"&ostype=1" +
                "&pkgname=" + UserApp.curApp().getPackageName() +
        		"&channel=" + UserApp.getAppChannel() +
				"&oriChnl=" + UserApp.getUmengChannel()+
        		"&fstins=" + UserApp.getFirstInstallTime() +
                "&devid=" + UserApp.getDeviceId(false) +
                "&adrid=" + (TextUtils.isEmpty(androidId) ? "0" : androidId) +
                "&os=" + Build.VERSION.SDK_INT +
                "&gaid=" + gaid +
                "&lang=" + UserApp.getOsLanguage(ctx)+
                "&zone=" + UserApp.getOsTimeZone(ctx) +
                "&area=" + UserApp.getOsCountryCode(ctx) +
                "&adId=" + BaseActivityHelper.getAdzConfigAppId() +
                "&clientver=" + versionName +
                "&instver=" + installVersion +
                "&device=" + Uri.encode(deviceInfo);

		// Extra hardware identifiers are added only for non-foreign channels; empty values are
		// sent as "0", and phoneno is always empty.
		if (!UserApp.isForeignChannel(ctx)) {

			String imei = UserApp.getIMEI();
			String imsi = UserApp.getIMSI();
			String cpuId = UserApp.getCpuId();
			String mac = UserApp.getLocalMacAddress(null);
			boolean isRoot = UserApp.isRootSystem();
			String phoneNo = "";
			
			imei    	= TextUtils.isEmpty(imei)   ? "0" : imei;
			imsi    	= TextUtils.isEmpty(imsi)   ? "0" : imsi;
			cpuId   	= TextUtils.isEmpty(cpuId)  ? "0" : cpuId;
			mac     	= TextUtils.isEmpty(mac)    ? "0" : mac;
			String isbreak  = isRoot ? "1" : "0";
			
			param += "&imei=" + imei + "&imsi=" + imsi + "&devsn=" + cpuId + "&mac=" + mac + "&phoneno=" + phoneNo + "&isbreak=" + isbreak;
		}
		
		if(3==type){
			param +="&msgext="+Uri.encode(msg);
		}else if(4==type){
			param +="&realnameinfo="+Uri.encode(msg);
		}else if(type == 1 || type == 5){
			String install_Info= UserApp.getInstallInfo();
			// When the install info is still empty, the scheduler thread sleeps 15 seconds and
			// reads it once more, which also delays the next scheduled run.
			if(TextUtils.isEmpty(install_Info)){
				try {
					Thread.sleep(15000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}//等15秒再上报
				install_Info= UserApp.getInstallInfo();
			}
			// Truncated to 300 characters before encoding; for example a 450-character value keeps
			// characters 0 to 299.
			if(install_Info!=null && install_Info.length()>300)
				install_Info = install_Info.substring(0, 300);
			param = param + "&installs=" + Uri.encode(install_Info);
		}
		
		HashMap<String, Object> postData;
		if(otherReportData != null){
			// Each extra entry is appended as &key=value with the value UTF-8 URL-encoded; the key
			// is not encoded, and a null value is concatenated as the text "null".
			for (Map.Entry<String, Object> entry : otherReportData.entrySet()) {
				String otherReportDataValue = TypeUtil.ObjectToString(entry.getValue());
				try{
					if(otherReportDataValue != null){
						otherReportDataValue = URLEncoder.encode(otherReportDataValue, "UTF-8"); //URLEncoder.encode()方法是编码方法
					}
					param += "&" + entry.getKey() + "=" + otherReportDataValue;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		// The whole query string is encrypted into the single ENCODE_DATA form field.
		String encodeData =  EncryptUtil.DBT_DynamicEncrypt(param);
		postData = new HashMap<String, Object>();
		postData.put("ENCODE_DATA",encodeData);
		log("入参:"+param);
        log("正式url：" + serverUrl);
        log("正式入参:"+encodeData);

        try {
            final String result = NetUtil.getUrlData(serverUrl, postData);
            log("回参:" + result);
            final JSONObject resultJson = new JSONObject(result);
            // Success needs resultCode to be present and at least 0; writing "1" stops later
            // needUpload calls and unblocks types waiting in canUpload. A network error or a
            // non-JSON reply ends in the catch and returns false.
            if (resultJson.has("resultCode") && resultJson.getInt("resultCode")>=0) {
                SharedPreferencesUtil.setString(ctx, kUploadDownAndOpen, "1");
                log("上报成功");
                return true;
            }
        } catch (Exception e) {
            log("上报失败");
            e.printStackTrace();
        }

        return false;
	}
	
	private void log(String msg){
		// Each log line is prefixed with reqtype, so interleaved reports of different types can be
		// told apart.
		UserApp.LogD(TAG, "reqtype:" + reqtype + ", " + msg);
	}
}
