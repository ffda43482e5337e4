/*
 * Waits 180000 ms (three minutes), then asks the service to clean up and end its process.
 */
package com.xiaomi.milogsdk.upload

import com.xiaomi.milogsdk.service.PushUploadLogService
import kotlinx.coroutines.delay

class DelayedUploadTask(private val service: PushUploadLogService) {
    suspend fun run() {
        delay(180000L)
        service.cleanupAndKillProcess()
    }
}
