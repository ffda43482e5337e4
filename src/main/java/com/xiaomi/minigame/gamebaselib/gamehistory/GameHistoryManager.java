package com.xiaomi.minigame.gamebaselib.gamehistory;

import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;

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

    /**
     * Records the last play time of a game in the history service of the main process.
     */
    public void updateLastPlayTime(String gameId, long time) {
        IPCSingletonManager.getInstance().get(IGameHistoryIPC.class).updateGameLastRecord(gameId, time);
    }

    public static class SingletonHolder {
        public static final GameHistoryManager instance = new GameHistoryManager();

        private SingletonHolder() {
        }
    }
}
