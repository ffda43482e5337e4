/*
 * Parcelable carrying the metadata of one file to be uploaded: name, content type, an MD5 string
 * and its length in bytes. It can be filled all at once through the four-argument constructor, or
 * field by field through setters after the no-arg constructor. writeToParcel and the Parcel
 * constructor share the order name, type, MD5, length.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.data.model.request;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadPreSignRequest implements Parcelable {
    private String fileName;
    private String contentType;
    private String contentMD5;
    /**
     * A long, so sizes above the int range (over about 2 GB) are kept as they are; it defaults to
     * 0 when the no-arg constructor is used.
     */
    private long fileLength;

    /**
     * Stores the values exactly as given; nothing checks the MD5 format or the sign of the length.
     */
    public UploadPreSignRequest(String fileName, String contentType, String contentMD5, long fileLength) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.contentMD5 = contentMD5;
        this.fileLength = fileLength;
    }

    public UploadPreSignRequest() {
    }

    /**
     * The three strings come first and then the long, matching writeToParcel; readLong here pairs
     * with writeLong there, so both sides must change together.
     */
    public UploadPreSignRequest(Parcel in) {
        fileName = in.readString();
        contentType = in.readString();
        contentMD5 = in.readString();
        fileLength = in.readLong();
    }

    public String getContentMD5() {
        return contentMD5;
    }

    public String getContentType() {
        return contentType;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    public void setContentMD5(String contentMD5) {
        this.contentMD5 = contentMD5;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(contentType);
        dest.writeString(contentMD5);
        // Written last as a 64-bit value; writing it with writeInt instead would break the read.
        dest.writeLong(fileLength);
    }

    public static final Parcelable.Creator<UploadPreSignRequest> CREATOR = new Parcelable.Creator() {
        public UploadPreSignRequest createFromParcel(Parcel in) {
            return new UploadPreSignRequest(in);
        }

        public UploadPreSignRequest[] newArray(int size) {
            return new UploadPreSignRequest[size];
        }
    };
}
