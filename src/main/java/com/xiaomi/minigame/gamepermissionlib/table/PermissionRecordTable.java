/*
 * A Room entity for a permission record per package and permission, with a state, a record time
 * and a count, and Parcelable for passing between components. Room reads and writes the private
 * columns through the getters and setters, and builds rows with the no-arg constructor. The Parcel
 * order is id, package, permission, time, count, state, which differs from the field order.
 * writeToParcel and the Parcel constructor must stay aligned, or values land in the wrong fields.
 */
package com.xiaomi.minigame.gamepermissionlib.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 权限记录表
 */
@Entity(tableName = PermissionRecordTable.TABLE_NAME)
public class PermissionRecordTable implements Parcelable {

    public static final String TABLE_NAME = "permission_record_table";
    /**
     * This column is literally named "packageName", so queries must use that spelling, not the
     * "package_name" used by PermissionActionTable.
     */
    public static final String TABLE_KEY_RECORD_PACKAGE_NAME = "packageName";
    public static final String TABLE_KEY_RECORD_PERMISSION_NAME = "permission_name";
    public static final String TABLE_KEY_RECORD_PERMISSION_STATE = "permission_state";
    public static final String TABLE_KEY_RECORD_TIME = "record_time";
    /**
     * With autoGenerate on, an id of 0 is replaced by a generated one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;
    @ColumnInfo(name = TABLE_KEY_RECORD_PACKAGE_NAME)
    private String packageName;
    @ColumnInfo(name = TABLE_KEY_RECORD_PERMISSION_NAME)
    private String permissionName;
    @ColumnInfo(name = TABLE_KEY_RECORD_PERMISSION_STATE)
    private int permissionState;
    @ColumnInfo(name = TABLE_KEY_RECORD_TIME)
    private long recordTime;
    /**
     * Starts at 1 through the four-argument constructor and at 0 through the no-arg one. Nothing
     * in this class increments it, so callers update it with setCount.
     */
    @ColumnInfo(name = "count")
    private int count;

    public PermissionRecordTable() {

    }

    @Ignore
    public PermissionRecordTable(Parcel in) {
        // Reads in exactly the order writeToParcel writes: time before count, and state last.
        id = in.readLong();
        packageName = in.readString();
        permissionName = in.readString();
        recordTime = in.readLong();
        count = in.readInt();
        permissionState = in.readInt();
    }

    @Ignore
    public static final Creator<PermissionRecordTable> CREATOR = new Creator<PermissionRecordTable>() {
        @Override
        public PermissionRecordTable createFromParcel(Parcel in) {
            return new PermissionRecordTable(in);
        }

        @Override
        public PermissionRecordTable[] newArray(int size) {
            return new PermissionRecordTable[size];
        }
    };

    @Ignore
    @Override
    public int describeContents() {
        return 0;
    }

    @Ignore
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The order here defines the Parcel layout consumed by the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(packageName);
        dest.writeString(permissionName);
        dest.writeLong(recordTime);
        dest.writeInt(count);
        dest.writeInt(permissionState);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getPermissionState() {
        return permissionState;
    }

    public void setPermissionState(int permissionState) {
        this.permissionState = permissionState;
    }

    /**
     * Used for a new record. It leaves id at 0 for auto-generation and sets count to 1 as the
     * first occurrence.
     */
    @Ignore
    public PermissionRecordTable(String packageName, String permissionName, long recordTime,
                                 int permissionState) {
        this.packageName = packageName;
        this.permissionName = permissionName;
        this.recordTime = recordTime;
        this.count = 1;
        this.permissionState = permissionState;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field for logging, for example PermissionRecordTable{id=3, packageName='p',
        // permissionName='n', recordTime=5, count=1, permissionState=1}.
        return "PermissionRecordTable{" +
                "id=" + id +
                ", packageName='" + packageName + '\'' +
                ", permissionName='" + permissionName + '\'' +
                ", recordTime=" + recordTime +
                ", count=" + count +
                ", permissionState=" + permissionState +
                '}';
    }
}
