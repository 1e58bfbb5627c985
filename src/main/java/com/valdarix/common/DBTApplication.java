package com.valdarix.common;

import android.app.Application;

import com.valdarix.ad.manager.DbtAdSdkManager;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;

/**
 * The app's start: sets up the SDK in the order its parts need (later steps read what earlier ones store).
 */
public class DBTApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// The servers receive the manifest's key as dbtid; it is stored before anything reads it.
		UserApp.setAppKey(this, UserApp.getAppKeyFromManifest(this));
		UserApp.getInstance().initUserApp(this);
		UserApp.initBugly(this);
		UserApp.initUMeng(this);
		UserApp.initToutiao(this);
		DBTOnlineTimeAgent.init(this);
		UserApp.initAppsFlyer(this);
		UserApp.initPay(this);
		UserApp.initLogin(this);
		// The ad manager starts last, after statistics, pay and login have been set up; moving it
		// earlier breaks the order this class keeps.
		DbtAdSdkManager.getInstance().init(this);
	}
}
