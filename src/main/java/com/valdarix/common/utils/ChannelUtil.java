/*
 * Resolves the app's distribution channel name, its channel index and an A/B flag. It checks, in
 * turn, a preference override, a params.json cache under the public Downloads folder, stored
 * preferences and finally the DBT_CHANNEL manifest meta-data. When the meta-data lists several
 * channels separated by "|", one is drawn at random, either evenly or by "name:weight" shares, and
 * index 0 or a lone channel may get a 9 suffix for the ads A/B test. saveChannelToSP stores the
 * outcome in SharedPreferences and the in-memory SD map and queues a background write of that map,
 * so later calls return the stored value instead of drawing again.
 */
package com.valdarix.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.UserApp;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//渠道处理类
public class ChannelUtil {
    //--------------------------渠道相关----------------------------------
    public static final String TAG = "DBT-ChannelUtil";

    /**
     * Keys used both in SharedPreferences and params.json: the channel name, the channel's index
     * in the meta-data list (-1 for a single channel), and the A/B flag (0 or 1 when the draw ran,
     * -1 otherwise).
     */
    private static final String CHANNEL_KEY = "DBT_CHANNEL";
    private static final String CHANNEL_ID_KEY = "DBT_CHANNEL_ID";
    private static final String CHANNEL_AD_ID_KEY = "DBT_CHANNEL_AD_ID";

    /**
     * Matches one weighted entry such as "abc:30": group 1 is the alphanumeric name and group 2
     * the weight. Text between entries, including the "|" separators, is skipped by find().
     */
    private static final Pattern CHANNEL_PATTERN = Pattern.compile("([a-zA-Z0-9]+):([0-9]+)");

    private static ChannelUtil instance;

    /**
     * Lazily creates the shared instance, checking the field again inside the class lock so
     * concurrent first calls build only one.
     */
    public static ChannelUtil instance() {
        if (instance == null) {
            synchronized (ChannelUtil.class) {
                if (instance == null) {
                    instance = new ChannelUtil();
                }
            }
        }

        return instance;
    }

    // 获取友盟渠道
    public String getUmengChannel(Context ctx) {
        if (ctx == null) {
            return "unknow";
        }
        // getAppChannel also stores a chosen channel under this key, so whichever of the two
        // methods runs first fixes the value the other returns. Unlike getAppChannel, this path
        // saves the raw meta-data string without splitting on "|".
        String ret = SharedPreferencesUtil.getString(ctx, CHANNEL_KEY, "");
        if (!TextUtils.isEmpty(ret)) {
            return ret;
        }
        try {
            PackageManager pm = ctx.getPackageManager();
            // Any failure here, including a manifest with no meta-data bundle, goes to the catch,
            // and "unknow" is returned.
            ApplicationInfo appInfo = pm.getApplicationInfo(UserApp.getAppPkgName(ctx), PackageManager.GET_META_DATA);
            String appChannel = TypeUtil.ObjectToString(appInfo.metaData.get(CHANNEL_KEY));
            if (!TextUtils.isEmpty(appChannel)) {
                //如果是google渠道，则在后面+android系统语言加区域
                if (appChannel.contains("google")) {
                    // Example: meta-data "google" with a stored region "us" is saved and returned
                    // as "google-us".
                    String local = getChannelLocal();
                    appChannel = appChannel + "-" + local;
                }
                SharedPreferencesUtil.setString(ctx, CHANNEL_KEY, appChannel);
                return appChannel;
            }
        } catch (Exception e) {
            Log.d(TAG, "渠道异常：请在AndroidManifest.xml中配置：<meta-data android:name=\"DBT_CHANNEL\" android:value=\"渠道\"/>");
        }
        return "unknow";
    }

