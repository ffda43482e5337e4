/*
 * Keeps the launch and session parameters of a download in one JSONObject, so the whole set can be
 * logged, turned into text and sent through a Parcel as a single JSON string. Each typed getter
 * and setter reads or writes one fixed key. Getters fall back to an empty string, or to 0 for the
 * plan id, when the key is absent. Every constructor ends with a non-null object: null, empty or
 * unparsable input gives an empty one instead of an error. toString and writeToParcel emit the
 * same JSON text that the String and Parcel constructors parse back.
 */
package com.xiaomi.minigame.gamedownloadlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamInfo implements Parcelable {
    private static final String KEY_EXP_ID = "exp_id";
    private static final String KEY_LAUNCH_SOURCE = "launch_source";
    private static final String KEY_LAUNCH_DEEPLINK = "launch_deeplink";
    private static final String KEY_LAUNCH_CHANNEL_ID = "launch_channel_id";
    private static final String KEY_LAUNCH_PKG_NAME = "launch_pkg_name";
    private static final String KEY_LAUNCH_TYPE = "launch_type";
    private static final String KEY_HOST_PROCESS_STATUS = "host_process_status";
    private static final String KEY_HOST_SESSION_ID = "host_session_id";
    private static final String KEY_DOWNLOAD_SESSION_ID = "download_session_id";
    private static final String KEY_SCENE = "scene";
    private static final String KEY_PLAN_ID = "plan_id";

    /**
     * Non-null after every constructor, so getters and setters do no null check.
     */
    private final JSONObject param;

    public ParamInfo() {
        param = new JSONObject();
    }

    /**
     * Any parse failure is logged with the raw text and replaced by an empty object. A bad string
     * therefore silently loses all parameters instead of throwing.
     */
    public ParamInfo(String paramStr) {
        if (TextUtils.isEmpty(paramStr)) {
            param = new JSONObject();
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(paramStr);
        } catch (Exception e) {
            LogUtils.e("ParamInfo", "构造解析失败 " + paramStr, e);
            jsonObject = new JSONObject();
        }

        param = jsonObject;
    }

    /**
     * The passed object is stored as-is, not copied. Later setter calls therefore change the
     * caller's object too, and changes the caller makes show up here.
     */
    public ParamInfo(JSONObject json) {
        if (json != null) {
            param = json;
        } else {
            param = new JSONObject();
        }
    }

    /**
     * Argument order does not follow the key constants: expId comes eighth, after hostSessionId. A
     * null argument leaves its key out, because putOpt skips null values.
     */
    public ParamInfo(String launchSource, String launchDeeplink, String launchChannelId, String launchPkgName,
                     String launchType, String hostProcessStatus, String hostSessionId, String expId, String scene, String downloadSessionId, long planId) {
        param = new JSONObject();
        setLaunchSource(launchSource);
        setLaunchDeeplink(launchDeeplink);
        setLaunchChannelId(launchChannelId);
        setLaunchPkgName(launchPkgName);
        setLaunchType(launchType);
        setHostProcessStatus(hostProcessStatus);
        setHostSessionId(hostSessionId);
        setExpId(expId);
        setScene(scene);
        setDownloadSessionId(downloadSessionId);
        setPlanId(planId);
    }

    /**
     * Expects the single JSON string written by writeToParcel. Unlike the String constructor, a
     * parse failure here falls back to an empty object without logging.
     */
    public ParamInfo(Parcel in) {
        String paramStr = in.readString();
        if (TextUtils.isEmpty(paramStr)) {
            param = new JSONObject();
        } else {
            JSONObject paramTemp;
            try {
                paramTemp = new JSONObject(paramStr);
            } catch (JSONException e) {
                paramTemp = new JSONObject();
            }
            param = paramTemp;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Like every string getter here, returns an empty string when the key is missing, so callers
     * cannot tell an unset value from an empty one.
     */
    public String getDownloadSessionId() {
        return param.optString(KEY_DOWNLOAD_SESSION_ID);
    }

    public String getExpId() {
        return param.optString(KEY_EXP_ID);
    }

    public String getHostProcessStatus() {
        return param.optString(KEY_HOST_PROCESS_STATUS);
    }

    public String getHostSessionId() {
        return param.optString(KEY_HOST_SESSION_ID);
    }

    public String getLaunchChannelId() {
        return param.optString(KEY_LAUNCH_CHANNEL_ID);
    }

    public String getLaunchDeeplink() {
        return param.optString(KEY_LAUNCH_DEEPLINK);
    }

    public String getLaunchPkgName() {
        return param.optString(KEY_LAUNCH_PKG_NAME);
    }

    public String getLaunchSource() {
        return param.optString(KEY_LAUNCH_SOURCE);
    }

    public String getLaunchType() {
        return param.optString(KEY_LAUNCH_TYPE);
    }

    /**
     * optLong gives 0 when plan_id is absent or not numeric.
     */
    public long getPlanId() {
        return param.optLong(KEY_PLAN_ID);
    }
    public String getScene() {
        return param.optString(KEY_SCENE);
    }

    /**
     * putOpt ignores a null value, so passing null keeps any earlier value instead of clearing it.
     * Any JSONException is swallowed, leaving the object unchanged.
     */
    public void setDownloadSessionId(String downloadSessionId) {
        try {
            param.putOpt(KEY_DOWNLOAD_SESSION_ID, downloadSessionId);
        } catch (JSONException ignore) {
        }
    }

    public void setExpId(String expId) {
        try {
            param.putOpt(KEY_EXP_ID, expId);
        } catch (JSONException ignore) {
        }
    }

    public void setHostProcessStatus(String hostProcessStatus) {
        try {
            param.putOpt(KEY_HOST_PROCESS_STATUS, hostProcessStatus);
        } catch (JSONException ignore) {
        }
    }

    public void setHostSessionId(String hostSessionId) {
        try {
            param.putOpt(KEY_HOST_SESSION_ID, hostSessionId);
        } catch (JSONException ignore) {
        }
    }

    public void setLaunchChannelId(String launchChannelId) {
        try {
            param.putOpt(KEY_LAUNCH_CHANNEL_ID, launchChannelId);
        } catch (JSONException ignore) {
        }
    }

    public void setLaunchDeeplink(String launchDeeplink) {
        try {
            param.putOpt(KEY_LAUNCH_DEEPLINK, launchDeeplink);
        } catch (JSONException ignore) {
        }
    }

    public void setLaunchPkgName(String launchPkgName) {
        try {
            param.putOpt(KEY_LAUNCH_PKG_NAME, launchPkgName);
        } catch (JSONException ignore) {
        }
    }

    public void setLaunchSource(String source) {
        try {
            param.putOpt(KEY_LAUNCH_SOURCE, source);
        } catch (JSONException ignore) {
        }
    }

    public void setLaunchType(String launchType) {
        try {
            param.putOpt(KEY_LAUNCH_TYPE, launchType);
        } catch (JSONException ignore) {
        }
    }

    /**
     * The long is boxed and stored as a JSON number, which getPlanId reads back with optLong. For
     * example, setPlanId(42) on an empty object makes toString return {"plan_id":42}.
     */
    public void setPlanId(long planId) {
        try {
            param.putOpt(KEY_PLAN_ID, planId);
        } catch (JSONException ignore) {
        }
    }
    public void setScene(String scene) {
        try {
            param.putOpt(KEY_SCENE, scene);
        } catch (JSONException ignore) {
        }
    }

    @Override
    public String toString() {
        return param.toString();
    }

    /**
     * Writes the JSON text rather than separate fields, so adding a new key needs no change to the
     * parcel format.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(param.toString());
    }


    public static final Parcelable.Creator<ParamInfo> CREATOR = new Parcelable.Creator<ParamInfo>() {
        @Override
        public ParamInfo[] newArray(int size) {
            return new ParamInfo[size];
        }

        @Override
        public ParamInfo createFromParcel(Parcel source) {
            return new ParamInfo(source);
        }
    };
}
