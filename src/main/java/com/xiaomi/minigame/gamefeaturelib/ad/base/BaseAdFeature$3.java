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
 * One-shot listener for the "load" action. It holds the instance so it can detach itself from the
 * ad after replying.
 */
class BaseAdFeature$3 implements AdInterface.OnAdLoadListener {
    public final Request request;
    public final BaseAdInstance instance;

    public BaseAdFeature$3(Request request, BaseAdInstance instance) {
        this.request = request;
        this.instance = instance;
    }

    @Override
    public final void onLoad(AdEntity adEntity, String adTag, Long errorCode, Map extras) {
        LogUtils.i("BaseAdFeature", "load onLoadSuccess");
        String ecpm = adTag;
        Long price = errorCode;
        // A valid entity's ad id and price replace the adTag and errorCode values passed in.
        if (adEntity != null && !adEntity.isInvalid()) {
            ecpm = String.valueOf(adEntity.getAdInfo().getId());
            price = adEntity.getAdInfo().getPrice();
        }
        this.request.callbackContext.callback(new Response(MimoUtils.buildLoadResult(ecpm, price, extras)));
        // Detaching after the reply stops later loads from answering this already completed
        // request.
        this.instance.ad.removeOnAdLoadListener(this);
    }

    @Override
    public final void onLoadFail(int errorCode, String errorMsg) {
        LogUtils.e("BaseAdFeature", "load onLoadFail: code:" + errorCode + " msg:" + errorMsg);
        JSONObject data = new JSONObject();
        try {
            data.put("errCode", errorCode);
            data.put("errMsg", errorMsg);
        } catch (JSONException e) { }
        // Failures use code 200, with errCode and errMsg in the data.
        this.request.callbackContext.callback(new Response(200, data));
        this.instance.ad.removeOnAdLoadListener(this);
    }
}
