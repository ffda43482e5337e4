/*
 * Holds the result of a login attempt: a status code and message, plus account ids, a session and
 * profile fields that only the full constructor fills. Instances are immutable and can travel
 * through an Android Parcel. They can also be reduced to a small JSON object with
 * toCpResponseJson, whose keys are the constants declared here. The two-argument constructor
 * leaves every account field null, and the getters for the two ids turn null into 0 and -1.
 */
package com.xiaomi.minigame.gamefeaturelib.iap.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONObject;

public class IapLoginResponse implements Parcelable {

    private static final String TAG = "IapLoginResponse";

    /**
     * isSuccess compares against 0; toCPErrorResponseJson always reports -10000.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = -10000;

    /**
     * All JSON keys sit inside a "data" object: code and msg on failure, appAccountId and session
     * on success.
     */
    public static final String KEY_CP_CODE = "code";
    public static final String KEY_CP_MSG = "msg";
    public static final String KEY_CP_SESSION = "session";
    public static final String KEY_CP_APP_ACCOUNT_ID = "appAccountId";
    public static final String KEY_CP_DATA = "data";

    private final int code;
    private final String msg;
    /**
     * Boxed Long so a missing id can be told apart from a real 0; writeToParcel writes a presence
     * byte before each one.
     */
    private final Long fuid;
    private final String serviceToken;
    private final Long openId;
    private final String sessionId;
    private final String nickName;
    private final String headUrl;

    public static final Creator<IapLoginResponse> CREATOR = new Creator<IapLoginResponse>() {
        @Override
        public IapLoginResponse createFromParcel(Parcel parcel) {
            return new IapLoginResponse(parcel);
        }

        @Override
        public IapLoginResponse[] newArray(int i) {
            return new IapLoginResponse[i];
        }
    };

    /**
     * For failed logins: every account and profile field stays null.
     */
    public IapLoginResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
        this.fuid = null;
        this.serviceToken = null;
        this.openId = null;
        this.sessionId = null;
        this.nickName = null;
        this.headUrl = null;
    }

    public IapLoginResponse(int code, String msg, Long fuid, String serviceToken,
            Long openId, String sessionId, String nickName, String headUrl) {
        this.code = code;
        this.msg = msg;
        this.fuid = fuid;
        this.serviceToken = serviceToken;
        this.openId = openId;
        this.sessionId = sessionId;
        this.nickName = nickName;
        this.headUrl = headUrl;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and each Long comes after a
     * byte where 0 means null and anything else means a long follows. Changing the order on one
     * side only misreads every later field.
     */
    public IapLoginResponse(Parcel parcel) {
        this.code = parcel.readInt();
        this.msg = parcel.readString();
        if (parcel.readByte() == 0) {
            this.fuid = null;
        } else {
            this.fuid = parcel.readLong();
        }
        this.serviceToken = parcel.readString();
        if (parcel.readByte() == 0) {
            this.openId = null;
        } else {
            this.openId = parcel.readLong();
        }
        this.sessionId = parcel.readString();
        this.nickName = parcel.readString();
        this.headUrl = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    /**
     * A null fuid is reported as 0.
     */
    public long getFuid() {
        return fuid == null ? 0 : fuid;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * A null openId is reported as -1, so a success built without one still puts -1 into the
     * JSON's appAccountId.
     */
    public long getOpenId() {
        return openId == null ? -1 : openId;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @NonNull
    @Override
    public String toString() {
        return "IapLoginResponse{"
                + "code=" + code
                + ", msg='" + msg + '\''
                + ", fuid=" + fuid
                + ", serviceToken='" + serviceToken + '\''
                + ", openId=" + openId
                + ", sessionId='" + sessionId + '\''
                + ", nickName='" + nickName + '\''
                + ", headUrl='" + headUrl + '\''
                + '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(this.code);
        parcel.writeString(this.msg);
        if (this.fuid == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(fuid);
        }
        parcel.writeString(this.serviceToken);
        if (this.openId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(openId);
        }
        parcel.writeString(this.sessionId);
        parcel.writeString(this.nickName);
        parcel.writeString(this.headUrl);
    }

    /**
     * Any exception from put is logged and the object built so far is returned. A null session or
     * msg leaves that key out, because JSONObject.put with a null value removes the name.
     */
    public JSONObject toCpResponseJson() {
        JSONObject result = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // For example, code 0, openId 123 and session "s" give
            // {"data":{"appAccountId":123,"session":"s"}}. Code 5 with msg "x" gives
            // {"data":{"code":5,"msg":"x"}}.
            if (isSuccess()) {
                data.put(KEY_CP_APP_ACCOUNT_ID, getOpenId());
                data.put(KEY_CP_SESSION, getSessionId());
            } else {
                data.put(KEY_CP_CODE, this.code);
                data.put(KEY_CP_MSG, this.msg);
            }
            result.put(KEY_CP_DATA, data);
        } catch (Exception e) {
            LogUtils.d(TAG, "toCpResponseJson e=" + e);
        }
        return result;
    }

    /**
     * Builds the failure shape without a response object, e.g. "timeout" gives
     * {"data":{"code":-10000,"msg":"timeout"}}.
     */
    public static JSONObject toCPErrorResponseJson(String errorMessage) {
        JSONObject result = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put(KEY_CP_CODE, CODE_FAIL);
            data.put(KEY_CP_MSG, errorMessage);
            result.put(KEY_CP_DATA, data);
        } catch (Exception e) {
            LogUtils.d(TAG, "toCPErrorResponseJson e=" + e);
        }
        return result;
    }
}
