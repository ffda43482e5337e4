/*
 * Mutable description of one transfer, holding status, name, URL, local path, total size and bytes
 * downloaded, that can cross process boundaries as a Parcelable. The Parcel constructor and
 * writeToParcel must stay in step.
 */
package com.u3d.webglhost.dynamicres.interprocess;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferTask implements Parcelable{

    private int status;

    private String name;

    private String url;

    private String path;

    private long size;

    private long downloaded;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Leaves URL and path null and size and downloaded at 0 until the setters fill them.
     */
    public TransferTask(int status, String name) {
        this.status = status;
        this.name = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: an int, three strings, two
     * longs; changing one side only shifts every later value.
     */
    public TransferTask(Parcel in) {
        status = in.readInt();
        name = in.readString();
        url = in.readString();
        path = in.readString();
        size = in.readLong();
        downloaded = in.readLong();
    }

    /**
     * Android uses this static CREATOR to rebuild tasks, and arrays of them, from a Parcel.
     */
    public static final Creator<TransferTask> CREATOR = new Creator<TransferTask>() {
        @Override
        public TransferTask createFromParcel(Parcel in) {
            return new TransferTask(in);
        }

        @Override
        public TransferTask[] newArray(int size) {
            return new TransferTask[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(downloaded);
    }
}
