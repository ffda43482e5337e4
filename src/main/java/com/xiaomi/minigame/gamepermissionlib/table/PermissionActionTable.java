/*
 * A Room entity holding one row per package and permission with an integer state, and Parcelable
 * so rows can pass through Intents or Bundles. Room builds rows with the no-arg constructor,
 * because every other constructor carries @Ignore. writeToParcel and the Parcel constructor must
 * use the same field order: id, package, permission, state.
 */
package com.xiaomi.minigame.gamepermissionlib.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = PermissionActionTable.TABLE_NAME)
public class PermissionActionTable implements Parcelable {

    public static final String TABLE_NAME = "permission_action_table";
    public static final String TABLE_KEY_PACKAGE_NAME = "package_name";
    public static final String TABLE_KEY_PERMISSION_NAME = "permission_name";

    /**
     * With autoGenerate on, an id of 0 is treated as unset, and Room assigns the next id on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;
    @ColumnInfo(name = TABLE_KEY_PACKAGE_NAME)
    public String packageName;
    @ColumnInfo(name = TABLE_KEY_PERMISSION_NAME)
    public String permissionName;
    @ColumnInfo(name = "permission_state")
    public int permissionState;

    public PermissionActionTable() {

    }

    @Ignore
    public PermissionActionTable(long id, String packageName, String permissionName, int permissionState) {
        this.id = id;
        this.packageName = packageName;
        this.permissionName = permissionName;
        this.permissionState = permissionState;
    }

    @Ignore
    public PermissionActionTable(String packageName, String permissionName) {
        this.packageName = packageName;
        this.permissionName = permissionName;
    }

    @Ignore
    public PermissionActionTable(Parcel in) {
        id = in.readLong();
        packageName = in.readString();
        permissionName = in.readString();
        permissionState = in.readInt();
    }

    @Ignore
    public static final Creator<PermissionActionTable> CREATOR = new Creator<PermissionActionTable>() {
        @Override
        public PermissionActionTable createFromParcel(Parcel in) {
            return new PermissionActionTable(in);
        }

        @Override
        public PermissionActionTable[] newArray(int size) {
            return new PermissionActionTable[size];
        }
    };

    @Ignore
    public boolean isPermissionGranted() {
        // Any positive state counts as granted. For example, 1 is true, while 0 and -1 are false.
        return permissionState > 0;
    }

    @Ignore
    @Override
    public int describeContents() {
        return 0;
    }

    @Ignore
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(packageName);
        dest.writeString(permissionName);
        dest.writeInt(permissionState);
    }

}
