/*
 * Holds one user's account data and converts it between JSON strings, Parcels and the reduced JSON
 * returned to the game. fromJSON and toJSON share the key constants but are not exact inverses.
 * toJSON drops null string fields and fromJSON reads missing strings as empty, so a null nickname
 * comes back as "". isSuccessful judges the response code, while valid judges whether a real user
 * id and token are present.
 */
package com.xiaomi.minigame.gamefeaturelib.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Parcelable {

    private static final String TAG = "UserInfo";

    public static final String PARAMS_KEY_TOKEN = "token";
    public static final String PARAMS_KEY_USER_ID = "user_id";
    public static final String PARAMS_KEY_AVATAR_URL = "avatarUrl";
    public static final String PARAMS_KEY_NICKNAME = "nickName";
    public static final String PARAMS_KEY_GENDER = "gender";
    public static final String PARAMS_KEY_CODE = "code";

    public static final String PARAMS_KEY_CREATE_TIME = "createTime";
    public static final String PARAMS_KEY_EXTEND = "extend";
    public static final String PARAMS_KEY_IS_LOGIN_OUT = "isLogoutUser";
    public static final String PARAMS_KEY_MESSAGE = "message";
    public static final String PARAMS_KEY_IS_PRIVATE = "isPrivate";

    public static final String PARAMS_KEY_USER_INFO = "userInfo";

    /**
     * Only this code counts as success in isSuccessful; any other value, such as 1 or 2, does not.
     */
    public static final int CODE_SUCCESS = 0;

    public static final int CODE_DATA_FAIL = 1;

    public static final int CODE_USERINFO_EMPTY = 2;

    private String msg;
    private int code;
    private int gender;
    private long createTime;
    private String extend;
    private boolean isLogoutUser;
    private boolean isPrivate;
    private String token;
    private String nickname;
    private String avatarUrl;
    private String userId;

    /**
     * A user id equal to this placeholder makes valid() false even when a token is present.
     */
    public static final String DEFAULT_USER_ID = "0";

    public static UserInfo fromJSON(String json) {
        // Both null and "" return null before parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            // Missing keys fall back to defaults: optString gives "", optInt and optLong give 0,
            // and optBoolean gives false. A reply with no code field therefore parses with code 0
            // and counts as successful.
            String userId = jsonObj.optString(PARAMS_KEY_USER_ID);
            String token = jsonObj.optString(PARAMS_KEY_TOKEN);
            String avatarUrl = jsonObj.optString(PARAMS_KEY_AVATAR_URL);
            String nickName = jsonObj.optString(PARAMS_KEY_NICKNAME);
            int gender = jsonObj.optInt(PARAMS_KEY_GENDER);

            int code = jsonObj.optInt(PARAMS_KEY_CODE);
            long createTime = jsonObj.optLong(PARAMS_KEY_CREATE_TIME);
            String extend = jsonObj.optString(PARAMS_KEY_EXTEND);
            boolean isLogoutUser = jsonObj.optBoolean(PARAMS_KEY_IS_LOGIN_OUT);
            String msg = jsonObj.optString(PARAMS_KEY_MESSAGE);
            boolean isPrivate = jsonObj.optBoolean(PARAMS_KEY_IS_PRIVATE);

            return new UserInfo(code, gender,
                    createTime, isPrivate, extend, token, nickName, avatarUrl, userId, isLogoutUser, msg);

        } catch (JSONException e) {
            // The raw json carries the user token, so it is not logged.
            LogUtils.e(TAG, "UserInfo fromJSON error", e);
        }
        // Malformed input yields null, the same as empty input.
        return null;
    }

    public boolean isChanged(@Nullable UserInfo obj) {
        // A null comparison target always counts as a change.
        if (obj == null) {
            return true;
        }
        // Only user id, nickname, avatar, logout flag and gender are compared, so token, code,
        // createTime, extend, msg and isPrivate may differ without counting as a change;
        // TextUtils.equals treats two nulls as equal.
        return !TextUtils.equals(userId, obj.getUserId())
                || !TextUtils.equals(nickname, obj.getNickname())
                || !TextUtils.equals(avatarUrl, obj.getAvatarUrl())
                || isLogoutUser != obj.isLogoutUser()
                || gender != obj.getGender();
    }

    public static String toJSON(UserInfo info) {
        if (info == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null user id or token is
            // simply absent from the output.
            obj.put(PARAMS_KEY_USER_ID, info.getUserId());
            obj.put(PARAMS_KEY_TOKEN, info.getToken());
            obj.put(PARAMS_KEY_AVATAR_URL, info.getAvatarUrl());
            obj.put(PARAMS_KEY_NICKNAME, info.getNickname());
            obj.put(PARAMS_KEY_GENDER, info.getGender());

            obj.put(PARAMS_KEY_CODE, info.getCode());
            obj.put(PARAMS_KEY_CREATE_TIME, info.getCreateTime());
            obj.put(PARAMS_KEY_EXTEND, info.getExtend());
            obj.put(PARAMS_KEY_IS_LOGIN_OUT, info.isLogoutUser());
            obj.put(PARAMS_KEY_MESSAGE, info.getMsg());
            obj.put(PARAMS_KEY_IS_PRIVATE, info.isPrivate());
        } catch (JSONException e) {
            Log.e(TAG, "toJSONObject error", e);
        }
        // The object is returned even if a put threw, holding whatever keys were added before the
        // failure.
        return obj.toString();
    }

    public UserInfo() {
    }

    public UserInfo(int code, int gender, long createTime, boolean isPrivate, String extend, String token, String nickname, String avatarUrl, String userId, boolean isLogoutUser, String msg) {
        this.code = code;
        this.gender = gender;
        this.createTime = createTime;
        this.isPrivate = isPrivate;
        this.extend = extend;
        this.token = token;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.userId = userId;
        this.isLogoutUser = isLogoutUser;
        this.msg = msg;
    }

    /**
     * Reads the eleven fields in exactly the order writeToParcel writes them; the booleans travel
     * as bytes, where any non-zero value means true.
     */
    public UserInfo(Parcel in) {
        code = in.readInt();
        gender = in.readInt();
        createTime = in.readLong();
        isPrivate = in.readByte() != 0;
        extend = in.readString();
        token = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
        userId = in.readString();
        isLogoutUser = in.readByte() != 0;
        msg = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public boolean isSuccessful() {
        return code == CODE_SUCCESS;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getExtend() {
        return extend;
    }

    public int getGender() {
        return gender;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLogoutUser() {
        return isLogoutUser;
    }

    public boolean isPrivate() {
        return isPrivate;
    }


    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLogoutUser(boolean logoutUser) {
        isLogoutUser = logoutUser;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @NonNull
    public JSONObject toCpResponseJson() {
        // Builds {"userInfo":{"nickName":…,"avatarUrl":…,"gender":…}} with only these three
        // fields, so token and user id never appear in this reply; a null nickname or avatar drops
        // its key.
        JSONObject ret = new JSONObject();
        try {
            JSONObject userInfoJson = new JSONObject();
            userInfoJson.put(PARAMS_KEY_NICKNAME, nickname);
            userInfoJson.put(PARAMS_KEY_AVATAR_URL, avatarUrl);
            userInfoJson.put(PARAMS_KEY_GENDER, gender);

            ret.put(PARAMS_KEY_USER_INFO, userInfoJson);

        } catch (Exception e) {
            LogUtils.d(TAG, "toCpResponseJson >> exception: " + e.getMessage());
        }
        // Never null: on an exception the partly filled object is returned.
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror the Parcel constructor field for field, so adding a field means
        // changing both.
        dest.writeInt(code);
        dest.writeInt(gender);
        dest.writeLong(createTime);
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        dest.writeString(extend);
        dest.writeString(token);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);
        dest.writeString(userId);
        dest.writeByte((byte) (isLogoutUser ? 1 : 0));
        dest.writeString(msg);
    }

    @NonNull
    @Override
    public String toString() {
        return "UserInfo{" +
                "code=" + code +
                ", gender=" + gender +
                ", createTime=" + createTime +
                ", isPrivate=" + isPrivate +
                ", extend='" + extend + '\'' +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", userId='" + userId + '\'' +
                ", isLogoutUser=" + isLogoutUser +
                ", msg='" + msg + '\'' +
                '}';
    }

    public boolean valid() {
        // Example: userId "0" with any token, or userId "42" with an empty token, is invalid;
        // userId "42" with a non-empty token is valid.
        return !TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.token) && !DEFAULT_USER_ID.equals(this.userId);
    }
}
