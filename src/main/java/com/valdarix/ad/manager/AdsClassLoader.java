/*
 * Builds two lookup tables: manager names mapped to singleton instances, and ad-format keys mapped
 * to lists of adapter classes. Each call builds fresh maps and lists, so callers share no state.
 * Exceptions while filling either table are swallowed, and whatever was added before the failure
 * is still logged and returned.
 */
package com.valdarix.ad.manager;

import com.valdarix.jh.adapters.AdmobBannerAdapter;
import com.valdarix.jh.adapters.AdmobInterstitialAdapter;
import com.valdarix.jh.adapters.MytargetVideoAdapter;
import com.valdarix.jh.adapters.SmaatoApp;
import com.valdarix.jh.adapters.SmaatoBannerAdapter;
import com.valdarix.jh.adapters.SmaatoInterstitialAdapter;
import com.valdarix.jh.adapters.SmaatoVideoAdapter;
import com.valdarix.jh.adapters.UnityVideoAdapter;
import com.valdarix.jh.adapters.VungleApp;
import com.valdarix.jh.adapters.VungleInterstitialAdapter;
import com.valdarix.jh.adapters.VungleVideoAdapter;
import com.valdarix.jh.manager.DAUAdsManagerAdmob;
import com.valdarix.jh.manager.DAUAdsManagerBase;
import com.valdarix.jh.manager.DAUAdsManagerDBT;
import com.valdarix.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdsClassLoader {

    /**
     * Keys are fixed strings, so a lookup must use exactly "DAUAdsManagerDBT" or
     * "DAUAdsManagerAdmob"; values come from each class's getInstance.
     */
    public static HashMap<String, DAUAdsManagerBase> getManagerClass() {

        HashMap<String, DAUAdsManagerBase> mManagerMap = new HashMap<>();

        //管理器反射类添加
        try {

            // If this getInstance throws, the Admob put is skipped and the returned map is empty.
            mManagerMap.put("DAUAdsManagerDBT", DAUAdsManagerDBT.getInstance());
            mManagerMap.put("DAUAdsManagerAdmob", DAUAdsManagerAdmob.getInstance());


        } catch (Exception e) {
        }

        DAULogger.LogDByDebug("DAUAdsManagerLoader  mManagerMap : " + mManagerMap);

        return mManagerMap;
    }

    /**
     * Splash and native are never filled, so lookups for them return an empty list rather than
     * null.
     */
    public static HashMap<String, List<Class<?>>> getAdapterClass() {

        HashMap<String, List<Class<?>>> mAdapterMap = new HashMap<>();
        List<Class<?>> mAppList = new ArrayList<>();
        List<Class<?>> mBannerList = new ArrayList<>();
        List<Class<?>> mIntersList = new ArrayList<>();
        List<Class<?>> mSplashList = new ArrayList<>();
        List<Class<?>> mVideoList = new ArrayList<>();
        List<Class<?>> mNativeList = new ArrayList<>();

        //适配器反射类添加
        try {

            //admob
            mBannerList.add(AdmobBannerAdapter.class);
            mIntersList.add(AdmobInterstitialAdapter.class);

            //mytarget
            mVideoList.add(MytargetVideoAdapter.class);

            //smaato
            mAppList.add(SmaatoApp.class);
            // Lists keep insertion order: banner holds Admob then Smaato, and video holds
            // Mytarget, Smaato, Unity, then Vungle.
            mBannerList.add(SmaatoBannerAdapter.class);
            mIntersList.add(SmaatoInterstitialAdapter.class);
            mVideoList.add(SmaatoVideoAdapter.class);

            //unityads
            mVideoList.add(UnityVideoAdapter.class);

            //vungle
            mAppList.add(VungleApp.class);
            mIntersList.add(VungleInterstitialAdapter.class);
            mVideoList.add(VungleVideoAdapter.class);


        } catch (Exception e) {
        }

        // All six keys are added after the try, so each key exists even when adding a class above
        // failed.
        mAdapterMap.put("app", mAppList);
        mAdapterMap.put("banner", mBannerList);
        mAdapterMap.put("inters", mIntersList);
        mAdapterMap.put("splash", mSplashList);
        mAdapterMap.put("video", mVideoList);
        mAdapterMap.put("native", mNativeList);

        DAULogger.LogDByDebug("DAUAdsManagerLoader  mAdapterMap : " + mAdapterMap);

        return mAdapterMap;
    }
}
