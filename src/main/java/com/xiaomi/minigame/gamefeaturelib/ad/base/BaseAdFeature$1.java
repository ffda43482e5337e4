package com.xiaomi.minigame.gamefeaturelib.ad.base;

import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.utils.MimoUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener bound by "__onload". Unlike BaseAdFeature$3 it never removes itself, so it replies to
 * every load event it receives.
 */
class BaseAdFeature$1 implements AdInterface.OnAdLoadListener {
    public final Request request;

    public BaseAdFeature$1(Request request) {
        this.request = request;
    }

    @Override
    public final void onLoad(AdEntity adEntity, String adTag, Long errorCode, Map extras) {
        LogUtils.i("BaseAdFeature", "handleLoadEvent onLoadSuccess");
        String ecpm = adTag;
        Long price = errorCode;
        // With a valid entity, its ad id and price replace the adTag and errorCode values passed
        // in. Otherwise those raw values are sent as they are.
        if (adEntity != null && !adEntity.isInvalid()) {
            ecpm = String.valueOf(adEntity.getAdInfo().getId());
            price = adEntity.getAdInfo().getPrice();
        }
        this.request.callbackContext.callback(new Response(MimoUtils.buildLoadResult(ecpm, price, extras)));
    }

    @Override
    public final void onLoadFail(int errorCode, String errorMsg) {
        LogUtils.i("BaseAdFeature", "handleLoadEvent onLoadFail code=" + errorCode + ",message=" + errorMsg);
        JSONObject data = new JSONObject();
        try {
            data.put("errCode", errorCode);
            data.put("errMsg", errorMsg);
        } catch (JSONException e) { }
        // Failures are still sent with code 200; the errCode and errMsg fields in the data carry
        // the failure.
        this.request.callbackContext.callback(new Response(200, data));
    }
}
