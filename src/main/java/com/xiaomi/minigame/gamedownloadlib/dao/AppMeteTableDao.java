package com.xiaomi.minigame.gamedownloadlib.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.xiaomi.minigame.gamedownloadlib.table.AppMeteTable;

/**
 * The meta info cache: one row per package name; a new row replaces the old one.
 */
@Dao
public abstract class AppMeteTableDao {
    @Query("SELECT * FROM app_mete_table WHERE packageName=:packageName LIMIT 1")
    public abstract AppMeteTable queryByPackageName(String packageName);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAndUpdate(AppMeteTable appMeteTable);

}
