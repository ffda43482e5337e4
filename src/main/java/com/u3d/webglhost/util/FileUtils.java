package com.u3d.webglhost.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the host. Paths may be null or empty; such calls return a neutral result.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static File toFile(String path) {
        return path == null || path.isEmpty() ? null : new File(path);
    }

    public static File getFile(String path) {
        return toFile(path);
    }

    public static File getFileByPath(String path) {
        return toFile(path);
    }

    /**
     * Makes sure the folder exists. False when the file is null, is a regular file, or cannot be
     * created.
     */
    public static boolean ensureDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.exists()) {
            return dir.isDirectory();
        }
        return dir.mkdirs() || dir.isDirectory();
    }

    public static boolean exists(String path) {
        File file = toFile(path);
        return file != null && file.exists();
    }

    public static boolean isDirectory(String path) {
        File file = toFile(path);
        return file != null && file.isDirectory();
    }

    /**
     * Size in bytes of a regular file, 0 when it does not exist.
     */
    public static long getFileSize(String path) {
        File file = toFile(path);
        return file != null && file.isFile() ? file.length() : 0L;
    }

    public static long getLength(String path) {
        return getFileSize(path);
    }

    /**
     * The last path segment, e.g. "libwebglhost.so" for ".../arm64-v8a/libwebglhost.so".
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? path : path.substring(index + 1);
    }

    public static String getFileMd5(String path) {
        return getFileDigestString(path, "MD5", false);
    }

    public static String computeMd5(String path) {
        return getFileMd5(path);
    }

    /**
     * Hex digest of a file with the given algorithm ("MD5", "SHA-1", "SHA-256", ...), lower case
     * unless upperCase is set. "" when the file cannot be read or the algorithm is unknown.
     */
    public static String getFileDigestString(String path, String algorithm, boolean upperCase) {
        File file = toFile(path);
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The files of a folder accepted by the filter, in listing order; sub folders are walked
     * first when recursive is set.
     */
    public static List<File> listFiles(File dir, FileFilter filter, boolean recursive) {
        List<File> result = new ArrayList<>();
        if (dir == null || !dir.isDirectory()) {
            return result;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return result;
        }
        for (File child : children) {
            if (filter == null || filter.accept(child)) {
                result.add(child);
            }
            if (recursive && child.isDirectory()) {
                result.addAll(listFiles(child, filter, true));
            }
        }
        return result;
    }

    /**
     * Makes the parent folder and removes an old file at that place, so the file can be written
     * anew.
     */
    public static boolean prepareFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists() && !deleteFile(file)) {
            return false;
        }
        File parent = file.getParentFile();
        return parent == null || ensureDir(parent);
    }

    public static boolean deleteFile(String path) {
        return deleteFile(toFile(path));
    }

    /**
     * Deletes a file, or a folder with everything in it. True when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            return deleteDirectory(file);
        }
        return file.delete();
    }

    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
