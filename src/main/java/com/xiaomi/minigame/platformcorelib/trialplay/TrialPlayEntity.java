package com.xiaomi.minigame.platformcorelib.trialplay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data of a trial-play launch (a game opened from an ad to be tried): the game, the ad slot id (upid),
 * the ad info and the extra info. Handed to the trial-play activity as the intent extra "trial_play".
 */
public class TrialPlayEntity implements Parcelable {
    private final String packageName;
    private String upId;
    private String adInfo;
    private String extraInfo;
    /**
     * False when an extra info was given that is not a JSON object.
     */
    private boolean extraInfoValid = true;

    public TrialPlayEntity(String packageName) {
        this.packageName = packageName;
    }

    protected TrialPlayEntity(Parcel in) {
        packageName = in.readString();
        upId = in.readString();
        adInfo = in.readString();
        extraInfo = in.readString();
        extraInfoValid = in.readInt() != 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Keeps the extra info; a non-empty value must be a JSON object.
     */
    public void parseExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        extraInfoValid = true;
        if (TextUtils.isEmpty(extraInfo)) {
            return;
        }
        try {
            new JSONObject(extraInfo);
        } catch (JSONException e) {
            extraInfoValid = false;
        }
    }

    /**
     * A trial play needs the game, its ad slot id and the ad info.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(upId) && !TextUtils.isEmpty(adInfo)
                && extraInfoValid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(upId);
        dest.writeString(adInfo);
        dest.writeString(extraInfo);
        dest.writeInt(extraInfoValid ? 1 : 0);
    }

    public static final Creator<TrialPlayEntity> CREATOR = new Creator<TrialPlayEntity>() {
        @Override
        public TrialPlayEntity createFromParcel(Parcel in) {
            return new TrialPlayEntity(in);
        }

        @Override
        public TrialPlayEntity[] newArray(int size) {
            return new TrialPlayEntity[size];
        }
    };
}
