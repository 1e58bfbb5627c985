/*
 * Decides whether each ad type may be shown now, using two rules. The first is a start delay that
 * compares online play time with a configured number of minutes. The second is a spacing that
 * counts seconds since that ad type was last closed. Delay and spacing per type come from
 * DAUAdzManager configs, with online config parameters as fallbacks for some spacings. Callers
 * report closes through setIntersClose, setVideoClose and setNativeClose, and the next check
 * measures from that time; interstitials keep a separate "home" timer unless the online flag
 * isOnlyOneInterTime is 1.
 */
package com.valdarix.jh.utils;

import android.content.Context;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.statistic.DBTOnlineTimeAgent;
import com.valdarix.common.utils.TypeUtil;
import com.valdarix.jh.config.DAUAdzBaseConfig;
import com.valdarix.jh.configmanager.DAULocalConfig;
import com.valdarix.jh.sdk.DAUAdzManager;

import java.util.Locale;

public class AdsUtil {
    private final static String HomeShowIntserstitital = "home";
    static AdsUtil instance;
    /**
     * Close times are in epoch milliseconds; 0 means nothing has closed yet in this process.
     */
    private long mInterCloseTime = 0;        // 关闭插屏时间
    private long mHomeInterCloseTime = 0;    // 关闭home插屏时间
    private long mVideoCloseTime = 0;        // 关闭视频时间
    private long mNativeCloseTime = 0;        // 关闭信息流时间

    public static AdsUtil getInstance() {
        if (instance == null) {
            synchronized (AdsUtil.class) {
                if (instance == null) {
                    instance = new AdsUtil();
                }
            }
        }
        return instance;
    }

