/*
 * Counts app launches in SharedPreferences, once per app version and once per launcher day,
 * through a lazily created shared instance. addeUserLauncher must run before the getters, since it
 * loads, increments and stores both counters and caches them in fields that otherwise stay at zero
 * or false.
 */
package com.valdarix.common.utils;

import android.content.Context;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;

/**
* <p>Title: AppLuncherDayUtil.java</p>
* <p>Description: 启动次数统计</p>
*/
public class AppLuncherDayUtil {
	private static final String TAG = "DBT-AppLuncherDay"; //log tag
    
	
	public static AppLuncherDayUtil getInstance() {
		// Double-checked locking on lock keeps concurrent first callers from each creating an
		// instance.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new AppLuncherDayUtil();
				}
			}
		}
		return instance;
	}
	
	private static AppLuncherDayUtil instance;
	private static Object lock = new Object();
	
	private int userLauncherCount;
	private int userLauncherCountEveryDay;
	//是否是当天第一次启动
	private boolean firstCountEveryDay;
	
	public AppLuncherDayUtil() {
		userLauncherCount = 0;
		userLauncherCountEveryDay = 0;
		firstCountEveryDay = false;
	}
	
	/**
	 * 添加当前用户启动次数
	 * @param context
	 */
	public void addeUserLauncher(Context context) {
		String versionName = UserApp.getVersionName(context);
		String hasTotalLuncherKey = "DBT-UpdateUserLauncherCount_" + versionName;//当前版本
		// The count is keyed by version name, so an update starts again from zero: a stored 4
		// becomes 5 and is written back.
		userLauncherCount = SharedPreferencesUtil.getInt(context, hasTotalLuncherKey, 0);
		
		userLauncherCount++;
		SharedPreferencesUtil.setInt(context, hasTotalLuncherKey, userLauncherCount);
		
		addUserLauncherEveryDay(context);
		
		UserApp.LogD(TAG, versionName+"版本启动"+userLauncherCount+"次, "+"当前启动"+userLauncherCountEveryDay+"次");
	}
	
	/**
	 * 用户每天启动
	 */
	private void addUserLauncherEveryDay(Context context) {
		String hasEveryLuncherKey = "DBT-UserLauncherCountEveryDay_" + BaseActivityHelper.getLauncherDays(context);//按启动天数区分
		userLauncherCountEveryDay = SharedPreferencesUtil.getInt(context, hasEveryLuncherKey, 0);
		// A stored zero marks the first launch of that launcher day; nothing in this class resets
		// the flag to false.
		if(userLauncherCountEveryDay==0) {
			firstCountEveryDay = true;
		}
		
		userLauncherCountEveryDay++;
		SharedPreferencesUtil.setInt(context, hasEveryLuncherKey, userLauncherCountEveryDay);
	}
	
	/**
	 * 是否是当天第一次启动
	 * @return
	 */
	public boolean isFirstLuncherEveryDay() {
		return firstCountEveryDay;
	}
	
	/**
	 * 返回用户当前版本已经启动的次数
	 * @return
	 */
	public int getUserLauncherCount() {
		return userLauncherCount;
	}
	
	/**
	 * 返回用户更新的此数
	 * @return
	 */
	public int getUpdateUserLauncherCount() {
		// Returns the per-version count only when the running version is not the installed one,
		// otherwise 0.
		if(!BaseActivityHelper.isInstallVersion(UserApp.curApp())) {
			return userLauncherCount;
		}
		
		return 0;
	}

}
