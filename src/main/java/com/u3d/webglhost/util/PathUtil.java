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
}
