package com.valdarix.common.statistic;

import androidx.annotation.Keep;

/**
 * The callback runs on the thread that saved the time, often the timer thread, not the main
 * thread.
 */
@Keep
public interface DBTOnlineTimeCallback {
    /** 保存之后回调
     *@param liveTime 累计在线时长（秒）
     * @param du 本次区间时长（秒）
     * */
    public void onLiveTimeSave(Long liveTime, int du);

}