    /**
     * 获取渠道名
     *
     * @return
     */
    public String getAppChannel() {
        // The lookup order is an "apptool_channel" preference override, then the SD-card params
        // map, then the DBT_CHANNEL preference, then the meta-data. Only the meta-data branch
        // draws and persists a new channel; once a value is saved, later calls return it from the
        // earlier steps.
        Application ctx = UserApp.curApp();
        if (ctx == null) {
            return "";
        }
        String ret = SharedPreferencesUtil.getString(UserApp.curApp(), "apptool_channel", "");
        if (!TextUtils.isEmpty(ret)) {
            return ret;
        }
        ret = getSDCardParamValue(CHANNEL_KEY, "");
        if (!TextUtils.isEmpty(ret)) {
            return ret;
        }
        ret = SharedPreferencesUtil.getString(ctx, CHANNEL_KEY, "");
        if (!TextUtils.isEmpty(ret)) {
            // Copies the stored preference value into the SD map and file; both steps are skipped
            // unless storage is allowed.
            saveSDCardParamValue(CHANNEL_KEY, ret);
            return ret;
        }
        try {
            String appChannel = getMetaDataChannel();
            Log.e(TAG, "渠道：" + appChannel);
            if (TextUtils.isEmpty(appChannel)) {
                Log.e(TAG, "渠道(channel)为空");
                return "";
            }
            // Unweighted list such as "a|b|c": each segment is a candidate, and the chosen index
            // becomes the stored channel id.
            if (appChannel.contains("|") && !appChannel.contains(":")) {
                Log.d(TAG, "多渠道。没有比例" + appChannel);
                //没有比例的，多渠道，随机获取渠道
                String[] channelArr = appChannel.split("\\|");
                // The index comes from CommonUtil.getRandom between 0 and length-1. An empty
                // segment, as in "a||b", can be picked and saved as the channel name.
                int channelId = CommonUtil.getRandom(0, channelArr.length - 1);
                String randomChannel = channelArr[channelId];
                // Only index 0 takes part in the A/B draw; every other index is saved with flag
                // -1. A flag of 1 is stored even when getChannelEndWith9 leaves the name unchanged
                // because the ads test is off.
                if (channelId == 0) {
                    //广告渠道siteId=0的，该渠道id块做AB测试,如果以1结尾，切换成9
                    int isABTest = CommonUtil.getRandom(0, 1);
                    if (isABTest == 0) {
                        return saveChannelToSP(randomChannel, channelId, isABTest);
                    } else {
                        //处理渠道名称
                        String channelABTest = getChannelEndWith9(randomChannel);
                        return saveChannelToSP(channelABTest, channelId, isABTest);
                    }
                } else {
                    //非广告渠道
                    return saveChannelToSP(randomChannel, channelId, -1);
                }
            } else if (appChannel.contains("|") && appChannel.contains(":")) {
                //这里找占比率的渠道
                Log.d(TAG, "多渠道。有比例：" + appChannel);
                // Weighted list. Example "a:30|b:70": rateTotal is 100, a covers [0, 0.3] and b
                // covers [0.3, 1.0]. A Math.random() value of 0.42 picks b with id 1, saved with
                // flag -1. Exactly 0.3 picks a, because entries are checked in order and both
                // bounds are inclusive.
                Matcher matcher = CHANNEL_PATTERN.matcher(appChannel);
                List<ChannelRendomBean> channelList = new ArrayList<>();
                int rateTotal = 0;
                int id = 0;
                while (matcher.find()) {
                    String channel = matcher.group(1);
                    // A weight beyond int range makes Integer.valueOf throw NumberFormatException;
                    // the outer catch then shows a toast and returns "".
                    int channelRate = Integer.valueOf(matcher.group(2));
                    rateTotal += channelRate;
                    channelList.add(new ChannelRendomBean(id, channelRate, channel));
                    id++;
                }
                double random = Math.random();
                Log.d(TAG, "渠道随机数：" + random);
                int channelNum = 0;
                for (int i = 0; i < channelList.size(); i++) {
                    ChannelRendomBean channelBean = channelList.get(i);
                    // Bounds are cumulative fractions of rateTotal, computed in the same loop that
                    // tests them. If every weight is 0, both bounds are 0.0/0 = NaN and no entry
                    // can match.
                    channelBean.setRateBegin(channelNum * 1.0 / rateTotal);
                    channelNum += channelBean.getRateNum();
                    channelBean.setRateEnd((double) channelNum / rateTotal);
                    if (random >= channelBean.getRateBegin() && random <= channelBean.getRateEnd()) {
                        Log.d(TAG, "渠道随机数匹配到的区间：" + channelBean.getRateBegin() + "到" + channelBean.getRateEnd());
                        int channelId = channelBean.getId();
                        Log.d(TAG, "渠道随机数匹配到的id：" + channelId);
                        String endChannel = channelBean.getChannel();
                        Log.d(TAG, "渠道随机数匹配到的渠道：" + endChannel);
                        if (channelId == 0) {
                            //广告渠道siteId=0的，该渠道id块做AB测试,如果以1结尾，切换成9
                            int isABTest = CommonUtil.getRandom(0, 1);
                            if (isABTest == 0) {
                                return saveChannelToSP(endChannel, channelId, isABTest);
                            } else {
                                //处理渠道名称
                                String channelABTest = getChannelEndWith9(endChannel);
                                return saveChannelToSP(channelABTest, channelId, isABTest);
                            }
                        } else {
                            return saveChannelToSP(endChannel, channelId, -1);
                        }
                    }
                }
                // Reached when nothing matched, for example when no "name:digits" pair was found
                // or all weights are zero. Nothing is saved, so the next call draws again.
                return "";
            } else {
                Log.d(TAG, "只有单一渠道：" + appChannel);
                //单渠道，有广告渠道ID
                int channelId = -1;
                // A single channel keeps id -1 but always enters the A/B draw, unlike the list
                // cases, where only index 0 does.
                int isABTest = CommonUtil.getRandom(0, 1);
                if (isABTest == 0) {
                    return saveChannelToSP(appChannel, channelId, isABTest);
                } else {
                    //处理渠道名称
                    String channelABTest = getChannelEndWith9(appChannel);
                    return saveChannelToSP(channelABTest, channelId, isABTest);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or saving is logged and shown to the user as a toast; ""
            // is returned and nothing is persisted.
            Log.d(TAG, "渠道读取异常：" + e.getMessage());
            UserApp.showToast(UserApp.curApp(), "渠道读取异常:" + e.getMessage());
        }
        return "";
    }

    /**
     * Every SD-card read and write checks this first; while it returns false, the params map
     * starts empty and no file is touched.
     */
    private boolean hasStoragePermission() {
        return false;
    }

    //---------------------安装包儿里的固定参数，支持当应用被清除时保存在这---------------------
    private boolean isSaveSDCardParamsIng;
    /**
     * Static in-memory copy of params.json shared by every SD read and write; it is created once
     * on first access and reaches the file only through saveSDCardParams.
     */
    private static Map sdCardParamMap;

    /**
     * Returns def when the key is absent or its value prints as an empty string; otherwise returns
     * the value's toString().
     */
    private String getSDCardParamValue(String key, String def) {
        Map map = getSDCardParamCacheMap();
        Object value = map.get(key);
        if (value == null || TextUtils.isEmpty(value.toString())) {
            return def;
        }
        return value.toString();
    }

    /**
     * A missing or empty file yields "", and a failed open yields "null"; Gson parses both to
     * null, so the cache falls back to an empty HashMap.
     */
    private Map getSDCardParamCacheMap() {
        if (sdCardParamMap == null) {
            if (hasStoragePermission()) {
                String jsonStr = readSDCardParamFile(getSDCardParamPath(UserApp.curApp()), "params.json");
                sdCardParamMap = new Gson().fromJson(jsonStr, Map.class);
            }

            if (sdCardParamMap == null) {
                sdCardParamMap = new HashMap();
            }
        }
        return sdCardParamMap;
    }

    /**
     * Changes only the in-memory map; saveSDCardParams must run afterwards for the change to reach
     * the file.
     */
    private void setSDCardParamCache(String key, String value) {
        if (hasStoragePermission()) {
            Map map = getSDCardParamCacheMap();
            map.put(key, value);
        }
    }

    /**
     * Lines are joined without separators, which keeps JSON valid. If opening fails before the
     * builder exists, String.valueOf on the null builder returns "null". An error mid-read returns
     * the lines read so far.
     */
    private String readSDCardParamFile(String dirPath, String fileName) {
        File file = new File(dirPath, fileName);
        if (!file.exists()) {
            return "";
        }
        if (file.length() == 0) {
            return "";
        }
        FileInputStream in = null;
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        StringBuilder result = null;
        try {
            in = new FileInputStream(file);
            inputReader = new InputStreamReader(in, "utf-8");
            bufReader = new BufferedReader(inputReader);
            result = new StringBuilder();
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
                if (inputReader != null) {
                    inputReader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(result);
    }

    /**
     * Builds the path Downloads/<package name>. Returns "" when external storage is neither
     * mounted nor non-removable, or when the directory lookup throws.
     */
    public String getSDCardParamPath(Context ctx) {
        String saveDir = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            try {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                saveDir = dir.getAbsolutePath() + "/" + ctx.getPackageName();
            } catch (Exception e) {
                Log.d(TAG, "读取DIRECTORY_DOWNLOADS异常：" + e.getMessage());
            }
        }
        return saveDir;
    }

    /**
     * Appends "-" plus the region to names containing "google", then writes all three values to
     * SharedPreferences and the SD map and queues the file write. Returns the possibly suffixed
     * name, which getAppChannel hands back as the channel.
     */
    public String saveChannelToSP(String randomChannel, int channelId, int isABTest) {
        if (randomChannel.contains("google")) {
            String local = getChannelLocal();
            randomChannel = randomChannel + "-" + local;
        }
        // The name stored here is what getAppChannel and getUmengChannel return on later calls.
        SharedPreferencesUtil.setString(UserApp.curApp(), CHANNEL_KEY, randomChannel);
        SharedPreferencesUtil.setInt(UserApp.curApp(), CHANNEL_ID_KEY, channelId);
        SharedPreferencesUtil.setInt(UserApp.curApp(), CHANNEL_AD_ID_KEY, isABTest);
        Log.d(TAG, "渠道,channel=" + randomChannel + ", channel id = " + channelId + ", 广告渠道 id = " + isABTest);
        setSDCardParamCache(CHANNEL_KEY, randomChannel);
        setSDCardParamCache(CHANNEL_ID_KEY, String.valueOf(channelId));
        setSDCardParamCache(CHANNEL_AD_ID_KEY, String.valueOf(isABTest));
        saveSDCardParams();
        return randomChannel;
    }

    //将参数写入SD卡
    private void saveSDCardParams() {
        if (hasStoragePermission()) {
            // Only one write is queued at a time; further requests return at once while it is
            // pending. The task serializes the map as it stands when it runs, so earlier puts are
            // included.
            if (isSaveSDCardParamsIng) {
                return;
            }
            isSaveSDCardParamsIng = true;
            UserApp.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    boolean isSuccess = false;
                    Gson gson = new Gson();
                    Object mapObject = getSDCardParamCacheMap();
                    String json = gson.toJson(mapObject);
                    isSuccess = writeJsonToFile(getSDCardParamPath(UserApp.curApp()), "params.json",
                            json);
                    // The flag is cleared whether or not the write succeeded, so the next request
                    // can queue a new write.
                    isSaveSDCardParamsIng = false;
                    if (!isSuccess) {
                        Log.d(TAG, "写SD没有成功");
                    }
                }
            });
        }
    }

