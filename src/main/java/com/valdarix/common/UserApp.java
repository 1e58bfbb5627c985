/*
 * Acts as the process-wide hub of the SDK. initUserApp stores the Application and copies
 * configured keys from DBTConstant into SharedPreferences. It then binds each manager interface to
 * its implementation and starts statistics and online config, after which the static helpers reach
 * the app through curApp(). One lifecycle callback keeps a newest-first list of live activities
 * and a started-activity count; it uses them to mark foreground and background switches and
 * forwards resume, pause and stop to the managers. The remaining static helpers cover device and
 * package facts, a device id cached in memory and in preferences, launcher tasks whose completion
 * may persist across launches, and a global parameter map that can be saved.
 */
package com.valdarix.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.android.volley.VolleySingleton;
import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.common.managers.ActivityLifecycleManager;
import com.valdarix.common.managers.CertificationManager;
import com.valdarix.common.managers.DBTAFManager;
import com.valdarix.common.managers.DBTBuglyManager;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.managers.DBTLoginManager;
import com.valdarix.common.managers.DBTPayManager;
import com.valdarix.common.managers.DBTToutiaoManager;
import com.valdarix.common.managers.DBTUMManager;
import com.valdarix.common.managers.FCMManager;
import com.valdarix.common.managers.FacebookLoginManager;
import com.valdarix.common.managers.FireCrashManager;
import com.valdarix.common.managers.FirePerformanceManager;
import com.valdarix.common.managers.FirebaseManager;
import com.valdarix.common.managers.FireconfigManager;
import com.valdarix.common.managers.GDPRManager;
import com.valdarix.common.managers.PrivacyManager;
import com.valdarix.common.onlineconfig.DBTOnlineConfigAgent;
import com.valdarix.common.sensitiveword.SensitiveWordUtil;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.statistic.DBTStatisticsAgent;
import com.valdarix.common.utils.AppRuntimeException;
import com.valdarix.common.utils.ChannelUtil;
import com.valdarix.common.utils.EncryptUtil;
import com.valdarix.common.utils.MacAddress;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.common.utils.TypeUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Keep
public class UserApp {
	public static final String TAG = "DBT-UserApp";

	/**
	 * SharedPreferences key under which getDeviceId stores the derived id, so later launches reuse
	 * it instead of deriving a new one.
	 */
	private static final String DEVICEID = "DBT_DEVICEID";
	/**
	 * Serves both as a SharedPreferences key for getAppKey/setAppKey and as the manifest meta-data
	 * name read by getAppKeyFromManifest.
	 */
	private static final String APPKEY = "DBT_APPKEY";
	/**
	 * Preference keys for values that initUserApp copies from DBTConstant and that the initX
	 * methods read back when they set up the matching manager.
	 */
	private static final String UMENGKEY = "DBT_UMENGKEY";
	private static final String BUGLYKEY = "DBT_BUGLYKEY";
	
	/**
	 * Preference keys for the DBTToutiaoManager id, its name and the register flag; the id is
	 * stored as an int.
	 */
	private static final String TOUTIAOID = "DBT_TOUTIAOID";
	private static final String TOUTIAONAME = "DBT_TOUTIAONAME";
	private static final String TOUTIAOREGISTER = "DBT_TOUTIAOREGISTER";

	/**
	 * Created lazily in getInstance; curApp() and every instance method go through it.
	 */
	private static UserApp instance;

	private static Object lock = new Object();

	/**
	 * In-memory cache of the device id; getDeviceId returns it as soon as it is non-empty.
	 */
	public static String g_dbt_devceid;

	/**
	 * Set by initUserApp and null before that, so curApp() and every static helper that falls back
	 * to it need initUserApp to have run first.
	 */
	private Application app = null;

	/**
	 * Becomes true when the started-activity count drops to zero and false again when the next
	 * activity starts.
	 */
	private static boolean isBackground = false;
	
	/**
	 * Number of activities that have started and not yet stopped; zero means no activity of the
	 * app is visible.
	 */
	private int count = 0;

	/**
	 * Live activities, newest first: onActivityCreated inserts at index 0 and onActivityDestroyed
	 * removes, so index 0 is the most recently created activity that still exists.
	 */
	private static List<Activity> activities = new ArrayList<>();
	
	/**
	 * Only stored and returned through isInitSDKResult/setInitSDKResult; nothing in this class
	 * sets it.
	 */
	private boolean initSDKResult = false;

	/**
	 * Maps each launcher task name to its completion flag; registerLauncherTask and
	 * notifyComplateLauncherTask fill it, and checkAllTaskComplete reads it.
	 */
	private static Map<String, Boolean> taskMap = new HashMap<String, Boolean>();
	
	/**
	 * Shared key/value map; saveGParamMap persists only its string-like and numeric values.
	 */
	protected static Map<String, Object> globalParams = new HashMap<String, Object>();
	
	/**
	 * Created on the first getThreadPool call and reused afterwards.
	 */
	private ExecutorService cachedThreadPool = null;

	/**
	 * Plain flag exposed through isAllowShowInter/setAllowShowInter; it starts as true.
	 */
	private static boolean mAllowShowInter = true;


	/**
	 * Always returns an empty string.
	 */
	public static String getPhoneNo(){
		return "";
	}

