/*
 * Routes app logging through the MiLog SDK: each level method drops calls with an empty tag or
 * message, forwards the rest to the SDK Log with a level code, and reports any SDK exception
 * through android.util.Log instead of throwing. println maps Android priority constants onto those
 * methods. init works only after the privacy grant is given; it hands the uploader the external
 * log directory to delete, initialises Log in debug or release mode, and records success in a
 * shared flag so repeat calls do nothing.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.milogsdk.MiLogUploader;
import com.xiaomi.milogsdk.log.Log;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogUtils {

    private static final String TAG = "LogUtils";

    /**
     * Set only after both SDK init calls return, so an exception from either leaves it false and
     * the next init call tries again.
     */
    private static volatile boolean sInit = false;

    /**
     * tag或message为空时不输出日志
     */
    public static void d(String tag,String message) {
        if(TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            Log.INSTANCE.dispatch(tag, message, null, 3, true, true);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Log.d error", e);
        }
    }

    public static void e(String tag,String message) {
        try {
            e(tag, message, null);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Log.e error", e);
        }
    }

    public static void e(String tag,String message, Throwable t) {
        if(TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            if (t == null) {
                Log.log(tag, message, null, 0);
            }else {
                Log.log(tag, message, t, 0);
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "Log.e", e);
        }
    }

    public static void i(String tag,String message) {
        if(TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            Log.log(tag, message, null, 2);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Log.i error", e);
        }
    }

    public static void v(String tag,String message) {
        if(TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            // v passes 4 while Android's VERBOSE is 2, so SDK level codes cannot be swapped with
            // android.util.Log priorities; println translates by calling the matching method
            // instead.
            Log.INSTANCE.dispatch(tag, message, null, 4, true, true);
        } catch (Exception e) {
            android.util.Log.e(TAG, "Log.v error", e);
        }
    }

    public static void w(String tag,String message) {
        if(TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            Log.log(tag, message, null, 1);
        }catch (Exception e) {
            android.util.Log.e(TAG, "Log.w error", e);
        }
    }

    /**
     * @param logPriority Log.VERBOSE | Log.DEBUG | Log.INFO | Log.WARN | Log.ERROR, 其他级别忽略
     */
    public static void println(int logPriority,String tag,String message) {
        // Any other priority, such as ASSERT (7), matches no case and is dropped without output.
        switch (logPriority) {
            case android.util.Log.VERBOSE:// 2
                v(tag, message);
                break;
            case android.util.Log.DEBUG:// 3
                d(tag, message);
                break;
            case android.util.Log.INFO:// 4
                i(tag, message);
                break;
            case android.util.Log.WARN:// 5
                w(tag, message);
                break;
            case android.util.Log.ERROR:// 6
                e(tag, message);
                break;
        }
    }

    public static synchronized void init(Application application) {
        // Checked before the null and sInit tests, so without consent nothing is initialised and
        // the flag stays false; calling init again after the grant completes the setup.
        if (!PrivacyGrantManager.getInstance().hasPrivacyGrantPermission()) {
            android.util.Log.i(TAG, "init: privacy grant not agree, unable init.");
            return;
        }
        if (application == null) {
            android.util.Log.i(TAG, "init: application is null.");
            return;
        }
        // Together with the class-level lock from synchronized, this check keeps concurrent
        // callers from initialising the SDK twice.
        if (sInit) {
            return;
        }
        ArrayList<String> deleteDirectories = new ArrayList<>();
        // May be null when external storage is unavailable, and then the uploader receives an
        // empty list; otherwise a files directory <dir> is registered as <dir>/log.
        File externalFilesDir = application.getExternalFilesDir(null);
        if (externalFilesDir != null && !TextUtils.isEmpty(externalFilesDir.getAbsolutePath())) {
            deleteDirectories.add(externalFilesDir.getAbsolutePath() + "/log");
        }
        MiLogUploader.init(application, deleteDirectories);
        Log.init(application, DebugUtils.isDebug());
        sInit = true;
    }

    public static String getStackTrace(Throwable throwable) {
        // Returns an empty string for a null throwable.
        return android.util.Log.getStackTraceString(throwable);
    }
}
