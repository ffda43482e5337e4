package com.xiaomi.minigame.gamequickdownloadlib.quickdownloadfile.task;

import android.app.DownloadManager;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the system DownloadManager: status, reason, bytes so far, total and local URI, plus
 * the speed worked out between two polls. A download the DownloadManager no longer has is
 * "removed".
 */
public class DownloadStatus implements Parcelable {
    /**
     * Status of a download the DownloadManager does not know (any more).
     */
    public static final int STATUS_REMOVED = 0;

    private final long downloadId;
    private final int status;
    private final int reason;
    private final long progress;
    private final long totalSize;
    private final String localUri;
    private long currentSpeed;

    public DownloadStatus(long downloadId, int status, int reason, long progress, long totalSize, String localUri) {
        this.downloadId = downloadId;
        this.status = status;
        this.reason = reason;
        this.progress = progress;
        this.totalSize = totalSize;
        this.localUri = localUri;
    }

    protected DownloadStatus(Parcel in) {
        downloadId = in.readLong();
        status = in.readInt();
        reason = in.readInt();
        progress = in.readLong();
        totalSize = in.readLong();
        localUri = in.readString();
        currentSpeed = in.readLong();
    }

    public static final Creator<DownloadStatus> CREATOR = new Creator<DownloadStatus>() {
        @Override
        public DownloadStatus createFromParcel(Parcel in) {
            return new DownloadStatus(in);
        }

        @Override
        public DownloadStatus[] newArray(int size) {
            return new DownloadStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(downloadId);
        dest.writeInt(status);
        dest.writeInt(reason);
        dest.writeLong(progress);
        dest.writeLong(totalSize);
        dest.writeString(localUri);
        dest.writeLong(currentSpeed);
    }

    public long getDownloadId() {
        return downloadId;
    }

    public int getReason() {
        return reason;
    }

    /**
     * Bytes downloaded so far.
     */
    public long getProgress() {
        return progress;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getLocalUri() {
        return localUri;
    }

    /**
     * Bytes per second.
     */
    public long getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(long currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public boolean isSuccess() {
        return status == DownloadManager.STATUS_SUCCESSFUL;
    }

    public boolean isRemoved() {
        return status == STATUS_REMOVED;
    }

    public boolean isFailed() {
        return status == DownloadManager.STATUS_FAILED;
    }

    public boolean isPaused() {
        return status == DownloadManager.STATUS_PAUSED;
    }

    public boolean isPending() {
        return status == DownloadManager.STATUS_PENDING;
    }

    public boolean isRunning() {
        return status == DownloadManager.STATUS_RUNNING;
    }
}
