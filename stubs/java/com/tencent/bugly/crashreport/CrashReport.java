// Stand-in for the Bugly crash-report SDK: keeps app id, channel and user id, and logs uncaught crashes with them.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static String appId;
    public static String userId;
    public static UserStrategy strategy;
    private static boolean handlerInstalled;

    public static class UserStrategy {
        public String appChannel;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
            appChannel = channel;
        }
    }

    public static synchronized void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
        if (handlerInstalled) return;
        handlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Unlike Bugly, which collects crashes and uploads them to its service, this stub only
        // logs each uncaught crash and passes it on.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("CrashReport", "crash app=" + appId + " user=" + userId
                        + " channel=" + (strategy == null ? null : strategy.appChannel), e);
                if (previous != null) previous.uncaughtException(t, e);
            }
        });
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
