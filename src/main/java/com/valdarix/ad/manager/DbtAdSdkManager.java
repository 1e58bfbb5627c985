/*
 * A singleton that sits in front of DAUAdzManager for splash, banner, interstitial and rewarded
 * video ads, and that follows the app's activity lifecycle. Each ad type is set up with an inner
 * listener owned by this class. That listener logs the event, updates shared flags, then forwards
 * it to the caller's listener, which is installed through the setters. isInterVideoShow keeps
 * interstitials off while an interstitial or video is on screen, and is cleared one second after
 * either closes. isShowBanner and isShowInsert hide the banner during interstitials on the "oppo"
 * channel. allowPlayVideo holds video back for a wait that follows each load.
 */
package com.valdarix.ad.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valdarix.common.DBTLogger;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.AdsAnalytics;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.sdk.DAUAdzManager;
import com.valdarix.jh.utils.AdsUtil;
import com.valdarix.jh.utils.DAULogger;
import com.valdarix.jh.utils.NumUtil;

@SuppressLint("NewApi")
public class DbtAdSdkManager {
	 /**
	  * isVideoReward is reset when a video starts and set when it rewards, but is only logged on
	  * close. isShowBanner remembers whether the caller wants a banner. isShowInsert is true while
	  * an oppo-channel interstitial is about to show or is showing.
	  */
	 private boolean isVideoReward = false,isShowBanner = false,isHighMemorySDK = false,isShowInsert = false;

	private static DbtAdSdkManager instance;
	private static String TAG = "DbtAdSdkManager";
	private Context mContext;
	private DAUBannerListener mBannerAdsListener;
	private DAUInterstitialListener mIntersAdsListener;
	private String mGameName;
	private DAUVideoListener mDAUVideoListener;
	private DAUSplashListener mDAUSplashListener;
	/**
	 * isAdsManagerInit only ever goes from false to true, in initAds(Context). isInterVideoShow is
	 * true from an interstitial or video show until one second after its close.
	 */
	private boolean isAdsManagerInit = false,isInterVideoShow = false;
	/**
	 * Starts true, goes false on every video load, and returns to true only after the delay
	 * reported to changeVideoStatus.
	 */
	private boolean allowPlayVideo = true;
	public static final String PUBLIC_TAG = "DBT_SDK_AD ";
	/**
	 * Lazily creates one shared instance, so every caller sees the same flags and listeners.
	 */
	public static DbtAdSdkManager getInstance(){
		if(instance == null){
			synchronized (DbtAdSdkManager.class){
				if(instance == null){
					instance = new DbtAdSdkManager();
				}
			}
		}
		return instance;
	}
	
	private void Log(String  msg){
		DAULogger.LogDByDebug(TAG+msg);
	}

	
	/**
	 * Hands the class lists and application to DAUAdzManager, then hooks every activity's resume
	 * and pause.
	 */
	public void init(Application application){
		initAds(application);
		registerActivityStates(application);
		DBTLogger.PublicLogI(PUBLIC_TAG,"DBT Ad SDK init");
	}
	
	public void initAds(Application app){
		Log(" initAds Application");
		DAUAdzManager.getInstance().initManagerClass(AdsClassLoader.getManagerClass());
		DAUAdzManager.getInstance().initAdapterClass(AdsClassLoader.getAdapterClass());
		DAUAdzManager.getInstance().initApplication(app);
	}
	
	/**
	 * The first call only sets the flag. Any later call finishes the passed context, so it must be
	 * an Activity or the cast throws ClassCastException.
	 */
	public void initAds(Context context){
		Log(" initAds isAdsManagerInit : " + isAdsManagerInit);
		if (isAdsManagerInit) {
			((Activity)context).finish();
			return;
		}
		isAdsManagerInit = true;

	}
	
	public void StarActResume(){ // activity  onResume
		Log(" StarActResume");
		DAUAdzManager.getInstance().StarActResume();
	}
	public void StarActPause(){ // activity onPause
		Log(" StarActPause");
		DAUAdzManager.getInstance().StarActPause();
	}
	
