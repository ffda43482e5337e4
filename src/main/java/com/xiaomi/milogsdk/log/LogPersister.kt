/*
 * Keeps log entries in two alternating files on disk, written by one background thread, and packs
 * them with extra log paths into a zip. PersistLogFile tracks which of persist_log1.log and
 * persist_log2.log is current. Every 100 writes it checks the size and, past 5 MB, switches to the
 * other file after emptying it. getLogFile resolves paths through pathProvider, which must be set
 * (Log.init does this) before any call. createZipLogFile copies the extra and persisted logs into
 * a timestamped cache folder and zips that folder.
 */
package com.xiaomi.milogsdk.log

import android.os.Process
import com.xiaomi.milogsdk.MiLogUploader
import com.xiaomi.milogsdk.storage.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipOutputStream

object LogPersister {

    /**
     * Gives the preferred directory; getLogFile swaps in the app's external files dir when a probe
     * file there cannot be written.
     */
    interface LogDirSupplier {
        fun getDirectory(): String
    }

    /**
     * prepareWriter is called from the Runnable that Log.dispatch queues on the executor, so its
     * fields are changed on that worker thread.
     */
    class PersistLogFile {
        @JvmField
        var stream: FileOutputStream? = null
        @JvmField
        var channel: FileChannel? = null
        @JvmField
        var backupFile: File? = null
        @JvmField
        var currentFile: File? = null
        /**
         * Counts calls to prepareWriter; the size check runs only when it reaches 100, so a file
         * can grow past 5 MB by up to 99 entries before it rotates.
         */
        @JvmField
        var writeCount: Int = 0

        // Picks the newer of the two log files and rotates to the other once it exceeds 5 MB
        fun prepareWriter(): Boolean {
            // With a file and channel already open, 99 of every 100 calls return true without
            // touching the file system.
            this.writeCount++
            if (this.currentFile == null || this.channel == null || this.writeCount >= 100) {
                this.writeCount = 0
                // Runs on first use only: the newer file by lastModified becomes current, a
                // missing file counts as 0, and a tie, as when both are missing, picks file 1.
                if (this.currentFile == null) {
                    val file1 = PersistLogFile.getLogFile("1")
                    val file2 = PersistLogFile.getLogFile("2")
                    if (file1 == null || file2 == null) {
                        return false
                    }
                    val lastModifiedDate: Long
                    if (file1.exists()) {
                        lastModifiedDate = file1.lastModified()
                    } else {
                        lastModifiedDate = 0L
                    }
                    val lastModifiedDate2: Long
                    if (file2.exists()) {
                        lastModifiedDate2 = file2.lastModified()
                    } else {
                        lastModifiedDate2 = 0L
                    }
                    if (lastModifiedDate >= lastModifiedDate2) {
                        this.currentFile = file1
                        backupFile = file2
                    } else {
                        this.currentFile = file2
                        backupFile = file1
                    }
                }
                // 5242880 bytes is 5 MB; rotation closes the channel and stream so the next block
                // reopens the writer on the other file.
                if (currentFile!!.exists() && currentFile!!.length() > 5242880) {
                    if (this.channel != null) {
                        try {
                            channel!!.close()
                        } catch (e: Exception) {
                        }
                        this.channel = null
                        if (this.stream != null) {
                            try {
                                stream!!.close()
                            } catch (e2: Exception) {
                            }
                        }
                        this.stream = null
                    }
                    // Deleting the backup before the swap means new writes start in an empty file,
                    // while the full one becomes the backup.
                    backupFile!!.delete()
                    val file3 = currentFile
                    currentFile = backupFile
                    backupFile = file3
                }
                if (this.channel == null) {
                    try {
                        if (!currentFile!!.exists()) {
                            currentFile!!.createNewFile()
                        }
                        // Append mode keeps what the current file already holds, for example from
                        // an earlier process.
                        val fileOutputStream = FileOutputStream(currentFile, true)
                        this.stream = fileOutputStream
                        this.channel = fileOutputStream.channel
                    } catch (e3: IOException) {
                        e3.printStackTrace()
                        // The channel stays null, so the next call retries the open.
                        return false
                    }
                }
            }
            return true
        }

        companion object {
            @JvmStatic
            fun getLogFile(str: String?): File? {
                // pathProvider!! throws when no supplier is set; copyPersistLogs and dispatch both
                // check for null before they get here.
                var directory: File? = File(pathProvider!!.getDirectory())
                // Writability is probed with persist_log1.log whatever suffix is asked for, and
                // the probe creates that file if it is missing.
                val probeFile = File(directory!!.path + "/persist_log1.log")
                var canWrite = false
                try {
                    if (!probeFile.exists()) {
                        probeFile.createNewFile()
                    }
                    canWrite = probeFile.canWrite()
                } catch (e: IOException) {
                }
                if (!canWrite) {
                    directory = null
                }
                if (directory == null) {
                    // applicationContext!! throws if Log.init has not set it.
                    directory = Log.applicationContext!!.getExternalFilesDir(null)
                }
                if (directory == null) {
                    return null
                }
                if (!directory.exists()) {
                    directory.mkdirs()
                }
                // For example, suffix "2" gives "<dir>/persist_log2.log".
                val sb = StringBuilder().append(directory.path).append("/persist_log")
                    .append(str).append(".log")
                return File(sb.toString())
            }
        }
    }

