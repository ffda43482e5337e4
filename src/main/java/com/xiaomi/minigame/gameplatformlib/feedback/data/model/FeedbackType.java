/*
 * Leaf Parcelable model of the feedback tree, holding just an integer id and a display name. Its
 * Parcel constructor and writeToParcel use the same order, id then name. FeedbackCategory relies
 * on CREATOR when it reads its type list.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackType implements Parcelable {
    private int feedbackTypeID;
    private String feedbackTypeName;

    public FeedbackType() {
    }

    public FeedbackType(int feedbackTypeID, String feedbackTypeName) {
        this.feedbackTypeID = feedbackTypeID;
        this.feedbackTypeName = feedbackTypeName;
    }

    /**
     * The int must be read before the string; reversing this order would misread every type inside
     * a parcelled category.
     */
    public FeedbackType(Parcel in) {
        feedbackTypeID = in.readInt();
        feedbackTypeName = in.readString();
    }

    public int getFeedbackTypeID() {
        return feedbackTypeID;
    }

    public String getFeedbackTypeName() {
        return feedbackTypeName;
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
        dest.writeInt(feedbackTypeID);
        // A null name is written as a null string and reads back as null.
        dest.writeString(feedbackTypeName);
    }

    public static final Parcelable.Creator<FeedbackType> CREATOR = new Parcelable.Creator() {
        public FeedbackType createFromParcel(Parcel in) {
            return new FeedbackType(in);
        }

        public FeedbackType[] newArray(int size) {
            return new FeedbackType[size];
        }
    };
}