    /**
     * Without storage permission, both the cache update and the write are skipped.
     */
    private void saveSDCardParamValue(String key, String value) {
        if (hasStoragePermission()) {
            setSDCardParamCache(key, value);
            saveSDCardParams();
        }
    }

    /**
     * Returns false only when encoding or writing throws an IOException; the error is logged, not
     * rethrown.
     */
    public boolean writeJsonToFile(String dir, String fileName, String json) {
        try {
            byte[] bytes = json.getBytes("utf-8");
            writeBytes(bytes, dir, fileName);
            return true;
        } catch (IOException e) {
            Log.d(TAG, "写数据writeJsonToFile异常：" + e.getMessage());
        }
        return false;
    }

    /**
     * mkdir creates only the last directory, so a missing parent makes FileOutputStream throw an
     * IOException to the caller. FileOutputStream truncates an existing file, so the file holds
     * only the latest JSON.
     */
    public void writeBytes(byte[] data, String path, String fileName) throws IOException {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(path, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        BufferedOutputStream out = null;
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            out = new BufferedOutputStream(fout);
            out.write(data);
        } finally {
            if (out != null) {
                out.close();
            }
            if (fout != null) {
                fout.close();
            }
        }
    }

    //AB流程之一：广告来源ID为0的部分渠道，开始做AB测试
    //以1结尾的渠道把结尾的1换成9，其余渠道结尾加一个9
    private String getChannelEndWith9(String channel) {
        // Example with the ads test on: "ab1" becomes "ab9", and "ab2" becomes "ab29". When
        // BaseActivityHelper.isAdsABTest() is false, the name is returned unchanged.
        if (BaseActivityHelper.isAdsABTest()) {
            if (channel.endsWith("1")) {
                //如果这个渠道已经是1层级了，切换到9
                channel = channel.substring(0, channel.length() - 1);
                //结尾继续加一个9
                channel = channel + "9";
            } else {
                //结尾继续加一个9
                channel = channel + "9";
            }
        }
        return channel;
    }

