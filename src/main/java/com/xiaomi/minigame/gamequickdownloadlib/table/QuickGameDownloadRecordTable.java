/*
 * Room entity for quick_game_download_record_table, one row per download record with package name,
 * int state code, download id, byte counts, progress, speed, error text and a parameter string. It
 * is also Parcelable, so a record can be passed across processes. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, including the generated id.
 */
package com.xiaomi.minigame.gamequickdownloadlib.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = QuickGameDownloadRecordTable.TABLE_NAME)
public class QuickGameDownloadRecordTable implements Parcelable {
    private static final String TAG = "QuickGameDownloadRecordTable";
    public static final String TABLE_NAME = "quick_game_download_record_table";
    public static final String TABLE_KEY_PACKAGE_NAME = "packageName";
    public static final String TABLE_KEY_DOWNLOAD_ID = "downloadId";

    /**
     * Room generates the id on insert. A record built in code keeps 0 until it is saved, and Room
     * treats 0 as not yet set.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    @ColumnInfo(name = "id")
    public long id;

    public QuickGameDownloadRecordTable() {
    }

    @ColumnInfo(name = TABLE_KEY_PACKAGE_NAME)
    public String packageName;

    /**
     * Stored as a plain int state code rather than an enum, so any int can be written here.
     */
    @ColumnInfo(name = "quickDownloadInstallState")
    public int quickDownloadInstallState;

    @ColumnInfo(name = TABLE_KEY_DOWNLOAD_ID)
    public long downloadId;

    @ColumnInfo(name = "currentByteLength")
    public long currentByteLength;

    @ColumnInfo(name = "totalByteLength")
    public long totalByteLength;

    @ColumnInfo(name = "progress")
    public float progress;

    @ColumnInfo(name = "currentSpeed")
    public long currentSpeed;

    @ColumnInfo(name = "errorMsg")
    public String errorMsg;

    /**
     * Leaves id at 0 so that inserting this object makes Room assign a new id instead of
     * overwriting a row.
     */
    @Ignore
    public QuickGameDownloadRecordTable(String packageName, int quickDownloadInstallState, long downloadId, long currentByteLength, long totalByteLength, float progress, long currentSpeed, String errorMsg, String paramStr){
        this.packageName = packageName;
        this.quickDownloadInstallState = quickDownloadInstallState;
        this.downloadId = downloadId;
        this.currentByteLength = currentByteLength;
        this.totalByteLength = totalByteLength;
        this.progress = progress;
        this.currentSpeed = currentSpeed;
        this.errorMsg = errorMsg;
        this.paramStr = paramStr;
    }

    @ColumnInfo(name = "paramStr")
    public String paramStr;

    /**
     * The read order must mirror writeToParcel field for field. A new column has to be added at
     * the same position in both, or every later field is read from the wrong bytes.
     */
    @Ignore
    public QuickGameDownloadRecordTable(Parcel in) {
        id = in.readLong();
        packageName = in.readString();
        quickDownloadInstallState = in.readInt();
        downloadId = in.readLong();
        currentByteLength = in.readLong();
        totalByteLength = in.readLong();
        progress = in.readFloat();
        currentSpeed = in.readLong();
        errorMsg = in.readString();
        paramStr = in.readString();
    }

    @Ignore
    public static final Creator<QuickGameDownloadRecordTable> CREATOR = new Creator<QuickGameDownloadRecordTable>() {
        @Override
        public QuickGameDownloadRecordTable createFromParcel(Parcel in) {
            return new QuickGameDownloadRecordTable(in);
        }

        @Override
        public QuickGameDownloadRecordTable[] newArray(int size) {
            return new QuickGameDownloadRecordTable[size];
        }
    };

    @Ignore
    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Ignore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(packageName);
        dest.writeInt(quickDownloadInstallState);
        dest.writeLong(downloadId);
        dest.writeLong(currentByteLength);
        dest.writeLong(totalByteLength);
        dest.writeFloat(progress);
        dest.writeLong(currentSpeed);
        dest.writeString(errorMsg);
        dest.writeString(paramStr);
    }
}
