package com.xiaomi.minigame.gamedownloadlib.table;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Room entity caching a game's meta info reply (its JSON) by package name. time is when it was
 * stored and cacheExpiredDuration the absolute time (ms) from which it counts as expired.
 */
@Entity(tableName = AppMeteTable.TABLE_NAME)
public class AppMeteTable {
    public static final String TABLE_NAME = "app_mete_table";

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "packageName")
    public String packageName = "";

    @ColumnInfo(name = "appMeteData")
    public String appMeteData;

    @ColumnInfo(name = "time")
    public long time;

    @ColumnInfo(name = "cacheExpiredDuration")
    public long cacheExpiredDuration;

    public AppMeteTable() {
    }

    @Ignore
    public AppMeteTable(@NonNull String packageName, String appMeteData, long time, long cacheExpiredDuration) {
        this.packageName = packageName;
        this.appMeteData = appMeteData;
        this.time = time;
        this.cacheExpiredDuration = cacheExpiredDuration;
    }
}
