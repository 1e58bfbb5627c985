/*
 * Initializes the SDK unless isInitedAF is already set. The SDK is initialized only when
 * checkPadFilter passes. Online time is then uploaded at once, or the upload is left to delayDone.
 */
package com.valdarix.common.managers;

import android.app.Application;

import androidx.annotation.Keep;

@Keep
public class DBTAFManagerImp extends DBTAFManagerCom {

    @Override
    protected void initAFSdk(Application application) {
        logD("AppsFlyer非延迟功能集成成功");
        if (isInitedAF) {
            log("已经初始化AF直接返回");
            return;
        }
        if (checkPadFilter()) {
            logD("初始化AF开始");
            // Set before iniAF runs, so the flag is already true while initialization is in
            // progress.
            isAFReady = true;
            iniAF(application);
            logD("初始化AF结束");
        }
        if (checkDelayDone()) {
            isDelayDone = true;
            uploadOnlineTime();
        } else {
            isDelayDone = false;
        }
        // Runs even when checkPadFilter fails, so the callback is registered whether or not the
        // SDK was initialized.
        registOnlineTimeCallback(application);
    }

    @Override
    protected void delayDone(Application application) {
        uploadOnlineTimeInMain();
    }


}
