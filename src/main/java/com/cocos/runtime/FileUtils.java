/*
 * Static file helpers for the managers: making a writable directory, copying a file or a tree,
 * deleting a tree, reading a JSON object from a file and closing streams without throwing.
 * Failures to read JSON or to close are logged and swallowed, while failures to create directories
 * or to copy are thrown to the caller.
 */
package com.cocos.runtime;

import android.util.Log;

import net.lingala.zip4j.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers of the runtime: directories, copies, JSON files and quiet closing.
 */
public class FileUtils {

    /** Creates the directory if needed; it must end up a writable directory. */
    public static void ensureDirectory(File dir) throws FileNotFoundException, IllegalAccessException {
        // The second isDirectory covers mkdirs returning false because the directory appeared in
        // between, for example made by another thread.
        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new FileNotFoundException("can not create directory: " + dir.getAbsolutePath());
        }
        if (!dir.canWrite()) {
            throw new IllegalAccessException("no write permission in path: " + dir.getAbsolutePath());
        }
    }

    /**
     * An existing dstPath is overwritten; both streams are closed even when the copy throws, and
     * close errors are only logged.
     */
    public static void copy(String srcPath, String dstPath) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dstPath);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            closeInputStream(in);
            closeOutputStream(out);
        }
    }

    /** Copies a directory tree; the target directories are created. */
    public static void copyDirectory(File src, File dst) throws IOException {
        // An existing destination is merged into: files with the same name are overwritten and
        // others stay.
        if (!dst.isDirectory() && !dst.mkdirs()) {
            throw new IOException("can not create directory: " + dst.getAbsolutePath());
        }
        File[] children = src.listFiles();
        if (children == null) {
            // Null here means src is not a directory or could not be listed.
            throw new IOException("can not list directory: " + src.getAbsolutePath());
        }
        for (File child : children) {
            File target = new File(dst, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, target);
            } else {
                copy(child.getAbsolutePath(), target.getAbsolutePath());
            }
        }
    }

    /** Deletes a file or a directory tree; true when nothing is left. */
    public static boolean delete(File file) {
        // listFiles is null for a plain file, so a file skips the recursion and is deleted
        // directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The children's results are ignored; the final exists check decides, so a path that never
        // existed also gives true.
        return file.delete() || !file.exists();
    }

    /** The file's JSON object, or null when the file is missing, unreadable or no JSON object. */
    public static JSONObject readJsonFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            // The whole file is read into memory as UTF-8; text that parses but is not an object,
            // such as an array, throws JSONException and so gives null.
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w("rt_file_utils", "read json failed: " + file.getAbsolutePath(), e);
            return null;
        }
    }

    public static void closeInputStream(InputStream stream) {
        closeQuietly(stream);
    }

    public static void closeOutputStream(OutputStream stream) {
        closeQuietly(stream);
    }

    public static void closeZipFile(ZipFile zipFile) {
        closeQuietly(zipFile);
    }

    /**
     * Accepting null lets callers close in finally blocks whether or not opening succeeded.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w("rt_file_utils", "close failed", e);
        }
    }
}
