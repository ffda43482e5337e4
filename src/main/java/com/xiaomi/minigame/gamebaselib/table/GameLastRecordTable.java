package com.xiaomi.minigame.gamebaselib.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.xiaomi.minigame.gamebaselib.bean.GameLastRecord;

@Entity(tableName = GameLastRecordTable.TABLE_NAME)
public class GameLastRecordTable {

    // 自增主键
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "packageName")
    public String packageName;

    // 最后记录的时间戳
    @ColumnInfo(name = "installTimeStamp")
    public long lastTimeStamp;

    // 无参构造函数，Room使用此函数进行初始化。
    public GameLastRecordTable() {
    }

    @Ignore
    public GameLastRecordTable(String packageName, long lastTimeStamp) {
        this.packageName = packageName;
        this.lastTimeStamp = lastTimeStamp;
    }

    public static final String TABLE_NAME = "game_last_record_table";
    /**
     * Must equal the packageName column name. There is no unique index on it, so one package can
     * have several rows.
     */
    public static final String TABLE_KEY_PACKAGE_NAME = "packageName";

    @Ignore
    public GameLastRecord toGameLastRecord() {
        return new GameLastRecord(packageName, lastTimeStamp);
    }


}
