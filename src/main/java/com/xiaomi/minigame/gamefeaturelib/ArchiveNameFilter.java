/*
 * Selects files whose names begin with a given prefix, an underscore and a version code, so a
 * caller can check whether an archive for that version is on disk.
 */
package com.xiaomi.minigame.gamefeaturelib;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Accepts archived game files whose name starts with "{prefix}_{versionCode}".
 */
public final class ArchiveNameFilter implements FilenameFilter {

    public final String prefix;
    public final int versionCode;

    public ArchiveNameFilter(String prefix, int code) {
        this.prefix = prefix;
        this.versionCode = code;
    }

    @Override
    public final boolean accept(File dir, String name) {
        AtomicBoolean updateChecking = AppUpdate.UPDATE_CHECKING;
        // With prefix "g" and code 12 the test string is "g_12", so any name that starts with it,
        // such as "g_12.rpk", is accepted.
        return name.startsWith(prefix + "_" + versionCode);
    }
}
