/*
 * Plain Parcelable model for one feedback category: an integer id, a name, a description, an
 * optional custom URL and a list of FeedbackType entries. The Parcel constructor and writeToParcel
 * must handle the fields in the same order, which is not the declaration order: customURL comes
 * before the type list. CREATOR rebuilds instances from a Parcel, and FeedbackGroup uses it for
 * its nested category list.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedbackCategory implements Parcelable {
    private int categoryID;
    private String categoryName;
    private String categoryDesc;
    /**
     * May be null, both when the no-arg constructor is used and when a null list was parcelled, so
     * callers should test it with isEmptyFeedbackType rather than calling isEmpty directly.
     */
    private List<FeedbackType> feedbackType;
    private String customURL;

    public FeedbackCategory() {
    }

    public FeedbackCategory(int categoryID, String categoryName, String categoryDesc, List<FeedbackType> feedbackType,
            String customURL) {
        this.categoryID = categoryID;
        this.categoryName = categoryName;
        this.categoryDesc = categoryDesc;
        this.feedbackType = feedbackType;
        this.customURL = customURL;
    }

    /**
     * Reads id, name, description, URL, then the list, mirroring writeToParcel; swapping any two
     * reads would shift every later value.
     */
    public FeedbackCategory(Parcel in) {
        categoryID = in.readInt();
        categoryName = in.readString();
        categoryDesc = in.readString();
        customURL = in.readString();
        // createTypedArrayList returns null if writeTypedList was given null, otherwise a new list
        // whose entries are each built by FeedbackType.CREATOR.
        feedbackType = in.createTypedArrayList(FeedbackType.CREATOR);
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCustomURL() {
        return customURL;
    }

    public List<FeedbackType> getFeedbackType() {
        return feedbackType;
    }

    /**
     * True for both a null list and an empty one, so a category built with the no-arg constructor
     * reports true, and so does one with an empty list.
     */
    public boolean isEmptyFeedbackType() {
        return feedbackType == null || feedbackType.isEmpty();
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCustomURL(String customURL) {
        this.customURL = customURL;
    }

    public void setFeedbackType(List<FeedbackType> feedbackType) {
        this.feedbackType = feedbackType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryID);
        dest.writeString(categoryName);
        dest.writeString(categoryDesc);
        dest.writeString(customURL);
        // Must stay last so the order matches the Parcel constructor.
        dest.writeTypedList(feedbackType);
    }

    /**
     * Parcel and createTypedArrayList in FeedbackGroup call this to rebuild categories; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<FeedbackCategory> CREATOR = new Parcelable.Creator() {
        public FeedbackCategory createFromParcel(Parcel in) {
            return new FeedbackCategory(in);
        }

        public FeedbackCategory[] newArray(int size) {
            return new FeedbackCategory[size];
        }
    };
}
