package com.xiaomi.minigame.gamedownloadlib.table;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Room entity: one row per installed sub-package of a game ("venus_whole" for a whole package,
 * "base" for the main sub-package), with the game version it was installed from.
 */
@Entity(tableName = AppInstallStateTable.TABLE_NAME)
public class AppInstallStateTable {
    public static final String TABLE_NAME = "app_install_state_table";

    @PrimaryKey(autoGenerate = true)
    @NonNull
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "packageName")
    public String packageName;

    @ColumnInfo(name = "subName")
    public String subName;

    @ColumnInfo(name = "versionCode")
    public int versionCode;

    public AppInstallStateTable() {
    }

    @Ignore
    public AppInstallStateTable(String packageName, String subName, int versionCode) {
        this.packageName = packageName;
        this.subName = subName;
        this.versionCode = versionCode;
    }
}
