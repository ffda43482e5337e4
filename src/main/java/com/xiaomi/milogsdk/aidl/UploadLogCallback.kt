package com.xiaomi.milogsdk.aidl

import android.net.Uri

/**
 * What a log-retrieval request reports back to its client: progress codes, the Uri of the log zip,
 * or a failure code (4000 and up).
 */
interface UploadLogCallback {
    fun onProgress(code: Int)

    fun onSuccess(uri: Uri)

    fun onFailed(code: Int)
}