	public void initSplash(final Context ctx,ViewGroup viewGroup){
		Log(" initSplash");
		// With no container given, a full-screen RelativeLayout is added to the activity, which
		// requires ctx to be an Activity. The container is added before canShowSplash is checked,
		// so it stays even when no splash is allowed.
		if (viewGroup == null) {
			viewGroup = new RelativeLayout(ctx);
			((Activity)ctx).addContentView(viewGroup,new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (!DAUAdzManager.getInstance().canShowSplash()) {
			return;
		}
		final ViewGroup mViewGroup = viewGroup;
		// Wraps the caller's splash listener, which is read at callback time, so setSplashListener
		// can be called after initSplash.
		final DAUSplashListener mAdsListener = new DAUSplashListener() {
			@Override
			public void onShowAd() {
				Log("splash 展示成功");
				if (mDAUSplashListener!=null) {
					mDAUSplashListener.onShowAd();
				}
			}
			@Override
			public void onReceiveAdSuccess() {
				Log("splash 请求成功");
				if (mDAUSplashListener!=null) {
					mDAUSplashListener.onReceiveAdSuccess();
				}
			}
			@Override
			public void onReceiveAdFailed(String error) {
				Log("splash 请求失败"+error);
				if (mDAUSplashListener!=null) {
					mDAUSplashListener.onReceiveAdFailed(error);
				}
			}
			@Override
			public void onCloseAd() {
				Log("splash 点击关闭");
				// The container is removed before forwarding. The caller's listener is then
				// cleared, so a new one must be set before the next splash.
				removeSplashView(ctx,mViewGroup);
				if (mDAUSplashListener!=null) {
					mDAUSplashListener.onCloseAd();
				}
				mDAUSplashListener = null;
			}
			@Override
			public void onClickAd() {
				Log("splash 点击跳转");
				if (mDAUSplashListener!=null) {
					mDAUSplashListener.onClickAd();
				}
			}
		};
		DAUAdzManager.getInstance().showSplash(viewGroup,ctx,mAdsListener);
	}

	private void removeSplashView(Context context,final ViewGroup vg){
		Log("removeSplashView viewGroup " + vg);
		// With a null or finishing activity, neither the view removal nor
		// DAUAdzManager.removeSplash runs.
		if (context == null || ((Activity)context).isFinishing()) {
			return;
		}
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (vg!=null) {
					vg.setVisibility(View.GONE);
					vg.removeAllViews();	
					// After its children are cleared, the container is also detached from its
					// parent so it no longer takes layout space.
					ViewGroup parentVgGroup = (ViewGroup)vg.getParent();
					if (parentVgGroup!=null) {
						parentVgGroup.removeView(vg);
					}
				}
				DAUAdzManager.getInstance().removeSplash();
			}
		});
	}
	
	/**
	 * Drops the caller's splash listener so late callbacks are not forwarded.
	 */
	public void onDestroySplash(){
		mDAUSplashListener = null;
		DAUAdzManager.getInstance().removeSplash();
	}
	
	
	public void initBanner(Context context,ViewGroup viewgroup){
		Log(" initBanner");
		// innerBannerListener is a field initialized at construction, so it is already set here.
		// It forwards to whatever mBannerAdsListener holds when each event fires.
		DAUAdzManager.getInstance().initBanner(context,innerBannerListener,viewgroup);
	}

	DAUBannerListener innerBannerListener = new DAUBannerListener() {
		@Override
		public void onShowAd() {
			Log(" banner show");
			if (mBannerAdsListener!=null) {
				mBannerAdsListener.onShowAd();
			}
		}
		@Override
		public void onReceiveAdSuccess() {
			Log(" banner success");
			if (mBannerAdsListener!=null) {
				mBannerAdsListener.onReceiveAdSuccess();
			}
		}
		@Override
		public void onReceiveAdFailed(String error) {
			Log(" banner fail error " + error);
			if (mBannerAdsListener!=null) {
				mBannerAdsListener.onReceiveAdFailed(error);
			}
		}
		@Override
		public void onCloseAd() {
			Log(" banner close");
			if (mBannerAdsListener!=null) {
				mBannerAdsListener.onCloseAd();
			}
		}
		@Override
		public void onClickAd() {
			Log(" banner click");
			if (mBannerAdsListener!=null) {
				mBannerAdsListener.onClickAd();
			}
		}
	};

	public void needHighMemory(boolean isHigh) {
		isHighMemorySDK = isHigh;
	}
	
	public void showBannerView(){
		Log("  showBannerView isHighMemorySDK : " + isHighMemorySDK);
		// When the banner is refused, isShowBanner is left as it was, so an oppo interstitial
		// close will not re-show it.
		if (!DAUAdzManager.getInstance().canShowBanner()) {
			return;
		}
		isShowBanner = true;
		// While an interstitial is shown on the "oppo" channel, a show request hides the banner
		// instead (the close callback shows it again).
		if (isOppoProject() && isShowInsert) {
			DAUAdzManager.getInstance().hiddenBanner();
		} else {
			DAUAdzManager.getInstance().showBanner(isHighMemorySDK);
		}
	}
	
	public void hiddenBannerView(){
		Log(" hiddenBannerView");
		// Clearing the flag stops the oppo interstitial close from bringing the banner back.
		isShowBanner = false;
		DAUAdzManager.getInstance().hiddenBanner();
	}
	
	public void destroyBanner(){
		// Only the caller's listener is cleared. The inner listener stays registered with
		// DAUAdzManager until destroyBanner runs there.
		mBannerAdsListener = null;
		DAUAdzManager.getInstance().destroyBanner();
	}
	
	//////插屏广告
	public void initInterstital(Context context){
		// Clears any stale oppo interstitial state. The context and package name stored here feed
		// the analytics and canShowIntertitial checks in every later interstitial call.
		Log(" initInterstital");
		isShowInsert = false;
		mContext = context;
		mGameName = UserApp.getAppPkgName(mContext);
		DAUAdzManager.getInstance().initInterstitial(mContext, innerIntersListener);
	}
	DAUInterstitialListener innerIntersListener = new DAUInterstitialListener() {

		// 插屏展示成功时触发
		@Override
		public void onShowAd() {
			Log(" inters onShowAd");
			// Blocks further interstitials until one second after close. setIntersClose is called
			// both here and on close.
			isInterVideoShow = true;
			AdsAnalytics.EventAdsAnalyticsShow(mContext, AdsAnalytics.ADSTYPE.INSERT, mGameName);
			DAUAdzManager.getInstance().setIntersClose(mGameName);
			if (mIntersAdsListener!=null) {
				mIntersAdsListener.onShowAd();
			}
		}

		// 插屏请求成功时触发
		@Override
		public void onReceiveAdSuccess() {
			Log(" inters 请求成功");
			if (mIntersAdsListener!=null) {
				mIntersAdsListener.onReceiveAdSuccess();
			}
		}

		// 插屏请求失败时触发
		@Override
		public void onReceiveAdFailed(String error) {
			Log(" inters 请求失败 error " + error);
			// A failed request leaves nothing on screen, so the oppo banner logic must not treat
			// an interstitial as showing.
			isShowInsert = false;
			if (mIntersAdsListener!=null) {
				mIntersAdsListener.onReceiveAdFailed(error);
			}
		}

		// 插屏点击关闭时触发
		@Override
		public void onCloseAd() {
			Log(" inters 点击关闭");
			isShowInsert = false;
			if (mIntersAdsListener!=null) {
				mIntersAdsListener.onCloseAd();
			}
			// showBannerView runs with isShowInsert already cleared, so on oppo it re-shows the
			// banner, subject to canShowBanner.
			if (isOppoProject() && isShowBanner) {
				showBannerView();
			}
			// Keeps isInterVideoShow true for one more second, so a show call made right after
			// close is ignored.
			setShowInterDelay();
			DAUAdzManager.getInstance().setIntersClose(mGameName);
		}

		@Override
		public void onClickAd() {
			Log(" inters 点击跳转");
			if (mIntersAdsListener!=null) {
				mIntersAdsListener.onClickAd();
			}
		}

	};
	public boolean isInterstitialReady(){
		Log(" isInterstitialReady");
		// Both the loaded-ad check and the frequency check with the stored context and name must
		// pass.
		return DAUAdzManager.getInstance().isInterstitialReady() && DAUAdzManager.getInstance().canShowIntertitial(mContext, mGameName);
	}
	public void showInterstitalView(String key){
		// The key replaces mGameName for this call and for all later analytics and setIntersClose
		// calls.
		mGameName = key;
		showInterstitalView();
	}
	public void showInterstitalView(){
		
		// Every request is counted. The "select" event is recorded only after canShowIntertitial
		// passes, even when isInterVideoShow then blocks the show.
		AdsAnalytics.EventAdsAnalyticsAll(mContext, AdsAnalytics.ADSTYPE.INSERT, mGameName);
		if (!DAUAdzManager.getInstance().canShowIntertitial(mContext, mGameName)) {
			return;
		}
		AdsAnalytics.EventAdsAnalyticsSelect(mContext, AdsAnalytics.ADSTYPE.INSERT, mGameName);
		Log(" showInterstitalView isVideoShow ： " + isInterVideoShow);
		if (isInterVideoShow) {
			return;
		}
		// On oppo, the banner is hidden only when an ad is loaded. isShowInsert then makes
		// showBannerView hide rather than show until the close callback.
		if (isOppoProject()) {
			if (DAUAdzManager.getInstance().isInterstitialReady()) {
				isShowInsert = true;
				if (isShowBanner) {
					DAUAdzManager.getInstance().hiddenBanner();
				}
			} else {
				isShowInsert = false;
			}
		}
		// Set before showInterstitial so a second call made before the ad reports back is ignored;
		// without a loaded ad nothing shows and no callback would clear it, so it stays false.
		isInterVideoShow = DAUAdzManager.getInstance().isInterstitialReady();
		DAUAdzManager.getInstance().showInterstitial();
	}
	public void destroyInters(){
		mIntersAdsListener = null;
		DAUAdzManager.getInstance().destroyInters();
	}
	

	
	//////插屏广告

	//////视频广告
	public void initVideo(Context context){
		// Each video event goes through innerVideoListener first, where the show-blocking flags
		// are updated.
		DAUAdzManager.getInstance().initVideo(context, innerVideoListener);
	}

	DAUVideoListener innerVideoListener = new  DAUVideoListener(){
		@Override
		public void onVideoStarted() {
			Log(" onVideoStarted");
			// The reward flag is reset per play. A playing video also blocks interstitials through
			// isInterVideoShow.
			isVideoReward = false;
			isInterVideoShow = true;
			DAUAdzManager.getInstance().setVideoClose();
			if (mDAUVideoListener!=null) {
				mDAUVideoListener.onVideoStarted();
			}
		}
		@Override
		public void onVideoRewarded(String reward) {
			Log(" onVideoRewarded");
			isVideoReward = true;
			if (mDAUVideoListener!=null) {
				mDAUVideoListener.onVideoRewarded(reward);
			}
		}
		@Override
		public void onVideoCompleted() {
			Log(" onVideoCompleted");
			if (mDAUVideoListener!=null) {
				mDAUVideoListener.onVideoCompleted();
			}
		}
		@Override
		public void onVideoAdLoaded() {
			Log(" onVideoAdLoaded");
			// Blocks showVideo and isVideoReady until changeVideoStatus's delay elapses. The caller's
			// onVideoAdLoaded is only forwarded from that delayed runnable, not here.
			allowPlayVideo = false;
			changeVideoStatus();
		}
		@Override
		public void onVideoAdFailedToLoad(String errmsg) {
			Log(" onVideoAdFailedToLoad");
			if (mDAUVideoListener!=null) {
				mDAUVideoListener.onVideoAdFailedToLoad(errmsg);
			}
		}
		@Override
		public void onVideoAdClosed() {
			Log(" onVideoAdClosed isVideoReward : " + isVideoReward);
			// As with interstitials, interstitials stay blocked for one second after the video
			// closes.
			setShowInterDelay();
			DAUAdzManager.getInstance().setVideoClose();
			if (mDAUVideoListener!=null) {
				mDAUVideoListener.onVideoAdClosed();
			}
		}
	};

	public boolean isVideoReady(){
		// Not ready during the post-load wait, in which showVideo is ignored.
		return allowPlayVideo && DAUAdzManager.getInstance().isVideoReady();
	}
	public void showVideo(){ // INCENTIVEVIDEO
		if (allowPlayVideo) {
			DAUAdzManager.getInstance().showVideo();
		}
	}
	
	/**
	 * Private, and reached only from the lifecycle callbacks, so every activity pause in the app
	 * pauses DAUAdzManager with a null argument.
	 */
	private void onPause(){
		Log(" onPause");
		DAUAdzManager.getInstance().pause(null);
	}
	
	private void onResume(){ 
		Log(" onResume");
		DAUAdzManager.getInstance().resume(null);
	}
	public void onConfigurationChanged(Context context, Configuration configuration){
    	DAUAdzManager.getInstance().onConfigurationChanged(context,configuration); 	
    }
	
	/**
	 * Returns DAUAdzManager's answer as-is, so the caller can tell whether the back press was
	 * handled there.
	 */
	public boolean onBackPressed(){
		Log(" onBackPressed");
		return DAUAdzManager.getInstance().onBackPressed();
	}
	/**
	 * Each load registers a new status listener. The delay is in seconds: time 3 posts the
	 * runnable 3000 ms later, and time 0 runs it on the next main-loop pass. Only then does video
	 * become playable and the caller hear onVideoAdLoaded.
	 */
	private void changeVideoStatus(){
		DAUAdzManager.getInstance().setVideoStatusListener(new AdsUtil.VideoStatusListener() {
			@Override
	    	public void onStateChange(int time) {
				DAULogger.LogDByDebug("AdsManager  changeVideoStatus time : " + time);
				// 等待 time 秒后才允许再次播放视频
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						allowPlayVideo = true;
						if (mDAUVideoListener!=null) {
							mDAUVideoListener.onVideoAdLoaded();
						}
					}
				}, 1000 * time);
			}
		});
	}
	////视频广告
	
	
	private void setShowInterDelay(){
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one. The flag is cleared 1000 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isInterVideoShow = false;
			}
		}, 1000);
	}
	
	private boolean isOppoProject(){
		// TextUtils.equals returns false for a null channel, so a missing channel counts as not
		// oppo.
		return TextUtils.equals(UserApp.getUmengChannel(), "oppo");
	}

	
	public void onDestory(){ // activity ondestory
		DBTLogger.PublicLogI(PUBLIC_TAG,"DBT Ad SDK onDestory");
		// Unlike activity pause and resume, destroy is not hooked automatically and must be called
		// from the host's onDestroy.
		DAUAdzManager.getInstance().onDestroy();
	}
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		Log(" onActivityResult : ");
		DAUAdzManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}	
	
public void setBannerListener(DAUBannerListener listener){
		
		// Replacing the listener takes effect on the next event, and null stops forwarding.
		mBannerAdsListener = listener;
	}
	
	public void setIntersListener(DAUInterstitialListener listener){
		mIntersAdsListener = listener;
	}
	public void setVideoListener(DAUVideoListener listener){
		mDAUVideoListener = listener;
	}
	public void setSplashListener(DAUSplashListener listener){
		mDAUSplashListener = listener;
	}
	
	private void registerActivityStates (Application application) {
		// Only resume and pause are acted on, and they fire for every activity in the application,
		// not just the ad host.
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				DbtAdSdkManager.this.onResume();
			}

			@Override
			public void onActivityPaused(Activity activity) {
				// The NumUtil data is stored before the ad manager is paused, on every activity
				// pause.
				NumUtil.getInstance().PutData();
				DbtAdSdkManager.this.onPause();
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
			}
		});
	}
	
}
