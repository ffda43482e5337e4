package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;

/**
 * Entry point for quick file downloads. In the main process the first getInstance registers the
 * download service; getDownloadService reaches it through IPCSingletonManager.
 */
public class QuickDownloadFileManager {

    public static class SingletonHolder {
        public static final QuickDownloadFileManager INSTANCE = new QuickDownloadFileManager();

        private SingletonHolder() {
        }
    }

    private QuickDownloadFileManager() {
        if (ApplicationGame.getInstance().isServerProcess()) {
            IPCSingletonManager.getInstance().register(IQuickDownloadFileIPC.class, new QuickDownloadFileIPC());
        }
    }

    public static QuickDownloadFileManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static IQuickDownloadFileIPC getDownloadService() {
        return IPCSingletonManager.getInstance().get(IQuickDownloadFileIPC.class);
    }
}
