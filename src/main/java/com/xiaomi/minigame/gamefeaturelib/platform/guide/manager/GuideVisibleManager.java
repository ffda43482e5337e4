package com.xiaomi.minigame.gamefeaturelib.platform.guide.manager;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;

import java.util.HashSet;

/**
 * When the install guide may appear by itself (not from the menu): not after the user chose
 * "never ask" for the package, and once per game session.
 */
public class GuideVisibleManager {
    private final HashSet<String> shownPackages = new HashSet<>();

    public static GuideVisibleManager getInstance() {
        return Holder.instance;
    }

    private GuideVisibleManager() {
    }

    public synchronized boolean canShow(String packageName) {
        if (CacheManager.getCache("game_guide_pref").getBoolean("never_show_" + packageName, false)) {
            return false;
        }
        return !shownPackages.contains(packageName);
    }

    public synchronized void markShown(String packageName) {
        shownPackages.add(packageName);
    }

    /**
     * A new game session: the guide may appear again.
     */
    public synchronized void reset() {
        shownPackages.clear();
    }

    public static class Holder {
        public static final GuideVisibleManager instance = new GuideVisibleManager();

        private Holder() {
        }
    }
}
