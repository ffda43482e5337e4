/*
 * Implements the shortcut IPC interface by passing each call to the DAO of a shortcut database.
 * That database is opened once, from the application object, when the instance is built. Records
 * are keyed by package plus entry path, except deletion, which takes only the package.
 */
package com.xiaomi.minigame.gamebaselib.gameshortcut;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.database.GameShortcutDatabase;
import com.xiaomi.minigame.gamebaselib.table.GameShortcutTable;

/**
 * @desc 管理游戏快捷方式
 */
public class GameShortcutIPC implements IGameShortcutIPC {

    private final GameShortcutDatabase gameShortcutDatabase = GameShortcutDatabase.getDatabase(ApplicationGame.getInstance().getApplication());

    @Override
    public void insertOrUpdateGameShortcut(String pkg, String path, String params) {
        gameShortcutDatabase.getGameShortcutTableDao().insertOrUpdate(new GameShortcutTable(pkg, path, params));
    }

    @Override
    public long updateGameShortcutParams(String pkg, String path, String params) {
        // Returns the DAO's update result unchanged as a long.
        return gameShortcutDatabase.getGameShortcutTableDao().update(new GameShortcutTable(pkg, path, params));
    }

    @Override
    public boolean hasGameShortcutParams(String pkg, String path) {
        // The DAO gives a count of matching rows, and any count above zero means a record exists
        // for that package and path.
        return gameShortcutDatabase.getGameShortcutTableDao().hasRecord(pkg, path) > 0;
    }

    @Override
    public String queryGameShortcutParams(String pkg, String path) {
        return gameShortcutDatabase.getGameShortcutTableDao().queryShortcutParams(pkg, path);
    }

    @Override
    public long deleteGameShortcut(String pkg) {
        return gameShortcutDatabase.getGameShortcutTableDao().delete(pkg);
    }
}
