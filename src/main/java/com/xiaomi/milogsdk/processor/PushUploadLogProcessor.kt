/*
 * Handles one signed log-retrieval request from the market. run checks the signature, rejects
 * timestamps that are not newer than the last accepted one, zips the logs through LogPersister,
 * and copies the zip into the Uri carried in the intent. Each step goes through reportProgress,
 * which always records a tracking event and, when asked, broadcasts the status back to the market.
 * Instances run on one shared single-thread executor.
 */
package com.xiaomi.milogsdk.processor

import android.content.Intent
import android.util.Base64
import android.util.Log
import com.xiaomi.milogsdk.MiLogUploader
import com.xiaomi.milogsdk.log.LogPersister
import com.xiaomi.milogsdk.storage.OneTrackInstance
import com.xiaomi.milogsdk.storage.RetrievalStatus
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PushUploadLogProcessor(val intent: Intent) : Runnable {
    /**
     * These fields are filled from the intent at the start of run and are echoed in every
     * broadcast and tracking event, so they stay null or -1 until run starts.
     */
    var idType: String? = null
    var userId: String? = null
    var retrievalId: String? = null
    var signature: String? = null
    var originalTimestamp: Long = -1L

    /**
     * The broadcast is limited to the com.xiaomi.market package; if MiLogUploader has no
     * application, nothing is sent.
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

    /**
     * Sorts the status into one of three groups. RETRIEVAL_SUCCESS is reported as finished. Any
     * code of 4000 or more is reported as a failure, with its lowercased name as the fail type.
     * Anything else is reported as progress.
     */
    fun reportProgress(status: RetrievalStatus, sendBroadcast: Boolean) {
        Log.d("PushUploadLogProcessor", "reportProgress/status=${status.name}, rid=$retrievalId")
        if (sendBroadcast) {
            sendStatusBroadcast(status)
        }
        val params = LinkedHashMap<String, Any?>()
        params["request_type"] = "log_retrieval"
        params["retrieval_id"] = retrievalId
        params["retrieval_user_id"] = userId
        params["retrieval_id_type"] = idType

        if (status == RetrievalStatus.RETRIEVAL_SUCCESS) {
            params["item_name"] = "retrieval_finish"
        } else if (status.code >= 4000) {
            params["item_name"] = "retrieval_fail"
            val detailStatus = status.name.lowercase(Locale.ROOT)
            params["retrieval_fail_type"] = detailStatus
            // A failing status with broadcasting on sends two broadcasts: first its own specific
            // status, then the generic RETRIEVAL_FAILED.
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

    /**
     * Checks the request's signature and timestamp, then zips the logs and writes the zip into the
     * market's Uri (the intent's data), reporting each step.
     */
    override fun run() {
        val pushUploadLogProcessor = this
        Log.d("PushUploadLogProcessor", pushUploadLogProcessor.intent.toString())
        val intent = pushUploadLogProcessor.intent
        pushUploadLogProcessor.idType = intent.getStringExtra("idType")
        pushUploadLogProcessor.userId = intent.getStringExtra("userId")
        pushUploadLogProcessor.retrievalId = intent.getStringExtra("retrievalId")
        // If the intent has no time extra, the default -1 is used.
        pushUploadLogProcessor.originalTimestamp = intent.getLongExtra("time", -1)
        pushUploadLogProcessor.signature = intent.getStringExtra("signature")
        var isVerified = false
        // A request with no signature is never verified and ends as BAD_PARAMETERS.
        if (pushUploadLogProcessor.signature != null) {
            try {
                val verifier = Signature.getInstance("MD5withRSA")
                val byteArray = Base64.decode(
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIDV8I1zpoazcFmv3VNtG/E9/QC14gDhBoW9Yq6o9UNLaOZC41yoGa7hjHqjuPOcmPJ61Wmv7i5UbB5BceGRl2i0pSyOzeAeYpoY5cNRStfQlXFlwV1Ig1P081rxBcCgkWZvhodsWp9yRdKOTTHUCj0FpgD94/2QhvqkxOaW9vAwIDAQAB",
                    0
                )
                val publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(X509EncodedKeySpec(byteArray))
                verifier.initVerify(publicKey)
                // The signed text is retrievalId, package name and timestamp joined by
                // underscores; for example "r1", "a.b" and 100 give "r1_a.b_100". A null
                // retrievalId becomes the text "null".
                val signedText = pushUploadLogProcessor.retrievalId.toString() + "_" +
                    MiLogUploader.getPackageName() + "_" + pushUploadLogProcessor.originalTimestamp
                verifier.update(signedText.encodeToByteArray())
                isVerified = verifier.verify(
                    Base64.decode(
                        pushUploadLogProcessor.signature,
                        0
                    )
                )
            } catch (e: Exception) {
                isVerified = false
            }
        }
        if (!isVerified) {
            // Verification failures are tracked but not broadcast.
            pushUploadLogProcessor.reportProgress(
                RetrievalStatus.BAD_PARAMETERS,
                false
            )
        } else {
            // Replay check: only accept requests newer than the last processed timestamp
            var shouldProcess = false
            val context = MiLogUploader.application
            if (context != null) {
                val sharedPreferences = context.getSharedPreferences("PushUploadLogProcessor", 0)
                if (sharedPreferences != null) {
                    // The check is strictly greater. If the saved value is 100, a request with 100
                    // is rejected and one with 101 is accepted and saved. The new value is saved
                    // before any work, so a later failure does not let the same timestamp through
                    // again.
                    if (pushUploadLogProcessor.originalTimestamp > sharedPreferences.getLong("savedTimestamp", -1L)) {
                        val editor = sharedPreferences.edit()
                        editor.putLong("savedTimestamp", pushUploadLogProcessor.originalTimestamp)
                        editor.apply()
                        shouldProcess = true
                    }
                } else {
                    Log.e("PushUploadLogProcessor", "Failed to get sp!")
                }
            } else {
                Log.e("PushUploadLogProcessor", "Failed to get sp!")
            }
            // This also covers the case where no application or preferences were available.
            if (!shouldProcess) {
                pushUploadLogProcessor.reportProgress(
                    RetrievalStatus.REPLAY_CHECK_FAILED,
                    false
                )
            } else {
                pushUploadLogProcessor.reportProgress(RetrievalStatus.RETRIEVAL_START, true)
                // Any exception from zipping is turned into null, which reports ZIP_FAIL and skips
                // the copy.
                val zipFile = try {
                    LogPersister.createZipLogFile()
                } catch (e: Exception) {
                    Log.e("PushUploadLogProcessor", "zipLogToCacheException", e)
                    null
                }
                if (zipFile == null) {
                    pushUploadLogProcessor.reportProgress(RetrievalStatus.ZIP_FAIL, true)
                } else {
                    pushUploadLogProcessor.reportProgress(RetrievalStatus.ZIP_FINISH, true)
                }
                if (zipFile != null) {
                    try {
                        val data = intent.data
                        // The intent's data Uri is where the zip is written; without it the task
                        // reports NO_MARKET_URI and stops.
                        if (data == null) {
                            pushUploadLogProcessor.reportProgress(
                                RetrievalStatus.NO_MARKET_URI,
                                true
                            )
                            return
                        }
                        var totalBytes = 0
                        FileInputStream(zipFile).use { inputStream ->
                            val contentResolver = MiLogUploader.application?.contentResolver
                            // If there is no content resolver or no descriptor, FileOutputStream
                            // gets a null FileDescriptor and throws NullPointerException. The
                            // catch below reports that as WRITE_TO_MARKET_FAIL.
                            contentResolver?.openFileDescriptor(data, "w").use { parcelFileDescriptor ->
                                val fileDescriptor = parcelFileDescriptor?.fileDescriptor
                                FileOutputStream(fileDescriptor).use { outputStream ->
                                    val buffer = ByteArray(4096)
                                    while (true) {
                                        val read = inputStream.read(buffer)
                                        if (read < 0) {
                                            break
                                        }
                                        outputStream.write(buffer, 0, read)
                                        totalBytes += read
                                    }
                                    outputStream.flush()
                                }
                            }
                        }
                        // An empty copy is treated as a failure and reported as
                        // WRITE_TO_MARKET_FAIL.
                        if (totalBytes == 0) {
                            throw IOException("write 0 bytes.")
                        }
                        pushUploadLogProcessor.reportProgress(
                            RetrievalStatus.WRITE_TO_MARKET_FINISH,
                            true
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        pushUploadLogProcessor.reportProgress(
                            RetrievalStatus.WRITE_TO_MARKET_FAIL,
                            true
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Having one thread runs requests one at a time in arrival order, so the read and update
         * of savedTimestamp never overlap between two requests.
         */
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
