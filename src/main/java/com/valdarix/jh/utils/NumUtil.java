/*
 * Keeps per-key daily counters in memory and saves them to shared preferences as JSON, along with
 * the day they belong to. initUtil loads both values and then runs PutData every 10 seconds on one
 * worker thread. PutData first checks whether the yyyy-MM-dd date has changed and wipes the counts
 * if it has, then writes the map only when setNumCount has marked it changed. canReqMaxNum reads
 * the counters for one ad type and platform and compares them against up to four limits from the
 * config. getNumCount and getMaxNum return 0 until initUtil has loaded the map.
 */
package com.valdarix.jh.utils;

import android.app.Application;
import android.text.TextUtils;

import com.valdarix.common.UserApp;
import com.valdarix.jh.config.DAUAdPlatDistribConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NumUtil {

    /**
     * Created lazily by getInstance; volatile so the double-checked lock never hands out a
     * half-built object.
     */
    static volatile NumUtil instance = null;
    private final static String TAG = "NumUtil";
    /**
     * One worker thread runs PutData; the map is also touched from caller threads, so the methods
     * that use it hold this instance's lock.
     */
    private ScheduledExecutorService mCountScheduled = Executors.newScheduledThreadPool(1);
    /**
     * Preference key for the JSON form of mSaveNumCount; KEY_DAY holds the day the counts belong
     * to.
     */
    private String KEY_NUM = "key_num";
    private String KEY_DAY = "key_day";
    /**
     * Counts keyed as adType_platId_slot by canReqMaxNum; null until initUtil runs.
     */
    private HashMap<String,Integer> mSaveNumCount;
    private String mDayTime;
    /**
     * Dirty flag: setNumCount sets it, and putNumData clears it after each write attempt.
     */
    private boolean mNeedWrite =false;


    public static NumUtil getInstance() {
        if (instance == null) {
            synchronized (NumUtil.class) {
                if (instance == null) {
                    instance = new NumUtil();
                }
            }
        }
        return instance;
    }


    /**
     * The application argument is not read; preferences are reached through UserApp.curApp(). The
     * initial delay of 0 makes the first PutData run at once, so a day stored on an earlier date
     * resets the counts right away.
     */
    public void initUtil(Application application){
        mSaveNumCount =getHashMapData();
        mDayTime = getDayTime();
        mCountScheduled.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                PutData();
            }
        },0,10, TimeUnit.SECONDS);
    }

    public synchronized void clear(){
        if (mCountScheduled != null) {
            mCountScheduled.shutdownNow();
            mCountScheduled = null;
        }
        if(mSaveNumCount!=null){
            mSaveNumCount.clear();
        }
    }

    /**
     * The day check runs first, so a rollover empties the map before any pending write. A pending
     * write then stores "{}" for the new day.
     */
    public synchronized void PutData(){
        DAULogger.LogDByDebug("NumUtil putDayData");
        putDayData();
        putNumData();
    }

    private void putDayData() {
        String getDayTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // TextUtils.equals treats two nulls as equal and null versus text as different.
        if(TextUtils.equals(getDayTime,mDayTime)){
            return;
        }
        mDayTime = getDayTime;
        try {
            ClassUtil.setSharePrefParamValue(UserApp.curApp(), KEY_DAY,mDayTime);
            // The memory map and the stored JSON are both reset, so counts start from zero on the
            // new day.
            mSaveNumCount.clear();
            ClassUtil.setSharePrefParamValue(UserApp.curApp(), KEY_NUM,null);
        }catch (Exception ex){
            DAULogger.LogDByDebug("NumUtil putDayData e : " + ex.getMessage());
        }
    }

    private void putNumData(){
        if(!mNeedWrite){
            return;
        }
        try {
            String tempData = new Gson().toJson(mSaveNumCount);
            ClassUtil.setSharePrefParamValue(UserApp.curApp(), KEY_NUM,tempData);
        }catch (Exception ex){
            DAULogger.LogDByDebug("NumUtil putNumData e : " + ex.getMessage());
        }
        // The flag is cleared even if the write threw, so a failed write is not retried until the
        // next setNumCount.
        mNeedWrite = false;
    }

    /**
     * Returns an empty map when nothing is stored or when Gson cannot parse the stored text.
     */
    private HashMap<String,Integer> getHashMapData() {
        Object obj = ClassUtil.getSharePrefParamValue(UserApp.curApp(), KEY_NUM, null);
        HashMap<String, Integer> data = new HashMap<String, Integer>();
        if(obj!=null){
            try {
                data = new Gson().fromJson(String.valueOf(obj), new TypeToken<HashMap<String, Integer>>() {}.getType());
            }catch (Exception ex){
                DAULogger.LogDByDebug("NumUtil getHashMapData e : " + ex.getMessage());
            }
        }
        return data;
    }

    private String getDayTime() {
        String getDayTime = ClassUtil.getSharePrefParamValue(UserApp.curApp(), KEY_DAY, null);
        // On first run no day is stored, so today is saved and used.
        if(TextUtils.isEmpty(getDayTime)){
            getDayTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            ClassUtil.setSharePrefParamValue(UserApp.curApp(), KEY_DAY,getDayTime);
        }
        return getDayTime;
    }

    public synchronized int getNumCount(String adKey){
        if(mSaveNumCount!=null && mSaveNumCount.containsKey(adKey)){
            DAULogger.LogDByDebug("getNumCount : " + String.valueOf(mSaveNumCount.get(adKey)));
            return mSaveNumCount.get(adKey);
        }
        return 0;
    }

    /**
     * The first call for a key stores 1, and later calls add 1, so a count of 2 becomes 3. The map
     * is saved on the next PutData tick, not here.
     */
    public synchronized void setNumCount(String adKey){
        try {
            if (mSaveNumCount.containsKey(adKey)) {
                mSaveNumCount.put(adKey, mSaveNumCount.get(adKey) + 1);
            } else {
                mSaveNumCount.put(adKey, 1);
            }
        }catch (Exception ex){
            DAULogger.LogDByDebug("NumUtil setNumCount e : " + ex.getMessage());
        }
        mNeedWrite =true;
    }

    /**
     * timesLimit holds four comma-separated integers, and slot i is checked against the counter
     * "adType_platId_i". For example, with "3,0,5,0", adType 1 and platId 7, slot 0 blocks once
     * key "1_7_0" reaches 3, and slots 1 and 3 are skipped. Fewer than four parts, or a part that
     * is not a number, makes this method throw.
     */
    public boolean canReqMaxNum(DAUAdPlatDistribConfig config, int adType){
        if(config.timesLimit==null ||
                TextUtils.equals(config.timesLimit,"0,0,0,0")){
            return true;
        }
        String limitArray[] = config.timesLimit.split(",");
        for(int i=0;i<4;i++){
            int times = Integer.parseInt(limitArray[i]);
            // A limit of zero or below means that slot has no cap.
            if(times<1){
                continue;
            }
            String adKey = adType+"_"+config.platId+"_"+i;
            int currentTimes = getMaxNum(adKey);
            // The request is blocked once the count reaches the limit, so a limit of 3 allows
            // requests at counts 0, 1 and 2.
            if(currentTimes>=times){
                return false;
            }
        }
        return true;
    }

    /**
     * Same lookup as getNumCount, but without the debug log.
     */
    private synchronized int getMaxNum(String adKey){
        try {
            if(mSaveNumCount!=null){
                if(mSaveNumCount.containsKey(adKey)){
                    return  mSaveNumCount.get(adKey);
                }
            }
        }catch (Exception ex){
            DAULogger.LogDByDebug("NumUtil getMaxNum e : " + ex.getMessage());
        }
        return 0;
    }
}