	/**
	 * Double-checked creation: the outer test skips locking once the instance exists, and the
	 * inner test stops two threads that both saw null from each creating an instance.
	 */
	public static UserApp getInstance() {
		if (instance == null) {
			synchronized (lock.getClass()) {
				if (instance == null) {
					instance = new UserApp();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns null until initUserApp has stored the Application.
	 */
	public static Application curApp() {
		return getInstance().app;
	}

	/**
	 * The context must be an Application, otherwise the cast throws ClassCastException. Order
	 * matters here: app is stored first because registerActivityLifecycleCallbacks and later
	 * helpers reach it through curApp(), and the DBTConstant values are written to preferences
	 * before any initX method reads them back.
	 */
	public void initUserApp(Context context) {
		this.app = (Application) context;
		getAppChannel();
		UserAppEnv.appContext = context;
		UserAppEnv.initStaticLibrary(context);
		registerActivityLifecycleCallbacks();

		//start.进行定制的配置
		DBTConstant.init();
		// Copies the configured keys into SharedPreferences; initBugly, initUMeng and initToutiao
		// read them from there, so they give empty values if called before this method.
		UserApp.setBuglyKey(app, DBTConstant.getValue("buglyKey"));
		UserApp.setUmengKey(app, DBTConstant.getValue("umengKey"));
		UserApp.setToutiaoName(app, DBTConstant.getValue("toutiaoName"));
		// A toutiaoId that does not parse as an integer is logged and not stored, so getToutiaoId
		// keeps its default of 0.
		UserApp.setToutiaoId(app, DBTConstant.getValue("toutiaoId"));
		//end.定制的配置

		//注册管理类
		DBTClient.registerManager(DBTBuglyManager.class,DBTBuglyManager.class.getName() + "Imp");
		// Each manager interface is registered with the class name formed by appending Imp to its
		// own name, so PrivacyManager maps to PrivacyManagerImp in the same package; the
		// getManager lookups below come after these registrations.
		DBTClient.registerManager(PrivacyManager.class,PrivacyManager.class.getName() + "Imp");
		DBTClient.registerManager(DBTUMManager.class,DBTUMManager.class.getName() + "Imp");
		DBTClient.registerManager(CertificationManager.class,CertificationManager.class.getName() + "Imp");
		DBTClient.registerManager(DBTPayManager.class,DBTPayManager.class.getName() + "Imp");
		DBTClient.registerManager(DBTAFManager.class,DBTAFManager.class.getName() + "Imp");
		DBTClient.registerManager(DBTToutiaoManager.class,DBTToutiaoManager.class.getName() + "Imp");
		DBTClient.registerManager(DBTLoginManager.class,DBTLoginManager.class.getName() + "Imp");
		DBTClient.registerManager(FacebookLoginManager.class,FacebookLoginManager.class.getName() + "Imp");
		DBTClient.registerManager(GDPRManager.class,GDPRManager.class.getName() + "Imp");

		DBTClient.registerManager(FirebaseManager.class,FirebaseManager.class.getName() + "Imp");
		DBTClient.registerManager(FireconfigManager.class,FireconfigManager.class.getName() + "Imp");
		DBTClient.registerManager(FireCrashManager.class,FireCrashManager.class.getName() + "Imp");
		DBTClient.registerManager(FirePerformanceManager.class,FirePerformanceManager.class.getName() + "Imp");
		DBTClient.registerManager(FCMManager.class,FCMManager.class.getName() + "Imp");

		// Starts two named traces on the performance manager, one for the whole start and one for
		// this application phase.
		DBTClient.getManager(FirePerformanceManager.class).startTrace("dbt_start_total");
		DBTClient.getManager(FirePerformanceManager.class).startTrace("dbt_appliction");

		// Starts obtaining the advertising id for this context.
		AdvertisingId.getInstance(context).initGAID();
		//初始化gdpr sdk
		DBTClient.getManager(GDPRManager.class).init(app);
		//初始化统计时间sdk
		ExecutorService threadPool = UserApp.getInstance().getThreadPool();
		// Statistics run on the shared dbt-sdk pool and use the app's Volley request queue.
		DBTStatisticsAgent.init(app, VolleySingleton.getInstance(app).getRequestQueue(),threadPool);
		//更新聚合参数
		DBTOnlineConfigAgent.init(app).updateOnlineConfig();

		// Runs once here when the process starts; onActivityStarted runs it again each time the
		// app returns to the foreground.
		BaseActivityHelper.onEventNextDayStart(context);

		// Started only after init, so the agent already holds the app, the request queue and the
		// pool.
		DBTStatisticsAgent.instance().startRun(app);

		SensitiveWordUtil.init();

	}

	/**
	 * Reads the name and id that initUserApp saved, together with the channel from ChannelUtil.
	 */
	public static void initToutiao(Context context) {
		DBTClient.getManager(DBTToutiaoManager.class).initToutiao(context, getToutiaoName(context), getUmengChannel(), getToutiaoId(context));
	}

	public static void initBugly(Context context) {
		DBTClient.getManager(DBTBuglyManager.class).initBugly(context,getBuglyKey(context));
	}
	
	/**
	 * Passes the key saved in initUserApp and the channel from ChannelUtil.
	 */
	public static void initUMeng(Context context) {
		DBTClient.getManager(DBTUMManager.class).initUM(context,getUmengKey(context),getUmengChannel());
	}
	
	public static void initPay(Application application) {
		DBTClient.getManager(DBTPayManager.class).initInApplication(application);
	}

	public static void initLogin(Application application) {
		DBTClient.getManager(DBTLoginManager.class).init();
	}
	
	public static void initAppsFlyer(Application application) {
		DBTClient.getManager(DBTAFManager.class).init(application);
	}

	private void umengOnResume(Activity activity) {
		DBTClient.getManager(DBTUMManager.class).onResume(activity);
	}

	private void umengOnPause(Activity activity) {
		DBTClient.getManager(DBTUMManager.class).onPause(activity);
	}
	
	private void toutiaoOnResume(Activity activity) {
		DBTClient.getManager(DBTToutiaoManager.class).onResume(activity);
	}

	private void toutiaoOnPause(Activity activity) {
		DBTClient.getManager(DBTToutiaoManager.class).onPause(activity);
	}

	private void payOnResume(Activity activity) {
		DBTClient.getManager(DBTPayManager.class).resume(activity);
	}

	private void payOnPause(Activity activity) {
		DBTClient.getManager(DBTPayManager.class).pause(activity);
	}

	private void payOnStop(Activity activity) {
		DBTClient.getManager(DBTPayManager.class).stop(activity);
	}
	
	/**
	 * Fires the next-day-start event before forwarding onResume to DBTAFManager.
	 */
	private void appsflyerOnResume(Activity activity) {
		DBTClient.getManager(DBTAFManager.class).onEventNextDayStartByAppsflyer(activity);
		DBTClient.getManager(DBTAFManager.class).onResume(activity);
	}

	private void appsflyerOnPause(Activity activity) {
		DBTClient.getManager(DBTAFManager.class).onPause(activity);
	}

	/**
	 * Falls back to curApp() when the context is null and returns the label the package manager
	 * reports for the app's own package.
	 */
	public static String getAppName(Context context) {
		if (context == null) {
			context = curApp();
		}
		PackageManager pm = null;
		ApplicationInfo ai = null;
		try {
			pm = context.getPackageManager();
			ai = pm.getApplicationInfo(getAppPkgName(context), 0);
		} catch (NameNotFoundException e) {
			ai = null;
		}
		return (String) pm.getApplicationLabel(ai);
	}

	/**
	 * Looks up the package info of the context's own package; on any failure it logs the error and
	 * returns null.
	 */
	public static String getAppPkgName(Context context) {
		String pkg = null;
		if (context == null) {
			context = curApp();
		}

		PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			pkg = pinfo.packageName;
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}

		return pkg;
	}

	/**
	 * Strips the suffix that RenameBackTransferTemplate reports from the package name. Example:
	 * the package com.example.game.abc with back name abc becomes com.example.game., and then the
	 * trailing dot is dropped to leave com.example.game. With no back name the package comes back
	 * unchanged. If a substring step throws, for instance because the back name does not occur in
	 * the package, the result is null.
	 */
	public static String getAppRealPkgName(Context context) {
		if (context == null) {
			curApp();
		}

		String pkg = UserApp.getAppPkgName(context);
		String res = null;
		try {
			String backName = RenameBackTransferTemplate.getInstance().getBackName(context);
			if (TextUtils.isEmpty(backName)) {
				DBTLogger.PublicLogD("包名不存在后缀");
				return pkg;
			}
			DBTLogger.PublicLogD("包名存在后缀：" + backName);
			res = pkg.substring(0, pkg.lastIndexOf(backName));
			// Takes the last character so that a separating dot left before the suffix can be
			// dropped.
			String lastChar = res.substring(res.length() - 1);
			if (".".equals(lastChar)) {
				res = res.substring(0,res.length() - 1);
			}
			pkg = res;
			DBTLogger.PublicLogD("去后缀后包名：" + pkg);
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
			pkg = res;
		}

		return pkg;
	}

	/**
	 * Returns 0 when the package cannot be found.
	 */
	public static int getVersionCode(Context context) {
		if (context == null) {
			context = curApp();
		}
		int versionCode = 0;
		try {
			versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			UserApp.LogE(TAG, e.getMessage());
		}
		return versionCode;
	}

	/**
	 * Returns an empty string when the package cannot be found.
	 */
	public static String getVersionName(Context context) {
		if (context == null) {
			context = curApp();
		}
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			UserApp.LogE(TAG, e.getMessage());
		}
		return versionName;
	}

	/**
	 * Builds a comma-separated list of installed packages that are neither system apps nor this
	 * app, e.g. a.b,c.d. On failure it returns whatever was built so far, which is empty if the
	 * package list could not be read.
	 */
	public static String getInstallInfo(){
		String installInfo = "";
		try {
			List<PackageInfo> packages = curApp().getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo pinfo = packages.get(i);
				if ((pinfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) != 0){
					//非第三方应用程序
				} else {
					if (curApp().getPackageName().equals(pinfo.packageName)) {

					} else {
						if (installInfo.isEmpty()) {
							installInfo = pinfo.packageName;
						} else {
							installInfo += ("," + pinfo.packageName);
						}
					}
				}
			}
		} catch (Exception e) {
			LogD(TAG, "===============获取应用包信息失败");
		}

		return installInfo;
	}

	/**
	 * Returns the first-install time in milliseconds since the epoch, or 0 if the lookup fails.
	 */
	public static long getFirstInstallTime() {
		try {
			PackageManager packageManager = curApp().getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(curApp().getPackageName(), 0);
			return packageInfo.firstInstallTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns the time of the last install or update in milliseconds, or 0 if the lookup fails.
	 */
	public static long getCurrentInstallTime() {
		try {
			PackageManager packageManager = curApp().getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(curApp().getPackageName(), 0);
			return packageInfo.lastUpdateTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Only the Google, Samsung and Amazon channels count as foreign (a google channel carries its
	 * region suffix, "google-us").
	 */
	public static boolean isForeignChannel(Context context) {
		// Only the text before the first dash is compared, so a channel without a dash is compared
		// whole.
		String channelName = UserApp.getUmengChannel().split("-")[0];
		if (DBTChannel.GOOGLE.equals(channelName) || DBTChannel.SAMSUNG.equals(channelName) || DBTChannel.AMAZON.equals(channelName) ) {
			return true;
		}
		return false;
	}

	/**
	 * Returns an empty string when the lookup throws; otherwise it returns whatever the telephony
	 * service gives, which may be null.
	 */
	public static String getIMEI() {
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			LogD(TAG, "Gets this device IMEI exception");
		}
		return imei;
	}
	
	/**
	 * On success the subscriber id is returned directly, so only a thrown exception yields the
	 * empty string.
	 */
	public static String getIMSI() {
		String imsi = "";
		try {
			TelephonyManager tm = (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			LogD(TAG, "Gets this device IMSI exception");
		}
		return imsi;
	}
	
	public static String getAndroidId() {
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			LogD(TAG, "Gets this device AndroidId exception");
		}
		return androidId;
	}
	
	/**
	 * Uses the build serial and turns the platform's unknown marker into an empty string.
	 */
	public static String getCpuId() {
		String cpuid = "";
		try {
			String serial = Build.SERIAL;  
			if (serial.equalsIgnoreCase(Build.UNKNOWN)) {  
				serial = "";  
			}  
			cpuid = serial;
		} catch (Exception e) {
			LogD(TAG, "Gets this device CpuId exception");
		}
		return cpuid;
	}
	
	/**
	 * Lists the device ABIs as a comma-separated string. Below Lollipop it returns CPU_ABI, or
	 * CPU_ABI,CPU_ABI2 when the second is set. From Lollipop on it uses the 64-bit list when that
	 * has entries, e.g. arm64-v8a, and otherwise the 32-bit list, e.g. armeabi-v7a,armeabi.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getCpuAbi() {
		String cpuAbi = "";
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				if (TextUtils.isEmpty(Build.CPU_ABI2)) {
					cpuAbi = Build.CPU_ABI;
				} else {
					cpuAbi += Build.CPU_ABI + "," + Build.CPU_ABI2;
				}
			} else {
				if (Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
					for (int i = 0; i < Build.SUPPORTED_64_BIT_ABIS.length; i++) {
						if (i == 0) {
							cpuAbi += Build.SUPPORTED_64_BIT_ABIS[i];
						} else {
							cpuAbi += "," + Build.SUPPORTED_64_BIT_ABIS[i];
						}
					}
					return cpuAbi;
				} else if (Build.SUPPORTED_32_BIT_ABIS != null) {
					for (int i = 0; i < Build.SUPPORTED_32_BIT_ABIS.length; i++) {
						if (i == 0) {
							cpuAbi += Build.SUPPORTED_32_BIT_ABIS[i];
						} else {
							cpuAbi += "," + Build.SUPPORTED_32_BIT_ABIS[i];
						}
					}
					return cpuAbi;
				}
			}
		} catch (Exception e) {
			LogD(TAG, "Gets this device CpuAbi exception");
		}
		return cpuAbi;
	}

	/**
	 * Resolves the id in order: memory cache, stored preference, then a newly derived value. A new
	 * value is a name-based UUID of the Android ID, so the same Android ID always gives the same
	 * id. For the one Android ID value tested below, the id comes from the IMEI instead, or is
	 * random. With showToast true, an empty Android ID throws inside the try and the catch leaves
	 * the id empty, which shows a toast. With showToast false, a failed derivation is replaced by
	 * a random UUID.
	 */
	public static String getDeviceId(boolean showToast) {
		if (!TextUtils.isEmpty(g_dbt_devceid)) {
			return g_dbt_devceid;
		}
		String deviceId = SharedPreferencesUtil.getString(curApp(), DEVICEID, "");
		if (!TextUtils.isEmpty(deviceId)) {
			g_dbt_devceid = deviceId;
			return g_dbt_devceid;
		} else {
			try {
				String androidId = UserApp.getAndroidId();
				if (androidId == null || androidId.length() == 0){
					if (showToast){
						throw new AppRuntimeException("错误：不支持的设备");
					}
				}
				
				// imei not usable , Android Emulator
				if ("9774d56d682e549c".equals(androidId)) {
					TelephonyManager telephonyManager = (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);

					String imei = telephonyManager.getDeviceId();
					// A usable IMEI must be non-empty, must not be 0 and must not start with 000;
					// otherwise a random UUID is used.
					if (imei != null && imei.length() > 0 && !"0".equals(imei) && !imei.startsWith("000")) {
						deviceId = UUID.nameUUIDFromBytes(imei.getBytes("UTF-8")).toString();
					} else{
						deviceId = UUID.randomUUID().toString();
					}
				}
				else{
					deviceId = UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8")).toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(deviceId)){
				if (showToast) {
					showToast(curApp(), "错误：不支持的设备");
				}else{
					deviceId = UUID.randomUUID().toString();
				}
			}
			// The result is cached and saved even when empty, which happens only in the showToast
			// case; an empty value is never reused, because both earlier checks skip empty
			// strings.
			g_dbt_devceid = deviceId;
			SharedPreferencesUtil.setString(curApp(), DEVICEID, g_dbt_devceid);
			return g_dbt_devceid;
		}
	}
	
	/**
	 * Joins manufacturer, product, brand and model with commas.
	 */
	public static String getMode() {
		return Build.MANUFACTURER + "," +Build.PRODUCT + "," + Build.BRAND + "," + Build.MODEL;
	}
	
	/**
	 * Gives the API level, then the release string, e.g. 33,13.
	 */
	public static String getOsVersion() {
		return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
	}

	/**
	 * Returns an empty string only when no context is available even after falling back to
	 * curApp().
	 */
	public static String getLocalMacAddress(Context context) {
		if (context == null) {
			context = curApp();
		}
		if (context != null) {
			UserApp.LogD(TAG, "test, doInitAppInMainProcess getLocalMacAddress end");
			return MacAddress.getMac(context);
		} else {
			return "";
		}
	}
	
	/**
	 * Keeps at most the first 20 characters; a null from the telephony service is returned as
	 * null.
	 */
	public static String getICCID() {
		String iccid = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
			iccid = telephonyManager.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(iccid != null && iccid.length() > 20){
			iccid = iccid.substring(0, 20);
		}
		return iccid;
	}

	/**
	 * When the channel equals the DBTChannel constant tested first, it returns false without
	 * looking. Otherwise it returns true if a file named su exists in any of the five listed
	 * directories. Any exception leaves the result false.
	 */
	public static boolean isRootSystem(){
                String channel = getUmengChannel();
                if (DBTChannel.OPPO.equals(channel)) {
                    return false;
                }
                String[] check_dir = new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
                boolean is_root = false;
				try{
					for (int i=0; i<check_dir.length; i++){
						File f = new File(check_dir[i]+"su");
						if (f.exists()) {
							is_root = true;
							break;
						}
					}
				}catch (Exception e) {

				}
                return is_root;
    }

	/**
	 *  读取手机信息
	 */
	// 默认英文
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getPhoneInfo(Context context) {
		// The operator label is chosen from the first five digits of the IMSI; any other prefix,
		// or no IMSI at all, leaves it empty.
		String operator = "", imsi = "";//运营商
		imsi = getIMSI();
		if(!TextUtils.isEmpty(imsi)){
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				operator = "China Mobile";
			} else if (imsi.startsWith("46001")) {
				operator = "China Unicom";
			} else if (imsi.startsWith("46003")) {
				operator = "China Telecom";
			}
		}
		// PhoneNo is always reported empty.
		String phoneNo = "";
		String androidId = getAndroidId();//AndroidId
		String cpuAbi = getCpuAbi();

		// The fixed English locale keeps number formatting independent of the device language.
		return String.format(Locale.ENGLISH , "ANDROID:%s,MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,DEVICE:%s,"
						+ "FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,"
			+ "SDK:%s,RELEASE:%s,INCREMENTAL:%s,PhoneNo:%s,IMSI:%s,SP:%s",androidId,
			Build.MANUFACTURER, Build.BRAND, Build.BOARD, Build.MODEL, Build.PRODUCT, Build.DISPLAY, Build.HARDWARE,
			cpuAbi, Build.DEVICE, Build.FINGERPRINT,
			Build.BOOTLOADER, Build.HOST, Build.getRadioVersion(), Build.TAGS, Build.TIME, Build.TYPE, Build.USER,
			Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL, phoneNo, imsi, operator);
	}

	// 默认英文
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getPhoneInfo2() {
		String operator = "", imsi = "";//运营商
		imsi = getIMSI();
		if(!TextUtils.isEmpty(imsi)){
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				operator = "China Mobile";
			} else if (imsi.startsWith("46001")) {
				operator = "China Unicom";
			} else if (imsi.startsWith("46003")) {
				operator = "China Telecom";
			}
		}
		String cpuAbi = getCpuAbi();

		// Has the same fields as getPhoneInfo except the Android ID, phone number and IMSI, and
		// adds the OS language and whether the screen counts as a tablet.
		return String.format(Locale.ENGLISH , "MANUFACTURER:%s,BRAND:%s,BOARD:%s,"
						+ "MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,DEVICE:%s,"
				+ "FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,"
				+ "SDK:%d,RELEASE:%s,INCREMENTAL:%s,SP:%s,LANG:%s,TABLET:%b",
				Build.MANUFACTURER, Build.BRAND, Build.BOARD, Build.MODEL, Build.PRODUCT, Build.DISPLAY, Build.HARDWARE,
				cpuAbi, Build.DEVICE, Build.FINGERPRINT,
				Build.BOOTLOADER, Build.HOST, Build.getRadioVersion(), Build.TAGS, Build.TIME, Build.TYPE, Build.USER,
				Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL, operator,
				getOsLanguage(null), isTabletDevice(curApp()));
	}

	/**
	 * Returns the first preferred locale, e.g. en_US, read from LocaleList from Android N on and
	 * from the default Locale before that.
	 */
	public static String getOsLanguage(Context context) {
		Locale l;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			l = LocaleList.getDefault().get(0);
		} else {
			l = Locale.getDefault();
		}

		return l.toString();
	}
	
	/**
	 * Reads DBT_APPKEY from the application meta-data; if the meta-data is missing, the exception
	 * lands in the catch and the method returns an empty string.
	 */
	public static String getAppKeyFromManifest(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);

			return TypeUtil.ObjectToString(info.metaData.get(APPKEY));

		} catch (Exception e) {
			UserApp.LogE(TAG, "AndroidManifest没有配置DBT_APPKEY");
		}

		return "";
	}
	