    public int getAppChannelId() {
        int channelId = -1;
        try {
            // A non-empty SD-map value wins and becomes -1 if it doesn't parse. Otherwise the
            // preference int (default -1) is read and copied to the SD map.
            String localChannelId = getSDCardParamValue(CHANNEL_ID_KEY, "");
            if (!localChannelId.isEmpty()) {
                channelId = TypeUtil.ObjectToIntDef(localChannelId, -1);
            } else {
                channelId = SharedPreferencesUtil.getInt(UserApp.curApp(), CHANNEL_ID_KEY, -1);
                saveSDCardParamValue(CHANNEL_ID_KEY, String.valueOf(channelId));
            }
        } catch (Exception ex) {
            Log.d(TAG, "获取渠道ID出错:" + ex.getMessage());
            // SharedPreferences.getInt throws ClassCastException when the key holds a non-int
            // value, so this fallback reads the key as a string and parses it.
            try {
                String strChannelId =
                        SharedPreferencesUtil.getString(UserApp.curApp(), CHANNEL_ID_KEY, "-1");
                channelId = TypeUtil.ObjectToIntDef(strChannelId, -1);
                saveSDCardParamValue(CHANNEL_ID_KEY, String.valueOf(channelId));
            } catch (Exception ex2) {
                Log.d(TAG, "获取渠道ID出错2:" + ex2.getMessage());
            }
        }
        return channelId;
    }

