/*
 * Holds file and stream helpers built from a few primitives. The string readers go through
 * readStreamAsBytes, deleteFiles and getDiskUsage recurse through directories, and both saveToFile
 * overloads write through a temporary file and always close the input stream.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File and stream helpers.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Only IOException is swallowed here, and any runtime exception still propagates. A null
     * argument does nothing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * An absent file counts as deleted, and a null file gives false. A non-empty directory fails
     * to delete.
     */
    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static boolean deleteFiles(File file) {
        // A null or absent file counts as success.
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles gives null for a non-directory or on an I/O error. Children are removed depth
        // first so the directory is empty by the time it is deleted itself. The result reflects
        // only that last delete.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        return file.delete();
    }

    /**
     * The bytes a file, or a directory with all it holds, takes.
     */
    public static long getDiskUsage(File file) {
        // Directories are summed recursively. A directory that cannot be listed adds 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDiskUsage(child);
            }
        }
        return size;
    }

    /**
     * Returns true when the directory already exists. Returns false for null, or when the path is
     * an existing file.
     */
    public static boolean mkdirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static String readFileAsString(String path) throws IOException {
        return readFileAsString(new File(path));
    }

    public static String readFileAsString(File file) throws IOException {
        // Passing close = true makes the reader close the FileInputStream it opens here.
        return readStreamAsString(new FileInputStream(file), true);
    }

    public static String readStreamAsString(InputStream in, boolean close) throws IOException {
        return readStreamAsString(in, StandardCharsets.UTF_8.name(), close);
    }

    public static String readStreamAsString(InputStream in, String encoding, boolean close) throws IOException {
        // A null encoding falls back to UTF-8.
        return new String(readStreamAsBytes(in, 0, -1, close), encoding == null ? StandardCharsets.UTF_8.name() : encoding);
    }

    /**
     * Reads length bytes from position on (all that is left when length is negative).
     */
    public static byte[] readStreamAsBytes(InputStream in, int position, int length, boolean close) throws IOException {
        try {
            long skipped = 0;
            // skip may move fewer bytes than asked, so the loop repeats. If skip returns 0 or
            // less, the loop stops, and the read below then returns only what is left, which may
            // be nothing.
            while (skipped < position) {
                long step = in.skip(position - skipped);
                if (step <= 0) {
                    break;
                }
                skipped += step;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // A negative length becomes Integer.MAX_VALUE, which reads to the end. Position 10
            // with length 4 gives bytes 10 to 13.
            int remaining = length < 0 ? Integer.MAX_VALUE : length;
            int read;
            // Capping each read at remaining keeps the result from going over length.
            while (remaining > 0 && (read = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
                out.write(buffer, 0, read);
                remaining -= read;
            }
            return out.toByteArray();
        } finally {
            if (close) {
                closeQuietly(in);
            }
        }
    }

    /**
     * Writes the stream into the file (through a temporary file beside it) and closes the stream.
     */
    public static boolean saveToFile(InputStream in, File file) {
        // Writing to "<name>.tmp" first and then renaming means the target is not replaced by a
        // half-written file if copying fails.
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            mkdirs(file.getParentFile());
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Closing before the rename flushes the data. Setting out to null stops the finally
            // block from closing it a second time.
            out.close();
            out = null;
            // The existing target is deleted first because renameTo does not reliably replace a
            // file. Either step failing gives false.
            return (!file.exists() || file.delete()) && tmp.renameTo(file);
        } catch (IOException e) {
            LogUtils.e(TAG, "saveToFile " + file, e);
            // The partial temporary file is removed after an I/O error.
            tmp.delete();
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    public static boolean saveToFile(byte[] bytes, File file) {
        return saveToFile(new ByteArrayInputStream(bytes), file);
    }
}
