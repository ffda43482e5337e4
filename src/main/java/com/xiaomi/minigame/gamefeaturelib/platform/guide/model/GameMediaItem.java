/*
 * Describes one page of the media viewer, either an image or a video, with its url, a poster, a
 * muted flag and a saved playback position, and passes these between activities as Parcelables.
 * Items are built with the empty constructor and setters, then parcelled. The Parcel constructor
 * restores them in the order writeToParcel writes them.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.guide.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class GameMediaItem implements Parcelable {

    /**
     * Parcelled by ordinal, so sender and receiver must share this exact constant order;
     * reordering would swap IMAGE and VIDEO on the reading side.
     */
    public enum GameMediaType {
        IMAGE,
        VIDEO,
    }

    private GameMediaType type;
    private String url;
    private String poster;
    private boolean isMuted;

    /**
     * Saved playback position used to resume a video; it is carried through the parcel.
     */
    private long position;

    public GameMediaItem() {
    }

    public GameMediaItem(Parcel in) {
        // Maps the stored ordinal back to a constant. An int outside 0..1 throws
        // ArrayIndexOutOfBoundsException.
        type = GameMediaType.values()[in.readInt()];
        url = in.readString();
        poster = in.readString();
        position = in.readLong();
    }

    public static final Creator<GameMediaItem> CREATOR = new Creator<GameMediaItem>() {
        @Override
        public GameMediaItem createFromParcel(Parcel in) {
            return new GameMediaItem(in);
        }

        @Override
        public GameMediaItem[] newArray(int size) {
            return new GameMediaItem[size];
        }
    };

    public long getPosition() {
        return position;
    }

    public String getPoster() {
        return poster;
    }

    public GameMediaType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setType(GameMediaType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "GameMediaItem{" +
                "type=" + type +
                ", url='" + url + '\'' +
                ", poster='" + poster + '\'' +
                ", isMuted=" + isMuted +
                ", position=" + position +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // type must be set before parcelling, because ordinal() is called on it directly.
        dest.writeInt(type.ordinal());
        dest.writeString(url);
        dest.writeString(poster);
        dest.writeLong(position);
    }
}