    //非安装版，广告ID参数无效
    public int getAdChannelId() {
        // Reads the A/B flag the same way getAppChannelId reads the index, but always returns -1
        // for non-install versions.
        if (!BaseActivityHelper.isInstallVersion(UserApp.curApp())) {
            return -1;
        }
        int channelId = -1;
        try {
            String localChannelId = getSDCardParamValue(CHANNEL_AD_ID_KEY, "");
            if (!localChannelId.isEmpty()) {
                channelId = TypeUtil.ObjectToIntDef(localChannelId, -1);
            } else {
                channelId = SharedPreferencesUtil.getInt(UserApp.curApp(), CHANNEL_AD_ID_KEY, -1);
                saveSDCardParamValue(CHANNEL_AD_ID_KEY, String.valueOf(channelId));
            }
        } catch (Exception ex) {
            Log.d(TAG, "获取渠道ID出错:" + ex.getMessage());
            try {
                String strChannelId =
                        SharedPreferencesUtil.getString(UserApp.curApp(), CHANNEL_AD_ID_KEY, "-1");
                channelId = TypeUtil.ObjectToIntDef(strChannelId, -1);
                saveSDCardParamValue(CHANNEL_AD_ID_KEY, String.valueOf(channelId));
            } catch (Exception ex2) {
                Log.d(TAG, "获取渠道ID出错2:" + ex2.getMessage());
            }
        }
        return channelId;
    }

