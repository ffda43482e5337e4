/*
 * Reads ZIP archives in two ways: it finds the End of Central Directory record near the end of a
 * file, and it extracts every entry of an archive into a directory. The public
 * findEndOfCentralDirectory reads the file's tail into a little-endian buffer and passes it to the
 * private buffer scanner, which returns the record's index within that buffer. The public method
 * then turns that index into a slice plus an absolute file offset. unzip streams entries one at a
 * time through a ZipInputStream and reports failure through its boolean result rather than by
 * throwing.
 */
package com.xiaomi.minigame.gamedownloadlib.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Guards the scanner, because ZIP header fields are little-endian and getInt/getShort read in
     * the buffer's own byte order.
     */
    public static void checkLittleEndian(ByteBuffer byteBuffer) {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(
            RandomAccessFile file, int maxCommentSize) throws IOException {
        // The record's comment-length field is 16 bits, so 65535 is the longest comment the search
        // ever needs to cover.
        if (maxCommentSize < 0 || maxCommentSize > 65535) {
            throw new IllegalArgumentException(
                    "maxCommentSize: " + maxCommentSize);
        }

        long fileSize = file.length();
        if (fileSize < 22) {
            // 文件大小需要能包含至少注释和一个零长度注释的空的central directory结构
            return null;
        }

        // Reads only as much of the tail as can hold the 22-byte record plus the longest allowed
        // comment. Example: a 100000-byte file with maxCommentSize 65535 gives capacity 65557,
        // read from offset 34443; a 100-byte file gives capacity 100, read from offset 0.
        ByteBuffer buffer = ByteBuffer.allocate(
                22 + (int) Math.min(maxCommentSize, fileSize - 22));
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        long offsetInFile = fileSize - buffer.capacity();
        // 读取文件末尾可能包含 End of Central Directory 记录的区域
        file.seek(offsetInFile);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());

        checkLittleEndian(buffer);
        int val = findEndOfCentralDirectory(buffer);

        if (val != -1) {
            buffer.position(val);
            ByteBuffer directoryBuffer = buffer.slice();
            directoryBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // The returned position is absolute: offsetInFile plus the record's index in the
            // buffer. The slice starts at the record's signature.
            return Pair.create(directoryBuffer, offsetInFile + val);
        }

        // Null means that no signature with a matching comment length was found in the scanned
        // tail.
        return null;
    }

    /**
     * Returns the buffer index of the record, or -1 when none matches.
     */
    private static int findEndOfCentralDirectory(ByteBuffer buffer) {
        int capacity = buffer.capacity();
        if (capacity < 22) {
            return -1;
        }

        int start = capacity - 22;
        // i is both the distance back from the last possible record start and the comment length
        // that a record found there must declare.
        int end = Math.min(start, 65535);

        // 从后向前查找 End of Central Directory 签名，且记录中的注释长度需与其位置吻合
        for (int i = 0; i <= end; i++) {
            int offset = start - i;

            // The first test compares against the End of Central Directory signature. The second
            // reads the comment length at offset 20 and requires it to equal i, so the record plus
            // its comment end exactly at the end of the buffer. Example: capacity 100 gives start
            // 78, and a record at 70 is accepted only if it declares an 8-byte comment.
            if (buffer.getInt(offset) == 101010256
                    && (buffer.getShort(offset + 20) & 0xffff) == i) {
                return offset;
            }
        }

        return -1;
    }

    /**
     * Returns true when the stream ends with no I/O error and no entry resolved outside dstDir.
     * Entries skipped for containing "../" do not change the result.
     */
    public static boolean unzip(File zipFile, File dstDir) {
        LogUtils.d(TAG, "unzip: "
                + zipFile.getAbsolutePath() + ", " + dstDir.getAbsolutePath());

        boolean success = true;

        FileInputStream is = null;
        ZipInputStream zis = null;
        FileOutputStream fos = null;

        try {
            is = new FileInputStream(zipFile);
            zis = new ZipInputStream(new BufferedInputStream(is));

            ZipEntry entry;
            byte[] buffer = new byte[1024];

            while ((entry = zis.getNextEntry()) != null) {
                String filename = entry.getName();
                if (DebugUtils.isDebug()) {
                    LogUtils.d(TAG, "unzip entry: " + filename);
                }
                // Entry names containing "../" are dropped silently, and extraction continues with
                // the next entry.
                if (!TextUtils.isEmpty(filename) && filename.contains("../")) {
                    continue;
                }

                File file = new File(dstDir, filename);
                // Comparing canonical paths catches names that still resolve outside dstDir.
                // Extraction stops at the first such entry, and files already written stay on
                // disk.
                if (!file.getCanonicalPath().startsWith(dstDir.getCanonicalPath())) {
                    // break now
                    LogUtils.e(TAG, "seems a Zip Path Traversal attack! filename=" + filename);
                    success = false;
                    break;
                }

                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    // Replaces any existing file at that path. The loop copies the current entry
                    // in 1024-byte chunks until read returns -1 at the end of the entry.
                    fos = new FileOutputStream(file);

                    int length;

                    while ((length = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }

                    zis.closeEntry();

                    // Each entry's output stream is closed before the next one is opened. The
                    // finally block covers an exception thrown partway through an entry.
                    FileUtils.closeQuietly(fos);
                }
            }
        } catch (IOException e) {
            // Any I/O failure, including a corrupt archive, ends extraction and returns false,
            // leaving partial output behind.
            LogUtils.e(TAG, "IO exception.", e);
            success = false;
        } finally {
            FileUtils.closeQuietly(fos);
            // Closing the ZipInputStream also closes the buffered and file streams it wraps.
            FileUtils.closeQuietly(zis);
        }

        return success;
    }

    private static final String TAG = "ZipUtils";
}