	/**
	 * Defaults to 0 when nothing was stored or the read fails.
	 */
	private static int getToutiaoId(Context context) {
		try {
			return SharedPreferencesUtil.getInt(context, TOUTIAOID, 0);
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}
		
		return 0;
	}
	
	/**
	 * Stays false until toutiaoRegister has stored true.
	 */
	private static boolean getToutiaoRegister(Context context) {
		try {
			return SharedPreferencesUtil.getBoolean(context, TOUTIAOREGISTER, false);
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}
		
		return false;
	}
	
	private static String getToutiaoName(Context context) {
		try {
			return SharedPreferencesUtil.getString(context, TOUTIAONAME, "");
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}
		
		return "";
	}

	/**
	 * These key getters return the value stored by the matching setter, or an empty string if
	 * nothing was stored or the read throws.
	 */
	public static String getAppKey(Context context) {
		try {
			return SharedPreferencesUtil.getString(context, APPKEY, "");
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}

		return "";
	}
	
	public static String getBuglyKey(Context context) {
		try {
			return SharedPreferencesUtil.getString(context, BUGLYKEY, "");
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}

		return "";
	}
	
	public static String getUmengKey(Context context) {
		try {
			return SharedPreferencesUtil.getString(context, UMENGKEY, "");
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}

		return "";
	}

