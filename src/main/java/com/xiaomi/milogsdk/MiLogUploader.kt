/*
 * Holds the application and log paths that other classes need, and lets threads wait until they
 * are set. init stores both under the lock and signals the condition, so a receiver blocked on
 * that condition wakes once setup is done.
 */
package com.xiaomi.milogsdk

import android.app.Application
import android.util.Log
import com.xiaomi.milogsdk.storage.OneTrackInstance
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object MiLogUploader {
    /**
     * Guards application and logPathList, and owns the condition that waiters block on.
     */
    val lock = ReentrantLock()
    val condition: Condition = lock.newCondition()

    var application: Application? = null
    var logPathList: ArrayList<String>? = null
    fun getPackageName(): String? = application?.packageName

    @JvmStatic
    fun init(application: Application, logPathList: ArrayList<String>) {
        lock.withLock {
            MiLogUploader.application = application
            MiLogUploader.logPathList = logPathList
            Log.d("MiLogUploader", "MiLogUploader init.")
            // Wakes every thread waiting in condition.await.
            condition.signalAll()
        }
        OneTrackInstance.tracker.track("init", null)
    }
}
