/*
 * A bound service that serves one log-upload client at a time. Its binder's stub passes
 * transaction 1 to handleUploadRequest, and PushUploadRequestHandler writes the request parameters
 * and the zipped log into this service's fields. onBind sets busy, restarts DelayedUploadTask on
 * the main thread inside the scope owned by job, and returns the binder. Unbinding stops the
 * service; onDestroy cancels the work, deletes the zip and kills the process.
 */
package com.xiaomi.milogsdk.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import android.util.Log
import com.xiaomi.milogsdk.aidl.UploadLogCallback
import com.xiaomi.milogsdk.aidl.UploadLogServiceStub
import com.xiaomi.milogsdk.upload.DelayedUploadTask
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PushUploadLogService : Service(), CoroutineScope {

    /**
     * Volatile so that a bind on another thread sees a flag set by an earlier bind; nothing in
     * this file clears it.
     */
    @Volatile
    var busy = false

    var uploadJob: Job? = null
    /**
     * Parent of every coroutine launched from this scope, so cancelling it also cancels uploadJob.
     */
    val job: CompletableJob = Job()

    /**
     * Written by PushUploadRequestHandler from the request bundle, before the handler validates
     * them; timestamp stays 0 until then.
     */
    var idType: String? = null
    var userId: String? = null
    var retrievalId: String? = null
    var timestamp: Long = 0L
    var signature: String? = null

    /**
     * Set by the handler to the created zip, or to null if zipping failed; deleted in
     * cleanupAndKillProcess.
     */
    var logZipFile: File? = null

    val binder = UploadLogBinder()

    /**
     * The binder a client gets from onBind; UploadLogServiceStub hands transaction 1 to service.
     */
    inner class UploadLogBinder : UploadLogServiceStub() {
        val service: PushUploadLogService
            get() = this@PushUploadLogService
    }

    fun handleUploadRequest(bundle: Bundle?, callback: UploadLogCallback?, uid: Int) {
        PushUploadRequestHandler(bundle, this, callback, uid).handle()
    }

    fun cleanupAndKillProcess() {
        // The file must be deleted before killProcess, because the process ends with that call.
        job.cancel()
        val file = logZipFile
        if (file != null && file.exists()) {
            try {
                file.delete()
            } catch (e: Exception) {
                Log.e(TAG, "deleteLogZipFile failed", e)
            }
        }
        Log.e(TAG, "kill process")
        Process.killProcess(Process.myPid())
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    override fun onBind(intent: Intent): IBinder? {
        if (busy) {
            Log.e(TAG, "service is already busy, refuse bind!")
            return null
        }
        busy = true
        uploadJob?.cancel()
        // Dispatchers.Main replaces the IO dispatcher of coroutineContext, but job is still the
        // parent.
        uploadJob = launch(Dispatchers.Main) {
            DelayedUploadTask(this@PushUploadLogService).run()
        }
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        uploadJob?.cancel()
        cleanupAndKillProcess()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        super.onUnbind(intent)
        uploadJob?.cancel()
        stopSelf()
        // Returning false means onRebind is never called; stopSelf leads to onDestroy, which ends
        // the process.
        return false
    }

    companion object {

        private const val TAG = "PushUploadLogService"
        const val STATE_IDLE = 0
    }
}
