/*
 * Parcelable model for a feedback group, the top of a three-level tree: a group holds
 * FeedbackCategory items, and each category holds FeedbackType items. Writing a group writes every
 * nested category and type inline. Reading one rebuilds the whole tree through each class's
 * CREATOR, so the three classes' read and write orders must stay in step.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedbackGroup implements Parcelable {
    private int groupID;
    private String groupName;
    /**
     * Kept as a raw int that is copied through unchanged; no value is interpreted here.
     */
    private int feedbackTarget;
    private List<FeedbackCategory> feedbackCategory;

    public FeedbackGroup() {
    }

    public FeedbackGroup(int groupID, String groupName, int feedbackTarget, List<FeedbackCategory> feedbackCategory) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.feedbackTarget = feedbackTarget;
        this.feedbackCategory = feedbackCategory;
    }

    /**
     * Reads id, name, target, then categories, the same order writeToParcel writes them.
     */
    public FeedbackGroup(Parcel in) {
        groupID = in.readInt();
        groupName = in.readString();
        feedbackTarget = in.readInt();
        // Each category entry is rebuilt by FeedbackCategory.CREATOR, which in turn rebuilds its
        // own type list; a null list written earlier comes back as null.
        feedbackCategory = in.createTypedArrayList(FeedbackCategory.CREATOR);
    }

    public List<FeedbackCategory> getFeedbackCategory() {
        return feedbackCategory;
    }

    public int getFeedbackTarget() {
        return feedbackTarget;
    }

    public int getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setFeedbackCategory(List<FeedbackCategory> feedbackCategory) {
        this.feedbackCategory = feedbackCategory;
    }

    public void setFeedbackTarget(int feedbackTarget) {
        this.feedbackTarget = feedbackTarget;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupID);
        dest.writeString(groupName);
        dest.writeInt(feedbackTarget);
        // writeTypedList calls writeToParcel on each category, so the nested data is written
        // inline after the group's own fields.
        dest.writeTypedList(feedbackCategory);
    }

    public static final Creator<FeedbackGroup> CREATOR = new Creator() {
        public FeedbackGroup createFromParcel(Parcel in) {
            return new FeedbackGroup(in);
        }

        public FeedbackGroup[] newArray(int size) {
            return new FeedbackGroup[size];
        }
    };
}
