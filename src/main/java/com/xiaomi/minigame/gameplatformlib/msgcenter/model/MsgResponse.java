/*
 * Parses the message service's JSON reply into a NetResponse that also carries a trace id, and
 * also counts code 0 as success.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.model;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgResponse<T> extends NetResponse<T> {

    private String traceId;

    /**
     * Empty input gives null, and malformed JSON throws JSONException to the caller; a missing
     * code becomes -1 and non-object data becomes null.
     */
    public static MsgResponse<JSONObject> parse(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        MsgResponse<JSONObject> commonResp = new MsgResponse<>();
        JSONObject jsonObject = new JSONObject(response);
        commonResp.setCode(jsonObject.optInt("code", -1));
        commonResp.setMsg(jsonObject.optString("message"));
        commonResp.setTraceId(jsonObject.optString("traceID"));
        commonResp.setData(jsonObject.optJSONObject("data"));
        return commonResp;
    }

    public String getTraceId() {
        return traceId;
    }

    @Override
    public boolean isSuccess() {
        // Counts as success if the base check passes or the code is 0.
        return super.isSuccess() || this.getCode() == 0;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
