/*
 * Holds the list of feedback groups returned as configuration and carries it across Android Parcel
 * boundaries. Its only state is the group list. That list is written as a typed list and rebuilt
 * with FeedbackGroup's creator, so both directions must keep using this same pair of calls.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.data.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.minigame.gameplatformlib.feedback.data.model.FeedbackGroup;

import java.util.List;

public class FeedbackConfigResponse implements Parcelable {
    private List<FeedbackGroup> feedbackGroup;

    public FeedbackConfigResponse() {
    }

    public FeedbackConfigResponse(List<FeedbackGroup> feedbackGroup) {
        this.feedbackGroup = feedbackGroup;
    }

    public FeedbackConfigResponse(Parcel in) {
        // A list that was written as null comes back as null here, not as an empty list, so
        // callers of getFeedbackGroup must handle null.
        feedbackGroup = in.createTypedArrayList(FeedbackGroup.CREATOR);
    }

    public static final Creator<FeedbackConfigResponse> CREATOR = new Creator<FeedbackConfigResponse>() {
        @Override
        public FeedbackConfigResponse createFromParcel(Parcel in) {
            return new FeedbackConfigResponse(in);
        }

        @Override
        public FeedbackConfigResponse[] newArray(int size) {
            return new FeedbackConfigResponse[size];
        }
    };

    public List<FeedbackGroup> getFeedbackGroup() {
        return feedbackGroup;
    }

    public void setFeedbackGroup(List<FeedbackGroup> feedbackGroup) {
        this.feedbackGroup = feedbackGroup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(feedbackGroup);
    }
}
