/*
 * Room DAO for permission_record_table, a history of permission state changes per package.
 * insertOrUpdate turns repeats of the same package, permission and state within one minute into a
 * single row with a rising count. Otherwise it adds a new row. Reads return the newest records
 * first.
 */
package com.xiaomi.minigame.gamepermissionlib.dao;

import android.text.TextUtils;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable;

import java.util.List;

@Dao
public abstract class PermissionRecordDao {

    /**
     * 60,000 ms, one minute.
     */
    private static final long MERGE_INTERVAL = 1000 * 60;

    /**
     * When two rows share a record_time, the higher id wins, so the most recently inserted row is
     * picked.
     */
    @Query("SELECT * FROM permission_record_table WHERE packageName=:packageName " +
            "AND permission_name=:permissionName " +
            " AND permission_state=:permissionState ORDER BY record_time DESC, id DESC LIMIT 1")
    public abstract PermissionRecordTable queryRecentRecord(String packageName,  String permissionName, int permissionState);

    @Query("SELECT * FROM permission_record_table WHERE packageName=:packageName ORDER BY record_time DESC, id DESC")
    public abstract List<PermissionRecordTable> queryRecordByPackageName(String packageName);

    @Insert
    public abstract long insert(PermissionRecordTable record);

    @Update
    public abstract int update(PermissionRecordTable record);

    /**
     * 插入记录
     * 如果与最近一条记录相同，且距离比较近，则做合并
     */
    @Transaction
    public void insertOrUpdate(PermissionRecordTable record) {
        if (record == null || TextUtils.isEmpty(record.getPackageName()) || TextUtils.isEmpty(record.getPermissionName())) {
            return;
        }
        PermissionRecordTable recentRecord = queryRecentRecord(record.getPackageName(), record.getPermissionName(), record.getPermissionState());
        boolean needMerge = false;
        long recentRecordTime = 0L;
        if (recentRecord != null) {
            recentRecordTime = recentRecord.getRecordTime();
            long currentRecordTime = record.getRecordTime();
            // A merge needs a new time that is not earlier than the recent one and less than
            // 60,000 ms later. For example, with a recent time of 10,000, a new time of 65,000
            // gives a gap of 55,000 and merges, while 70,000 gives 60,000 and inserts.
            if (recentRecordTime <= currentRecordTime && currentRecordTime - recentRecordTime < MERGE_INTERVAL) {
                needMerge = true;
            }
        }
        if (!needMerge) {
            record.setId(0L);
            insert(record);
        } else {
            record.setId(recentRecord.getId());
            // The earlier row's time is kept, so the window is measured from the first record of a
            // run. Repeats keep merging as long as each one arrives within a minute of that first
            // time.
            record.setRecordTime(recentRecordTime);
            record.setCount(recentRecord.getCount() + 1);
            update(record);
        }
    }

    @Query("DELETE FROM permission_record_table WHERE packageName=:packageName")
    public abstract void deleteByPackageName(String packageName);
}
