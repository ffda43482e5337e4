/*
 * Carries one launch's report params between components as a Parcelable and turns them into the
 * key map used in reports. The Parcel constructor and writeToParcel must stay in lockstep. Both
 * handle fuid first, then the eight Strings in one fixed order, and a field added to only one of
 * them shifts every later value.
 */
package com.xiaomi.minigame.gamebaselib.datareport;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * The launch parameters of one game launch (caller, channel, deep link, host state), built by the
 * dispatcher, passed to the game activity as the intent extra "commonParam" and added to its reports.
 */
public class CommonParamBean implements Parcelable {
    /**
     * Written to the parcel first, as a long. It is always reported, as a decimal String, even
     * when it was never set and is still 0.
     */
    long fuid;
    String relaunchInfo;
    String launchChannelId;
    String launchDeeplink;
    String launchPkgName;
    String launchType;
    String hostProcessStatus;
    String hostSessionId;
    String expId;

    /**
     * Leaves every String null and fuid 0 until the setters fill them in.
     */
    public CommonParamBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. readString returns null for a String
     * written as null, so nulls survive the round trip.
     */
    protected CommonParamBean(Parcel in) {
        fuid = in.readLong();
        relaunchInfo = in.readString();
        launchChannelId = in.readString();
        launchDeeplink = in.readString();
        launchPkgName = in.readString();
        launchType = in.readString();
        hostProcessStatus = in.readString();
        hostSessionId = in.readString();
        expId = in.readString();
    }

    /**
     * Parcelable requires a public static field with this name; the receiving side uses it to
     * rebuild the object.
     */
    public static final Creator<CommonParamBean> CREATOR = new Creator<CommonParamBean>() {
        @Override
        public CommonParamBean createFromParcel(Parcel in) {
            return new CommonParamBean(in);
        }

        @Override
        public CommonParamBean[] newArray(int size) {
            // The array's slots start null and are filled by the caller.
            return new CommonParamBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fuid);
        dest.writeString(relaunchInfo);
        dest.writeString(launchChannelId);
        dest.writeString(launchDeeplink);
        dest.writeString(launchPkgName);
        dest.writeString(launchType);
        dest.writeString(hostProcessStatus);
        dest.writeString(hostSessionId);
        dest.writeString(expId);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    /**
     * The report keys, named as in the download reports (ParamInfo). Null values are left out.
     */
    HashMap<String, Object> toReportParams() {
        // Example: fuid 42 and launchType set, with everything else null, gives two keys, fuid as
        // "42" and launch_type.
        HashMap<String, Object> params = new HashMap<>();
        // Put unconditionally, unlike the Strings, since a long cannot be null.
        params.put("fuid", String.valueOf(fuid));
        putIfNotNull(params, "relaunch_info", relaunchInfo);
        putIfNotNull(params, "launch_channel_id", launchChannelId);
        putIfNotNull(params, "launch_deeplink", launchDeeplink);
        putIfNotNull(params, "launch_pkg_name", launchPkgName);
        putIfNotNull(params, "launch_type", launchType);
        putIfNotNull(params, "host_process_status", hostProcessStatus);
        putIfNotNull(params, "host_session_id", hostSessionId);
        putIfNotNull(params, "exp_id", expId);
        return params;
    }

    /**
     * Absent values are left out of the report rather than sent as null entries.
     */
    private static void putIfNotNull(HashMap<String, Object> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void setFUid(long fuid) {
        this.fuid = fuid;
    }

    public void setRelaunchInfo(String relaunchInfo) {
        this.relaunchInfo = relaunchInfo;
    }

    public String getLaunchChannelId() {
        return launchChannelId;
    }

    public void setLaunchChannelId(String launchChannelId) {
        this.launchChannelId = launchChannelId;
    }

    public String getLaunchDeeplink() {
        return launchDeeplink;
    }

    public void setLaunchDeeplink(String launchDeeplink) {
        this.launchDeeplink = launchDeeplink;
    }

    public String getLaunchPkgName() {
        return launchPkgName;
    }

    public void setLaunchPkgName(String launchPkgName) {
        this.launchPkgName = launchPkgName;
    }

    public String getLaunchType() {
        return launchType;
    }

    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    public String getHostProcessStatus() {
        return hostProcessStatus;
    }

    public void setHostProcessStatus(String hostProcessStatus) {
        this.hostProcessStatus = hostProcessStatus;
    }

    public String getHostSessionId() {
        return hostSessionId;
    }

    public void setHostSessionId(String hostSessionId) {
        this.hostSessionId = hostSessionId;
    }

    public String getExpId() {
        return expId;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }
}
