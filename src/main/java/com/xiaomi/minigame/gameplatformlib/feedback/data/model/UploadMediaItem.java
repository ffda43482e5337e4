/*
 * Parcelable holder for one media attachment: its content Uri, whether it is an image or a video,
 * an upload flag and the URL set once the upload finishes. Uri and type are fixed at construction,
 * while uploading and downloadUrl change through setters. writeToParcel and the Parcel constructor
 * must keep the same order: uri, type ordinal, URL, flag.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.data.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class UploadMediaItem implements Parcelable {

    private final Uri uri;
    private final MediaType type;
    private boolean uploading;
    private String downloadUrl;

    /**
     * New items start with uploading set to true; callers are expected to clear it and set
     * downloadUrl once the upload ends.
     */
    public UploadMediaItem(Uri uri, UploadMediaItem.MediaType type) {
        this.uri = uri;
        this.type = type;
        this.uploading = true;
    }

    public UploadMediaItem(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        // The enum travels as its ordinal, for example VIDEO as 1, so reordering the constants
        // changes how stored parcels read back.
        type = MediaType.values()[in.readInt()];
        downloadUrl = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 written below.
        uploading = in.readByte() != 0;
    }

    public enum MediaType {
        IMAGE, VIDEO
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public UploadMediaItem.MediaType getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        // type must be non-null here, since ordinal() is called on it.
        dest.writeInt(type.ordinal());
        dest.writeString(downloadUrl);
        dest.writeByte((byte) (uploading ? 1 : 0)); // 将 boolean 转换为 byte
    }

    public static final Parcelable.Creator<UploadMediaItem> CREATOR = new Parcelable.Creator<UploadMediaItem>() {
        @Override
        public UploadMediaItem createFromParcel(Parcel in) {
            return new UploadMediaItem(in);
        }

        @Override
        public UploadMediaItem[] newArray(int size) {
            return new UploadMediaItem[size];
        }
    };

}
