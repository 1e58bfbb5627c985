/*
 * Detects whether the screen has a display cutout and measures its height in pixels, keeping the
 * result in one process-wide instance so later calls can answer from the stored value.
 * getNotchInfo picks a path by API level. On P and above it reads the cutout rectangles from the
 * decor view's window insets in a posted task. On O up to P it runs a chain of device-specific
 * probes and takes the size from the first that reports a notch. Below O it reports 0. Each path
 * passes notch_height to the listener, and hasNotchInScreen is set to true when a notch is found.
 */
package com.valdarix.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.valdarix.common.UserApp;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class NotchInScreen
{
    public static final String TAG = "DBT-NotchInScreen";
    /**
     * Shared instance, created lazily by getInstance; volatile so a thread reading it outside the
     * lock sees a fully constructed object.
     */
    private static volatile NotchInScreen instance;
    private static Object lock = new Object();

    /**
     * Flag that hasNotchInScreenVivo passes to isFeatureSupport to ask whether the screen has a
     * notch.
     */
    private static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;//是否有凹槽
    private static final int ROUNDED_IN_SCREEN_VIVO = 0x00000008;//是否有圆角

    /** 刘海区域高度 */
    private int notch_height = 0;
    /** 是否有刘海 */
    public boolean hasNotchInScreen = false;

    /**
     * The context is ignored and no state is read here, so all detection happens in getNotchInfo.
     */
    private NotchInScreen(Context context){}

    /**
     * Returns the one instance, creating it on the first call; the context passed on later calls
     * has no effect.
     */
    public static synchronized NotchInScreen getInstance(Context context)
    {
        if (instance == null) {
            synchronized (lock.getClass()) {
                if (instance == null) {
                    instance = new NotchInScreen(context);
                }
            }
        }
        return instance;
    }

    /**
     * Stays 0 until getNotchInfo has measured a notch; on P and above that happens only after the
     * posted task runs, so reading this right after getNotchInfo may still give 0.
     */
    public int getNotchHeight()
    {
        return notch_height;
    }

    @SuppressLint("NewApi")
    public void getNotchInfo(Context context, final NotchInfoListener listener)
    {
        // A positive height means an earlier call already measured a notch, so the listener gets
        // it at once with no new probe. A height of 0 is not treated as a result, so a screen
        // without a notch is probed again on every call.
        if (notch_height > 0) {
            if (listener != null) {
                listener.onComplete(notch_height);
            }
            return;
        }
        // On P and above the listener is called later, from the posted task; on lower levels it is
        // called before getNotchInfo returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            UserApp.LogD(TAG, "NotchInScreen---大于28");
            getNotchParams(context, listener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The probes run in this order and stop at the first that returns true, so a device
            // matching more than one takes its size from the earliest.
            if (hasNotchInScreenHuawei(context)) {
                UserApp.LogD(TAG, "NotchInScreen---huawei");
                getNotchSizeHuawei(context);
                hasNotchInScreen = true;
            } else if (hasNotchInScreenOppo(context)) {
                UserApp.LogD(TAG, "NotchInScreen---oppo");
                getNotchSizeOppo(context);
                hasNotchInScreen = true;
            } else if (hasNotchInScreenVivo(context)) {
                UserApp.LogD(TAG, "NotchInScreen---vivo");
                getNotchSizeVivo(context);
                hasNotchInScreen = true;
            } else if (hasNotchInScreenXiaomi(context)) {
                UserApp.LogD(TAG, "NotchInScreen---xiaomi");
                getNotchSizeXiaomi(context);
                hasNotchInScreen = true;
            }
            // Called whether or not a probe matched; with no match the listener receives 0.
            if (listener != null) {
                listener.onComplete(notch_height);
            }
        } else {
            if (listener != null) {
                listener.onComplete(notch_height);
            }
        }
    }

    /**
     * Android P 及以上：通过 DisplayCutout 获取刘海参数
     */
    @TargetApi(Build.VERSION_CODES.P)
    private void getNotchParams(Context context, final NotchInfoListener listener)
    {
        UserApp.LogD(TAG, "开始调用Google函数获取异形屏参数");
        // The context must be an Activity: any other Context throws ClassCastException here,
        // outside the try, and the listener is never called.
        final View decorView = ((Activity) context).getWindow().getDecorView();

        // Posting defers the read to a later turn of the view's message queue. getRootWindowInsets
        // returns null while the view is not attached; the resulting exception is caught below,
        // and the height stays 0.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                try{
                    //通过反射获取刘海信息
                    Method getDisplayCutoutMethod = rootWindowInsets.getClass().getMethod("getDisplayCutout");
                    Object displayCutout = getDisplayCutoutMethod.invoke(rootWindowInsets);
                    if (displayCutout != null) {
                        Class DisplayCutoutClass = Class.forName("android.view.DisplayCutout");
                        Method getBoundingRects = DisplayCutoutClass.getMethod("getBoundingRects");
                        List<Rect> rects = (List<Rect>) getBoundingRects.invoke(displayCutout);
                        if (rects != null && rects.size() != 0){
                            hasNotchInScreen = true;
                            UserApp.LogD(TAG, "获取异形屏数量:" + rects.size());
                            // Only the first rectangle sets the height, measured from top to
                            // bottom: a rect {0, 0, 1080, 80} gives 80 - 0 = 80. The other
                            // rectangles are only logged.
                            notch_height = rects.get(0).bottom - rects.get(0).top;
                            for (Rect rect : rects) {
                                UserApp.LogD(TAG, String.format(Locale.ENGLISH, "rect:{%d, %d, %d, %d}", rect.left, rect.top, rect.right, rect.bottom));
                            }
                        }
                    }
                } catch(Exception e) {
                    // Any reflection or null-pointer failure ends up here and leaves notch_height
                    // and hasNotchInScreen as they were.
                    e.printStackTrace();
                } finally {
                    //通知回调接口
                    if (listener != null) {
                        // Because this runs in finally, the listener is told even when reading the
                        // cutout failed; it then gets the earlier height, normally 0.
                        listener.onComplete(notch_height);
                    }
                }

            }
        });
    }



    /**
     * 华为判断是否刘海屏
     */
    private boolean hasNotchInScreenHuawei(Context context) {
        UserApp.LogD(TAG, "hasNotchInScreenHuawei");
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The helper class is loaded by name; where it does not exist the lookup throws, and
            // the method returns false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = TypeUtil.ObjectToBooleanDef(get.invoke(HwNotchSizeUtil), false);
        } catch (Exception e) {
            UserApp.LogD(TAG, "huawei hasNotchInScreen Exception");
        } finally {
            UserApp.LogD(TAG, "huawei hasNotchInScreen:" + ret);
            // Returning from finally yields ret in every case: the converted probe result, which
            // defaults to false, or false if any step threw.
            return ret;
        }
    }

    /**
     * get notch size huawei
     * 返回数组：0 width   1 height
     */
    private void getNotchSizeHuawei(Context context) {
        UserApp.LogD(TAG, "getNotchSizeHuawei");
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
            // Index 1 of the returned array is the height; if any step fails, the height keeps its
            // earlier value.
            notch_height = ret[1];
        } catch (Exception e) {
            UserApp.LogD(TAG, "huawei getNotchSize Exception");
        }
    }

    /**
     * oppo判断是否刘海屏
     */
    @SuppressLint("NewApi")
    private boolean hasNotchInScreenOppo(Context context) {
        UserApp.LogD(TAG, "hasNotchInScreenOppo");
        PackageManager pm = context.getPackageManager();
        // True only when the package manager lists this exact system feature name.
        return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * get notch size oppo
     * 数组：0 width   1 height
     */
    private void getNotchSizeOppo(Context context) {
        UserApp.LogD(TAG, "getNotchSizeOppo");
        // The size is a fixed pair rather than a value read from the device; only the second
        // entry, 80, becomes the height.
        int[] ret = new int[]{324, 80};
        notch_height = ret[1];
    }

    /**
     * vivo判断是否刘海屏
     */
    private boolean hasNotchInScreenVivo(Context context) {
        UserApp.LogD(TAG, "hasNotchInScreenVivo");
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // The reflective result is turned into text and parsed, so only a string equal to
            // "true", ignoring case, counts as a notch; anything else gives false.
            String tmpRet = TypeUtil.ObjectToString(method.invoke(FtFeature, NOTCH_IN_SCREEN_VIVO));
            ret = Boolean.parseBoolean(tmpRet);
        } catch (Exception e) {
            UserApp.LogD(TAG, "vivo hasNotchInScreen Exception");
        } finally {
            UserApp.LogD(TAG, "vivo hasNotchInScreen:" + ret);
            return ret;
        }
    }

    private void getNotchSizeVivo(Context context) {
        UserApp.LogD(TAG, "getNotchSizeVivo");
        // The height is a fixed 27 dp converted to pixels for this display. The local variable
        // shares the field's name and hides it, so the value is stored through this.notch_height
        // below.
        int notch_height = CommonUtil.dip2px(context, 27.0F);
        int notch_width = CommonUtil.getScreenWidth(context);
        int[] ret = new int[]{notch_width, notch_height};
        this.notch_height = ret[1];
    }

    /**
     * 小米判断是否刘海屏
     */
    private boolean hasNotchInScreenXiaomi(Context context) {
        UserApp.LogD(TAG, "hasNotchInScreenXiaomi");
        // UserSystemProperties.getInt returns the default 0 when the property is absent or the
        // read fails, so only a value of exactly 1 reports a notch.
        return UserSystemProperties.getInt("ro.miui.notch", 0) == 1;
    }

    private void getNotchSizeXiaomi(Context context) {
        UserApp.LogD(TAG, "getNotchSizeXiaomi");
        int notch_height = 0;
        // The height used is the platform status bar height dimension; getIdentifier returns 0
        // when no such resource exists, and the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            notch_height = context.getResources().getDimensionPixelSize(resourceId);
        }
        int[] ret = new int[]{0, notch_height};
        this.notch_height = ret[1];
    }
}
