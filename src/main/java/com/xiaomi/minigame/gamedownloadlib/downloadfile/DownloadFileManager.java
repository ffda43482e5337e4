/*
 * Hands each start or cancel request to the IDownloadFileIPC that IPCSingletonManager returns at
 * call time. Callers in every process therefore use the same two methods, while the work is done
 * by the DownloadFileIPC registered in the server process.
 */
package com.xiaomi.minigame.gamedownloadlib.downloadfile;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamedownloadlib.bean.downloadfile.DownloadFileConfig;

/**
 * Entry point for file downloads. In the main process the first getInstance registers the
 * download service; every process then reaches it through IPCSingletonManager.
 */
public class DownloadFileManager {

    /**
     * The JVM initialises the holder class once, on the first getInstance, so the constructor and
     * its registration run at most once per process.
     */
    public static class SingletonHolder {
        public static final DownloadFileManager INSTANCE = new DownloadFileManager();

        private SingletonHolder() {
        }
    }

    private DownloadFileManager() {
        if (ApplicationGame.getInstance().isServerProcess()) {
            IPCSingletonManager.getInstance().register(IDownloadFileIPC.class, new DownloadFileIPC());
        }
    }

    public static DownloadFileManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private IDownloadFileIPC getDownloadFileIPC() {
        return IPCSingletonManager.getInstance().get(IDownloadFileIPC.class);
    }

    public void startDownloadFile(DownloadFileConfig downloadFileConfig, String key, IDownloadFileInterface downloadFileInterface) {
        getDownloadFileIPC().startDownloadFile(downloadFileConfig, key, downloadFileInterface);
    }

    public void cancelDownloadFile(DownloadFileConfig downloadFileConfig) {
        getDownloadFileIPC().cancelDownloadFile(downloadFileConfig);
    }
}