	/**
	 * Integer.valueOf throws on a null or non-numeric id; the exception is logged and nothing is
	 * written.
	 */
	private static void setToutiaoId(Context context, String id) {
		try {
			SharedPreferencesUtil.setInt(context, TOUTIAOID, Integer.valueOf(id));
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}
	}
	
	private static void setToutiaoName(Context context, String name) {
		try {
			SharedPreferencesUtil.setString(context, TOUTIAONAME, name);
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}
	}

	/**
	 * Calls setRegister only while the stored flag is false, then sets the flag so later calls
	 * skip it.
	 */
	public static void toutiaoRegister(Context context) {
		if (!getToutiaoRegister(context)) {
			DBTClient.getManager(DBTToutiaoManager.class).setRegister("DBT", true);
			setToutiaoRegister(context, true);
		}
	}

	private static void setToutiaoRegister(Context context, boolean isRegister) {
		try {
			SharedPreferencesUtil.setBoolean(context, TOUTIAOREGISTER, isRegister);
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}
	}

	public static void setAppKey(Context context, String key) {
		try {
			SharedPreferencesUtil.setString(context, APPKEY, key);
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}
	}

	/**
	 * Hashes the real package name (suffix removed) with EncryptUtil.getMD5String, lowercases it
	 * and compares appkey with its last 32 characters. A null appkey, or a hash shorter than 32
	 * characters, throws inside the try and returns false.
	 */
	public static boolean checkAppKey(Context context, String appkey) {
		try {
			String realAppkey = EncryptUtil.getMD5String(getAppRealPkgName(context)).toLowerCase();
			DBTLogger.PublicLogD("realAppkey:" + realAppkey);
			if (appkey.equals(realAppkey.substring(realAppkey.length() -32, realAppkey.length()) )){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	public static void setBuglyKey(Context context, String key) {
		try {
			SharedPreferencesUtil.setString(context, BUGLYKEY, key);
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}
	}
	
	public static void setUmengKey(Context context, String key) {
		try {
			SharedPreferencesUtil.setString(context, UMENGKEY, key);
		} catch (Exception e) {
			UserApp.LogE(TAG, e.getMessage());
		}
	}
	
	/**
	 * The single-argument forms log under this class's TAG; the two-argument forms take the tag
	 * from the caller.
	 */
	public static void LogD(String text) {
		DBTLogger.LogD(TAG, text);
	}

	public static void LogD(String TAG, String text) {
		DBTLogger.LogD(TAG, text);
	}

	public static void LogE(String text) {
		DBTLogger.LogE(TAG, text);
	}

	public static void LogE(String TAG, String text) {
		DBTLogger.LogE(TAG, text);
	}

	public static void showToast(final Context context, final String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * A null context falls back to curApp(); if that is null too, nothing is shown.
	 */
	public static void showToast(final Context context, final String text, final int duration) {
		Context ctx = context;
		if (ctx == null) {
			ctx = curApp();
		}
	if (ctx == null) {
		return;
	}
	Toast.makeText(ctx, text, duration).show();
	}

	public static boolean isBackground() {
		return isBackground;
	}

	/**
	 * Returns the most recently created activity that is not yet destroyed, which need not be the
	 * one in the foreground; returns null when none exists.
	 */
	public static Activity getTopAct() {
		if (activities == null || activities.isEmpty()){
			return null;
		} else {
			return activities.get(0);
		}
	}

	/**
	 * Hands out the live list itself, so changes made by callers affect getTopAct and the
	 * lifecycle bookkeeping.
	 */
	public static List<Activity> getActivitiesList() {
		return activities;
	}

	/**
	 * Registers one callback object for all activities of the application. Foreground and
	 * background are tracked with count: each start increments it and each stop decrements it.
	 * Example: A starts (0 to 1, foreground), B starts (2), A stops (1, still foreground), B stops
	 * (0, background).
	 */
	private void registerActivityLifecycleCallbacks() {

		curApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityStopped(Activity activity) {
				LogD(TAG, activity.getClass().getName() + ", onActivityStopped");

				// Decrements first, so the zero test sees the count after this activity has left.
				count--;
				if (count == 0) {
					LogD(TAG, ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
					isBackground = true;
					// 同步数据统计数据到服务器
					DBTStatisticsAgent.instance().exeTaskNow();
					// 处理退出后台插入在线时长统计表
					DBTOnlineTimeAgent.instance().inBackground();
				}

				// Runs for every stopped activity, not only the last one.
				payOnStop(activity);

				// 活动生命周期管理
				DBTClient.getManager(ActivityLifecycleManager.class).onActivityStopped();
			}

			public void onActivityStarted(Activity activity) {
				LogD(TAG, activity.getClass().getName() + ", onActivityStarted");
				// Tested before the increment, so only the first activity to start after a
				// background period triggers the foreground work.
				if (count == 0) {
					// 防止大量的插入在线时长统计，每天只触发一次
					BaseActivityHelper.onEventNextDayStart(curApp());
					LogD(TAG, ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
					// 在线时长统计
					DBTOnlineTimeAgent.instance().inReFront();
					isBackground = false;
				}
				count++;

				// 活动生命周期管理
				DBTClient.getManager(ActivityLifecycleManager.class).onActivityStarted();
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				LogD(TAG, activity.getClass().getName() + ", onActivitySaveInstanceState");
				// 活动生命周期管理
				DBTClient.getManager(ActivityLifecycleManager.class).onActivitySaveInstanceState();
			}

			public void onActivityResumed(Activity activity) {
				LogD(TAG, activity.getClass().getName() + ", onActivityResumed");
				// Each resume goes to all four managers in this order, before the FCM check.
				umengOnResume(activity);
				toutiaoOnResume(activity);
				payOnResume(activity);
				appsflyerOnResume(activity);
				// 活动生命周期管理
				DBTClient.getManager(ActivityLifecycleManager.class).onActivityResumed();

				// Runs on every resume, so the same intent extras are checked each time the
				// activity comes back.
				Bundle bundle = activity.getIntent().getExtras();
				if (DBTClient.getManager(FCMManager.class).isValidFCMBundle(bundle)) {
					DBTClient.getManager(FCMManager.class).receiveMessageFromBundle(bundle);
				}
			}

			public void onActivityPaused(Activity activity) {
				LogD(TAG, activity.getClass().getName() + ", onActivityPaused");
				umengOnPause(activity);
				toutiaoOnPause(activity);
				payOnPause(activity);
				appsflyerOnPause(activity);
				// 活动生命周期管理
				DBTClient.getManager(ActivityLifecycleManager.class).onActivityPaused();
			}

			public void onActivityDestroyed(Activity activity) {
				LogD(TAG, activity.getClass().getName() + ", onActivityDestroyed");
				if (activities != null){
					// Keeps the list limited to live activities, so getTopAct does not return a
					// destroyed one.
					activities.remove(activity);
				}
				// 活动生命周期管理
				DBTClient.getManager(ActivityLifecycleManager.class).onActivityDestroyed();
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				LogD(TAG, activity.getClass().getName() + ", onActivityCreated");
				if (activities != null){
					// Inserted at the front, so index 0 is always the newest activity.
					activities.add(0, activity);
				}
				// 活动生命周期管理
				DBTClient.getManager(ActivityLifecycleManager.class).onActivityCreated();

				// getTopAct() is the activity just inserted, so this reads the extras of the
				// activity being created.
				Bundle bundle = getTopAct().getIntent().getExtras();
				if (DBTClient.getManager(FCMManager.class).isValidFCMBundle(bundle)) {
					DBTClient.getManager(FCMManager.class).receiveMessageFromBundle(bundle);
				}

			}
		});
	}


	/**
	 * The cached pool creates threads as tasks need them and reuses idle ones; its factory is
	 * given the name dbt-sdk.
	 */
	public ExecutorService getThreadPool() {
		if (cachedThreadPool == null) {
			cachedThreadPool = Executors.newCachedThreadPool(
					new DBTThreadFactory("dbt-sdk"));
		}
		return cachedThreadPool;
	}
	
	public boolean isInitSDKResult() {
		return initSDKResult;
	}

	public void setInitSDKResult(boolean initSDKResult) {
		this.initSDKResult = initSDKResult;
	}

	/**
	 * Always returns 0; the context fallback does not change the result.
	 */
	public static int getDesignMode(Context context) {
		if (context == null) {
			context = curApp();
		}
		return 0;
	}

	/**
	 * These getters read fixed preference keys and return an empty string when nothing is stored
	 * under the key.
	 */
	public static String getAppsflyerId() {
		return SharedPreferencesUtil.getString(curApp(), "APPSFLY_ID", "");
	}

	public static String getAppsflyerMedia() {
		return SharedPreferencesUtil.getString(curApp(), "AF_MEDIA_SOURCE", "");
	}

	public static String getAppsflyerCamp() {
		return SharedPreferencesUtil.getString(curApp(), "AF_CAMPAIGN", "");
	}

	public static String getAppsflyerSetid() {
		return SharedPreferencesUtil.getString(curApp(), "AF_SITE_ID", "");
	}

	/**
	 * Returns true when the package manager knows the package; NameNotFoundException means it is
	 * not installed.
	 */
	public static boolean checkInstallPkg(Context context, String pkgName) {
		if (context == null) {
			context = curApp();
		}
		PackageManager packageManager = context.getPackageManager();
		try {
			packageManager.getPackageInfo(pkgName, 0);
			return true;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Channel lookups are delegated to ChannelUtil; the no-argument form uses the application from
	 * curApp().
	 */
	public static String getUmengChannel(Context context) {
		return ChannelUtil.instance().getUmengChannel(context);
	}

	public static String getUmengChannel(){
		return getUmengChannel(curApp());
	}

	public static String getAppChannel(){
		return ChannelUtil.instance().getAppChannel();
	}

	public static int getAdChannelId(){
		return ChannelUtil.instance().getAdChannelId();
	}

    /**
     * Opens another installed app at its launcher activity. A missing package shows the no_app
     * string as a toast and returns false. Otherwise the first launcher activity of the package is
     * started with FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from
     * an application context. A package with no launcher activity makes iterator().next() throw,
     * which is caught and returns false.
     */
    public static boolean doOpenApp(String packageName){
        PackageManager pm = curApp().getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
            showToast(curApp(),
                    curApp().getString(CtUrlHelper.getIdByName("string", "no_app")));
            e.printStackTrace();
        }
        if (pi == null) {
            return false;
        }

        try {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);

            List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String packageStr = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageStr,
                        className);
                intent.setComponent(cn);
                curApp().startActivity(intent);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
		return false;
	}

	/**
	 * Needs an Activity context, because a dialog shown from an application context has no window
	 * token. The title is set only when non-empty, and the OK button just dismisses the dialog.
	 */
	public static void showMessage(Context context, String title, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			alertDialog.setTitle(title);
		}
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Sends the revenue unchanged to DBTAFManager, then passes a whole-number price to
	 * DBTToutiaoManager. The price is rounded up when the fraction is at least 0.5 or the revenue
	 * is at most 1, and truncated otherwise: 2.6 gives 3, 2.3 gives 2, 0.99 gives 1. The order id
	 * fills both of the first two arguments, with a quantity of 1.
	 */
	public static void onEventRevenue(Float revenue, String orderId, String currency, String productId) {
		DBTClient.getManager(DBTAFManager.class).onEventRevenue(curApp(),revenue,orderId,currency,productId);
		int itemPrice;
		if (revenue - revenue.intValue() >= 0.5 || revenue <= 1) {
			itemPrice = revenue.intValue() + 1;
		} else {
			itemPrice = revenue.intValue();
		}

		DBTClient.getManager(DBTToutiaoManager.class).setPurchase(orderId, orderId, currency, 1, "",productId,true,itemPrice);
	}

	/**
	 * 获取当前手机系统时区
	 */
	public static String getOsTimeZone(Context context) {
		// Returns the short display name of the default time zone, always the standard-time form
		// because daylight is passed as false.
		TimeZone timeZone = TimeZone.getDefault();
		return timeZone.getDisplayName(false, TimeZone.SHORT);
	}

	/**
	 * Tries several sources in order and takes the first value of exactly two characters,
	 * lowercased: the SIM country; then the home operator property for CDMA phones or the network
	 * country for other phones; then the configuration locale. If none fits, it returns us.
	 */
	public static String getOsCountryCode(Context context) {
		String result = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			if ((result = tm.getSimCountryIso()) != null
					&& result.length() == 2) {
				return result.toLowerCase();
			}

			int phoneType = tm.getPhoneType();

			if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
				result = getCDMACountryIso();
			} else {
				result = tm.getNetworkCountryIso();
			}
			if (result != null && result.length() == 2) {
				return result.toLowerCase();
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			result = context.getResources().getConfiguration().getLocales().get(0).getCountry();
		} else {
			result = context.getResources().getConfiguration().locale.getCountry();
		}

		if (result != null && result.length() == 2) {
			return result.toLowerCase();
		}

		return "us";
	}

	/**
	 * Reads ro.cdma.home.operator.numeric through the hidden SystemProperties.get via reflection
	 * and maps its first three digits to an uppercase country code. Unlisted digits, a short or
	 * missing value, or any reflection failure give null.
	 */
	@SuppressLint("PrivateApi")
	private static String getCDMACountryIso() {
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");

			Method get = systemProperties.getMethod("get", new Class[]{String.class});

			String homeOperator = (String) get.invoke(systemProperties, new Object[]{"ro.cdma.home.operator.numeric"});
			int mnc = Integer.parseInt(homeOperator.substring(0, 3));

			if (mnc == 310 || mnc == 311 || mnc == 312 || mnc == 316) {
				return "US";
			} else if (mnc == 450) {
				return "KR";
			} else if (mnc == 262) {
				return "DE";
			} else if (mnc == 232) {
				return "AT";
			} else if (mnc == 414) {
				return "MM";
			} else if (mnc == 634) {
				return "SD";
			} else if (mnc == 204) {
				return "NL";
			} else if (mnc == 434) {
				return "UZ";
			} else if (mnc == 255) {
				return "UA";
			} else if (mnc == 283) {
				return "AM";
			} else if (mnc == 455) {
				return "MO";
			} else if (mnc == 330) {
				return "PR";
			} else if (mnc == 247) {
				return "LV";
			} else if (mnc == 460) {
				return "CN";
			} else if (mnc == 619) {
				return "SL";
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Returns true when no task is registered or every flag is true. It returns false at the first
	 * incomplete task and logs that task's name; a null flag counts as incomplete.
	 */
	public static boolean checkAllTaskComplate() {
		if (taskMap.size() == 0) {
			LogD(TAG, "没有注册启动任务");
			return true;
		}

		String notCompleteTask;

		for (Map.Entry<String, Boolean> entry:taskMap.entrySet()) {
			if (entry != null) {
				boolean taskComplete = entry.getValue() != null ? entry.getValue().booleanValue() : false;
				if (!taskComplete) {
					notCompleteTask = entry.getKey();
					if (notCompleteTask != null) {
						LogD(TAG, "启动任务未完成(taskName:" + notCompleteTask + ")");
					}
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * A task that runs every launch starts with its flag false. Otherwise the flag stored under
	 * dbt_launcher_task_<name> is used, so a once-only task finished on an earlier launch
	 * registers as already complete. Registering the same name again overwrites its current flag.
	 */
	public static void registerLauncherTask(String taskName,boolean execAllTime) {
		boolean completeState = false;
		if (!execAllTime) {
			completeState = SharedPreferencesUtil.getBoolean(curApp(),"dbt_launcher_task_" + taskName, false);
		}
		taskMap.put(taskName, completeState);
		LogD(TAG, "注册启动任务(任务名称:"+taskName+",是否每次启动任务:"+execAllTime+",是否完成:"+completeState+")");
	}

	/**
	 * Tasks that are already complete are left alone, and an unregistered name is added as
	 * complete. For a once-only task the completion is also persisted, so later registrations
	 * start complete. The method uses the execAllTime passed here, not the value given at
	 * registration.
	 */
	public static void notifyComplateLauncherTask(String taskName,boolean execAllTime) {
		Boolean completeState = false;
		if (taskMap.containsKey(taskName)) {
			completeState = taskMap.get(taskName);
		}
		if (completeState) {
			return;
		}
		taskMap.put(taskName, true);
		if (!execAllTime) {
			SharedPreferencesUtil.setBoolean(curApp(),"dbt_launcher_task_" + taskName,true);
		}
		LogD(TAG, "启动任务通知完成(任务名称:"+taskName+",是否每次启动任务:"+execAllTime+")");
	}

	public static boolean isTabletDevice(Context activityContext) {
		// large and xlarge screens count as tablets
		return (activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Only clears the map.
	 */
	public static void initGlobalParams() {
		globalParams.clear();
	}

	/**
	 * Converts the value with TypeUtil.ObjectToString; a missing key passes null to it.
	 */
	public static String getGParamValue(String key) {
		return TypeUtil.ObjectToString(globalParams.get(key));
	}

	public static Object getGParamObject(String key) {
		return globalParams.get(key);
	}

	public static void removeGParam(String key) {
		globalParams.remove(key);
	}

	public static void setGParamValue(String key, Object value) {
		globalParams.put(key, value);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public static Map<String, Object> getGParamMap() {
		return globalParams;
	}

	/**
	 * Writes String, Character, StringBuffer and Number values as strings into the GPARAM_DATA
	 * preferences file and skips other types. Entries already in the file are not cleared, so keys
	 * later removed from the map stay saved. commit() writes synchronously on the calling thread.
	 */
	public static void saveGParamMap() {
		Application app = UserApp.curApp();
		SharedPreferences.Editor editor = app.getSharedPreferences("GPARAM_DATA",
				Context.MODE_PRIVATE).edit();

		Set<String> keys = globalParams.keySet();
		Iterator<String> it = keys.iterator();

		Object obj;
		String key;
		String value;
		while (it.hasNext()) {
			key = it.next();
			obj = globalParams.get(key);
			if (obj instanceof String || obj instanceof Character
					|| obj instanceof StringBuffer || obj instanceof Number) {
				value = TypeUtil.ObjectToString(obj);
				value = value == null ? "" : value;
				editor.putString(key, value);
			} else {
				continue;
			}

		}

		editor.commit();
	}

	public static boolean isAllowShowInter() {
		return mAllowShowInter;
	}

	public static void setAllowShowInter(boolean allowShowInter) {
		mAllowShowInter = allowShowInter;
	}
}
