/*
 * Computes the height to reserve at the top of the screen as the larger of the system
 * status_bar_height dimension and a notch height. The notch height comes from the first
 * vendor-specific check that matches Build.MANUFACTURER, each probing hidden classes, properties
 * or system features, and otherwise from the window's DisplayCutout safe top inset. Also owns one
 * screen-capture listener and a flag so that registering and unregistering it are idempotent.
 */
package com.u3d.webglhost.screen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.util.DensityUtil;
import com.u3d.webglhost.util.AppContextHolder;

import java.lang.reflect.Method;

public class ScreenUtil {
    /**
     * Returns 0 for any other manufacturer and on any reflection failure, so 0 also means the
     * property is unset. The hidden SystemProperties.getInt is called with a default of 0.
     */
    private static int readSystemProperty(Activity activity, String propName) {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            try {
                Class<?> cls = activity.getClassLoader()
                        .loadClass("android.os.SystemProperties");
                Method method = cls
                        .getMethod("getInt", new Class[]{String.class, Integer.TYPE});
                return (Integer) method
                        .invoke(cls, new String(propName), new Integer(0));
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }
    private static int getNotchHeight(Activity activity) {
        String manufacturer = Build.MANUFACTURER;
        manufacturer = manufacturer.toLowerCase();
        // Branches are tried in order and the first match wins. Two branches return fixed pixel
        // values (80, 82), while the dp-based branch scales by density, for example 32dp at
        // density 3.0 gives 96px.
        if (hasMiuiNotch(activity)) {
            return getStatusBarResourceHeight(activity);
        } else if (manufacturer.equalsIgnoreCase("huawei") || manufacturer.equalsIgnoreCase("honour")) {
            return getHuaweiNotchHeight(activity);
        } else if (hasVivoNotch(activity)) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, activity.getResources().getDisplayMetrics());
        } else if (hasOppoCutout(activity)) {
            return 80;
        } else if (manufacturer.equalsIgnoreCase("smartisan")) {
            return 82;
        }
        // Generic path: returns 0 when the window is not attached, since insets are then null.
        // Throwable is caught so that a missing cutout API, which raises an Error rather than an
        // Exception, still falls through to 0.
        try {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        return displayCutout.getSafeInsetTop();
                    }
                }
            }
        } catch (Throwable t) {
            // 系统不支持刘海屏接口时忽略
        }
        return 0;
    }
    private static int getHuaweiNotchHeight(Activity activity) {
        int result = 0;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] size = (int[]) getNotchSize.invoke(HwNotchSizeUtil);
            // Element 1 of the returned size array is taken as the height; any failure leaves the
            // result at 0.
            result = size[1];
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    private static int getStatusBarResourceHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        // When the resource is missing or yields 0, falls back to 48dp converted to pixels.
        return statusBarHeight == 0 ? DensityUtil.dp2px(48.0F) : statusBarHeight;
    }
    private static boolean hasOppoCutout(Activity activity) {
        String manufacturer = Build.MANUFACTURER;
        if (!manufacturer.equalsIgnoreCase("oppo")) return false;
        PackageManager pm = activity.getPackageManager();
        return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
    private static boolean hasVivoNotch(Activity activity) {
        String manufacturer = Build.MANUFACTURER;
        if (!manufacturer.equalsIgnoreCase("vivo")) return false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class<?> FtFeature = cl.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", new Class[]{int.class});
            // The boxed result of the feature query is unboxed to a boolean; every reflection
            // failure is logged and reported as no notch.
            return (boolean) method.invoke(FtFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            ULog.warn("WEBGLHOST", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            ULog.warn("WEBGLHOST", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            ULog.warn("WEBGLHOST", "hasNotchAtVivo Exception");
        }
        return false;
    }
    private static boolean hasMiuiNotch(Activity activity) {
        int result = readSystemProperty(activity, "ro.miui.notch");
        // Only the value 1 counts as a notch; the default 0 and every other value do not.
        return result == 1;
    }
    private static boolean hasSamsungCutout(Activity activity) {
        String manufacturer = Build.MANUFACTURER;
        if (!manufacturer.equalsIgnoreCase("samsung")) return false;
        try {
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = null;
            if (resourceId > 0) {
                spec = resources.getString(resourceId);
            }
            // True only when the system string resource exists and is non-empty.
            return spec != null && !TextUtils.isEmpty(spec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Example: a 72px status bar and an 80px notch give 80. A null activity returns 0 without
     * probing anything.
     */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int statusBarHeight = getStatusBarResourceHeight(activity);
        int notchHeight = getNotchHeight(activity);
        return Math.max(statusBarHeight, notchHeight);
    }


    /**
     * Guards the shared listener so that repeated register or unregister calls do nothing.
     */
    private static boolean captureListenerRegistered = false;
    /**
     * Built once when ScreenUtil is first initialized, using AppContextHolder.context at that
     * moment; later changes to that field are not seen.
     */
    public static final CaptureScreenListener captureListener = new CaptureScreenListener(AppContextHolder.context);

    public static void registerUserCaptureScreenListener() {
        if (captureListenerRegistered) return;
        try {
            // The flag is set only after register returns normally. On an exception it stays
            // false, so a later call tries to register again.
            captureListener.register();
        } catch (SecurityException se) {
            throw new SecurityException(se);
        } catch (IllegalArgumentException iae) {
            throw new IllegalArgumentException(iae);
        }
        captureListenerRegistered = true;
    }

    public static void unregisterUserCaptureScreenListener() {
        if (!captureListenerRegistered) return;
        // Clearing the flag after unregistering lets a later register call attach the same
        // listener again.
        captureListener.unregister();
        captureListenerRegistered = false;
    }
}
