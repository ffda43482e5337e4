/*
 * Models one feedback entry as three parts: the game, the user's submission and the reply, and
 * moves them between components through Parcel. The outer object writes each part with
 * writeParcelable and reads it back with readParcelable and that part's class loader, so any part
 * may be null. Each nested class writes its fields in a fixed order, and its Parcel constructor
 * reads them in exactly that order. Fields are positional, so adding, removing or reordering one
 * means changing both methods of the same class together. Getters return the stored references,
 * lists included, without copying.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.data.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedbackDetailResponse implements Parcelable {
    private FeedbackGame feedbackGame;
    private FeedbackInfo feedbackInfo;
    private ReplyInfo replyInfo;

    /**
     * Reads the three parts in the order writeToParcel writes them. Each readParcelable gets the
     * class loader of its own type so the class name stored in the Parcel can be resolved, and it
     * returns null wherever null was written.
     */
    public FeedbackDetailResponse(Parcel in) {
        feedbackGame = in.readParcelable(FeedbackGame.class.getClassLoader());
        feedbackInfo = in.readParcelable(FeedbackInfo.class.getClassLoader());
        replyInfo = in.readParcelable(ReplyInfo.class.getClassLoader());
    }

    public static final Creator<FeedbackDetailResponse> CREATOR = new Creator<FeedbackDetailResponse>() {
        @Override
        public FeedbackDetailResponse createFromParcel(Parcel in) {
            return new FeedbackDetailResponse(in);
        }

        @Override
        public FeedbackDetailResponse[] newArray(int size) {
            return new FeedbackDetailResponse[size];
        }
    };

    public FeedbackGame getFeedbackGame() {
        return feedbackGame;
    }

    public FeedbackInfo getFeedbackInfo() {
        return feedbackInfo;
    }

    public ReplyInfo getReplyInfo() {
        return replyInfo;
    }

    public void setFeedbackGame(FeedbackGame feedbackGame) {
        this.feedbackGame = feedbackGame;
    }

    public void setFeedbackInfo(FeedbackInfo feedbackInfo) {
        this.feedbackInfo = feedbackInfo;
    }

    public void setReplyInfo(ReplyInfo replyInfo) {
        this.replyInfo = replyInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on unchanged to each nested writeToParcel. The order here (game, info,
        // reply) fixes the read order in the Parcel constructor.
        dest.writeParcelable(feedbackGame, flags);
        dest.writeParcelable(feedbackInfo, flags);
        dest.writeParcelable(replyInfo, flags);
    }

    /**
     * Four string fields describing the game. writeString keeps null, so a missing value is still
     * null after a round trip.
     */
    public static class FeedbackGame implements Parcelable {
        private String gameIcon;
        private String gameName;
        private String gamePackage;
        private String gameVersion;

        /**
         * Reads icon, name, package and version in the same order writeToParcel writes them.
         * Swapping two of these reads would silently swap the strings rather than throw.
         */
        public FeedbackGame(Parcel in) {
            gameIcon = in.readString();
            gameName = in.readString();
            gamePackage = in.readString();
            gameVersion = in.readString();
        }

        public static final Creator<FeedbackGame> CREATOR = new Creator<FeedbackGame>() {
            @Override
            public FeedbackGame createFromParcel(Parcel in) {
                return new FeedbackGame(in);
            }

            @Override
            public FeedbackGame[] newArray(int size) {
                return new FeedbackGame[size];
            }
        };

        public String getGameIcon() {
            return gameIcon;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGamePackage() {
            return gamePackage;
        }

        public String getGameVersion() {
            return gameVersion;
        }

        public void setGameIcon(String gameIcon) {
            this.gameIcon = gameIcon;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGamePackage(String gamePackage) {
            this.gamePackage = gamePackage;
        }

        public void setGameVersion(String gameVersion) {
            this.gameVersion = gameVersion;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(gameIcon);
            dest.writeString(gameName);
            dest.writeString(gamePackage);
            dest.writeString(gameVersion);
        }
    }

    /**
     * Holds the submitted feedback: three int identifiers, the type name, contact, description,
     * image and video lists, and the creation time as a long.
     */
    public static class FeedbackInfo implements Parcelable {
        private String contact;
        private long feedbackCreateTime;
        private String feedbackDesc;
        private int feedbackID;
        private List<String> feedbackImage;
        private int feedbackTarget;
        private int feedbackTypeID;
        private String feedbackTypeName;
        private List<String> feedbackVideo;

        /**
         * The Parcel order is ID, type ID, target, type name, contact, description, images,
         * videos, create time. It differs from the field declaration order, and writeToParcel is
         * what defines it, so a new field must go at the same position in both methods.
         */
        public FeedbackInfo(Parcel in) {
            feedbackID = in.readInt();
            feedbackTypeID = in.readInt();
            feedbackTarget = in.readInt();
            feedbackTypeName = in.readString();
            contact = in.readString();
            feedbackDesc = in.readString();
            // createStringArrayList returns null when writeStringList was given null, so the image
            // and video lists can be null rather than empty after unparcelling.
            feedbackImage = in.createStringArrayList();
            feedbackVideo = in.createStringArrayList();
            feedbackCreateTime = in.readLong();
        }

        public static final Creator<FeedbackInfo> CREATOR = new Creator<FeedbackInfo>() {
            @Override
            public FeedbackInfo createFromParcel(Parcel in) {
                return new FeedbackInfo(in);
            }

            @Override
            public FeedbackInfo[] newArray(int size) {
                return new FeedbackInfo[size];
            }
        };

        public String getContact() {
            return contact;
        }

        public long getFeedbackCreateTime() {
            return feedbackCreateTime;
        }

        public String getFeedbackDesc() {
            return feedbackDesc;
        }

        public int getFeedbackID() {
            return feedbackID;
        }

        /**
         * Returns the stored list itself, so changes made through it change this object.
         */
        public List<String> getFeedbackImage() {
            return feedbackImage;
        }

        public int getFeedbackTarget() {
            return feedbackTarget;
        }

        public int getFeedbackTypeID() {
            return feedbackTypeID;
        }

        public String getFeedbackTypeName() {
            return feedbackTypeName;
        }

        public List<String> getFeedbackVideo() {
            return feedbackVideo;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public void setFeedbackCreateTime(long feedbackCreateTime) {
            this.feedbackCreateTime = feedbackCreateTime;
        }

        public void setFeedbackDesc(String feedbackDesc) {
            this.feedbackDesc = feedbackDesc;
        }

        public void setFeedbackID(int feedbackID) {
            this.feedbackID = feedbackID;
        }

        public void setFeedbackImage(List<String> feedbackImage) {
            this.feedbackImage = feedbackImage;
        }

        public void setFeedbackTarget(int feedbackTarget) {
            this.feedbackTarget = feedbackTarget;
        }

        public void setFeedbackTypeID(int feedbackTypeID) {
            this.feedbackTypeID = feedbackTypeID;
        }

        public void setFeedbackTypeName(String feedbackTypeName) {
            this.feedbackTypeName = feedbackTypeName;
        }

        public void setFeedbackVideo(List<String> feedbackVideo) {
            this.feedbackVideo = feedbackVideo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(feedbackID);
            dest.writeInt(feedbackTypeID);
            dest.writeInt(feedbackTarget);
            dest.writeString(feedbackTypeName);
            dest.writeString(contact);
            dest.writeString(feedbackDesc);
            // Images must be written before videos to match the reads. Both are string lists, so
            // swapping them would exchange their contents without any error.
            dest.writeStringList(feedbackImage);
            dest.writeStringList(feedbackVideo);
            dest.writeLong(feedbackCreateTime);
        }
    }

    /**
     * Reply content: a title, a description, an image list and a timestamp held as a long.
     */
    public static class ReplyInfo implements Parcelable {
        private String replyDesc;
        private List<String> replyImage;
        private String replyTitle;
        private long replyTs;

        /**
         * The title is read before the description even though the fields are declared the other
         * way round. The order follows writeToParcel, not the declarations.
         */
        public ReplyInfo(Parcel in) {
            replyTitle = in.readString();
            replyDesc = in.readString();
            replyImage = in.createStringArrayList();
            replyTs = in.readLong();
        }

        public static final Creator<ReplyInfo> CREATOR = new Creator<ReplyInfo>() {
            @Override
            public ReplyInfo createFromParcel(Parcel in) {
                return new ReplyInfo(in);
            }

            @Override
            public ReplyInfo[] newArray(int size) {
                return new ReplyInfo[size];
            }
        };

        public String getReplyDesc() {
            return replyDesc;
        }

        public List<String> getReplyImage() {
            return replyImage;
        }

        public String getReplyTitle() {
            return replyTitle;
        }

        public long getReplyTs() {
            return replyTs;
        }

        public void setReplyDesc(String replyDesc) {
            this.replyDesc = replyDesc;
        }

        public void setReplyImage(List<String> replyImage) {
            this.replyImage = replyImage;
        }

        public void setReplyTitle(String replyTitle) {
            this.replyTitle = replyTitle;
        }

        public void setReplyTs(long replyTs) {
            this.replyTs = replyTs;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(replyTitle);
            dest.writeString(replyDesc);
            // A null reply image list is written as null and read back as null, not as an empty
            // list.
            dest.writeStringList(replyImage);
            dest.writeLong(replyTs);
        }
    }
}
