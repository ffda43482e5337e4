/*
 * Holds a pair of URLs, one for uploading data and one for fetching it afterwards, and carries
 * them through Parcel with the upload URL first.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.data.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadPreSignResponse implements Parcelable {
    /**
     * 用于数据上传的URL
     */
    private String uploadURL;
    /**
     * 用于数据拉取的URL
     */
    private String downloadURL;

    /**
     * The second argument becomes downloadURL, which getFileUrl returns. No setters are declared,
     * so this constructor and the Parcel one are the only places in this class that assign the
     * values.
     */
    public UploadPreSignResponse(String uploadUrl, String fileUrl) {
        this.uploadURL = uploadUrl;
        this.downloadURL = fileUrl;
    }

    public UploadPreSignResponse() {
    }

    public UploadPreSignResponse(Parcel in) {
        uploadURL = in.readString();
        downloadURL = in.readString();
    }

    public static final Creator<UploadPreSignResponse> CREATOR = new Creator<UploadPreSignResponse>() {
        @Override
        public UploadPreSignResponse createFromParcel(Parcel in) {
            return new UploadPreSignResponse(in);
        }

        @Override
        public UploadPreSignResponse[] newArray(int size) {
            return new UploadPreSignResponse[size];
        }
    };

    /**
     * Returns downloadURL. The file URL and the download URL are the same stored value.
     */
    public String getFileUrl() {
        return downloadURL;
    }

    public String getUploadUrl() {
        return uploadURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uploadURL);
        dest.writeString(downloadURL);
    }
}
