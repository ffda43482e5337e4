package com.xiaomi.milogsdk.processor

import android.content.Intent
import android.util.Log
import com.xiaomi.milogsdk.MiLogUploader
import com.xiaomi.milogsdk.storage.OneTrackInstance
import com.xiaomi.milogsdk.storage.RetrievalStatus
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Reports the progress of one log-retrieval request both as a broadcast and as a tracking event.
 */
class PushUploadLogProcessor(val intent: Intent) {
    var idType: String? = null
    var userId: String? = null
    var retrievalId: String? = null
    var signature: String? = null
    var originalTimestamp: Long = -1L

    /**
     * Sent only to com.xiaomi.market; ids stay null and originalTimestamp stays -1 until the
     * fields are set.
     */
    fun sendStatusBroadcast(state: RetrievalStatus) {
        val intent = Intent()
        intent.setAction("com.xiaomi.milogsdk.UPLOAD_LOG_BY_SDK_STATUS")
        intent.setPackage("com.xiaomi.market")
        intent.putExtra("idType", idType)
        intent.putExtra("userId", userId)
        intent.putExtra("retrievalId", retrievalId)
        intent.putExtra("status", state.code)
        intent.putExtra("originalTimestamp", originalTimestamp)
        intent.putExtra("pkgName", MiLogUploader.getPackageName())
        intent.putExtra("signature", signature)
        MiLogUploader.application?.sendBroadcast(intent)
    }

    fun reportProgress(status: RetrievalStatus, sendBroadcast: Boolean) {
        Log.d("PushUploadLogProcessor", "reportProgress/status=${status.name}, rid=$retrievalId")
        if (sendBroadcast) {
            sendStatusBroadcast(status)
        }
        val params = LinkedHashMap<String, String?>()
        params["request_type"] = "log_retrieval"
        params["retrieval_id"] = retrievalId
        params["retrieval_user_id"] = userId
        params["retrieval_id_type"] = idType

        if (status == RetrievalStatus.RETRIEVAL_SUCCESS) {
            params["item_name"] = "retrieval_finish"
        } else if (status.code >= 4000) {
            params["item_name"] = "retrieval_fail"
            // Locale.ROOT keeps the lowercased name the same on every device locale.
            val detailStatus = status.name.lowercase(Locale.ROOT)
            params["retrieval_fail_type"] = detailStatus
            // On failure the caller gets two broadcasts, first the specific status and then the
            // generic RETRIEVAL_FAILED.
            if (sendBroadcast) {
                sendStatusBroadcast(RetrievalStatus.RETRIEVAL_FAILED)
            }
        } else {
            params["item_name"] = "retrieval_process"
            val processStatus = status.name.lowercase(Locale.ROOT)
            params["retrieval_status"] = processStatus
        }
        OneTrackInstance.tracker.track("request", params)
    }

    companion object {
        /**
         * A single thread runs the requests strictly in the order they were submitted.
         */
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
