/*
 * Describes the download-and-install progress of one game for another process, keeping every field
 * as a key in one JSONObject. Setters write with putOpt and swallow JSON errors; getters read with
 * opt methods, so absent keys give defaults instead of exceptions. The whole object crosses a
 * Binder as one JSON string. The game's app details sit nested under KEY_INFO and are exposed as a
 * MinaExternalAppInfo wrapping that nested object.
 */
package com.xiaomi.minigame.gamequickdownloadlib.bean.external;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInstallExternalState implements Parcelable {
    /**
     * idle
     */
    public static final int STATE_IDLE = 0;
    /**
     * 已取消
     */
    public static final int STATE_CANCEL = -1;
    /**
     * 连接失败
     */
    public static final int STATE_CONNECT_FAILURE = -2;
    /**
     * 正在连接
     */
    public static final int STATE_CONNECT_RUNNING = 1;
    /**
     * 已暂停
     */
    public static final int STATE_DOWNLOAD_PAUSE = -3;
    /**
     * 下载待处理
     */
    public static final int STATE_DOWNLOAD_PENDING = 2;
    /**
     * 下载中
     */
    public static final int STATE_DOWNLOAD_RUNNING = 3;
    /**
     * 下载失败
     */
    public static final int STATE_DOWNLOAD_FAILURE = -4;
    /**
     * 安装中
     */
    public static final int STATE_INSTALL_RUNNING = 4;
    /**
     * 安装失败
     */
    public static final int STATE_INSTALL_FAILURE = -5;
    /**
     * 安装完成
     */
    public static final int STATE_INSTALL_SUCCESS = 5;

    private static final String KEY_PACKAGENAME = "game_package_name";
    private static final String KEY_STATE = "state";
    private static final String KEY_DOWNLOAD_CURRENT_SIZE = "download_current_size";
    private static final String KEY_DOWNLOAD_PAUSE_CODE = "download_pause_code";
    private static final String KEY_DOWNLOAD_PROGRESS = "download_progress";
    private static final String KEY_DOWNLOAD_TOTAL_SIZE = "download_total_size";
    private static final String KEY_DOWNLOAD_SPEED = "download_speed";
    private static final String KEY_INFO = "game_info";
    private static final String KEY_SOURCE = "source";

    /**
     * Sole storage for every field; writeToParcel sends it and the Parcel constructor rebuilds it,
     * so a new field needs only a key and accessors.
     */
    private final JSONObject datas;

    public DownloadInstallExternalState() {
        datas = new JSONObject();
    }

    public void setInfo(JSONObject infoJson) {
        try {
            // putOpt does nothing for a null value, so setInfo(null) leaves any earlier info in
            // place rather than clearing it.
            datas.putOpt(KEY_INFO, infoJson);
        } catch (JSONException e) {
        }
    }

    public void setInfo(MinaExternalAppInfo info) {
        setInfo(info == null ? null : info.getDatas());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DownloadInstallExternalState(Parcel in) {
        JSONObject jsonObject = null;
        String json = in.readString();
        // A null or empty string and text that fails to parse both leave an empty object, so
        // reading a bad parcel never throws here.
        if (!TextUtils.isEmpty(json)) {
            try {
                jsonObject = new JSONObject(json);
            } catch (Exception e) {
                jsonObject = new JSONObject();
            }
        }
        if (jsonObject != null) {
            datas = jsonObject;
        } else {
            datas = new JSONObject();
        }
    }

    public long getDownloadCurrentSize() {
        return datas.optLong(KEY_DOWNLOAD_CURRENT_SIZE);
    }

    public int getDownloadPauseCode() {
        return datas.optInt(KEY_DOWNLOAD_PAUSE_CODE);
    }

    public double getDownloadProgress() {
        // Returns NaN, not 0, when no progress was stored, because optDouble defaults to NaN.
        return datas.optDouble(KEY_DOWNLOAD_PROGRESS);
    }

    public long getDownloadSpeed() {
        return datas.optLong(KEY_DOWNLOAD_SPEED);
    }

    public long getDownloadTotalSize() {
        return datas.optLong(KEY_DOWNLOAD_TOTAL_SIZE);
    }

    public MinaExternalAppInfo getInfo() {
        // When no info is stored, an empty object is stored first and then wrapped. The result
        // therefore wraps the object held under KEY_INFO, and later calls find the key present.
        JSONObject json = datas.optJSONObject(KEY_INFO);
        if (json == null) {
            json = new JSONObject();
            setInfo(json);
        }
        return new MinaExternalAppInfo(json);
    }

    /**
     * 游戏包名
     */
    public String getPackageName() {
        return datas.optString(KEY_PACKAGENAME);
    }

    /**
     * 请求来源
     */
    public String getSource() {
        return datas.optString(KEY_SOURCE);
    }

    /**
     * 状态
     */
    public int getState() {
        return datas.optInt(KEY_STATE);
    }

    public void setDownloadCurrentSize(long downloadCurrentSize) {
        try {
            datas.putOpt(KEY_DOWNLOAD_CURRENT_SIZE, downloadCurrentSize);
        } catch (JSONException e) {
        }
    }

    public void setDownloadPauseCode(int downloadPauseCode) {
        try {
            datas.putOpt(KEY_DOWNLOAD_PAUSE_CODE, downloadPauseCode);
        } catch (JSONException e) {
        }
    }

    public void setDownloadProgress(double downloadProgress) {
        // putOpt rejects NaN and infinite doubles with JSONException, which is swallowed here, so
        // such a value leaves the earlier progress unchanged.
        try {
            datas.putOpt(KEY_DOWNLOAD_PROGRESS, downloadProgress);
        } catch (JSONException e) {
        }
    }

    public void setDownloadSpeed(long downloadSpeed) {
        try {
            datas.putOpt(KEY_DOWNLOAD_SPEED, downloadSpeed);
        } catch (JSONException e) {
        }
    }

    public void setDownloadTotalSize(long downloadTotalSize) {
        try {
            datas.putOpt(KEY_DOWNLOAD_TOTAL_SIZE, downloadTotalSize);
        } catch (JSONException e) {
        }
    }

    public void setPackageName(String packageName) {
        try {
            // A null name is ignored by putOpt and does not clear one stored earlier; the same
            // holds for setSource.
            datas.putOpt(KEY_PACKAGENAME, packageName);
        } catch (JSONException e) {
        }
    }

    public void setSource(String source) {
        try {
            datas.putOpt(KEY_SOURCE, source);
        } catch (JSONException e) {
        }
    }

    public void setState(int state) {
        try {
            datas.putOpt(KEY_STATE, state);
        } catch (JSONException e) {
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sends the whole object as one string, which the Parcel constructor parses back, so only
        // JSON-representable values survive the trip.
        dest.writeString(datas.toString());
    }

    public static final Creator<DownloadInstallExternalState> CREATOR = new Creator<DownloadInstallExternalState>() {
        @Override
        public DownloadInstallExternalState createFromParcel(Parcel source) {
            return new DownloadInstallExternalState(source);
        }

        @Override
        public DownloadInstallExternalState[] newArray(int size) {
            return new DownloadInstallExternalState[size];
        }
    };
}
