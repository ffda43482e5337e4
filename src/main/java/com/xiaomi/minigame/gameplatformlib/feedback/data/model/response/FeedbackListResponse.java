/*
 * Carries a list of feedback summaries between components through Parcel. The outer class writes
 * the list with writeTypedList, which writes each FeedbackItem without its class name, and
 * rebuilds it with FeedbackItem's creator. Each item writes its six fields in a fixed order that
 * its Parcel constructor reads back identically. A null list is still null after a round trip.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.data.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedbackListResponse implements Parcelable {
    /**
     * Summary row for one feedback: ID, type ID and name, description, creation time and a status
     * held as a plain int.
     */
    public static class FeedbackItem implements Parcelable {
        private int feedbackID;
        private int feedbackTypeID;
        private String feedbackTypeName;
        private String feedbackDesc;
        private long feedbackCreateTime;
        private int feedbackStatus;

        /**
         * Leaves the ints and the long at 0 and the strings null, so an item can be filled in
         * field by field through the setters.
         */
        public FeedbackItem() {

        }

        /**
         * Status is read between the description and the creation time, which matches
         * writeToParcel rather than the field declaration order. The long stays last, matching the
         * readLong here.
         */
        public FeedbackItem(Parcel in) {
            feedbackID = in.readInt();
            feedbackTypeID = in.readInt();
            feedbackTypeName = in.readString();
            feedbackDesc = in.readString();
            feedbackStatus = in.readInt();
            feedbackCreateTime = in.readLong();
        }

        public static final Creator<FeedbackItem> CREATOR = new Creator<FeedbackItem>() {
            @Override
            public FeedbackItem createFromParcel(Parcel in) {
                return new FeedbackItem(in);
            }

            @Override
            public FeedbackItem[] newArray(int size) {
                return new FeedbackItem[size];
            }
        };

        public long getFeedbackCreateTime() {
            return feedbackCreateTime;
        }

        public String getFeedbackDesc() {
            return feedbackDesc;
        }

        public int getFeedbackID() {
            return feedbackID;
        }

        public int getFeedbackStatus() {
            return feedbackStatus;
        }

        public int getFeedbackTypeID() {
            return feedbackTypeID;
        }

        public String getFeedbackTypeName() {
            return feedbackTypeName;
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

        public void setFeedbackStatus(int feedbackStatus) {
            this.feedbackStatus = feedbackStatus;
        }

        public void setFeedbackTypeID(int feedbackTypeID) {
            this.feedbackTypeID = feedbackTypeID;
        }

        public void setFeedbackTypeName(String feedbackTypeName) {
            this.feedbackTypeName = feedbackTypeName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(feedbackID);
            dest.writeInt(feedbackTypeID);
            dest.writeString(feedbackTypeName);
            dest.writeString(feedbackDesc);
            // The ID, type ID and status are all ints, so moving this write without the matching
            // read would put one value into another field without any error.
            dest.writeInt(feedbackStatus);
            dest.writeLong(feedbackCreateTime);
        }
    }

    private List<FeedbackItem> feedbackList;

    public FeedbackListResponse() {
    }

    public FeedbackListResponse(Parcel in) {
        // Uses FeedbackItem.CREATOR directly because writeTypedList stored no class names. A list
        // that was written as null comes back as null.
        feedbackList = in.createTypedArrayList(FeedbackItem.CREATOR);
    }

    public static final Creator<FeedbackListResponse> CREATOR = new Creator<FeedbackListResponse>() {
        @Override
        public FeedbackListResponse createFromParcel(Parcel in) {
            return new FeedbackListResponse(in);
        }

        @Override
        public FeedbackListResponse[] newArray(int size) {
            return new FeedbackListResponse[size];
        }
    };

    public List<FeedbackItem> getFeedbackList() {
        return feedbackList;
    }

    public void setFeedbackList(List<FeedbackItem> feedbackList) {
        this.feedbackList = feedbackList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(feedbackList);
    }
}
