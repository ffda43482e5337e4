package com.xiaomi.minigame.gamebaselib.gameshortcut;

/**
 * Lazy holder: the instance is built on the first getInstance call, and class loading makes that
 * thread-safe.
 */
public class GameShortcutManager {

    private GameShortcutManager() {
    }

    public static GameShortcutManager getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static final GameShortcutManager instance = new GameShortcutManager();

        private SingletonHolder() {
        }
    }
}
