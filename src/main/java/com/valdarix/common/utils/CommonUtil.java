/*
 * Static helpers shared across the app: decimal rounding, dp/px conversion and screen size, regex
 * format checks, exception-message extraction, fullwidth-to-halfwidth conversion, local IP lookup,
 * build-time reading, random numbers, date formatting, calendar-day differences, URL file names
 * and IMEI checks. No method keeps state between calls. getExceptionMsg walks to the root cause
 * and hands SQL-typed causes to getOraExceptionMessage or getSqlErrorMsg. getLocalIpAddress takes
 * the active network from the UserApp.curApp() context and uses either intToIp or
 * getLocalMobileIp. getUrlFileName falls back to EncryptUtil's MD5 when the URL holds no
 * recognised file name.
 */
package com.valdarix.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.valdarix.common.UserApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class CommonUtil {
    private static final String TAG = "DBT-CommonUtil";

    public CommonUtil() {
    }

    /**
     * 对double类型数据进行取精度.
     *
     * @param value : 数据
     * @param scale : 精度位数(保留的小数位数)
     * @return 精度计算后的数据
     */
    public static double round(double value, int scale) {
        // A negative scale is rejected before BigDecimal is built; zero rounds to a whole number.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Building from Double.toString uses the shortest decimal form: 2.675 becomes "2.675" and
        // rounds HALF_UP to 2.68 at scale 2, where new BigDecimal(2.675) would hold 2.67499... and
        // give 2.67. Dividing by 1 at a scale only sets the scale with that rounding.
        return new BigDecimal(Double.toString(value)).divide(new BigDecimal("1"), scale,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to nearest: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28px. Negative results truncate toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /* 获取屏幕宽度
     * 低版本系统下参数必须传入Activity 否则返回0
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenWidth(Context context) {
        if (context != null) {
            // From API 17 the resources' DisplayMetrics are read, which works for any Context.
            // Older systems read the window's default display, which needs an Activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                return dm.widthPixels;
            } else if (context instanceof Activity) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                return display.getWidth();

            }
        }
        // Reached for a null context, or below API 17 with a non-Activity context; callers must
        // treat 0 as unknown.
        return 0;
    }

    //获取屏幕的高度
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenHeight(Context context) {
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                return dm.heightPixels;
            } else if (context instanceof Activity) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                return display.getHeight();

            }
        }
        return 0;
    }

    /**
     * 判断是否全部为字母
     *
     * @param _pass 需要判断的数据
     */
    public static boolean isAlph(String _pass) {
        // The + makes an empty string fail, and only ASCII letters count, so "é" fails.
        Pattern pattern = Pattern
                .compile("^[a-zA-Z]+$");
        Matcher matcher = pattern.matcher(_pass);
        return matcher.matches();
    }

    /**
     * 判断是否全部为数字
     */
    public static boolean isNum(String _pass) {
        // Only ASCII digits pass, so "-1", "1.0" and "" return false.
        Pattern pattern = Pattern
                .compile("^[0-9]+$");
        Matcher matcher = pattern.matcher(_pass);
        return matcher.matches();
    }

    /**
     * 判断字符串是否为数字+字母
     */
    public static boolean isNumAlph(String _pass) {
        Pattern pattern = Pattern
                .compile("^[a-zA-Z0-9]+$");
        Matcher matcher = pattern.matcher(_pass);
        return matcher.matches();
    }

    /**
     * 验证手机号: 以1开头的11位数字
     */
    public static boolean isMobile(String mobileNums) {
        // Exactly eleven digits, the first being 1: "10000000000" passes; ten digits, a leading +
        // or spaces fail.
        Pattern p = Pattern.compile("^(1[0-9])\\d{9}$");

        Matcher m = p.matcher(mobileNums);
        return m.matches();
    }

    /**
     * 评估字符串是否为Email地址格式
     *
     * @param strEmail 字符串
     * @return 是Email返回true，不是Email返回false
     */
    public static boolean isEmail(String strEmail) {
        Pattern p = Pattern.compile("^([a-z0-9A-Z]+[-|\\.|_]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * 获取异常信息
     */
    public static String getExceptionMsg(Throwable ex) {
        Throwable cause = ex;
        // Stopping at a Throwable that names itself as its cause ends the walk on the deepest
        // distinct cause instead of looping.
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        String errorMsg = cause.getMessage();
        // The simple-name test matches any class called SQLException, java.sql.SQLException
        // included, and sends it to ORA- stripping. Only subclasses with other names reach
        // getSqlErrorMsg. Any other root cause keeps its raw message, which may be null.
        if (cause.getClass().getSimpleName().equals("SQLException")) {
            errorMsg = getOraExceptionMessage(cause); //错误信息
        } else if (cause instanceof SQLException) {
            errorMsg = getSqlErrorMsg(cause); //错误信息
        }
        return errorMsg;
    }

    /**
     * 获取SQL调用过程中的错误编码（ORA- ）
     */
    public static String getOraExceptionMessage(Throwable ex) {
        Throwable cause = ex;
        while (cause.getCause() != null && !cause.getClass().getSimpleName().equals("SQLException")) {
            cause = cause.getCause();
        }
        String msg = cause.getMessage();
        if (msg != null && msg.indexOf("ORA-") != -1) {
            // "PL/SQL: ORA-" is masked so that the search for the next error code does not cut at
            // an embedded PL/SQL code. It is restored afterwards.
            msg = msg.replaceAll("PL/SQL: ORA-", "PL/SQL: ORA_");
            if (msg.indexOf("ORA-", 10) != -1) {
                msg = msg.substring(10, msg.indexOf("ORA-", 10)).trim();
            } else {
                msg = msg.substring(10).trim();
            }
            msg = msg.replaceAll("PL/SQL: ORA_", "PL/SQL: ORA-");
        }
        return msg;
    }

    /**
     * 获取SQL调用中的错误信息
     */
    public static String getSqlErrorMsg(Throwable ex) {
        Throwable cause = ex;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        String msg = cause.getMessage();
        if (cause instanceof SQLException && msg != null) {
            // Keeps only the first line, then what follows the first colon: "Error: duplicate
            // key\ndetail" gives " duplicate key", leading space included. With no ": ", -1 + 1
            // keeps the whole line.
            if (msg.indexOf("\n") != -1) msg = msg.substring(0, msg.indexOf("\n"));
            msg = msg.substring(msg.indexOf(": ") + 1);
        }
        return msg;
    }

    /**
     * 获取异常的line number
     */
    public static int getLineNumber(Exception ex) {
        StackTraceElement[] trace = ex.getStackTrace();
        // Returns -1 when no frames were recorded; otherwise the line of the top frame.
        if (trace == null || trace.length == 0) {
            return -1;
        }
        return trace[0].getLineNumber();
    }

    /*字符串半角化的方法*/
    public static String ToDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes an ASCII space. Fullwidth forms U+FF01 to
            // U+FF5E move down by 65248 (0xFEE0) to ASCII 0x21 to 0x7E, so 'Ａ' (U+FF21) becomes
            // 'A'. Other characters are unchanged.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        return new String(c);
    }

    /*
     * 创建GUID
     */
    public static String createGUID() {
        return UUID.randomUUID().toString();

    }

    /**
     * 获取本机ip(wifi或移动网络)
     */
    public static String getLocalIpAddress() {
        // The active network type picks the path: Wi-Fi asks WifiManager, mobile scans the network
        // interfaces. Any other type, or no active network, gives "".
        ConnectivityManager connectivityManager = (ConnectivityManager) UserApp.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager mWifiManager = (WifiManager) UserApp.curApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
                int ipAddress = mWifiInfo.getIpAddress();
                String ip = intToIp(ipAddress);
                UserApp.LogD("wifi_ip地址为------" + ip);
                return ip;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String ip = getLocalMobileIp();
                UserApp.LogD("本地ip-----" + ip);
                return ip;
            }
        }
        return "";
    }

    private static String intToIp(int i) {

        // The lowest byte is printed first: 0x0100A8C0 gives 192.168.0.1.
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    //获取本地数据IP地址
    private static String getLocalMobileIp() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    // Takes the first address that is neither loopback nor link-local, in
                    // enumeration order. It may be IPv4 or IPv6.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * 获取当前打包时间
     */
    public static long getBuildTime(Context context) {
        long buildTime = 0;
        try {
            InputStream is = context.getAssets().open("PublicRes/pub/build.info");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            // Only the first non-empty line is parsed, with 0L as the default for text that is not
            // a number. A missing or unreadable asset also leaves 0.
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0) {
                    buildTime = TypeUtil.ObjectToLongDef(line, 0L);
                    break;
                }
            }

            reader.close();
        } catch (IOException e) {
            UserApp.LogD("build.info读取失败:" + e.getMessage());
        }
        return buildTime;
    }

    /**
     * 随机生成（min-max）之间的数据
     */
    public static int getRandom(int min, int max) {
        // Both bounds are included for min <= max: with 3 and 5, Math.random() * 3 lies in [0, 3),
        // so the truncated sum is 3, 4 or 5.
        return (int) (min + (Math.random() * (max - min + 1)));
    }

    /**
     * 以毫秒为单位的时间转化为输出的时间格式
     *
     * @param timeStr  时间（毫秒）
     * @param pattern  时间格式
     * @param timeZone 目标时区
     */
    public static String date2TimeStamp(long timeStr, String pattern, TimeZone timeZone) {
        try {
            Date date = new Date(timeStr);
            // Formats with the default locale in the given zone; an invalid pattern throws inside
            // the try and yields "".
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            sdf.setTimeZone(timeZone);//目标时区
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 反转字符串
     *
     * @param str 要反转的字符串
     * @return 反转后的字符串
     */
    public static String getReverseString(String str) {
        return new StringBuilder(str).reverse().toString();
    }

    public static boolean loadLibrary(String libName) {
        if (libName == null || libName.isEmpty()) {
            Log.e(TAG, "loadLibrary libName为空");
            return false;
        }
        Log.d(TAG, "load" + libName + " so");
        // A library that fails to load surfaces as an Error, not as false; false comes only from a
        // null or empty name.
        System.loadLibrary(libName);
        return true;
    }


    // 两个时间(GMT+8)之间相隔的天数, 不分先后, 结果不为负
    public static int getIntervalDay(long firstDay, long secondDay) {
        long biggerTime = firstDay > secondDay ? firstDay : secondDay;
        long smallerTime = firstDay > secondDay ? secondDay : firstDay;

        Date biggerDate = new Date(biggerTime);
        Date smallerDate = new Date(smallerTime);
        // Both calendars use GMT+8, so calendar days there are counted, not 24-hour spans: 23:00
        // and 01:00 the next day differ by 1.
        Calendar big = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        big.setTime(biggerDate);

        Calendar small = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        small.setTime(smallerDate);

        // 先判断是否同年
        int year1 = small.get(Calendar.YEAR);
        int year2 = big.get(Calendar.YEAR);

        int y2 = big.get(Calendar.DAY_OF_YEAR);
        int y1 = small.get(Calendar.DAY_OF_YEAR);

        // Across years, the lengths of each year from the earlier up to but excluding the later
        // are summed, using the Gregorian leap rule. The day-of-year difference, possibly
        // negative, is then added.
        if (year1 != year2) { //不同年
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {    //闰年
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }
            // Day 365 of a 365-day year to day 1 of the next gives 365 + (1 - 365) = 1.
            return timeDistance + (y2 - y1);
        } else {
            return (y2 - y1);
        }
    }


    /**
     * 根据url获取文件名
     *
     * @param url      url
     * @param fileName 默认文件名
     */
    public static String getUrlFileName(String url, String fileName) {
        //利用正则截取Url中的fileName 如：index.png
        if (url == null) {
            UserApp.LogD(TAG, "getUrlFileName url 为空");
            return null;
        }

        String expr = "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc|apk";
        String r = "[\\w\\-\\.]+[\\.](" + expr + ")";
        Matcher matcher = Pattern.compile(r).matcher(url);
        String representFileName = null;
        // The last match wins, and matching is case-sensitive: "/img/index.png?v=2" gives
        // "index.png", but "INDEX.PNG" finds nothing. Since "docx" precedes "doc", "a.docx"
        // matches whole.
        while (matcher.find()) {
            representFileName = matcher.group();
        }

        //如果没找到索引,以当前md5代表名字
        if (TextUtils.isEmpty(representFileName)) {
            // With no match, fileName is appended directly to the uppercase hex MD5 of the whole
            // URL, so it must carry its own dot. If hashing throws, null is returned.
            try {
                representFileName = EncryptUtil.getMD5String(url) + fileName;
            } catch (Exception e) {
                UserApp.LogD(TAG, "getUrlFileName md5 加密失败:" + e.getMessage());
            }
        }
        return representFileName;
    }


    /**
     * 判断imei是否合法
     *
     * @param imei 设备号
     * @return false 不合法，true 合法
     * */
    public static   boolean checkIMEI(String imei) {
        if (TextUtils.isEmpty(imei)) {
            UserApp.LogD(TAG,"imei 为空 ");
            return false;
        }
        int imeiLength = imei.length();
        // Lengths 14 to 17 inclusive pass unless the value starts with "0000", so fifteen zeros
        // return false.
        if (imeiLength >= 14 && imeiLength <= 17) {
            return !imei.startsWith("0000");
        } else {
            UserApp.LogD(TAG,"imei 长度错误 ");
            return false;
        }
    }
}
