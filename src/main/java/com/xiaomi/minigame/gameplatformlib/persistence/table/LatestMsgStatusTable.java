/*
 * Room entity for one row per message user, holding the sequence and title of the latest message,
 * the highest sequence read, and an integer read-sync flag. Room reads and writes the private
 * fields through the getter and setter pairs. isReadSynced turns the flag into a boolean.
 */
package com.xiaomi.minigame.gameplatformlib.persistence.table;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room maps the class to the table named by TABLE_NAME, so queries elsewhere can use the same
 * constant instead of repeating the literal.
 */
@Entity(tableName = LatestMsgStatusTable.TABLE_NAME)
public class LatestMsgStatusTable {
    public static final String TABLE_NAME = "latest_message_table";

    /**
     * Because autoGenerate is true, inserting a row whose id is 0 lets SQLite assign the next row
     * id, and a row read back carries that value.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    private long id;

    /**
     * The field is userId but the column is msgUserId, so SQL written against this table must use
     * the column name.
     */
    @ColumnInfo(name = "msgUserId")
    private String userId;
    @ColumnInfo(name = "latestMsgSeq")
    private long latestMsgSeq;

    @ColumnInfo(name = "latestMsgTitle")
    private String latestMsgTitle;

    @ColumnInfo(name = "maxReadSeq")
    private long maxReadSeq;


    @ColumnInfo(name = "readSyncStatus")
    private int readSyncStatus;

    public long getId() {
        return id;
    }

    public long getLatestMsgSeq() {
        return latestMsgSeq;
    }

    public String getLatestMsgTitle() {
        return latestMsgTitle;
    }

    public long getMaxReadSeq() {
        return maxReadSeq;
    }

    public int getReadSyncStatus() {
        return readSyncStatus;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only the value 1 counts as synced; the default 0, or any other value such as 2, gives false.
     */
    public boolean isReadSynced() {
        return readSyncStatus == 1;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatestMsgSeq(long latestMsgSeq) {
        this.latestMsgSeq = latestMsgSeq;
    }

    public void setLatestMsgTitle(String latestMsgTitle) {
        this.latestMsgTitle = latestMsgTitle;
    }

    public void setMaxReadSeq(long maxReadSeq) {
        this.maxReadSeq = maxReadSeq;
    }

    public void setReadSyncStatus(int readSyncStatus) {
        this.readSyncStatus = readSyncStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "LatestMsgStatusTable{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", latestMsgSeq=" + latestMsgSeq +
                ", latestMsgTitle='" + latestMsgTitle + '\'' +
                ", maxReadSeq=" + maxReadSeq +
                ", readSyncStatus=" + readSyncStatus +
                '}';
    }
}
