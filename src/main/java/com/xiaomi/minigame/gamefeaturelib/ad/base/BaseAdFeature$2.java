package com.xiaomi.minigame.gamefeaturelib.ad.base;

import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error listener installed by showAd; it reports errors to the show request that installed it.
 */
class BaseAdFeature$2 implements AdInterface.OnAdErrorListener {
    public final Request request;

    public BaseAdFeature$2(Request request) {
        this.request = request;
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        LogUtils.e("BaseAdFeature", "onRenderFail: code:" + errorCode + " msg:" + errorMsg);
        JSONObject data = new JSONObject();
        try {
            data.put("errCode", errorCode);
            data.put("errMsg", errorMsg);
        } catch (JSONException e) { }
        // Uses code 200 as load failures do, so callers detect the error from errCode and errMsg
        // in the data.
        this.request.callbackContext.callback(new Response(200, data));
    }
}
