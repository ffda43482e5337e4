package com.xiaomi.minigame.gamebaselib.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.xiaomi.minigame.gamebaselib.table.GameShortcutTable;

@Dao
public abstract class GameShortcutTableDao {

    /**
     * A row of the same package and path (the unique index) is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertOrUpdate(GameShortcutTable table);

    /**
     * Rewrites the params of the row with the table's package and path.
     *
     * @return the number of rows changed
     */
    public abstract long update(GameShortcutTable table);

    @Query("SELECT COUNT(*) FROM game_shortcut_table WHERE packageName=:packageName AND path=:path")
    public abstract int hasRecord(String packageName, String path);

    @Query("SELECT params FROM game_shortcut_table WHERE packageName=:packageName AND path=:path LIMIT 1")
    public abstract String queryShortcutParams(String packageName, String path);

    /**
     * Deletes every path of the package.
     *
     * @return the number of rows deleted
     */
    @Query("DELETE FROM game_shortcut_table WHERE packageName=:packageName")
    public abstract long delete(String packageName);
}
