/*
 * Checks an upload request from a bound client and, if it passes, zips the logs and hands the
 * client a content uri for the zip. The steps run in a fixed order, and each failure reports a
 * code through the callback and stops. The steps are: copy the bundle into the service, require
 * every field, verify the RSA signature, check the caller's package, zip the logs, build a
 * FileProvider uri, grant read access and report success. Codes 1004, 2001 and 2005 report
 * progress, and 4000, 4008, 4001 and 4009 report failures.
 */
package com.xiaomi.milogsdk.service

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import androidx.core.content.FileProvider
import com.xiaomi.milogsdk.MiLogUploader
import com.xiaomi.milogsdk.aidl.UploadLogCallback
import com.xiaomi.milogsdk.log.LogPersister
import java.io.File
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

internal class PushUploadRequestHandler(
    private val bundle: Bundle?,
    private val service: PushUploadLogService,
    private val callback: UploadLogCallback?,
    private val uid: Int,
) {

    fun handle() {
        if (bundle == null) {
            Log.e(TAG, "bundle is null")
            callback?.onFailed(4000)
            return
        }

        // These fields are written before validation, so a rejected request still leaves its
        // values on the service.
        service.idType = bundle.getString("idType")
        service.userId = bundle.getString("userId")
        service.retrievalId = bundle.getString("retrievalId")
        service.timestamp = bundle.getLong("time", 0)
        service.signature = bundle.getString("signature")

        val idType = service.idType
        val userId = service.userId
        val retrievalId = service.retrievalId
        val signature = service.signature

        // A missing "time" key reads as 0 and fails the timestamp check, just as a blank string
        // field does.
        if (idType.isNullOrBlank()
            || userId.isNullOrBlank()
            || retrievalId.isNullOrBlank()
            || signature.isNullOrBlank()
            || service.timestamp <= 0
        ) {
            Log.e(TAG, "params is invalid")
            callback?.onFailed(4000)
            return
        }

        if (!verifyRequestSignature(retrievalId, signature, service.timestamp)) {
            Log.e(TAG, "signature is invalid")
            callback?.onFailed(4000)
            return
        }

        // Only runs after the signature checks out; the uid passed in from the binder must map to
        // a single fixed package.
        if (!isCallerAvailable()) {
            Log.e(TAG, "caller is not market")
            callback?.onFailed(4008)
            return
        }
        callback?.onProgress(1004)

        service.logZipFile = zipLogToCacheException()

        if (service.logZipFile != null) {
            Log.d(TAG, "zipLogToCache success")
            callback?.onProgress(2001)
        } else {
            Log.e(TAG, "zipLogToCache failed")
            callback?.onFailed(4001)
            return
        }

        val zipFileUri = getOrCreateZipFileUri()
        // Stays null when the uri is missing or there is no callback to hand it to.
        val delivered = zipFileUri?.let {
            // Read access is granted to that same package before onSuccess, so the uri can be read
            // as soon as it arrives.
            service.grantUriPermission("com.xiaomi.market", it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            callback?.onProgress(2005)
            callback?.onSuccess(it)
        }
        if (delivered == null) {
            Log.e(TAG, "getUriForFile failed")
            callback?.onFailed(4009)
            return
        }
    }

    /**
     * Builds "retrievalId_package_timestamp" and checks it with MD5withRSA against the embedded
     * key. For example, "r1", package "p" and 1700 give "r1_p_1700". The signature arrives
     * Base64-encoded. Any exception, such as bad Base64 or a bad key, yields false.
     */
    private fun verifyRequestSignature(retrievalId: String, signature: String, timestamp: Long): Boolean {
        return try {
            val signatureObj = Signature.getInstance("MD5withRSA")
            val keyFactory = KeyFactory.getInstance("RSA")
            val decodedPublicKey = Base64.decode(getPublicKey(), Base64.DEFAULT)
            val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(decodedPublicKey))
            signatureObj.initVerify(publicKey)
            Log.d(TAG, "timestamp: $timestamp")
            val retrievalId_pkgName_timestamp = "${service.retrievalId}_${MiLogUploader.getPackageName()}_$timestamp"
            Log.d(TAG, "retrievalId_pkgName_timestamp: $retrievalId_pkgName_timestamp")
            val message = "${retrievalId}_${MiLogUploader.getPackageName()}_$timestamp"
            signatureObj.update(message.toByteArray())
            signatureObj.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Base64 of an X.509-encoded RSA public key, decoded in verifyRequestSignature.
     */
    private fun getPublicKey(): String {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIDV8I1zpoazcFmv3VNtG/E9/QC14gDhBoW9Yq6o9UNLaOZC41yoGa7hjHqjuPOcmPJ61Wmv7i5UbB5BceGRl2i0pSyOzeAeYpoY5cNRStfQlXFlwV1Ig1P081rxBcCgkWZvhodsWp9yRdKOTTHUCj0FpgD94/2QhvqkxOaW9vAwIDAQAB"
    }

    private fun isCallerAvailable(): Boolean {
        return try {
            // An unknown uid gives null, which fails the comparison.
            val packageName = service.packageManager.getNameForUid(uid)
            packageName == "com.xiaomi.market"
        } catch (_: Exception) {
            false
        }
    }

    private fun getOrCreateZipFileUri(): Uri? {
        return try {
            // The authority is the host package name plus ".milogsdk.fileprovider". If logZipFile
            // is null, or the path is outside the provider's roots, the exception is caught and
            // null is returned.
            FileProvider.getUriForFile(
                service,
                "${MiLogUploader.getPackageName()}.milogsdk.fileprovider",
                service.logZipFile!!
            )
        } catch (e: Exception) {
            Log.e(TAG, "getUriForFile failed", e)
            null
        }
    }

    private fun zipLogToCacheException(): File? {
        return try {
            // Any exception from zipping becomes null, which handle reports as 4001.
            LogPersister.createZipLogFile()
        } catch (e: Exception) {
            Log.e(TAG, "zipLogToCacheException", e)
            null
        }
    }

    companion object {
        private const val TAG = "PushUploadLogService"
    }
}
