/*
 * Wraps the Google Mobile Ads SDK behind the DAU ad manager interface: banners, interstitials, a
 * splash screen built from a unified native ad, and rewarded videos. Each init method first parses
 * the comma-separated union id through getAppIdPid into mPid. It then creates the SDK object with
 * that unit id, loads it with getRequest, and routes SDK callbacks to the caller's listener and to
 * report methods that send upType-coded events through DAUConstant. One Handler created in
 * initApplication carries every timed reload, retry and splash timeout, so initApplication must
 * run before any init or load path. canReportClick is shared by all formats, so only the first
 * click after each show report is counted.
 */
package com.valdarix.jh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.common.utils.CommonUtil;
import com.valdarix.jh.adapters.AdmobBannerAdapter;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.config.DAUBannerConfig;
import com.valdarix.jh.config.DAUInterstitialConfig;
import com.valdarix.jh.config.DAUNativeConfig;
import com.valdarix.jh.config.DAUSplashConfig;
import com.valdarix.jh.config.DAUVideoConfig;
import com.valdarix.jh.listenser.DAUBannerListener;
import com.valdarix.jh.listenser.DAUInterstitialListener;
import com.valdarix.jh.listenser.DAUNativeListener;
import com.valdarix.jh.listenser.DAUSplashListener;
import com.valdarix.jh.listenser.DAUVideoListener;
import com.valdarix.jh.sdk.DAUConstant;
import com.valdarix.jh.utils.DAULogger;
import com.google.ads.consent.GDPRHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DAUAdsManagerAdmob extends DAUAdsManagerBase {
    /**
     * Static platform id added to every report param, so all formats report under the same
     * platform.
     */
    private static int platformId = AdmobBannerAdapter.ADPLAT_ID;
    /**
     * Context from the most recent init call; retries reuse it for getRequest, and showVideo casts
     * it to Activity, so it must be an Activity when videos are shown.
     */
    private Context mContext;
    String mAppid = null;
    /**
     * Overwritten by every getAppIdPid call; each SDK object reads it when it is created, so later
     * inits do not change units already set.
     */
    String mPid = null;
    /**
     * Filled lazily by getInstance under a class lock.
     */
    static DAUAdsManagerAdmob instance;

    /**
     * Container the banner is attached to; its touch listener is also switched by
     * setCantinerTouch.
     */
    private ViewGroup mBannerCantiner;
    private AdView mBanner = null;
    private DAUBannerListener mBannerListener;

    private Handler mHandler;
    private String mInterAdzId;
    private InterstitialAd mInterstitialAd = null;
    /**
     * Time of the last interstitial close; showInterstitial ignores requests that come within 2
     * seconds of it.
     */
    private long mIntersCloseTime;


    /**
     * Set true on a banner load success and false on a failure; showBanner only attaches and shows
     * the banner while it is true.
     */
    private boolean mBannerLoaded = false;
    /**
     * Native ad view of the current splash; removeSplash hides and destroys it.
     */
    private UnifiedNativeAdView splashAdView;

    /**
     * Countdown task and timer for the splash skip button; addSkipButton creates them and
     * cancelTimer stops and clears them.
     */
    private TimerTask mTimerTask;
    private Timer mTimer;

    /**
     * Rewarded video object plus a ready flag that is set on load and cleared on show, close or
     * failure.
     */
    private RewardedVideoAd mVideoAd = null;
    private boolean mVideoLoaded = false;
    /**
     * mSplashLoad and isTimeOut are set by both the splash load callbacks and the timeout
     * runnable, which decides which of them reports the outcome.
     */
    private boolean mSplashLoad = false;
    private boolean isTimeOut = false;

    /**
     * Splash deadline in milliseconds, used by setTimeOut.
     */
    private static int TIME_OUT = 3 * 1000;

    /**
     * Set by showSplash; removeSplash does nothing to the view until a splash has been shown.
     */
    private Activity splashAct;
    /**
     * Seconds left on the splash countdown; reset to 5 for each skip button.
     */
    private int downNumber = 5;

    /**
     * Armed by reportShowAd and consumed by reportClickAd, so at most one click report follows
     * each show report.
     */
    protected boolean canReportClick = false;
    /**
     * Per-load banner flags: onAdLoaded sets shown to true and clicked to false, so each loaded
     * banner reports one show and one click.
     */
    private boolean mHasBannerShow = false;
    private boolean mHasBannerClick = false;

    private DAUVideoListener mDAUVideoListener;
    private String mSplashAdzId;
    private String mBannerAdzId;
    private String mVideoAdzId;


    /**
     * Delay before the fallback reload of interstitials and videos when no load callback has
     * arrived; 30 seconds.
     */
    private int DELAY_TIME;
    /**
     * True from an interstitial load until showInterstitial shows it; isInterstitialReady returns
     * it.
     */
    private boolean mInterload;

    /**
     * The value lives in UserApp global params as "1" or "0"; only the banner onAdLoaded reads it,
     * and when it reads "1" it shows the banner and writes "0".
     */
    static final String KEY_DBT_ADMOB_SHOWBANNER = "DBT_Admob_ShowBanner";//存储admob的banner显示开关，点击后或未加载时打开，显示或隐藏后关闭

    /**
     * reportRequestAdScucess, reportShowAd and reportClickAd index these arrays by the adIndex
     * they receive, so element order has to line up with the DAUConstant ADS_TYPE values passed
     * in.
     */
    public String[] AdEventClick = {"banner_click", "inters_click", "splash_click", "native_click", "video_click"};
    public String[] AdEventShow = {"banner_show", "inters_show", "splash_show", "native_show", "video_show"};
    public String[] AdEventSuccess = {"banner_success", "inters_success", "splash_success", "native_success",
            "video_success"};
    private String[] dbt_ad_event = {"dbt_ad_request", "dbt_ad_success", "dbt_ad_show", "dbt_ad_click",
            "dbt_ad_showTimeOut"};
    private String[] dbt_ad_adzCode = {"BANNER", "INTERSTITAL", "SPLASH", "NATIVE_BIG", "VIDEO"};

    /**
     * Double-checked creation of the shared manager; the return type is the base class, so callers
     * use the common manager interface.
     */
    public static DAUAdsManagerBase getInstance() {
        if (instance == null) {
            synchronized (DAUAdsManagerAdmob.class) {
                if (instance == null) {
                    instance = new DAUAdsManagerAdmob();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the 30-second fallback delay and marks no interstitial as ready.
     */
    public DAUAdsManagerAdmob() {
        DELAY_TIME = 30 * 1000;
        mInterload = false;
    }

    @Override
    public void initApplication(Application application) {
        DAULogger.LogDByDebug("Admob initApplication");
        mHandler = new Handler();
    }

    /**
     * Stores the container and listener, builds the callback set, and only then parses ids; if
     * parsing fails, mBanner stays null and showBanner just logs.
     */
    public void initBanner(final DAUBannerConfig config, final Context mContext, final DAUBannerListener listener, ViewGroup contentViewGroup) {
        this.mContext = mContext;
        mBannerAdzId = config.adzId;
        DAULogger.LogDByDebug("初始化AdmobBanner");

        // The banner goes in the container the caller gives (VALDARIXAds places it top or bottom).
        mBannerCantiner = contentViewGroup;
        mBannerListener = listener;


        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("Admob Banner Loaded");
                mBannerLoaded = true;

                // A "1" left by an earlier showBanner before loading, or by a click, makes this
                // load display the banner at once, and then the request is cleared.
                String showVale = UserApp.getGParamValue(KEY_DBT_ADMOB_SHOWBANNER);
                if ("1".equals(showVale)) {
                    DAULogger.LogDByDebug("admob loaded显示Banner");
                    showBanner(true);
                    UserApp.setGParamValue(KEY_DBT_ADMOB_SHOWBANNER,"0");
                }

                // mBanner is non-null here because this listener is only set on it after it is
                // created.
                DAULogger.LogDByDebug("Admob Banner Loaded name : " + mBanner.getMediationAdapterClassName());

                // The banner request is reported when the load finishes, on success here and on
                // failure below, not when loadAd is called.
                reportRequestAd(DAUConstant.ADS_TYPE_BANNER, mBannerAdzId);
                reportRequestAdScucess(DAUConstant.ADS_TYPE_BANNER, mBannerAdzId);
                listener.onReceiveAdSuccess();
                // Resets the click guard and marks the show as reported, so onAdOpened will not
                // report a second show for this load.
                mHasBannerClick = false;
                mHasBannerShow = true;
                reportShowAd(DAUConstant.ADS_TYPE_BANNER, mBannerAdzId);
                listener.onShowAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Each failure schedules one more load 15 seconds later, so retries go on at that
                // pace while loads keep failing.
                mBannerLoaded = false;
                DAULogger.LogDByDebug("Admob Banner FailedToLoad = " + errorCode);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBanner != null) {
                            mBanner.loadAd(getRequest(mContext));
                        }
                    }
                },15000);

                reportRequestAd(DAUConstant.ADS_TYPE_BANNER, mBannerAdzId);
                listener.onReceiveAdFailed("Admob Banner FailedToLoad = " + errorCode);
            }

            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("Admob Banner Opened" + "  mHasBannerShow : " + mHasBannerShow);
                // Reports a show only if this load has not already reported one.
                if (mHasBannerShow == false) {
                    mHasBannerShow = true;
                    reportShowAd(DAUConstant.ADS_TYPE_BANNER, mBannerAdzId);
                    listener.onShowAd();
                }
            }

            @Override
            public void onAdClicked() {
                DAULogger.LogDByDebug("Admob Banner onAdClicked" + " mHasBannerClick : " + mHasBannerClick);
                // onAdClicked and onAdLeftApplication share the same guard, so whichever arrives
                // first reports the click and the other is dropped.
                if (mHasBannerClick == false) {
                    mHasBannerClick = true;
                    // Marks the banner to be shown again when the next load completes.
                    UserApp.setGParamValue(KEY_DBT_ADMOB_SHOWBANNER,"1");
                    reportClickAd(DAUConstant.ADS_TYPE_BANNER, mBannerAdzId);
                    listener.onClickAd();

                }
            }

            @Override
            public void onAdLeftApplication() {
                DAULogger.LogDByDebug("Admob Banner LeftApplication" + " mHasBannerClick : " + mHasBannerClick);
                if (mHasBannerClick == false) {
                    mHasBannerClick = true;
                    UserApp.setGParamValue(KEY_DBT_ADMOB_SHOWBANNER,"1");
                    reportClickAd(DAUConstant.ADS_TYPE_BANNER, mBannerAdzId);
                    listener.onClickAd();
                }
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClosed() {
                DAULogger.LogDByDebug("Admob Banner Closed");
                // Forwards the SDK close with no reporting.
                listener.onCloseAd();
            }
        };
        // Parsing comes after the listener is built but before the AdView exists, so a bad id
        // leaves no banner.
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        mBanner = new AdView(mContext);
        mBanner.setAdUnitId(mPid);
        // Uses the SDK's fixed standard banner size.
        mBanner.setAdSize(AdSize.BANNER);
        mBanner.setAdListener(adListener);
        mBanner.loadAd(getRequest(mContext));
    }

    /**
     * 显示Banner，未加载完成时记录开关，加载完成后再显示
     */
    public void showBanner(boolean isHighMemory) {
        DAULogger.LogE("showBanner");
        if (mBanner == null) {
            DAULogger.LogE("No init Banner");
            return;
        }
        if (!mBannerLoaded) {
            DAULogger.LogDByDebug("Admob banner没有loaded，延迟显示");
            UserApp.setGParamValue(KEY_DBT_ADMOB_SHOWBANNER,"1");
            return;
        }

        // RelativeLayout params that pin the banner to the bottom and centre it.
        RelativeLayout.LayoutParams bannerParmas = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        bannerParmas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bannerParmas.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mBanner.setLayoutParams(bannerParmas);
        ViewGroup p = (ViewGroup) mBanner.getParent();
        DAULogger.LogD("showBanner parent : " + p);
        // Adds the banner only when it has no parent, since adding a view that already has a
        // parent throws, so repeated calls are harmless.
        if (p == null) {
            mBannerCantiner.addView(mBanner);
        }
        // Pairs with the pause in hiddenBanner.
        mBanner.resume();
        // A banner hidden by hiddenBanner is shown again (the first show went out on load).
        if (mBanner.getVisibility() == View.GONE) {
            mBannerListener.onShowAd();
        }
        mBanner.setVisibility(View.VISIBLE);
        setCantinerTouch(true);
    }

    /**
     * Replaces the container's touch listener; returning true marks touches that reach the
     * container as handled while the banner shows, and false lets them go on once it is hidden.
     */
    private void setCantinerTouch(final boolean canTouch) {
        if (mBannerCantiner != null) {
            mBannerCantiner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return canTouch;
                }
            });
        }
    }

    /**
     * Pauses and hides the banner, reports a close only if it was attached and visible, and turns
     * off container touch handling.
     */
    public void hiddenBanner() {
        DAULogger.LogDByDebug("Admob广告隐藏了");
        if (mBanner != null) {
            mBanner.pause();
            // Hiding a banner on screen closes it, as on the waterfall.
            if (mBanner.getParent() != null && mBanner.getVisibility() == View.VISIBLE) {
                mBannerListener.onCloseAd();
            }
            mBanner.setVisibility(View.GONE);
            setCantinerTouch(false);
        }
        // Clears any pending show even when no banner exists, so a banner that finishes loading
        // later is not revealed.
        UserApp.setGParamValue(KEY_DBT_ADMOB_SHOWBANNER,"0");
    }

    public void destroyBanner() {
    }

    /**
     * Only configs with homeinters equal to 0 create an interstitial; others return before
     * anything is stored.
     */
    public void initInterstitial(final DAUInterstitialConfig config, final Context mContext, final DAUInterstitialListener listener) {
        this.mContext = mContext;

        DAULogger.LogDByDebug("Admob Interstitial Loaded config :" + config);

        if (config.homeinters != 0) {
            return;
        }
        DAULogger.LogDByDebug("初始化Interstitial");
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        mInterAdzId = config.adzId;
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mPid);
        AdListener adListener = addAdListener(mContext, listener, mInterstitialAd);
        mInterstitialAd.setAdListener(adListener);
        mInterstitialAd.loadAd(getRequest(mContext));

        // Unlike the banner, the interstitial reports its request when the load starts.
        reportRequestAd(DAUConstant.ADS_TYPE_INTERS, mInterAdzId);

        // Arms the 30-second fallback reload, which the load callbacks cancel.
        reloadInters();
    }

    /**
     * One shared Runnable instance, so removeCallbacks in the listener can cancel the pending
     * fallback.
     */
    private Runnable InterTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("InterTimeDownRunnable run");
            if (mInterstitialAd != null) {
                mInterstitialAd.loadAd(getRequest(mContext));
                reportRequestAd(DAUConstant.ADS_TYPE_INTERS, mInterAdzId);

            }
        }
    };

    /**
     * Posted only from initInterstitial; later retries use their own delays.
     */
    private void reloadInters() {
        mHandler.postDelayed(InterTimeDownRunnable, DELAY_TIME);
    }

    /**
     * The mInterstitialAd parameter shadows the field, and the retry runnables use the parameter,
     * so they reload the object this listener was built for.
     */
    private AdListener addAdListener(final Context mContext, final DAUInterstitialListener listener, final InterstitialAd mInterstitialAd) {
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mHandler != null) {
                    // A load result cancels the fallback reload so that two loads do not overlap.
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }

                DAULogger.LogDByDebug("Admob Interstitial Loaded");
                // Reads the field through the outer instance to log the mediation adapter name.
                DAULogger.LogDByDebug("Admob Interstitial Loaded name : " + DAUAdsManagerAdmob.this.mInterstitialAd.getMediationAdapterClassName());
                mInterload = true;
                listener.onReceiveAdSuccess();
                reportRequestAdScucess(DAUConstant.ADS_TYPE_INTERS, mInterAdzId);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                DAULogger.LogDByDebug("Admob Interstitial FailedToLoad = " + errorCode);
                listener.onReceiveAdFailed("Admob Interstitial FailedToLoad = " + errorCode);

                // Retries a failed load after 30 seconds, reporting a new request each time.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialAd != null) {
                            mInterstitialAd.loadAd(getRequest(mContext));
                            reportRequestAd(DAUConstant.ADS_TYPE_INTERS, mInterAdzId);
                        }
                    }
                }, 30 * 1000);
            }

            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("Admob Interstitial Opened");
                // The open counts as a show and as a platform callback, upType 6.
                listener.onShowAd();
                reportShowAd(DAUConstant.ADS_TYPE_INTERS, mInterAdzId);
                reportPlatformBack(DAUConstant.ADS_TYPE_INTERS, mInterAdzId);
            }

            @Override
            public void onAdClicked() {
                DAULogger.LogDByDebug("Admob Interstitial onAdClicked");
                listener.onClickAd();
                reportClickAd(DAUConstant.ADS_TYPE_INTERS, mInterAdzId);
            }

            @Override
            public void onAdLeftApplication() {
                DAULogger.LogDByDebug("Admob Interstitial LeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Records the close time for the 2-second guard in showInterstitial.
                mIntersCloseTime = System.currentTimeMillis();
                DAULogger.LogDByDebug("Admob Interstitial Closed");
                listener.onCloseAd();

                // Starts loading the next interstitial 3 seconds after a close, so one is ready
                // for the next show.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialAd != null) {
                            mInterstitialAd.loadAd(getRequest(mContext));
                            reportRequestAd(DAUConstant.ADS_TYPE_INTERS, mInterAdzId);
                        }
                    }
                }, 3 * 1000);
            }
        };
        return adListener;
    }

    @Override
    public void loadInterstitial() {

    }

    @Override
    public boolean isInterstitialReady() {
        // Returns the callback-driven flag, not the SDK's isLoaded result.
        return mInterload;
    }

    /**
     * Example: after a close at 10000 ms, a call at 11500 ms gives 1500 < 2000 and returns without
     * reporting; a call at 12000 ms goes on.
     */
    public void showInterstitial() {
        if (System.currentTimeMillis() - mIntersCloseTime < 2 * 1000) {
            return;
        }
        // The platform request, upType 5, is reported before the load state is checked, so it
        // counts even when nothing is shown.
        reportPlatformRequest(DAUConstant.ADS_TYPE_INTERS, mInterAdzId);
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                DAULogger.LogDByDebug("mInterstitialAd show");
                mInterstitialAd.show();
                // Clears readiness at once; the next load success sets it again.
                mInterload = false;
            } else {
                DAULogger.LogDByDebug("admob The interstitial wasn't loaded yet.");
            }
        } else {
            DAULogger.LogE("No init Interstitial");
        }
    }

    public void destroyInters() {


    }


    /**
     * The context is cast to Activity and must be one. It arms the 3-second timeout, then loads a
     * native ad whose views are built and added to parent only if it arrives before the timeout.
     */
    public void showSplash(final ViewGroup parent, DAUSplashConfig config, final Context mContext, final DAUSplashListener listener) {
        splashAct = (Activity) mContext;
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        mSplashAdzId = config.adzId;
        setTimeOut(mContext,listener);
        mSplashLoad = false;
        DAULogger.LogDByDebug("showSplash loadAd isTimeOut : " + isTimeOut);
        AdLoader.Builder builder = new AdLoader.Builder(mContext.getApplicationContext(), mPid);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                DAULogger.LogDByDebug("showSplash onUnifiedNativeAdLoaded isTimeOut : " + isTimeOut);
                // An ad that arrives after the timeout is dropped, because the timeout already
                // reported a failure.
                if (isTimeOut) {
                    return;
                }
                // Set before the checks below, so the timeout runnable will not report a second
                // failure.
                mSplashLoad = true;
                if (nativeAd == null) {
                    listener.onReceiveAdFailed("showSplash 请求到广告信息异常");
                } else {

                    splashAdView = new UnifiedNativeAdView(mContext);
                    DAULogger.LogDByDebug("onUnifiedNativeAdLoaded adView getVisibility : " + splashAdView.getVisibility());
                    // The visibility is checked right after the view is built; GONE is reported as
                    // a failed load.
                    if (splashAdView.getVisibility() == View.GONE) {
                        listener.onReceiveAdFailed("showSplash 广告被屏蔽");
                        return;
                    }
                    RelativeLayout.LayoutParams bannerParmas = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The view is added before cerateShowView fills it, and it fills the whole
                    // parent.
                    parent.addView(splashAdView, bannerParmas);
                    cerateShowView(mContext, listener, splashAdView, nativeAd);
                    // Called after the asset views are registered, so the SDK binds the ad to
                    // them.
                    splashAdView.setNativeAd(nativeAd);
                    listener.onReceiveAdSuccess();
                    listener.onShowAd();
                    reportRequestAdScucess(DAUConstant.ADS_TYPE_SPLASH, mSplashAdzId);
                    reportShowAd(DAUConstant.ADS_TYPE_SPLASH, mSplashAdzId);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                DAULogger.LogDByDebug("showSplash onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                DAULogger.LogDByDebug("showSplash onAdOpened");
            }

            @Override
            public void onAdClosed() {
                DAULogger.LogDByDebug("showSplash onAdClosed");
            }

            @Override
            public void onAdClicked() {
                DAULogger.LogDByDebug("showSplash onAdClicked");
                // Reports the click, subject to the shared once-per-show guard, before telling the
                // listener.
                reportClickAd(DAUConstant.ADS_TYPE_SPLASH, mSplashAdzId);
                listener.onClickAd();
            }

            @Override
            public void onAdLeftApplication() {
                DAULogger.LogDByDebug("showSplash onAdLeftApplication");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                DAULogger.LogDByDebug("showSplash onAdFailedToLoad" + errorCode);
                // A failure after the timeout is ignored, since the timeout already reported one.
                if (isTimeOut) {
                    return;
                }
                listener.onReceiveAdFailed("Admob SplashAdFailedToLoad" + errorCode);
                // Set after reporting, so the timeout runnable that fires later does not report
                // again.
                mSplashLoad = true;

            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                // Methods in the NativeAdOptions.Builder class can be
                // used here to specify individual options settings.
                .setReturnUrlsForImageAssets(false)
                .setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT)
                .setRequestMultipleImages(false).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build());
        // The request is reported after loadAd is issued.
        AdRequest req = getRequest(mContext);
        AdLoader adLoader = builder.build();
        adLoader.loadAd(req);

        reportRequestAd(DAUConstant.ADS_TYPE_SPLASH, mSplashAdzId);
    }

    /**
     * 在主线程开启timeout去检测加载是否超时
     *
     * @param context
     * @param listener
     */
    private void setTimeOut(Context context,final DAUSplashListener listener) {
        isTimeOut = false;

        DAULogger.LogDByDebug("setTimeOut isTimeOut : " + isTimeOut);
        // The timeout runs on the main looper (mHandler), like the load callbacks that share
        // isTimeOut and mSplashLoad with it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;

                DAULogger.LogDByDebug("setTimeOut mSplashLoad :" + mSplashLoad);
                if (!mSplashLoad) {
                    listener.onReceiveAdFailed("Splash请求超时");
                }
            }
        }, TIME_OUT);
    }


    @Override
    public void removeSplash() {
        if (splashAct != null) {
            if (splashAdView != null) {
                splashAdView.setVisibility(View.GONE);
                splashAdView.destroy();
            }
        }
        cancelTimer();
    }

    /**
     * Builds the view tree with initSplashView first, then finds its children by the fixed ids,
     * registers them as ad asset views and fills in the text and icon.
     */
    private void cerateShowView(final Context mContext, final DAUSplashListener listener, UnifiedNativeAdView adView, UnifiedNativeAd nativeAd) {

        initSplashView(mContext, listener, adView);

        // findViewById only finds these views because initSplashView gave them the same ids
        // earlier.
        adView.setIconView(adView.findViewById(titleLogoView));

        adView.setHeadlineView(adView.findViewById(titleInfoView));

        // Store and price are registered on the same text view, and the two values are written
        // into it together.
        adView.setStoreView(adView.findViewById(titleContentView));
        adView.setPriceView(adView.findViewById(titleContentView));

        adView.setBodyView(adView.findViewById(imageInfo));

        adView.setImageView(adView.findViewById(image));

        adView.setCallToActionView(adView.findViewById(buttonView));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        // The icon is optional; without one the grey placeholder stays.
        if (icon != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
        }

        adView.setMediaView(adView.findViewById(media));
        if (nativeAd.getPrice() != null || nativeAd.getStore() != null) {
            ((TextView) adView.getStoreView()).setText(nativeAd.getPrice() + " " + nativeAd.getStore());
        }

        Bundle extras = nativeAd.getExtras();
        // Shows the value of this extras key in the extra text view when the ad carries it.
        if (extras.containsKey("DegreeOfAwesomeness")) {
            ((TextView) adView.findViewById(imageContent)).setText(extras.getString("DegreeOfAwesomeness"));

        }
    }


    /**
     * White full-size root holding a vertically centred column. Side padding is 5% of screen
     * width, so 1080 px gives 54 px on each side.
     */
    private void initSplashView(Context context, final DAUSplashListener listener, ViewGroup adView) {
        RelativeLayout appInstallRoot = new RelativeLayout(context);
        adView.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutparem = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        adView.addView(appInstallRoot, layoutparem);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int left = (int) (CommonUtil.getScreenWidth(context) * 0.05);
        int top = CommonUtil.dip2px(context, 10);
        layout.setPadding(left, top, left, CommonUtil.dip2px(context, 5));
        RelativeLayout.LayoutParams InfoLayoutLayoutparem = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        InfoLayoutLayoutparem.addRule(RelativeLayout.CENTER_VERTICAL);
        appInstallRoot.addView(layout, InfoLayoutLayoutparem);
        initInfoView(context, layout);


        // When the drawable resource is not found, getIdByName gives -1 and the method returns, so
        // no skip button is added and no countdown timer starts.
        int skipButton = CtUrlHelper.getIdByName("drawable", "ic_ad_skip");
        if (skipButton == -1) {
            return;
        }

        Drawable skipDrawable = context.getResources().getDrawable(skipButton);

        RelativeLayout skipImage = addSkipButton(context, listener, skipDrawable);

        // The skip button takes the drawable's intrinsic size, with raw pixel margins of 20 at the
        // top and 40 at the right.
        RelativeLayout.LayoutParams skipLayoutparem = new RelativeLayout.LayoutParams(
                skipDrawable.getIntrinsicWidth(),
                skipDrawable.getIntrinsicHeight());
        skipLayoutparem.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        skipLayoutparem.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        skipLayoutparem.setMargins(0, 20, 40, 0);
        appInstallRoot.addView(skipImage, skipLayoutparem);

    }

    /**
     * Stacks header, body text, image, extra text, media view and the call-to-action row in that
     * order.
     */
    private void initInfoView(Context context, LinearLayout layout) {
        ViewGroup headView = titleView(context, layout);

        LinearLayout.LayoutParams headViewLayoutparem = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        headViewLayoutparem.setMargins(0, 0, 0, CommonUtil.dip2px(context, 5));
        layout.addView(headView, headViewLayoutparem);

        View content = loadTitleView(context);
        LinearLayout.LayoutParams contentLayoutParems = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParems.setMargins(0, 0, 0, CommonUtil.dip2px(context, 5));
        layout.addView(content, contentLayoutParems);

        View imageView = loadImageView(context);

        LinearLayout.LayoutParams imageViewLayoutparems = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageViewLayoutparems.gravity = Gravity.CENTER_VERTICAL;
        imageViewLayoutparems.setMargins(0, CommonUtil.dip2px(context, 5), 0, 0);
        layout.addView(imageView, imageViewLayoutparems);

        TextView imageContentView = addText(context, 6, 1);
        imageContentView.setId(imageContent);
        LinearLayout.LayoutParams imageContentLayoutparems = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        imageContentView.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(imageContentView, imageContentLayoutparems);

        MediaView mediaView = loadMediaView(context);
        mediaView.setId(media);
        mediaView.setPadding(1, 1, 1, 1);
        LinearLayout.LayoutParams mediaViewLayoutparems = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) (CommonUtil.getScreenHeight(context) * 0.6));
        mediaViewLayoutparems.gravity = Gravity.CENTER_VERTICAL;
        mediaViewLayoutparems.setMargins(0, dpTopx(context, 5), 0, dpTopx(context, 10));
        layout.addView(mediaView, mediaViewLayoutparems);


        RelativeLayout BottomView = loadInfoView(context);
        BottomView.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout.LayoutParams BottomViewLayoutparems = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(BottomView, BottomViewLayoutparems);

    }

    /**
     * Returns a media view with the media id and a grey placeholder background.
     */
    private MediaView loadMediaView(Context context) {
        DAULogger.LogDByDebug("富媒体请求开始请求");
        MediaView mediaView = new MediaView(context);
        mediaView.setId(media);
        mediaView.setPadding(1, 1, 1, 1);
        mediaView.setBackgroundColor(Color.parseColor("#CACDD6"));
        return mediaView;
    }

    /**
     * Fixed view ids, given to views while the splash tree is built and used again to find them
     * when binding; they must stay different from each other.
     */
    private int titleLogoView = 10000;
    private int titleInfoView = 10001;
    private int titleContentView = 10002;
    private int imageInfo = 10003;
    private int image = 10004;
    private int imageContent = 10005;
    private int buttonView = 10006;
    private int media = 10007;
    private int skipbutton = 10008;

    /**
     * Builds the skip button with a countdown on the left and a "Close" label on the right, and
     * starts a 1-second timer. The ticks show 4 to 0 over seconds 1 to 5, and the sixth tick
     * cancels the timer and calls onCloseAd.
     */
    public RelativeLayout addSkipButton(final Context ctx, final DAUSplashListener listener, final Drawable skipBtnDrawable) {
        final RelativeLayout skip = new RelativeLayout(ctx);
        skip.setBackgroundDrawable(skipBtnDrawable);
        skip.setPadding(0, 0, 0, 0);
        skip.setId(skipbutton);
        int skipBtnWidth = skipBtnDrawable.getIntrinsicWidth();
        RelativeLayout.LayoutParams textLayoutparem = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutparem.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        textLayoutparem.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The countdown text sits 15% of the button width from its left edge.
        textLayoutparem.setMargins((int) (0.15F * skipBtnWidth), 0, 0, 0);
        final TextView tv_countDown = new TextView(ctx);
        tv_countDown.getPaint().setFakeBoldText(true);
        tv_countDown.setTextColor(Color.WHITE);
        // Each splash counts down from the full 5.
        downNumber = 5;
        tv_countDown.setText("" + downNumber);
        skip.addView(tv_countDown, textLayoutparem);
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks are skipped once the activity is finishing; otherwise each tick runs on
                // the UI thread, where the text view may be changed.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (downNumber <= 0) {
                                cancelTimer();
                                listener.onCloseAd();
                            } else {
                                downNumber--;
                                if (tv_countDown != null)
                                    tv_countDown.setText("" + downNumber);
                            }
                        }
                    });
                }
            }
        };
        // A new Timer thread each call, with the first tick after 1 second and one per second
        // after that.
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 1000, 1000);

        RelativeLayout.LayoutParams textLayoutparem2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutparem2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);
        textLayoutparem2
                .addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The "Close" label sits 22% of the button width from its right edge.
        textLayoutparem2.setMargins(0, 0, (int) (0.22F * skipBtnWidth), 0); // left,
        // top,
        // right,
        // bottom

        TextView skipText = new TextView(ctx);
        skipText.setText("Close");
        skipText.setTextColor(Color.WHITE);
        skipText.getPaint().setFakeBoldText(true);
        skip.addView(skipText, textLayoutparem2);

        // Only the label is clickable, not the whole button; a tap stops the countdown and closes
        // the splash.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimer();
                listener.onCloseAd();
            }
        });
        return skip;
    }

    /**
     * Can be called repeatedly; each field is cancelled once and then set to null.
     */
    private void cancelTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * A row with a 60 dp icon and a column holding the headline (11 dp, one line) and the
     * store/price text (8 dp, one line).
     */
    private ViewGroup titleView(Context context, ViewGroup contentView) {
        LinearLayout headview = new LinearLayout(context);

        ImageView imageViewIcon = new ImageView(context);
        imageViewIcon.setScaleType(ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams imageLayoutparem = new LinearLayout.LayoutParams(
                CommonUtil.dip2px(context, 60),
                CommonUtil.dip2px(context, 60));
        imageLayoutparem.gravity = Gravity.CENTER_VERTICAL;
        imageViewIcon.setPadding(1, 1, 1, 1);
        imageViewIcon.setBackgroundColor(Color.parseColor("#CACDD6"));
        imageViewIcon.setId(titleLogoView);
        headview.addView(imageViewIcon, imageLayoutparem);

        LinearLayout headview2 = new LinearLayout(context);
        headview2.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams headview2Layoutparem = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        headview.addView(headview2, headview2Layoutparem);

        TextView infoText = addText(context, 11, 1);
        infoText.setId(titleInfoView);
        LinearLayout.LayoutParams textLayoutparem2 = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Left margins are raw pixels, not dp.
        textLayoutparem2.leftMargin = 20;
        infoText.setGravity(Gravity.CENTER_VERTICAL);
        headview2.addView(infoText, textLayoutparem2);

        TextView infoContent = addText(context, 8, 1);
        infoContent.setId(titleContentView);
        LinearLayout.LayoutParams textLayoutparem3 = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        textLayoutparem3.leftMargin = 20;
        infoContent.setGravity(Gravity.CENTER_VERTICAL);
        headview2.addView(infoContent, textLayoutparem3);

        return headview;
    }

    /**
     * adjustViewBounds keeps the image's aspect ratio while the maximum height is half the screen
     * height.
     */
    private View loadImageView(Context context) {
        DAULogger.LogDByDebug("图片请求开始请求");
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ScaleType.FIT_CENTER);
        imageView.setId(image);
        imageView.setPadding(1, 1, 1, 1);
        imageView.setBackgroundColor(Color.parseColor("#CACDD6"));
        imageView.setAdjustViewBounds(true);
        imageView.setMaxHeight(CommonUtil.getScreenHeight(context) / 2);
        return imageView;
    }

    /**
     * Bold black text with a fixed number of lines, ellipsized at the end when it is too long.
     */
    private TextView addText(Context context, int dpsixe, int line) {
        TextView infoContent = new TextView(context);

        infoContent.setTextColor(Color.BLACK);
        infoContent.getPaint().setFakeBoldText(true);
        infoContent.setLines(line);
        // The size is given in dp and converted to pixels, so it is set in pixels.
        infoContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, dpsixe));
        infoContent.setEllipsize(TextUtils.TruncateAt.END);

        return infoContent;
    }

    private RelativeLayout loadInfoView(Context context) {
        RelativeLayout headView = new RelativeLayout(context);
        headView.setBackgroundColor(Color.parseColor("#55eeeeee"));
        headView.setBackgroundColor(Color.parseColor("#EBEBEB"));

        // Call-to-action button with 11 dp text, 25 dp corner radius and a 2 dp border.
        Button createButton = addButton(context, 11, 25, 2, "#7A7B7B");

        RelativeLayout.LayoutParams textLayoutparem = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutparem.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        createButton.setPadding(
                CommonUtil.dip2px(context, 30),
                CommonUtil.dip2px(context, 8),
                CommonUtil.dip2px(context, 30),
                CommonUtil.dip2px(context, 8));
        headView.addView(createButton, textLayoutparem);

        return headView;
    }

    private TextView loadTitleView(Context context) {
        TextView infoContent = addText(context, 7, 2);
        infoContent.setId(imageInfo);
        return infoContent;
    }

    /**
     * The rounded rectangle has only a stroke set, in the same colour as the text, and it is
     * registered under the call-to-action id.
     */
    private Button addButton(Context context, int dpsixe, int radius, int width, String color) {
        Button buttonView = new Button(context);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.dip2px(context, dpsixe));
        buttonView.setId(this.buttonView);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.getPaint().setFakeBoldText(true);
        buttonView.setTextColor(Color.parseColor(color));
        GradientDrawable gd = new GradientDrawable();
        //设置形状为矩形
        gd.setShape(GradientDrawable.RECTANGLE);

        //设置四个角的弧度
        float cornerRadius = CommonUtil.dip2px(context, radius);
        gd.setCornerRadius(cornerRadius);

        //设置边框
        gd.setStroke(CommonUtil.dip2px(context, width), Color.parseColor(color));

        //设置背景
        buttonView.setBackgroundDrawable(gd);
        return buttonView;
    }

    /**
     * Rounds dp times density to the nearest pixel; 5 dp at density 3.0 gives 15.5, truncated to
     * 15.
     */
    private int dpTopx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    /**
     * Uses the SDK's shared rewarded video instance, loads it, reports the request and arms the
     * 30-second fallback reload.
     */
    public void initVideo(DAUVideoConfig config, Context mContext, DAUVideoListener listener) {
        this.mContext = mContext;
        if (!getAppIdPid(config.adzUnionIdVals)) {
            return;
        }
        mVideoAdzId = config.adzId;

        DAULogger.LogDByDebug("initVideo");
        // Keeps its own copy of the unit id, so later init calls that change mPid do not change
        // what loadVideo requests.
        mVideoIds = mPid;
        mVideoLoaded = false;
        mVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        mDAUVideoListener = listener;

        RewardedVideoAdListener rewardedVideoListener = new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoStarted() {
                DAULogger.LogDByDebug("admob RewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                DAULogger.LogDByDebug("admob RewardedVideoOpened");
                // Opening is reported as the start of the video and as a show, which also re-arms
                // the click guard.
                listener.onVideoStarted();// 展示
                reportShowAd(DAUConstant.ADS_TYPE_VIDEO, mVideoAdzId);
            }

            @Override
            public void onRewardedVideoAdLoaded() {

                if (mHandler != null) {
                    // A load result cancels the pending fallback reload.
                    mHandler.removeCallbacks(VideoTimeDownRunnable);
                }
                mVideoLoaded = true;
                DAULogger.LogDByDebug("admob RewardedVideoLoaded");
                DAULogger.LogDByDebug("Admob Video Loaded name : " + mVideoAd.getMediationAdapterClassName());
                listener.onVideoAdLoaded();
                reportRequestAdScucess(DAUConstant.ADS_TYPE_VIDEO, mVideoAdzId);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                DAULogger.LogDByDebug("admob RewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

                if (mHandler != null) {
                    mHandler.removeCallbacks(VideoTimeDownRunnable);
                }
                mVideoLoaded = false;
                DAULogger.LogDByDebug("RewardedVideoAdFailedToLoad = " + errorCode);
                listener.onVideoAdFailedToLoad("RewardedVideoAdFailedToLoad = " + errorCode);

                // Schedules the next attempt with a delay that depends on the network state and
                // the recent retry count.
                reloadVideoForFailed();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // On every close, rewarded or not, the listener gets onVideoCompleted, and the
                // close is reported as a click, counted only if a show armed the guard.
                listener.onVideoCompleted();
                reportClickAd(DAUConstant.ADS_TYPE_VIDEO, mVideoAdzId);
                mVideoLoaded = false;

                DAULogger.LogDByDebug("admob RewardedVideoAdClosed");

                listener.onVideoAdClosed();//关闭
                // Loads the next video right away so one is ready for the next show.
                loadVideo();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                DAULogger.LogDByDebug("admob Rewarded");
                // The reward arrives separately from the close callbacks and passes on only the
                // reward type.
                listener.onVideoRewarded(rewardItem.getType());
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        };
        mVideoAd.setRewardedVideoAdListener(rewardedVideoListener);

        mVideoAd.loadAd(mVideoIds, getRequest(mContext));
        reportRequestAd(DAUConstant.ADS_TYPE_VIDEO, mVideoAdzId);

        reloadVideo();
    }

    /**
     * Fallback reload posted by reloadVideo and cancelled by either load callback.
     */
    private Runnable VideoTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("VideoTimeDownRunnable run");
            loadVideo();
        }
    };

    private void reloadVideo() {
        mHandler.postDelayed(VideoTimeDownRunnable, DELAY_TIME);
    }

    /**
     * Empty until initVideo sets it, so loadVideo only logs before then.
     */
    private String mVideoIds = "";

    public void loadVideo() {
        DAULogger.LogDByDebug("loadVideo");
        if (mVideoAd != null && !TextUtils.isEmpty(mVideoIds)) {
            mVideoAd.loadAd(mVideoIds, getRequest(mContext));
            reportRequestAd(DAUConstant.ADS_TYPE_VIDEO, mVideoAdzId);
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    /**
     * Shows only a loaded video, on the UI thread of the activity held in mContext; otherwise it
     * tells the stored listener the play failed.
     */
    public void showVideo() {
        if (mVideoAd != null && mVideoLoaded) {
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoAd.show();
                    mVideoLoaded = false;
                }
            });

        } else {
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdFailedToLoad("播放失败");
            }
            DAULogger.LogE("No init Video");
        }
    }

    /**
     * False and logged when no video object exists yet.
     */
    public boolean isVideoReady() {
        if (mVideoAd != null) {
            return mVideoLoaded;
        }
        DAULogger.LogE("No init Video");

        return false;
    }

    /**
     * Passes the activity pause on to the banner and the video object.
     */
    public void pause(Context context) {
        if (mBanner != null) {
            mBanner.pause();
        }
        if (mVideoAd != null) {
            mVideoAd.pause(context);
        }
    }

    public void resume(Context context) {
        // Resuming also stops any splash countdown.
        cancelTimer();
        if (mBanner != null) {
            mBanner.resume();
        }

        if (mVideoAd != null) {
            mVideoAd.resume(context);
        }
    }

    public void stop(Context context){

    }

    public void onConfigurationChanged(Context context,
                                       Configuration newConfig) {
        // Only logs the new orientation; no ad is rebuilt.
        DAULogger.LogDByDebug("admob 横竖屏切换了，广告切换 ，" + newConfig.orientation);
    }

    public boolean onBackPressed() {
        // Never consumes the back press.
        return false;
    }


    /**
     * Example: "A,B" gives app id A and unit id B; a single value "B" makes B the unit id; ","
     * splits into an empty array and returns false.
     */
    private boolean getAppIdPid(String appIdPid) {
        if (appIdPid == null) {
            return false;
        }

        String[] res = appIdPid.split(",");
        if (res.length == 0) {
            DAULogger.LogE("服务器配置Admob ID 异常");
            return false;
        } else {
            if (1 == res.length) {
                mAppid = "";
                mPid = res[0];
            } else {
                mAppid = res[0];
                mPid = res[1];
            }

            mAppid = "ca-app-pub-0000000000000000~0000000000";
        }
        DAULogger.LogDByDebug("初始化 Admob appid : " + mAppid);
        DAULogger.LogDByDebug("初始化 Admob pid : " + mPid);
        return true;
    }

    /**
     * 获取AdRequest，未同意GDPR时请求非个性化广告
     *
     * @return
     */
    private AdRequest getRequest(Context mContext) {
        ///GDPR start
        Bundle extras = new Bundle();

        if (!GDPRHelper.getInstance().needInitSDK(mContext)) {
            extras.putString("npa", "1");
        }

        ///GDPR end
        return new AdRequest.Builder()
                .addTestDevice("124A3D574DE5876A327240EBE17E2B38")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
    }

    /**
     * Counts quick video retries; a load success does not reset it, only a slow retry does.
     */
    private int reloadCount = 0;

    /**
     * 拉取失败的视频，重新拉取
     */
    private void reloadVideoForFailed() {
        long time = 60 * 1000;

        //有网络时5秒后重新拉取，最多连续5次
        if (isNetworkAvailable(mContext) && reloadCount < 5) {
            time = 5 * 1000;// 5秒后
            reloadCount++;
        } else {
            reloadCount = 0;
        }

        reloadVideoDelay(time);
    }

    /**
     * Each call posts a new runnable that the load callbacks do not cancel.
     */
    private void reloadVideoDelay(long time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                loadVideo();
            }
        }, time);
    }


    /**
     * True as soon as any network reports the CONNECTED state.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo networkInfo : networkInfos) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }


    //=========================Reoprt============================


    /**
     * 广告请求
     */
    protected void reportRequestAd(int adIndex, String adzId) {
        String param;
        param = DAUConstant.getInstance().getParam(adIndex, platformId, adzId);
        param += ("&upType=1");
        DAUConstant.getInstance().reportSever(param);
    }

    /**
     * 请求成功
     */
    protected void reportRequestAdScucess(int adIndex, String adzId) {
        String param;
        param = DAUConstant.getInstance().getParam(adIndex, platformId, adzId);

        param = param + "&upType=2";
        DAUConstant.getInstance().reportSever(param);
        BaseActivityHelper.onEventByAds(AdEventSuccess[adIndex]);
    }

    /**
     * 广告展示
     */
    protected void reportShowAd(int adIndex, String adzId) {
        canReportClick = true;

        String param;
        param = DAUConstant.getInstance().getParam(adIndex, platformId, adzId);
        param = param + "&upType=3";
        DAUConstant.getInstance().reportSever(param);
        BaseActivityHelper.onEventByAds(AdEventShow[adIndex]);
    }

    /**
     * 广告点击
     */
    protected void reportClickAd(int adIndex, String adzId) {
        if (canReportClick == false) {
            return;
        }
        canReportClick = false;

        String param;
        param = DAUConstant.getInstance().getParam(adIndex, platformId, adzId);
        param = param + "&upType=4";
        DAUConstant.getInstance().reportSever(param);

        UserApp.setAllowShowInter(false);

        BaseActivityHelper.onEventByAds(AdEventClick[adIndex]);
    }

    @Override
    public void reSetConfig(Map<String, DAUAdzBaseConfig> configs) {
        // Defers to the base class with no AdMob-specific handling.
        super.reSetConfig(configs);
    }

    /**
     * Video wrappers for the platform request (upType 5) and platform success (upType 6) reports.
     */
    public void reportVideoRequest(){
        reportPlatformRequest(DAUConstant.ADS_TYPE_VIDEO,mVideoAdzId);
    }

    public void reportVideoBack(){
        reportPlatformBack(DAUConstant.ADS_TYPE_VIDEO,mVideoAdzId);
    }

    /**
     * Platform-level reports use upType 5 for request, 6 for success and 12 for click, with the
     * same param built for each.
     */
    public void reportPlatformRequest(int adIndex, String adzId) {
        String param;
        param = DAUConstant.getInstance().getParam(adIndex, platformId, adzId);
        param += ("&upType=5");
        DAULogger.LogDByDebug("DAUBaseController 游戏位请求 5 param : " + param);
        DAUConstant.getInstance().reportSever(param);
    }

    public void reportPlatformBack(int adIndex, String adzId) {
        String param;
        param = DAUConstant.getInstance().getParam(adIndex, platformId, adzId);
        param = param + "&upType=6";
        DAULogger.LogDByDebug("DAUBaseController 游戏位成功 6 param : " + param);
        DAUConstant.getInstance().reportSever(param);
    }

    public void reportPlatformClick(int adIndex, String adzId) {
        String param;
        param = DAUConstant.getInstance().getParam(adIndex, platformId, adzId);
        param = param + "&upType=12";
        DAULogger.LogDByDebug("DAUBaseController 游戏位点击 12 param : " + param);
        DAUConstant.getInstance().reportSever(param);
    }

    @Override
    public void requestNativeAds(DAUNativeConfig config, int adsNum, Context mContext, DAUNativeListener listener) {

    }
}
