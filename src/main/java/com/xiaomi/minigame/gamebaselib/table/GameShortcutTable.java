/*
 * Room entity that stores a shortcut as a package name, a path and a parameter string. The unique
 * index on packageName plus path lets the database hold only one row per pair, while params may
 * differ between writes.
 */
package com.xiaomi.minigame.gamebaselib.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = GameShortcutTable.TABLE_NAME,
        indices = {@Index(value = {GameShortcutTable.TABLE_KEY_PACKAGE_NAME, GameShortcutTable.TABLE_KEY_PATH}, unique = true)})
public class GameShortcutTable {

    public static final String TABLE_NAME = "game_shortcut_table";
    public static final String TABLE_KEY_PACKAGE_NAME = "packageName";
    public static final String TABLE_KEY_PATH = "path";
    public static final String TABLE_KEY_PARAMS = "params";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "packageName")
    public String packageName;

    @ColumnInfo(name = "path")
    public String path;

    @ColumnInfo(name = "params")
    public String params;

    @Ignore
    public GameShortcutTable(String packageName, String path, String params) {
        this.packageName = packageName;
        this.path = path;
        this.params = params;
    }

    // 无参构造函数，Room使用此函数进行初始化。
    public GameShortcutTable() {
    }


}
