/*
 * Keeps a running total of the app's foreground time, in seconds, in shared preferences. init
 * creates the singleton and starts a one-thread scheduler that runs a SyncTask every 20 seconds;
 * each run after the first adds the whole seconds since the last reset to the total, reports them
 * as a duration event and notifies the registered callbacks. inBackground saves the current
 * interval and cancels the schedule, inReFront resets the interval start and reschedules with a
 * 20-second first delay, and inFinish saves without stopping. Before init the task is null, so the
 * three lifecycle calls do nothing.
 */
package com.valdarix.common.statistic;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.valdarix.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

//用户在线时长代理类
@Keep
public class DBTOnlineTimeAgent {
    private static final String TAG = "DBT-OnlineTimeAgent";
    public static String SP_KEY_LIVETIME = "liveTime";


    /**
     * Makes inReFront act only after an inBackground, so a front event on its own cannot start a
     * second periodic run on the same executor.
     */
    private boolean isInBack = false;

    /**
     * Handle of the current schedule; replaced on every startRunning and used by stopRunning to
     * cancel it.
     */
    private ScheduledFuture<?> future;
    private SyncTask task;
    private ScheduledExecutorService timer;
    private static final int DTIME = 20;  //在线时长更新时间间隔 （秒）

    private static DBTOnlineTimeAgent instance;
    private static final Object lock = new Object();

    public static DBTOnlineTimeAgent instance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DBTOnlineTimeAgent();

                }
            }
        }
        return instance;
    }

    public static void init(Application application) {
        instance().startTimer(application);
    }

    private void startTimer(Context context) {
        // 从配置中加载时长
        long liveTime = getLiveTimeSp();
        // A single thread means two runs of the task never overlap.
        this.timer = Executors.newScheduledThreadPool(1);
        this.task = new SyncTask(liveTime);
        startRunning(0);
    }

    private void startRunning(long delay) {
        // Runs every DTIME seconds, e.g. 20 gives a 20000 ms period; delay is the first delay in
        // ms.
        this.future = this.timer.scheduleAtFixedRate(this.task, delay, DTIME * 1000, TimeUnit.MILLISECONDS);
    }

    private void stopRunning() {
        if (this.future != null) {
            // Passing false lets a run already in progress finish instead of interrupting it.
            this.future.cancel(false);
        }
    }

    public void inBackground() {
        if (task != null) {
            logD("触发后台");
            task.inBackground();
            isInBack = true;
        }
    }

    public void inReFront() {
        if (task != null && isInBack) {
            logD("触发前台");
            task.inFront();
            isInBack = false;
        }
    }

    public void inFinish() {
        if (task != null) {
            logD("触发结束");
            task.inFinish();
        }
    }


    //任务类
    private class SyncTask extends TimerTask {

        private boolean isFirstOnce;
        private long liveTime;  // s.
        /**
         * Running total in seconds, seeded from the stored value and written back after each save.
         */
        private Long liveTimS;
        /**
         * Elapsed-realtime start of the current interval, reset each time an interval is measured
         * or the app returns to the front.
         */
        private long startTime;

        private SyncTask(long liveT) {
            this.liveTime = liveT;
            this.liveTimS = liveT;
            this.isFirstOnce = true;
            this.startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void run() {
            try {
                logD("定时器轮询开始");
                // The interval start is left unchanged here, so the next save counts from the last
                // reset.
                if (UserApp.isBackground()) {
                    logD("应用在后台结束此次轮询");
                    return;
                }

                // The first run saves nothing; the elapsed time is counted from the next run on.
                if (isFirstOnce) {
                    this.isFirstOnce = false;
                    // The first run fires at delay 0, right after construction, so there is no
                    // elapsed time to save yet.
                    log("第一次运行，获取上次在线时长（秒）：" + liveTimS);
                } else {
                    saveLiveTime();
                }

            } catch (Exception e) {
                log("定时器出现异常" + e.getMessage());
            }
        }

        /**
         * Synchronized because the timer thread and the lifecycle calls can both save.
         */
        private synchronized void saveLiveTime() {
            int du = getDuInt();
            // Intervals shorter than a second give 0 and save nothing; because getDu already reset
            // the start, those milliseconds are not carried over.
            if (du <= 0) {
                return;
            }
            this.liveTimS = (this.liveTimS + du);
            // Total goes to shared preferences on every save, and the event below reports the
            // interval in milliseconds, e.g. 20 s as 20000.
            SharedPreferencesUtil.setLong(UserApp.curApp(), SP_KEY_LIVETIME, liveTimS);
            log("将当前在线时长写入手机保存：" + liveTimS);

            //在线时长增长事件
            BaseActivityHelper.onEventDuration("user_time", "user_time",
                    du * 1000);

            // 回调
            if (timeCallbcks != null && !timeCallbcks.isEmpty()) {
                // Each callback gets the new total and this interval's seconds; a callback added
                // twice is called twice.
                for (DBTOnlineTimeCallback timeCallbck : timeCallbcks) {
                    if (timeCallbck != null) {
                        timeCallbck.onLiveTimeSave(liveTimS, du);
                    }
                }
            }
        }

        private int getDuInt() {
            return (int) getDu();
        }

        private long getDu() {
            // Integer division drops the fraction, e.g. 25.7 s gives 25.
            long seconds = (SystemClock.elapsedRealtime() - this.startTime) / 1000;
            log("获取时间区间getDu:" + seconds);
            // The start is reset as the interval is read, so consecutive intervals never overlap
            // or double-count.
            restartTime();
            return seconds;
        }

        public synchronized void restartTime() {
            this.startTime = SystemClock.elapsedRealtime();
        }

        public void inBackground() {
            // 保存本次时长并停止定时器
            saveLiveTime();

            // The interval is saved before cancelling, so time up to the background event is kept.
            stopRunning();
        }

        public void inFront() {
            restartTime();

            // The first resumed run waits a full period, and since the first-run flag is already
            // cleared, it saves about 20 seconds.
            startRunning(DTIME * 1000);
        }

        public void inFinish() {
            saveLiveTime();
        }
    }

    private void log(String str) {
        Log.i(TAG, str);
    }

    private static void logD(String str) {
        Log.d(TAG, str);
    }


    /**
     * Null until the first registration; duplicates are kept.
     */
    public List<DBTOnlineTimeCallback> timeCallbcks;

    public void addTimeCallbck(DBTOnlineTimeCallback callbck) {
        if (timeCallbcks == null) {
            timeCallbcks = new ArrayList<>();
        }
        timeCallbcks.add(callbck);
    }

    public long getLiveTimeSp() {
        // Returns 0 when nothing has been stored yet.
        return SharedPreferencesUtil.getLong(UserApp.curApp(), SP_KEY_LIVETIME, 0);
    }
}
