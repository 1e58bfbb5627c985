/*
 * Log-only FirePerformanceManager. startTrace and stopTrace keep no timers, so unmatched or
 * repeated calls are harmless and only show up as log lines.
 */
package com.valdarix.common.managers;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

/**
 *    firebase 性能监控
 */
@Keep
public class FirePerformanceManagerTest implements FirePerformanceManager{


    @Override
    public void init() {
        UserApp.LogD("FirePerformanceManagerTest init");
    }

    @Override
    public void startTrace(String eventId) {
        UserApp.LogD("FirePerformanceManagerTest startTrace eventId:"+eventId);
    }

    @Override
    public void incrementMetric(String eventId, String attrkey, int num) {
        // The attrkey argument is printed under "label:", and num is logged as given rather than
        // added to any total.
        UserApp.LogD("FirePerformanceManagerTest incrementMetric eventId:"+eventId+" label:"+attrkey+" num:"+num);
    }

    @Override
    public void stopTrace(String eventId) {
        UserApp.LogD("FirePerformanceManagerTest stopTrace eventId:"+eventId);
    }


    @Override
    public void log(String msg) {
        UserApp.LogD("FirePerformanceManagerTest log msg:"+msg);
    }
}
