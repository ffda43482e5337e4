/*
 * Helpers for starting and finishing activities, finding which package launched an activity,
 * recognising launcher (home) packages, applying an orientation passed as an intent extra, and
 * choosing whether to override the exit animation. The static initializer looks up hidden
 * ActivityManager methods by reflection once, and getCallingPackage returns null whenever any of
 * those lookups failed. Launcher answers are cached in static fields, sHomePackage for the default
 * launcher and sCachePackage per package, so repeated checks skip PackageManager queries. A
 * launcher change after the first lookup is not seen.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ActivityUtils {

    public static final String KEY_REQUEST_ORIENTATION = "request_orientation";
    public static final String VALUE_PORTRAIT  = "portrait";
    public static final String VALUE_LANDSCAPE = "landscape";
    public static final String EXTRA_KEY_APP   = "EXTRA_APP";

    private static final String TAG = "ActivityUtils";

    // 缓存 PKG 是否是桌面
    private static ConcurrentMap<String, Boolean> sCachePackage = new ConcurrentHashMap<>();

    /**
     * Empty means not yet resolved. getHomePackage retries the resolution on each call until it
     * stores a non-empty name.
     */
    private static String sHomePackage = "";
    private static Object sIActivityManager;
    private static Method sGetLaunchedFromPackageMethod;
    private static Method sGetActivityTokenMethod;
    static {
        try {
            Method getServiceMethod = ActivityManager.class.getMethod("getService");
            sIActivityManager = getServiceMethod.invoke(null);

            sGetLaunchedFromPackageMethod = sIActivityManager.getClass()
                    .getMethod("getLaunchedFromPackage", IBinder.class);

            sGetActivityTokenMethod = Activity.class.getMethod("getActivityToken");
        } catch (Exception e) {
            Log.e(TAG, "Fail to get IActivityManager", e);
        }
    }

    /**
     * Only ActivityNotFoundException is caught. The intent is passed on unchanged, so a caller
     * using a non-activity context must add FLAG_ACTIVITY_NEW_TASK itself.
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null) {
            LogUtils.e("ActivityUtils", "ActivityUtils#startActivity, can not pass an empty context");
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "startActivity: ", e);
        }
    }

    public static void startActivity(Context context, Class<?> target, String gameNameAndVersion) {
        if (context == null) {
            LogUtils.e("ActivityUtils", "ActivityUtils#startActivity, can not pass an empty context");
            return;
        }
        try {
            Intent intent = new Intent(context, target);
            // The target activity reads this string under EXTRA_KEY_APP.
            intent.putExtra(EXTRA_KEY_APP, gameNameAndVersion);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "startActivity: ", e);
        }
    }

    /**
     * 关闭 Activity。如果 Activity 已经被 FinishAffinity 或者 Destroy 掉，无需处理
     */
    public static void finishActivity(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        activity.finish();
    }

    /**
     * The method is synchronized, so the reflective calls on the shared Method objects run one
     * thread at a time.
     */
    public static synchronized String getCallingPackage(Activity activity) {
        if (sIActivityManager == null || sGetLaunchedFromPackageMethod == null || sGetActivityTokenMethod == null) {
            return null;
        }
        try {
            String sourcePackage = (String) sGetLaunchedFromPackageMethod.invoke(
                    sIActivityManager, new Object[] {(IBinder) sGetActivityTokenMethod.invoke(activity)});
            if (TextUtils.isEmpty(sourcePackage)) {
                if (activity.getReferrer() == null) {
                    return null;
                }
                return activity.getReferrer().getAuthority();
            } else {
                return sourcePackage;
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to getCallingPackage", e);
        }
        return null;
    }

    /**
     * Resolves the default handler for ACTION_MAIN with the HOME and DEFAULT categories. Only a
     * non-empty package name is cached; when nothing resolves, the empty string is returned.
     */
    public static String getHomePackage(Context context) {
        if (!TextUtils.isEmpty(sHomePackage)) {
            return sHomePackage;
        }
        Intent homeIntent = new Intent();
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo resolveInfo = context.getPackageManager()
                .resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            sHomePackage = resolveInfo.activityInfo.packageName;
        }
        return sHomePackage;
    }

    public static boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Matches the component against every activity that declares ACTION_MAIN plus HOME, requiring
     * both the package and the class name to be equal.
     */
    private static boolean isHomeActivity(Context context, ComponentName componentName) {
        if (componentName == null) {
            return false;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homeActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo homeActivity : homeActivities) {
            if (!componentName.getPackageName().equals(homeActivity.activityInfo.packageName)) {
                continue;
            }

            String className = homeActivity.activityInfo.name;
            // A class name starting with '.' is relative, so the package is prefixed before
            // comparing; for example, ".Launcher" in com.example becomes com.example.Launcher.
            if (className.charAt(0) == '.') {
                className = homeActivity.activityInfo.packageName + className;
            }
            if (componentName.getClassName().equals(className)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 由于 queryIntentActivities(...)方法比较耗时，缓存提高性能
     */
    public static boolean isHomePackage(Context context, String pkg) {
        // A cached entry, true or false, is returned without querying, and a null value counts as
        // false.
        if (sCachePackage.containsKey(pkg)) {
            Boolean ret = sCachePackage.get(pkg);
            if (ret == null) {
                ret = false;
            }

            return ret;
        }

        boolean isHomePackage = false;
        Intent homeIntent = new Intent();
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // The query is limited to pkg, so any result means pkg itself has a HOME activity. The
        // loop still confirms that the package names match.
        homeIntent.setPackage(pkg);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(homeIntent, 0);
        for (ResolveInfo info : infos) {
            if (pkg.equals(info.activityInfo.packageName)) {
                isHomePackage = true;
                break;
            }
        }
        sCachePackage.put(pkg, isHomePackage);

        return isHomePackage;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public static void setActivityOrientation(Activity activity, Intent intent) {
        // Nothing happens without the extra. Values other than "portrait" or "landscape" are
        // logged in debug builds and otherwise ignored.
        if (activity == null || intent == null || !intent.hasExtra(KEY_REQUEST_ORIENTATION)) {
            return;
        }
        try {
            String orientation = intent.getStringExtra(KEY_REQUEST_ORIENTATION);
            if (TextUtils.isEmpty(orientation)) {
                Log.w(TAG, "ActivityUtils#setActivityOrientation orientation is empty");
                return;
            }

            if (DebugUtils.isDebug()) {
                Log.i(TAG, activity.getClass().getSimpleName() + " setActivityOrientation: orientation = " + orientation);
            }
            if (VALUE_PORTRAIT.equals(orientation)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (VALUE_LANDSCAPE.equals(orientation)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "error to set orientation!", e);
        }
    }

    /**
     * 判断是否应该覆盖Activity 退出动画。
     * 当前 Activity 为任务根，且下一层任务的顶部 Activity 不是桌面时返回 true。
     */
    public static boolean shouldOverrideExitAnimation(Activity activity) {
        // An activity that isn't the root of its task never overrides the exit animation.
        if (!activity.isTaskRoot()) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most two tasks. With fewer than two there is no task behind this one to
        // inspect, so the override is allowed.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(2);
        if (tasks == null || tasks.size() < 2) {
            return true;
        }

        // Index 1 is the task directly behind the current one. If its top activity is a launcher
        // home activity, the default exit animation is kept.
        ComponentName preActivity = tasks.get(1).topActivity;
        if (isHomeActivity(activity, preActivity)) {
            return false;
        }

        return true;
    }

}
