package com.xiaomi.minigame.gamedownloadlib.utils;

import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.downloadfile.DownloadFileConfig;

public class DownloadUtils {
    /**
     * The download of a game's whole package (.rpk) at the version the meta info names. Meta info
     * without app info throws NullPointerException.
     */
    public static DownloadFileConfig createDownloadFileConfig(AppMeteInfo appMeteInfo) {
        AppInfo appInfo = appMeteInfo.getAppInfo();
        return new DownloadFileConfig.Builder(appInfo.getDownloadUrl())
                .buildGameWholePackageConfig(appInfo.getPackageName(), appInfo.getAppVersionCode());
    }
}
