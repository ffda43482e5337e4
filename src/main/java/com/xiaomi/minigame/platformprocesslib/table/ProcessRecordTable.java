package com.xiaomi.minigame.platformprocesslib.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One row per launcher slot: which package holds slot launcherId, when it was born and last active,
 * and its screen orientation.
 */
@Entity(tableName = ProcessRecordTable.TABLE_NAME)
public class ProcessRecordTable {

    public static final String TABLE_NAME = "process_record_table";

    @PrimaryKey
    @ColumnInfo(name = "launcher_id")
    public int launcherId;

    @ColumnInfo(name = "package_name")
    public String packageName;

    @ColumnInfo(name = "born_at")
    public long bornAt;

    @ColumnInfo(name = "active_at")
    public long activeAt;

    @ColumnInfo(name = "open_orientation")
    public int openOrientation;

    // Room builds rows through this constructor.
    public ProcessRecordTable() {
    }

    @Ignore
    public ProcessRecordTable(int launcherId, String packageName, long bornAt, long activeAt, int openOrientation) {
        this.launcherId = launcherId;
        this.packageName = packageName;
        this.bornAt = bornAt;
        this.activeAt = activeAt;
        this.openOrientation = openOrientation;
    }
}