    @JvmField
    var pathProvider: LogDirSupplier? = null

    /**
     * A single worker with an unbounded queue, so submitted entries wait in line rather than being
     * rejected while the executor runs.
     */
    @JvmField
    val executor = ThreadPoolExecutor(
        1, 1, 60L, TimeUnit.SECONDS,
        LinkedBlockingQueue<Runnable>(),
        object : ThreadFactory {
            val threadNumber = AtomicInteger(1)
            val group: ThreadGroup

            init {
                val securityManager = System.getSecurityManager()
                // Threads join the security manager's group when one is installed, else the group
                // of the thread that first initializes LogPersister.
                group = if (securityManager != null) securityManager.threadGroup
                        else Thread.currentThread().threadGroup
            }

            override fun newThread(runnable: Runnable): Thread {
                val name = "P-LogPersist-" + threadNumber.getAndIncrement()
                val thread = Thread(group, {
                    // Runs on the worker thread: keep it at background priority
                    if (Process.getThreadPriority(0) != 10) {
                        Process.setThreadPriority(10)
                    }
                    runnable.run()
                }, name, 0L)
                // Threads are non-daemon whatever the creating thread's setting.
                if (thread.isDaemon) {
                    thread.isDaemon = false
                }
                return thread
            }
        },
        ThreadPoolExecutor.CallerRunsPolicy()
    )

    @JvmField
    val persistLogFile = PersistLogFile()

    @JvmField
    val pid = Process.myPid()

    @JvmStatic
    fun createZipLogFile(): File? {
        try {
            val context = MiLogUploader.application ?: return null
            val currentTimeMillis = System.currentTimeMillis().toString()
            val logDir = File(context.cacheDir, currentTimeMillis)
            // An existing folder is reused; an exception from mkdirs counts as failure.
            if (logDir.exists() || try {
                    logDir.mkdirs()
                    logDir.exists()
                } catch (e: Exception) {
                    android.util.Log.e("FileUtils", e.message, e)
                    false
                }
            ) {
                copyExtraLogs(logDir)
                copyPersistLogs(logDir)
                val zipPath = File(context.cacheDir, "$currentTimeMillis.zip").absolutePath
                var success = false
                if (logDir.exists()) {
                    var zipStream: ZipOutputStream? = null
                    try {
                        zipStream = ZipOutputStream(FileOutputStream(zipPath))
                        // The empty prefix names each entry relative to logDir.
                        FileUtils.addToZip(logDir, "", zipStream)
                        success = true
                    } catch (e: Exception) {
                        android.util.Log.e("FileUtils", e.message, e)
                    } finally {
                        FileUtils.closeQuietly(zipStream)
                    }
                }
                // addToZip catches its own exceptions, so success here mostly shows that the
                // output stream opened.
                return if (success) File(zipPath) else null
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @JvmStatic
    fun copyExtraLogs(targetDir: File) {
        // A null list or null paths are skipped; folders copy under their own name and files go
        // straight into targetDir, so a later source with the same name replaces an earlier one.
        val extraLogPaths = MiLogUploader.logPathList
        if (extraLogPaths == null) {
            return
        }
        for (path in extraLogPaths) {
            if (path == null) {
                continue
            }
            val sourceFile = File(path)
            if (sourceFile.isDirectory) {
                FileUtils.copyDirectory(path, targetDir.absolutePath + "/" + sourceFile.name)
            } else {
                val targetFile = File(targetDir, sourceFile.name)
                FileUtils.copyFile(sourceFile, targetFile)
            }
        }
    }

    @JvmStatic
    fun copyPersistLogs(targetDir: File) {
        // The files are read on the caller thread, outside the writer executor.
        if (pathProvider == null) {
            return
        }
        val logFile1 = PersistLogFile.getLogFile("1")
        val logFile2 = PersistLogFile.getLogFile("2")
        if (logFile1 != null && logFile1.exists()) {
            val targetFile = File(targetDir, logFile1.name)
            FileUtils.copyFile(logFile1, targetFile)
        }
        if (logFile2 != null && logFile2.exists()) {
            val targetFile2 = File(targetDir, logFile2.name)
            FileUtils.copyFile(logFile2, targetFile2)
        }
    }
}
