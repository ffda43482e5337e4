/*
 * Holds process-wide static projection state: a set of package names registered through
 * addProjectionPkg, and a virtual display id.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import java.util.HashSet;
import java.util.Set;

/*
 * Util for code related to projection.
 */
public class ProjectionConfig {

    private static Set<String> sProjectionPkgs = new HashSet<>();

    public static void addProjectionPkg(String pkg) {
        sProjectionPkgs.add(pkg);
    }

    /**
     * The value -1 means no display is set; any other value, including 0, makes isInProjectionMode
     * return true.
     */
    private static int sVirtualDisplayId = -1;

    public static void setVirtualDisplayId(int displayId) {
        sVirtualDisplayId = displayId;
    }

    public static boolean isInProjectionMode() {
        return sVirtualDisplayId != -1;
    }

    public static boolean isProjectionPkg(String pkg) {
        return sProjectionPkgs.contains(pkg);
    }
}
