package com.u3d.webglhost.util;

import java.io.File;

public final class PathUtil {
    private PathUtil() {
    }

    /**
     * The absolute path of the file, or "" for null.
     */
    public static String toPath(File file) {
        return file == null ? "" : file.getAbsolutePath();
    }

    public static String getPath(File file) {
        return toPath(file);
    }

    /**
     * A path is read from the app's assets unless it is absolute or a file URL; for example
     * "dynamic_res_info.json" is an asset and "/data/x.json" is not.
     */
    public static boolean isAssetPath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return !path.startsWith("/") && !path.startsWith("file:");
    }
}
