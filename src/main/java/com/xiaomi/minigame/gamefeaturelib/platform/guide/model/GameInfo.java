/*
 * Holds one game's listing details (identity, display text, tags, version, package size, a preview
 * video, screenshots and a privacy link) and carries them between Android components as a
 * Parcelable. The outer class and its three nested types, Tag, Video and ScreenShot, each pair a
 * Parcel-reading constructor with writeToParcel. Nested values travel inside the outer parcel
 * through their own CREATOR objects. Reading must consume fields in exactly the order they were
 * written, so adding, removing or reordering a field means changing both methods of that type
 * together. Values are set only by the Parcel constructors, and every other member is a read-only
 * getter.
 */
package com.xiaomi.minigame.gamefeaturelib.platform.guide.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class GameInfo implements Parcelable {
    private String packageName;
    private long gameId;
    private String gameName;
    private String gameIcon;
    private String shortDesc;
    private String gameLabel;
    /**
     * A null list is written by writeTypedList as a -1 length and read back by
     * createTypedArrayList as null, so callers must handle null as well as an empty list.
     */
    private List<Tag> tag;
    private String versionName;
    private long apkSize;
    /**
     * Holds at most one Video. writeParcelable records its class name with the data, so a null
     * value round-trips as null.
     */
    private Video videos;
    private List<ScreenShot> screenShot;
    private String privacyUrl;

    /**
     * Reads fields in the same order writeToParcel writes them. A mismatch shifts every later read
     * and yields wrong values or a runtime exception, which the compiler cannot catch.
     */
    public GameInfo(Parcel in) {
        packageName = in.readString();
        gameId = in.readLong();
        gameName = in.readString();
        gameIcon = in.readString();
        shortDesc = in.readString();
        gameLabel = in.readString();
        tag = in.createTypedArrayList(Tag.CREATOR);
        versionName = in.readString();
        apkSize = in.readLong();
        // Video's class loader lets the framework instantiate the nested class named in the
        // parcel.
        videos = in.readParcelable(Video.class.getClassLoader());
        screenShot = in.createTypedArrayList(ScreenShot.CREATOR);
        privacyUrl = in.readString();
    }

    /**
     * The framework and the typed-list helpers use this to rebuild instances, and newArray
     * supplies correctly typed arrays.
     */
    public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
        @Override
        public GameInfo createFromParcel(Parcel in) {
            return new GameInfo(in);
        }

        @Override
        public GameInfo[] newArray(int size) {
            return new GameInfo[size];
        }
    };

    public long getApkSize() {
        return apkSize;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public long getGameId() {
        return gameId;
    }

    public String getGameLabel() {
        return gameLabel;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public List<ScreenShot> getScreenShot() {
        return screenShot;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public List<Tag> getTag() {
        return tag;
    }

    public String getVersionName() {
        return versionName;
    }

    public Video getVideos() {
        return videos;
    }

    /**
     * Returns 0 because none of these types carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(gameId);
        dest.writeString(gameName);
        dest.writeString(gameIcon);
        dest.writeString(shortDesc);
        dest.writeString(gameLabel);
        dest.writeTypedList(tag);
        dest.writeString(versionName);
        dest.writeLong(apkSize);
        // flags are passed on so the nested Video is written under the same write flags as its
        // parent.
        dest.writeParcelable(videos, flags);
        dest.writeTypedList(screenShot);
        dest.writeString(privacyUrl);
    }

    /**
     * A label attached to a game, parcelled as tagId, name and then tagType.
     */
    public static class Tag implements Parcelable {
        private int tagId;
        private String name;
        private int tagType;

        public Tag(Parcel in) {
            tagId = in.readInt();
            name = in.readString();
            tagType = in.readInt();
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        public String getName() {
            return name;
        }

        public int getTagId() {
            return tagId;
        }

        public int getTagType() {
            return tagType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(tagId);
            dest.writeString(name);
            dest.writeInt(tagType);
        }
    }

    /**
     * Preview video metadata. Its parcel order is url, size, duration, screens, cover, which
     * differs from the field declaration order; the constructor and writeToParcel must keep
     * matching each other, not the declarations.
     */
    public static class Video implements Parcelable {
        private String cover;
        private int duration;
        private int screens;
        private long size;
        private String url;

        public Video(Parcel in) {
            url = in.readString();
            size = in.readLong();
            duration = in.readInt();
            screens = in.readInt();
            cover = in.readString();
        }

        public static final Creator<Video> CREATOR = new Creator<Video>() {
            @Override
            public Video createFromParcel(Parcel in) {
                return new Video(in);
            }

            @Override
            public Video[] newArray(int size) {
                return new Video[size];
            }
        };

        public String getCover() {
            return cover;
        }

        public int getDuration() {
            return duration;
        }

        public int getScreens() {
            return screens;
        }

        public long getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeLong(size);
            dest.writeInt(duration);
            dest.writeInt(screens);
            dest.writeString(cover);
        }
    }

    /**
     * One screenshot entry with an action string, an image url and an int screen type, parcelled
     * in that order.
     */
    public static class ScreenShot implements Parcelable {
        private String action;
        private String url;
        private int screenType;

        public ScreenShot(Parcel in) {
            action = in.readString();
            url = in.readString();
            screenType = in.readInt();
        }

        public static final Creator<ScreenShot> CREATOR = new Creator<ScreenShot>() {
            @Override
            public ScreenShot createFromParcel(Parcel in) {
                return new ScreenShot(in);
            }

            @Override
            public ScreenShot[] newArray(int size) {
                return new ScreenShot[size];
            }
        };

        public String getAction() {
            return action;
        }

        public int getScreenType() {
            return screenType;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(action);
            dest.writeString(url);
            dest.writeInt(screenType);
        }
    }
}
