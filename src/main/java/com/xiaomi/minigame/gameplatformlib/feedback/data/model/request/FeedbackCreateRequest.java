/*
 * Parcelable request body for creating a feedback entry: game package and version, the chosen
 * feedback type id, contact text, a description, lists of image and video strings, two int options
 * and a nested ClientInfo. Callers fill it through setters after the no-arg constructor.
 * writeToParcel and the Parcel constructor handle all eleven fields in the same fixed order.
 * ClientInfo is written with writeParcelable, so its class is recorded and it can come back as
 * null.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.data.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedbackCreateRequest implements Parcelable {
    private String gamePackage;
    private String gameVersion;
    private int gameVersionNum;
    private int feedbackTypeID;
    private String contact;
    private String feedbackDesc;
    /**
     * Lists of strings, kept separately for images and videos; each may be null, and a null list
     * comes back as null after parcelling.
     */
    private List<String> feedbackImage;
    private List<String> feedbackVideo;
    /**
     * Both options are stored as plain ints and copied through unchanged; no value is checked
     * here.
     */
    private int allowReplyWithMsg;
    private int allowUseAsEvidence;
    private FeedbackCreateRequest.ClientInfo clientInfo;

    public FeedbackCreateRequest() {
    }

    /**
     * The reads follow writeToParcel field for field; a single mismatch would misread every later
     * field, including the nested ClientInfo.
     */
    public FeedbackCreateRequest(Parcel in) {
        gamePackage = in.readString();
        gameVersion = in.readString();
        gameVersionNum = in.readInt();
        feedbackTypeID = in.readInt();
        contact = in.readString();
        feedbackDesc = in.readString();
        // createStringArrayList returns a new ArrayList, or null when null was written.
        feedbackImage = in.createStringArrayList();
        feedbackVideo = in.createStringArrayList();
        allowReplyWithMsg = in.readInt();
        allowUseAsEvidence = in.readInt();
        // The ClientInfo class loader is passed so readParcelable can resolve the class name that
        // writeParcelable stored.
        clientInfo = in.readParcelable(FeedbackCreateRequest.ClientInfo.class.getClassLoader());
    }

    public int getAllowReplyWithMsg() {
        return allowReplyWithMsg;
    }

    public int getAllowUseAsEvidence() {
        return allowUseAsEvidence;
    }

    public FeedbackCreateRequest.ClientInfo getClientInfo() {
        return clientInfo;
    }

    public String getContact() {
        return contact;
    }

    public String getFeedbackDesc() {
        return feedbackDesc;
    }

    public List<String> getFeedbackImage() {
        return feedbackImage;
    }

    public int getFeedbackTypeID() {
        return feedbackTypeID;
    }

    public List<String> getFeedbackVideo() {
        return feedbackVideo;
    }

    public String getGamePackage() {
        return gamePackage;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public int getGameVersionNum() {
        return gameVersionNum;
    }

    public void setAllowReplyWithMsg(int allowReplyWithMsg) {
        this.allowReplyWithMsg = allowReplyWithMsg;
    }

    public void setAllowUseAsEvidence(int allowUseAsEvidence) {
        this.allowUseAsEvidence = allowUseAsEvidence;
    }

    public void setClientInfo(FeedbackCreateRequest.ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setFeedbackDesc(String feedbackDesc) {
        this.feedbackDesc = feedbackDesc;
    }

    public void setFeedbackImage(List<String> feedbackImage) {
        this.feedbackImage = feedbackImage;
    }

    public void setFeedbackTypeID(int feedbackTypeID) {
        this.feedbackTypeID = feedbackTypeID;
    }

    public void setFeedbackVideo(List<String> feedbackVideo) {
        this.feedbackVideo = feedbackVideo;
    }

    public void setGamePackage(String gamePackage) {
        this.gamePackage = gamePackage;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setGameVersionNum(int gameVersionNum) {
        this.gameVersionNum = gameVersionNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gamePackage);
        dest.writeString(gameVersion);
        dest.writeInt(gameVersionNum);
        dest.writeInt(feedbackTypeID);
        dest.writeString(contact);
        dest.writeString(feedbackDesc);
        // writeStringList records the size first, or a null marker, which is what lets
        // createStringArrayList tell a null list from an empty one.
        dest.writeStringList(feedbackImage);
        dest.writeStringList(feedbackVideo);
        dest.writeInt(allowReplyWithMsg);
        dest.writeInt(allowUseAsEvidence);
        // Written last, together with its class name; a null clientInfo is allowed and reads back
        // as null.
        dest.writeParcelable(clientInfo, flags);
    }

    public static final Creator<FeedbackCreateRequest> CREATOR = new Creator() {
        public FeedbackCreateRequest createFromParcel(Parcel in) {
            return new FeedbackCreateRequest(in);
        }

        public FeedbackCreateRequest[] newArray(int size) {
            return new FeedbackCreateRequest[size];
        }
    };

    /**
     * Nested Parcelable of device and client strings sent with the request. Its five strings go
     * into the parcel in declaration order, and all of them may be null.
     */
    public static class ClientInfo implements Parcelable {
        private String oaid;
        private String channel;
        private String ua;
        private String androidVersion;
        private String innerDeviceName;

        public ClientInfo() {
        }

        /**
         * Must read oaid, channel, ua, androidVersion, innerDeviceName in exactly the order
         * writeToParcel writes them.
         */
        public ClientInfo(Parcel in) {
            oaid = in.readString();
            channel = in.readString();
            ua = in.readString();
            androidVersion = in.readString();
            innerDeviceName = in.readString();
        }

        public String getAndroidVersion() {
            return androidVersion;
        }

        public String getChannel() {
            return channel;
        }

        public String getInnerDeviceName() {
            return innerDeviceName;
        }

        public String getOaid() {
            return oaid;
        }

        public String getUa() {
            return ua;
        }

        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setInnerDeviceName(String innerDeviceName) {
            this.innerDeviceName = innerDeviceName;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(oaid);
            dest.writeString(channel);
            dest.writeString(ua);
            dest.writeString(androidVersion);
            dest.writeString(innerDeviceName);
        }

        public static final Parcelable.Creator<FeedbackCreateRequest.ClientInfo> CREATOR = new Parcelable.Creator() {
            public FeedbackCreateRequest.ClientInfo createFromParcel(Parcel in) {
                return new FeedbackCreateRequest.ClientInfo(in);
            }

            public FeedbackCreateRequest.ClientInfo[] newArray(int size) {
                return new FeedbackCreateRequest.ClientInfo[size];
            }
        };
    }
}
