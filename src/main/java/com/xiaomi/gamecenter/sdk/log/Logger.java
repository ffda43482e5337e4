/*
 * Static logging front end: d and i print to the Android log only when enabled is true, while e
 * always prints. All three also hand each non-empty message to RuntimeLogger.appendLog with the
 * app id from LogConfig, in the form HH:mm:ss:SSS:tag:extra:msg, whatever the enabled flag says.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志管理类
 */
public class Logger {
	/**
	 * Gates only the Android log output of d and i, not the writeLog copy.
	 */
	public static boolean enabled = false;
	public static String DEF_TAG = "MiGameSDK";

	/**
	 * The one-argument forms use DEF_TAG as the tag.
	 */
	public static void d(String msg) {
		Logger.d(DEF_TAG, msg);
	}

	public static void e(String msg) {
		Logger.e(DEF_TAG, msg);
	}

	public static void i(String msg) {
		Logger.i(DEF_TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
		writeLog(tag, "", msg);
	}

	public static void e(String tag, String msg) {
		// Error lines reach the Android log even when logging is disabled.
		Log.e(tag, msg);
		writeLog(tag, "", msg);
	}

	public static void i(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
		writeLog(tag, "", msg);
	}

	/**
	 * Example line: "14:03:07:045:MiGameSDK::upload failed"; extra is empty for every call in this
	 * class.
	 */
	public static void writeLog(String tag, String extra, String msg) {
		// Null or empty messages are dropped here, though d, i and e have already sent them to the
		// Android log.
		if (!TextUtils.isEmpty(msg)) {
			RuntimeLogger.getInstance().appendLog(LogConfig.getAppId(), "",
					new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault())
							.format(new Date()) + ":" + tag + ":" + extra + ":"
							+ msg);
		}
	}

	public static String getStackTraceString(Throwable th) {
		return Log.getStackTraceString(th);
	}

	public static void setLog(boolean enabled) {
		Logger.enabled = enabled;
	}
}
