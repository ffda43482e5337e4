package com.xiaomi.minigame.gameplatformlib.settings.manager;

/**
 * What the settings screens know about an app update: whether the update check found a newer
 * version, and whether the upgrade dialog is showing.
 */
public class UpdateGuideManager {
    public volatile boolean isUpdate;
    public boolean dialogShowing;

    public static UpdateGuideManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final UpdateGuideManager INSTANCE = new UpdateGuideManager();
    }
}
