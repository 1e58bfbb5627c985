/*
 * Builds the query string that describes this app, device and ad slot for usage reports, and sends
 * signed reports to a fixed report server on background threads. getParam refreshes the cached
 * device fields through setParam on the shared instance before joining them, so it is the step
 * that produces what reportSever sends. reportSever appends an MD5 signature to the finished
 * string and hands it to NetUtil on a cached thread pool. The server host is stored encoded and is
 * decoded through EncodeUtil at each send.
 */
package com.valdarix.jh.sdk;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.valdarix.common.AdvertisingId;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.net.NetUtil;
import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.jh.utils.ClassUtil;
import com.valdarix.jh.utils.EncodeUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DAUConstant {
	public static final double SDK_VER = 1.1;
	
	/**
	 * Stored encoded; at send time EncodeUtil.getBase64Decode turns it into the host name, which
	 * NetUtil receives together with the IP and port below.
	 */
	public static final String Reprot_Server_Domain = "==gbj5ichR3ci9WbuAXdzRWY";
	public static final String Reprot_Server_Ip = "203.0.113.10";
	public static final int Reprot_Server_Port = 7001;
	
	/**
	 * setParam copies this into upVer. upVer stays empty until the first full refresh, and that
	 * empty value is what triggers the refresh.
	 */
	public static String UP_VER = "2.4";
	static DAUConstant instance;
	
	public static int ADS_TYPE_BANNER = 0;
	public static int ADS_TYPE_INTERS = 1;
	public static int ADS_TYPE_SPLASH = 2;
	public static int ADS_TYPE_NATIVE = 3;
	public static int ADS_TYPE_VIDEO = 4;
	
	public String appId; // 应用id
	public String appVer; // 应用版本
	public String osVer; // os系统版本
	public String pkg; // 应用包名
	public String chnl; // 渠道
	public String deviceId; // 设备的唯一标识id
	public String isbroken; // 是否root
	public String moreParam; // 更多设备参数
	public String upVer;
	private String insver;         //初始安装版本
	
	private String afId;          //AF ID	
	private String media;         //AF 媒体来源	
	private String camp;		  //AF 活动名称	
	private String siteId;		  //AF 站点ID
	private String gaid;		  //google广告ID
	private String chnl_ab;		  //AB测试,获取umeng渠道号
	private String dbtid;		  //DBTID,公司appID
	
	/**
	 * A cached pool runs each report on an idle thread or a new one, so two reports are not
	 * ordered relative to each other.
	 */
	ExecutorService service = Executors.newCachedThreadPool();
	/**
	 * Lazily creates the single shared instance with double-checked locking on the class.
	 */
	public static DAUConstant getInstance() 
	{
		if(instance == null)
		{
			synchronized (DAUConstant.class) 
			{
				if(instance == null)
				{
					instance = new DAUConstant();
				}
			}
		}
		return instance;
	}
	public void reportSever(final String param){
		
		
		if(service == null ){
			service = Executors.newCachedThreadPool();
		}
		service.execute(new Runnable() {

			@Override
			public void run() {
				try{
					// The signature covers the exact parameter string and is appended as the last
					// field, so "a=1" becomes "a=1&sign=" followed by the lowercased digest.
					String sign = EncryptUtil.getMD5String(param);
					String testparam = param + "&sign="+sign.toLowerCase();
					NetUtil.sendDataByDbtClient(testparam, EncodeUtil.getBase64Decode(Reprot_Server_Domain), Reprot_Server_Ip, Reprot_Server_Port);
				}catch(Exception e){
					// Any exception is only printed; the report is dropped and the caller is not
					// told.
					e.printStackTrace();
				}
				
			}
		});
	}
	
	@SuppressLint("NewApi") private void setParam(){
		// 首次调用或appId变化时重新采集设备信息
		if(TextUtils.isEmpty(upVer) || (UserApp.curApp() != null && (TextUtils.isEmpty(appId) || !TextUtils.equals(appId, DAUAdzManager.getInstance().appId)))){
			appId = DAUAdzManager.getInstance().appId;
			appVer = UserApp.getVersionName(null);
			osVer = Build.VERSION.SDK_INT+"";
			pkg = UserApp.getAppPkgName(null);
			chnl_ab  = UserApp.getUmengChannel();
			insver = BaseActivityHelper.getInstallVersion(UserApp.curApp());
			deviceId = UserApp.getDeviceId(false);
			
			// Root status is sent as the string "1" or "0".
			boolean isBroken = UserApp.isRootSystem();
			if(isBroken){
				this.isbroken = "1";
			}else{
				this.isbroken = "0";
			}		
			// Extra device identifiers, sent only when the manager's adsUpMoreDtl is "1". Only the
			// model is URL-encoded, and idfa, idfv and ouid are always empty.
			this.moreParam = "&aid="+UserApp.getAndroidId()+"&model=" + ClassUtil.toURLEncoded(UserApp.getMode())
					+"&imei="+UserApp.getIMEI()+"&imsi="+UserApp.getIMSI()+"&idfa="+""+"&idfv="+""
					+"&ouid="+""+"&mac="+UserApp.getLocalMacAddress(UserApp.curApp());
			// Set last, so if any call above throws, upVer stays empty and the next call retries
			// the whole block.
			upVer = UP_VER;
		}
		
		// Read again on every call, so later changes to channel, attribution, advertising ID or
		// app key show up in the next report without a full refresh.
		chnl = UserApp.getAppChannel()+DAUAdzManager.getInstance().chanl_TestAB;
		afId = UserApp.getAppsflyerId();
		media = UserApp.getAppsflyerMedia();
		camp = UserApp.getAppsflyerCamp();
		siteId = UserApp.getAppsflyerSetid();
		gaid = AdvertisingId.getInstance(UserApp.curApp()).getGAID();
		dbtid = UserApp.getAppKey(UserApp.curApp());
	}
	
	/**
	 * Fields are joined in a fixed order with devType always 1, and a null field appears as the
	 * text null.
	 */
	public String getParam(int adzType, int platformId, String adzId){
		getInstance().setParam();
		String uploadDtlinfo = DAUAdzManager.getInstance().adsUpMoreDtl;
		String detailparam = "";
		// moreParam already starts with &, so it fits directly between isbroken and upVer.
		if(TextUtils.equals(uploadDtlinfo, "1")){
			detailparam = getInstance().moreParam;
		}
        String param = "appVer=" + getInstance().appVer + "&adzType=" + adzType
                 + "&osVer=" + getInstance().osVer + "&platformId=" + platformId
                + "&adzId=" + adzId + "&devType=1" + "&appId=" + getInstance().appId + "&pkg=" + getInstance().pkg
                + "&chnl=" + getInstance().chnl + "&deviceId=" + getInstance().deviceId
                + "&isbroken=" + getInstance().isbroken + detailparam + "&upVer=" + getInstance().upVer
                + "&tchnl=" + getInstance().chnl_ab + "&insver=" + getInstance().insver
                + "&afId=" + afId + "&media=" + media + "&camp=" + camp + "&siteId="+siteId + "&gaid="+gaid
		        + "&dbtid="+dbtid;
		return param;
	}
}
