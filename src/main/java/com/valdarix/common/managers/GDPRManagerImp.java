/*
 * Runs Google's consent flow at launch and reports the outcome through GDPRDelegate codes: 0
 * failure, 1 no form needed, 2 agreed, 3 declined. showGDPRInLuncher first rules out a null
 * context, cases where GDPRHelper says no request is needed, and offline devices. startReuqest
 * then times a consent-info update with a FirePerformanceManager trace and, for EEA users on a
 * live Activity, opens the launcher form. GDPRHelper holds the shared state: a dialog-showing flag
 * set when the form loads and cleared when it closes, and a launcher-shown flag saved on close.
 */
package com.valdarix.common.managers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.net.NetUtil;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.GDPRHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 谷歌GDPR
 */
@Keep
public class GDPRManagerImp implements GDPRManager{
    /**
     * Keys and values for GDPR dialog analytics.
     */
    public static final String EVENT_KEY_DLG = "gdpr_dlg";  //Dialog的类型
    public static final String EVENT_KEY_EEA = "gdpr_eea";
    public static final String EVENT_KEY_RESULT = "gdpr_result";

    public static final String EVENT_VALUE_DLG_NAME_LAUNCHER = "launcher";

    public static final String EVENT_VALUE_RESULT_AGREE = "agree";  //同意
    public static final String EVENT_VALUE_RESULT_DISAGREE = "disagree"; //拒绝

    /**
     * Event name passed to BaseActivityHelper for each step of the launcher form.
     */
    public static final String EVENT_ID = "GDPR";// 事件ID

    @Override
    public void init(Context context) {

    }

    /**
     * 从AdMob应用ID中截取 "pub" 到 "~" 之间的发布商ID
     */
    private static String getPublisherId(String appId) {
        int pubIndex = appId.indexOf("pub");
        int tildeIndex = appId.indexOf("~");
        // Example: "ca-app-pub-12~34" gives pubIndex 7 and tildeIndex 13, so the result is
        // "pub-12". When "~" is missing or comes before "pub", the result is an empty string.
        return pubIndex < tildeIndex ? appId.substring(pubIndex, tildeIndex) : "";
    }
    @Override
    public boolean locationInEeaOrUnknown() {
        // Answers from GDPRHelper's state for the current application, not for the caller's
        // context.
        return GDPRHelper.getInstance().isRequestLocationInEeaOrUnknown(UserApp.curApp());
    }

    @Override
    public void showGDPRInLuncher(Context context, final GDPRDelegate gdprDelegate) {
        // A null context ends with code 0 before any helper or network call.
        if(context==null){
            if(gdprDelegate!=null){
                gdprDelegate.onComplete(0,"Context 为空");
            }
            return;
        }
        UserApp.LogD("开始向Admob请求GDPR");
        // When GDPRHelper reports nothing to request, the flow ends with code 1 and skips the
        // network check. Otherwise a connection is required, and without one the result is code 0.
        if (GDPRHelper.getInstance().needRequestGDPRInfo(context)) {
            if (NetUtil.isConnectingNet(context)) {
                startReuqest(context,gdprDelegate);
            } else {
                if (gdprDelegate != null) {
                    gdprDelegate.onComplete(0,"网络连接失败");
                }
            }
        } else {
            if(gdprDelegate != null) {
                gdprDelegate.onComplete(1,"不需要初始化GDPR，直接返回.");
            }
        }
    }