    /**
     * A missing config gives 0, which means no spacing or no delay in the checks below.
     */
    private double getConfigSpace(int adsType) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getConfig(adsType);
        if (config == null) {
            return 0;// 无广告配置
        }
        return config.spaceTime;
    }

    /**
     * inter_type 0 selects the regular interstitial config and 1 the home one, as the callers
     * below use them.
     */
    private double getInterConfigSpace(int adsType, int inter_type){
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getIntersConfig(adsType,inter_type);
        if (config == null) {
            return 0;   // 无广告配置
        }
        return config.spaceTime;
    }

    private double getConfigDelay(int adsType) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getConfig(adsType);
        if (config == null) {
            // 无广告配置
            return 0;
        }
        return config.delayTime;
    }

    private double getInterConfigDelay(int adsType,int inter_type){
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getIntersConfig(adsType,inter_type);
        if (config == null) {
            return 0;   // 无广告配置
        }
        return config.delayTime;
    }

    /**
     * Returns true while the ad is still held back. Play time is compared with delayTime minutes
     * converted to seconds: a delay of 2 gives 120, so a play time of 90 blocks and 120 allows. A
     * delay of 0 never blocks. If reading play time throws, play time counts as 0, so any positive
     * delay blocks.
     */
    private boolean isShowDelay(int delayTime) {
        long playtime = 0;
        try {
            playtime = DBTOnlineTimeAgent.instance().getLiveTimeSp();

        } catch (Exception e) {
            DAULogger.LogDByDebug(" e : " + e.getMessage());
        }
        DAULogger.LogDByDebug(" playtime : " + playtime + "  delaytime分钟 : " + delayTime);
        if (playtime < (delayTime * 60)){
            return true;
        }else
            return false;
    }

    /**
     * This routing test matches the one in setIntersClose; if they differ, a close is stored on
     * one timer while the check reads the other.
     */
    public boolean canShowIntertitial(Context context, String game){
        if (HomeShowIntserstitital.equals(game) && TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("isOnlyOneInterTime"), 0) != 1) {
            if (canHomeInterShow()) return true;
        } else {
            if (canInterShow()) return true;
        }
        return false;
    }

    private boolean canHomeInterShow(){
        if (isShowDelay((int)getInterConfigDelay(DAULocalConfig.ADS_TYPE_INTERS, 1)))return false;
        // Before any close the stored time is 0, so sec equals the current epoch seconds and
        // passes any real spacing.
        int sec = (int) ((System.currentTimeMillis() - mHomeInterCloseTime) / 1000);
        int spaceTime = getHomeInterSpaceTime();
        // sec is 0 only when the close was less than a second ago. It is then raised to 5, so a
        // spacing of 5 or less passes at once, while a spacing of 30 still blocks.
        if (sec == 0) {
            sec = 5;
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "home插屏的间隔时间：%d,服务器配置时间:0", sec));
        } else {
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "home插屏的间隔时间：%d,服务器配置时间:%d", sec, spaceTime));
        }
        return sec >= spaceTime;
    }

    private boolean canInterShow() {
        if (isShowDelay((int)getInterConfigDelay(DAULocalConfig.ADS_TYPE_INTERS, 0)))return false;
        int sec = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int spaceTime = getInterSpaceTime();
        // Same one-second rule as the home check: a close under a second ago counts as 5 seconds.
        if (sec == 0) {
            sec = 5;
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "插屏的间隔时间：%d,服务器配置时间:0", sec));
        } else {
            DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "插屏的间隔时间：%d,服务器配置时间:%d", sec, spaceTime));
        }
        return sec >= spaceTime;
    }

    public void setIntersClose(String game) {
        DAULogger.LogDByDebug("setIntersClose game: " + game);
        if (HomeShowIntserstitital.equals(game) && TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("isOnlyOneInterTime"), 0) != 1) {
            mHomeInterCloseTime = System.currentTimeMillis();
        } else {
            mInterCloseTime = System.currentTimeMillis();
        }
    }

    /**
     * Config spacing is truncated to whole seconds, so 45.9 becomes 45. A value of 0, or no
     * config, falls back to InterstititalIntervalTime with a default of 30.
     */
    private int getInterSpaceTime() {
        int spaceTime = (int) getInterConfigSpace(DAULocalConfig.ADS_TYPE_INTERS, 0);

        if (spaceTime != 0) return spaceTime;
        return TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("InterstititalIntervalTime"), 30);
    }

    /**
     * Home spacing falls back to the regular chain, so with both configs at 0 and no online value
     * it is 30 seconds.
     */
    private int getHomeInterSpaceTime(){
        int spaceTime = (int) getInterConfigSpace(DAULocalConfig.ADS_TYPE_INTERS, 1);

        if (spaceTime != 0) return spaceTime;
        return getInterSpaceTime();
    }

    /**
     * Reports readiness through the listener instead of returning it: 0 when the video may play,
     * otherwise the seconds left. For example, spacing 60 and a close 45 seconds ago gives 15.
     * During the start delay the listener is not called at all. Video spacing has no online
     * fallback.
     */
    public void setVideoStatusListener(VideoStatusListener listener) {
        if (isShowDelay((int)getConfigDelay(DAULocalConfig.ADS_TYPE_VIDEO)))return;
        int sec = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);
        int spaceTime = (int) getConfigSpace(DAULocalConfig.ADS_TYPE_VIDEO);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "视频的间隔时间：%d,服务器配置时间:%d", sec, spaceTime));
        if (sec >= spaceTime) {
            listener.onStateChange(0);
        } else {
            listener.onStateChange(spaceTime - sec);
        }
    }

    public void setVideoClose() {
        mVideoCloseTime = System.currentTimeMillis();
    }

    public boolean canShowNative(Context context) {
        if (isShowDelay((int)getConfigDelay(DAULocalConfig.ADS_TYPE_NATIVE)))return false;
        int sec = (int) ((System.currentTimeMillis() - mNativeCloseTime) / 1000);
        int spaceTime = getNativeSpaceTime();
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "信息流的间隔时间：%d,服务器配置时间:%d", sec, spaceTime));
        return sec >= spaceTime;
    }

    public void setNativeClose() {
        mNativeCloseTime = System.currentTimeMillis();
    }

    /**
     * Native falls back to NativeIntervalTime with a default of 0, so with no setting native ads
     * are never spaced.
     */
    private int getNativeSpaceTime() {
        int spaceTime = (int) getConfigSpace(DAULocalConfig.ADS_TYPE_NATIVE);
        if (spaceTime != 0) return spaceTime;
        return TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("NativeIntervalTime"), 0);
    }

    /**
     * Splash and banner have no spacing timer; only the start delay applies.
     */
    public boolean canShowSplash() {
        if (isShowDelay((int)getConfigDelay(DAULocalConfig.ADS_TYPE_SPLASH)))return false;
        return true;
    }
    
    public boolean canShowBanner(){
    	if (isShowDelay((int)getConfigDelay(DAULocalConfig.ADS_TYPE_BANNER))) return false;
    	return true;
    }

    public interface VideoStatusListener {
        void onStateChange(int state);
    }

}
