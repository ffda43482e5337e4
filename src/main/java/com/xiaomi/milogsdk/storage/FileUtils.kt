/*
 * Holds file helpers for the log SDK: choosing the debug log directory, copying files and folders,
 * and writing a folder tree into a zip stream. copyDirectory recurses into copyFile, which ends in
 * copyStream; copyStream replaces the target and syncs it to disk. addToZip walks folders the same
 * way, emitting one entry per folder and file. Most failures are logged or swallowed rather than
 * thrown.
 */
package com.xiaomi.milogsdk.storage

import android.os.Build
import android.os.Environment
import android.os.Process
import android.util.Log
import com.xiaomi.milogsdk.MiLogUploader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object FileUtils {
    @JvmField
    val debugPathProvider = DebugPathProvider()

    class DebugPathProvider : EntryWriter<String>() {

        // The directory is not created here; getLogFile does that when it resolves the persist
        // files.
        fun getLogPath(): String {
            val sb = StringBuilder()
            val externalStorageState = Environment.getExternalStorageState()
            var baseDir: File? = null
            if ("mounted" == externalStorageState) {
                // Below API 29, with storage mounted and write permission granted, the path is
                // rooted at shared external storage; otherwise it uses the app's external files
                // dir.
                if (Build.VERSION.SDK_INT < 29) {
                    val application2 = MiLogUploader.application
                    val valueOf = application2?.checkPermission(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        Process.myPid(),
                        Process.myUid()
                    )
                    // 0 is PackageManager.PERMISSION_GRANTED.
                    if (valueOf != null && valueOf.toInt() == 0) {
                        val parent = Environment.getExternalStorageDirectory()
                        sb.append(parent.absolutePath)
                        sb.append("/MIUI/debug_log/")
                        sb.append(MiLogUploader.getPackageName())
                        val result = sb.toString()
                        return result
                    }
                }
                val application2 = MiLogUploader.application
                baseDir = application2?.getExternalFilesDir(null)
            }
            if (baseDir == null) {
                // Used when storage is not mounted or the files dir is unavailable;
                // File("").absolutePath resolves to the process's working directory.
                baseDir = File("")
            }
            sb.append(baseDir.absolutePath)
            sb.append("/MIUI/debug_log/")
            sb.append(MiLogUploader.getPackageName())
            val result2 = sb.toString()
            return result2
        }
    }

    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * An IOException from opening the source is swallowed, and copyStream's boolean result is
     * discarded.
     */
    fun copyFile(source: File, destFile: File) {
        try {
            FileInputStream(source).use { inputStream ->
                copyStream(inputStream, destFile)
            }
        } catch (e: IOException) {
            return
        }
    }

    fun addToZip(source: File, parentRelativePath: String, zos: ZipOutputStream) {
        var inputStream: FileInputStream? = null
        try {
            if (source.isDirectory) {
                // At the root, "" yields the entry "/". A child "a" gets the name "a", and its
                // child "b" gets "a/b".
                val entryName: String = "$parentRelativePath/"
                zos.putNextEntry(ZipEntry(entryName))
                val remainingPath: String = if (parentRelativePath.isEmpty()) ""
                                          else "$parentRelativePath/"
                // A null listing, as for an unreadable folder, ends this branch with no children.
                val children: Array<File> = source.listFiles() ?: return
                for (child: File in children) {
                    addToZip(child, remainingPath + child.name, zos)
                }
                return
            }

            zos.putNextEntry(ZipEntry(parentRelativePath))
            inputStream = FileInputStream(source)
            val buf = ByteArray(4098)
            while (true) {
                val count = inputStream.read(buf)
                if (count == -1) {
                    break
                }
                zos.write(buf, 0, count)
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so a recursive caller moves on to the remaining
            // entries.
            Log.e("FileUtils", e.message, e)
        } finally {
            closeQuietly(inputStream)
        }
    }

    /**
     * Failed precondition checks log at debug level and return; an empty source leaves only the
     * target folder created.
     */
    fun copyDirectory(sourcePath: String, targetPath: String) {
        val sourceDir = File(sourcePath)
        val targetDir = File(targetPath)
        if (!sourceDir.exists()) {
            Log.d("FileUtils", "文件夹不存在")
            return
        }
        if (!sourceDir.isDirectory) {
            Log.d("FileUtils", "源文件夹不是目录")
            return
        }
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }
        if (!targetDir.isDirectory) {
            Log.d("FileUtils", "目标文件夹不是目录")
            return
        }
        val files = sourceDir.listFiles()
        if (files == null || files.isEmpty()) {
            return
        }
        for (file in files) {
            val sb = StringBuilder()
            sb.append(targetDir.toString())
            sb.append(File.separator)
            sb.append(file.name)
            val targetFile = sb.toString()
            if (file.isDirectory) {
                copyDirectory(file.absolutePath, targetFile)
            } else {
                copyFile(file, File(targetFile))
            }
        }
    }

    fun copyStream(inputStream: FileInputStream, destFile: File): Boolean {
        // An existing target is deleted first; if that fails, the method returns false without
        // writing.
        if (!destFile.exists() || destFile.delete()) {
            try {
                val outputStream = FileOutputStream(destFile)
                try {
                    val buf = ByteArray(4096)
                    while (true) {
                        val count = inputStream.read(buf)
                        if (count < 0) {
                            break
                        }
                        outputStream.write(buf, 0, count)
                    }
                } finally {
                    // Flush and sync run in finally, so bytes already written reach storage even
                    // if a read fails; sync errors are ignored.
                    outputStream.flush()
                    try {
                        outputStream.fd.sync()
                    } catch (iOException: IOException) {
                    }
                    outputStream.close()
                }
                return true
            } catch (e: IOException) {
            }
        }
        return false
    }
}
