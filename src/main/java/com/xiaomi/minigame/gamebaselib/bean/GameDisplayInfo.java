/*
 * Carries no data at all. parse ignores its input, and parcelling writes and reads nothing, so
 * every instance is equivalent to a fresh one.
 */
package com.xiaomi.minigame.gamebaselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class GameDisplayInfo implements Parcelable {

    public static final Parcelable.Creator<GameDisplayInfo> CREATOR = new Parcelable.Creator<GameDisplayInfo>() {
        @Override
        public GameDisplayInfo createFromParcel(Parcel in) {
            return new GameDisplayInfo(in);
        }

        @Override
        public GameDisplayInfo[] newArray(int size) {
            return new GameDisplayInfo[size];
        }
    };

    public GameDisplayInfo() {
        // default constructor
    }

    public GameDisplayInfo(Parcel in) {
    }

    /**
     * The JSON argument is never read, so even null yields a new empty instance.
     */
    public static GameDisplayInfo parse(JSONObject obj) {
        return new GameDisplayInfo();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
    }
}
