package com.u3d.webglhost.util;

public final class PathUtil2 {
    private PathUtil2() {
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
