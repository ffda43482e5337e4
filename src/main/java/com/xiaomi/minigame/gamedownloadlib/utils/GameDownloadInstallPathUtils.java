package com.xiaomi.minigame.gamedownloadlib.utils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;

import java.io.File;

/**
 * Paths of the game download and install.
 */
public class GameDownloadInstallPathUtils {
    /**
     * Directory of the temp files of running game downloads, in the app cache; created on every
     * call.
     */
    public static File getInstallPathDir() {
        File dir = new File(ApplicationGame.getInstance().getApplication().getCacheDir(), "download_install");
        FileUtils.mkdirs(dir);
        return dir;
    }
}
