/*
 * Reads and writes each game package's last play time in a database taken from the application
 * object when the instance is built. That application must already be set by then.
 */
package com.xiaomi.minigame.gamebaselib.gamehistory;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.GameLastRecord;
import com.xiaomi.minigame.gamebaselib.database.GameHistoryDatabase;
import com.xiaomi.minigame.gamebaselib.table.GameLastRecordTable;

/**
 * @desc 管理游戏使用历史
 */
public class GameHistoryIPC implements IGameHistoryIPC {

    private final GameHistoryDatabase gameHistoryDatabase = GameHistoryDatabase.getDatabase(ApplicationGame.getInstance().getApplication());

    @Override
    public GameLastRecord getGameLastRecord(String pkg) {
        GameLastRecordTable gameLastRecordTable = gameHistoryDatabase.getGameLastRecordTableDao().queryByPackageName(pkg);
        if (gameLastRecordTable == null) {
            // A package with no stored row gets a record with time 0 instead of null, so callers
            // need no null check.
            return new GameLastRecord(pkg, 0L);
        } else {
            return gameLastRecordTable.toGameLastRecord();
        }
    }

    @Override
    public void updateGameLastRecord(String pkg, long lastPlayTime) {
        gameHistoryDatabase.getGameLastRecordTableDao().insertOrUpdate(new GameLastRecordTable(pkg, lastPlayTime));
    }
}