    /**
     * Reads DBT_CHANNEL from this package's manifest meta-data; any failure, such as no meta-data
     * bundle, returns "".
     */
    public String getMetaDataChannel() {
        try {
            PackageManager pm = UserApp.curApp().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(UserApp.curApp().getPackageName(), PackageManager.GET_META_DATA);
            return TypeUtil.ObjectToString(appInfo.metaData.get(CHANNEL_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 是否渠道拆分模式
     *
     * @return
     */
    public boolean isSpliteChannelMode() {
        // True when the raw meta-data lists several channels joined by "|", whether weighted or
        // not.
        String channel = getMetaDataChannel();
        if (channel != null) {
            return channel.contains("|");
        }
        return false;
    }

    //获取渠道所在地区
    public String getChannelLocal() {
        //取SP存的
        String savedLocal = SharedPreferencesUtil.getString(UserApp.curApp(), "APPLocal", "");
        // The region is computed once and stored under "APPLocal". Later changes to the device
        // country don't change it, nor the google channel names built from it.
        if (!TextUtils.isEmpty(savedLocal)) {
            Log.d("UserApp", "SP地区:" + savedLocal);
            return savedLocal;
        }
        //当前本地一些参数
        String countryCode = UserApp.getOsCountryCode(UserApp.curApp());
        Log.d(TAG, "语言:" + UserApp.getOsLanguage(UserApp.curApp()) + ",时区:" + UserApp.getOsTimeZone(UserApp.curApp()) + ",地区:" + countryCode);
        String result = "cn";
        // Matching uses endsWith on the country code UserApp reports. "jp" maps to "ja"; "hk",
        // "tw" and "mo" all map to "tw"; any other code maps to "ot".
        if (countryCode.endsWith("cn")) {
            result = "cn";
        } else if (countryCode.endsWith("us")) {
            result = "us";
        } else if (countryCode.endsWith("jp")) {
            result = "ja";
        } else if (countryCode.endsWith("hk") || countryCode.endsWith("tw") || countryCode.endsWith("mo")) {
            result = "tw";
        } else {
            result = "ot";
        }
        //其他地区=ot
        Log.d("UserApp", "首次获取地区:" + result);
        SharedPreferencesUtil.setString(UserApp.curApp(), "APPLocal", result);
        return result;
    }

    //--------------------------------渠道相关--------------------------------

    static class ChannelRendomBean {
        /**
         * Holds one weighted entry. getAppChannel fills rateBegin and rateEnd with the entry's
         * cumulative share of the total weight, and id is its position in the list.
         */
        private int id;
        private int rateNum;
        private String channel;
        private double rateBegin;
        private double rateEnd;

        /**
         * Leaves channel null; getAppChannel builds entries with the three-argument constructor.
         */
        public ChannelRendomBean(int id, int rateNum) {
            super();
            this.id = id;
            this.rateNum = rateNum;
        }

        public ChannelRendomBean(int id, int rateNum, String channel) {
            super();
            this.id = id;
            this.rateNum = rateNum;
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public double getRateBegin() {
            return rateBegin;
        }

        public void setRateBegin(double rateBegin) {
            this.rateBegin = rateBegin;
        }

        public double getRateEnd() {
            return rateEnd;
        }

        public void setRateEnd(double rateEnd) {
            this.rateEnd = rateEnd;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRateNum() {
            return rateNum;
        }

        public void setRateNum(int rateNum) {
            this.rateNum = rateNum;
        }
    }
}
