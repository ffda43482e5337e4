package com.xiaomi.minigame.gamebaselib.gamehistory;

/**
 * Lazy holder: the instance is built on the first getInstance call, and class loading makes that
 * thread-safe.
 */
public class GameHistoryManager {

    private GameHistoryManager() {
    }

    public static GameHistoryManager getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static final GameHistoryManager instance = new GameHistoryManager();

        private SingletonHolder() {
        }
    }
}
