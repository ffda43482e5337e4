/*
 * Handles the log-upload broadcast: it waits briefly for MiLogUploader to be set up, then passes
 * the intent to PushUploadLogProcessor on that class's single-thread executor. If setup never
 * happens, the broadcast is logged and dropped.
 */
package com.xiaomi.milogsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import animation.TaskRunnable
import com.xiaomi.milogsdk.processor.PushUploadLogProcessor
import java.util.concurrent.TimeUnit
import kotlin.concurrent.withLock

class PushUploadLogReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        MiLogUploader.lock.withLock {
            if (MiLogUploader.application == null) {
                // Only wait for initialization when MiLogUploader isn't initialized
                MiLogUploader.condition.await(7L, TimeUnit.SECONDS)
            }
        }
        // The check runs again after the wait because a timeout leaves application null.
        if (MiLogUploader.application == null) {
            Log.e(TAG, "MiLogUploader is not inited!")
            return
        }
        // Any action other than this one is ignored.
        when (intent.action) {
            "com.xiaomi.milogsdk.UPLOAD_LOG_BY_SDK" -> {
                Log.i(TAG, "receive broadcast $intent")
                PushUploadLogProcessor.executor.execute(TaskRunnable(PushUploadLogProcessor(intent), 12))
            }
        }
    }

    companion object {
        const val TAG = "PushUploadLogReceiver"
    }
}