    private void startReuqest(final Context context,final GDPRDelegate gdprDelegate){
        // The context must be an Activity, because this cast throws otherwise. The Activity hosts
        // the form and is checked for finishing when the asynchronous answer arrives.
        final Activity activity = (Activity)context;
        final  String[] publisherIds = {getPublisherId("ca-app-pub-0000000000000000~0000000000")};
        ConsentInfoUpdateListener listener = new ConsentInfoUpdateListener() {
            // A failed update reports code 0 with the reason from the consent SDK.
            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                // Both listener paths stop the trace started before the request, so it measures
                // only the consent-info update.
                DBTClient.getManager(FirePerformanceManager.class).stopTrace(FirePerformanceManager.EVENT_ID_GDPR);
                if(gdprDelegate!= null) {
                    gdprDelegate.onComplete(0,reason);
                }
            }
            @Override
            public void onConsentInfoUpdated(boolean isInEea) {
                UserApp.LogD("初始GDPR成功，是否为欧盟地区:" + isInEea);
                DBTClient.getManager(FirePerformanceManager.class).stopTrace(FirePerformanceManager.EVENT_ID_GDPR);
                // A finishing Activity cannot host the form, so that case reports code 0.
                if(activity!=null&&!activity.isFinishing()){
                    // Outside the EEA no form is shown, and the result is code 1.
                    if(!isInEea){
                        if(gdprDelegate!= null){
                            gdprDelegate.onComplete(1,"非欧盟地区");
                        }
                        return;
                    }
                    // Records that an EEA user reached the launcher flow before the form is
                    // requested.
                    BaseActivityHelper.onEvenToOnlyOnce(EVENT_ID, "EeaUserInLuncher");
                    GDPRHelper.getInstance().showGDPRInLuncherAct(activity, new ConsentFormListener() {
                        @Override
                        public void onConsentFormClosed(int consentStatus, Boolean userPrefersAdFree) {
                            UserApp.LogD("GDPR"+" onConsentFormClosed consentStatus:"+consentStatus);
                            // Saving the launcher flag and clearing the dialog flag happen on
                            // every close, before the status is checked and whether or not a
                            // delegate exists.
                            GDPRHelper.getInstance().saveLuncherActShowFlag(UserApp.curApp());
                            GDPRHelper.getInstance().setShowGDPRDialog(false);
                            if(gdprDelegate != null) {
                                // consentStatus arrives as an int and is matched against enum
                                // ordinals: PERSONALIZED gives code 2 and NON_PERSONALIZED gives
                                // code 3. Any other status leaves the delegate uncalled.
                                if(ConsentStatus.PERSONALIZED.ordinal()==consentStatus){
                                    gdprDelegate.onComplete(2,"用户签署协议-同意");
                                    BaseActivityHelper.onEvent(context, EVENT_ID, "EeaUserInLuncher_YES");
                                    Map<String,String> map = new HashMap<>();
                                    map.put("name",EVENT_VALUE_DLG_NAME_LAUNCHER);
                                    map.put("result",EVENT_VALUE_RESULT_AGREE);
                                }else if(ConsentStatus.NON_PERSONALIZED.ordinal()==consentStatus){
                                    gdprDelegate.onComplete(3,"用户签署协议-拒绝");
                                    BaseActivityHelper.onEvent(context, EVENT_ID, "EeaUserInLuncher_NO");
                                    Map<String,String> map = new HashMap<>();
                                    map.put("name",EVENT_VALUE_DLG_NAME_LAUNCHER);
                                    map.put("result",EVENT_VALUE_RESULT_DISAGREE);
                                }
                            }
                        }
                        @Override
                        public void onConsentFormError(String errorDescription) {
                            UserApp.LogD("GDPR"+" onConsentFormError errorDescription:"+errorDescription);
                            if(gdprDelegate != null) {
                                // A form error reports code 0 with the description appended, and
                                // the dialog flag is left as it was.
                                gdprDelegate.onComplete(0,"协议弹框失败:" + errorDescription);
                            }
                        }
                        @Override
                        public void onConsentFormLoaded() {
                            super.onConsentFormLoaded();
                            UserApp.LogD("GDPR onConsentFormLoaded");
                            // Set here and cleared in onConsentFormClosed, so isShowGDPRDialog
                            // reads true from load until close.
                            GDPRHelper.getInstance().setShowGDPRDialog(true);
                        }
                        @Override
                        public void onConsentFormOpened() {
                            UserApp.LogD("GDPR onConsentFormOpened");
                            super.onConsentFormOpened();
                            // Counts each time the form is opened.
                            BaseActivityHelper.onEvent(context, EVENT_ID, "EeaUserInLuncherDlg");
                        }
                    });
                }else{
                    if(gdprDelegate!= null) {
                        gdprDelegate.onComplete(0,"Activity 为空");
                    }
                }
            }
        };
        // The trace starts before the request so that whichever listener callback runs has a trace
        // to stop.
        DBTClient.getManager(FirePerformanceManager.class).startTrace(FirePerformanceManager.EVENT_ID_GDPR);
        ConsentInformation.getInstance(context).requestConsentInfoUpdate(publisherIds, listener);
    }



    @Override
    public void showGDPRInApp(Context context, GDPRDelegate gdprDelegate) {
        // Passes only the context on to GDPRHelper.
        GDPRHelper.getInstance().showGDPRInApp(context);
    }

    @Override
    public boolean isShowGDPRDialog() {
        return GDPRHelper.getInstance().isShowGDPRDialog();
    }
}
