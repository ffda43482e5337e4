/*
 * Sends tagged log messages to Logcat and, through LogPersister's single background writer,
 * appends them to rotating persist files. Levels are plain ints that printToLogcat maps to
 * platform calls: 0 error, 1 warn, 2 info, 3 debug, 4 verbose. init must run after MiLogUploader
 * has an application, because it sets the context and the directory supplier that dispatch checks
 * before it persists anything. log chooses persistence from the debug flag, and dispatch splits
 * long messages for Logcat and queues the file write.
 */
package com.xiaomi.milogsdk.log

import android.app.Application
import android.text.TextUtils
import com.xiaomi.milogsdk.MiLogUploader
import com.xiaomi.milogsdk.storage.FileUtils
import com.xiaomi.milogsdk.storage.OneTrackInstance
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.math.min

object Log {
    private const val LOG_ONETRACK_EVENT = "initLog"
    private const val MAX_MSG_LENGTH = 3000
    private const val TAG: String = "Log"
    @JvmField
    var applicationContext: Application? = null
    @Volatile
    @JvmField
    var isEnableDebug: Boolean = false
    @JvmField
    var tagPrefix: String = "MarketLogSdk-"

    @JvmStatic
    fun init(application: Application?, isEnableDebug: Boolean?) {
        // Returning here leaves both the context and the directory supplier unset, so later
        // entries reach Logcat only.
        if (MiLogUploader.application == null) {
            android.util.Log.e(TAG, "Please init MiLogUploader first.")
            return
        }

        applicationContext = application
        LogPersister.pathProvider = object : LogPersister.LogDirSupplier {
            override fun getDirectory(): String = FileUtils.debugPathProvider.getLogPath()
        }
        tagPrefix = ""
        // The flag must be non-null; the !! throws NullPointerException otherwise.
        this.isEnableDebug = isEnableDebug!!
        // Level 2 is chosen so this line prints and persists even with debug off.
        log(TAG, "Logger init completed!", null, 2)
        OneTrackInstance.tracker.track(LOG_ONETRACK_EVENT, null)
    }

    @JvmStatic
    fun log(tag: String, message: String?, throwable: Throwable?, level: Int) {
        // Levels 0 to 2 always persist; levels 3 and 4 persist only in debug mode.
        dispatch(tag, message, throwable, level, isEnableDebug || level == 2, false)
    }

    fun dispatch(
        tag: String,
        message: String?,
        throwable: Throwable?,
        level: Int,
        persistent: Boolean,
        forceLogcat: Boolean
    ) {
        val finalTag = tagPrefix + tag
        // When forceLogcat is true, Logcat output needs debug mode; when it is false, only the
        // level check below applies.
        if ((!forceLogcat || isEnableDebug)) {
            // Error, warn and info always print; debug and verbose print only in debug mode.
            if (level == 0 || level == 1 || level == 2 || isEnableDebug) {
                // Logcat truncates long entries, so print them in chunks
                if (!TextUtils.isEmpty(message) && message!!.length > 3000) {
                    var start = 0

                    val step = MAX_MSG_LENGTH

                    // Example: a 7000-char message with step 3000 runs start 0 to 2 and prints
                    // [0,3000), [3000,6000) and [6000,7000).
                    while (start <= message.length / step) {
                        val endIdx = min(message.length, (start + 1) * step)
                        // Skips the empty tail when the length is an exact multiple of step, e.g.
                        // at 6000 chars the third pass has start*step equal to endIdx.
                        if (start * step < endIdx) {
                            // The throwable goes with each chunk, so its stack trace prints once
                            // per chunk.
                            printToLogcat(finalTag, message.substring(start * step, endIdx), throwable, level)
                        }

                        start++

                    }
                } else {
                    printToLogcat(finalTag, message, throwable, level)

                }

            }
        }
        if ((level == 0 || level == 1 || level == 2) || persistent) {
            if (applicationContext == null) {
                return
            }
            if (LogPersister.pathProvider == null) {
                return
            }
            // The time is taken on the calling thread, so a queued entry keeps the time of the
            // call rather than the time of the write.
            val currentTimeMillis = System.currentTimeMillis()
            // The executor has one thread and an unbounded queue, so entries are written in the
            // order they are submitted.
            LogPersister.executor.execute(Runnable {
                // Append the entry to the current persist log file
                val persistLogFile = LogPersister.persistLogFile
                // prepareWriter opens or rotates the file; when it returns false, this entry is
                // dropped.
                if (persistLogFile.prepareWriter()) {
                    // Produces a line such as "12345 0 Net: timeout", with any stack trace on the
                    // lines after it.
                    val line = StringBuilder()
                        .append(currentTimeMillis).append(' ')
                        .append(level).append(' ')
                        .append(finalTag).append(": ")
                        .append(message)
                    if (throwable != null) {
                        line.append('\n').append(android.util.Log.getStackTraceString(throwable))
                    }
                    line.append('\n')
                    try {
                        // A null channel skips the write; an IOException is printed and loses only
                        // this entry.
                        persistLogFile.channel?.write(ByteBuffer.wrap(line.toString().toByteArray()))
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * A null message prints as an empty string, and a level outside 0 to 4 prints nothing.
     */
    fun printToLogcat(tag: String, message: String?, throwable: Throwable?, level: Int) {
        val message = message ?: ""
        if (throwable == null) {
            if (level == 0) {
                android.util.Log.e(tag, message)
                return
            }
            if (level == 1) {
                android.util.Log.w(tag, message)
                return
            }
            if (level != 2) {
                if (level == 3) {
                    android.util.Log.d(tag, message)
                    return
                }
                if (level != 4) {
                    return
                }
                android.util.Log.v(tag, message)
                return
            }
            android.util.Log.i(tag, message)
            return
        }
        if (level == 0) {
            android.util.Log.e(tag, message, throwable)
            return
        }
        if (level == 1) {
            android.util.Log.w(tag, message, throwable)
            return
        }
        if (level != 2) {
            if (level == 3) {
                android.util.Log.d(tag, message, throwable)
                return
            }
            if (level != 4) {
                return
            }
            android.util.Log.v(tag, message, throwable)
            return
        }
        android.util.Log.i(tag, message, throwable)
        return
    }

    class toDisk
}
