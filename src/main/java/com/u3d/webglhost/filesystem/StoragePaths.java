/*
 * Builds directory paths for the app under two roots that are resolved once, when the class is
 * loaded. The internal root is the app's data directory. The external root is the parent of the
 * external cache directory when external storage is mounted. Each getter appends a fixed subfolder
 * name to one root, and the second group of getters only delegates to the first.
 */
package com.u3d.webglhost.filesystem;

import android.os.Environment;

import com.u3d.webglhost.util.AppContext;
import com.u3d.webglhost.util.PathUtil;

import java.io.File;

public class StoragePaths {

    private static final String internalRoot;

    // external root is empty when external storage is not mounted
    private static final String externalRoot;

    static {
        // The static block reads AppContext.context, so that context must already be set the first
        // time this class is touched.
        internalRoot = PathUtil.toPath(AppContext.context.getDataDir());

        String tmpExternalRoot = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File tmpExternalCacheDir = AppContext.context.getExternalCacheDir();
            if (tmpExternalCacheDir != null) {
                // Taking the parent of the cache directory puts "/temp", "/font" and "/profile"
                // beside the cache folder rather than inside it.
                tmpExternalRoot = PathUtil.toPath(tmpExternalCacheDir.getParentFile());
            }
        }
        externalRoot = tmpExternalRoot;
    }

    /**
     * With an empty external root, this and the other external getters return bare paths such as
     * "/profile".
     */
    public static String getExternalProfileDir() {
        return externalRoot + "/profile";
    }

    // 外部临时目录
    public static String getExternalTempDir() {
        return externalRoot + "/temp";
    }

    // 外部字体目录
    public static String getExternalFontDir() {
        return externalRoot + "/font";
    }

    // 内部临时目录
    public static String getInternalTempDir() {
        return internalRoot + "/temp";
    }

    /**
     * Returns the same path as getExternalProfileDir.
     */
    public static String getCacheProfileDir() {
        return externalRoot + "/profile";
    }

    public static String getInternalUsrDir() {
        return internalRoot + "/usr";
    }

    public static String getInternalStoreDir() {
        return internalRoot + "/store";
    }

    // Names under which the host reads the roots of its per-game folders.
    public static String getUserDataRoot() {
        return getInternalUsrDir();
    }

    public static String getUserStoreRoot() {
        return getInternalStoreDir();
    }

    public static String getTempRoot() {
        return getInternalTempDir();
    }

    public static String getExternalTempRoot() {
        return getExternalTempDir();
    }

    public static String getProfileDir() {
        return getExternalProfileDir();
    }

    public static String getFontDir() {
        return getExternalFontDir();
    }
}
