package com.xiaomi.minigame.gamead.utils;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Bidding of the game's ads by ad id: the eCPM the game bids, and the win or loss it reports,
 * which go to the ad SDK.
 */
public class MimoAdBidUtils {
    private static final HashMap<String, Long> BID_ECPMS = new HashMap<>();

    public static Response setBidEcpm(long ecpm, String adId) {
        synchronized (BID_ECPMS) {
            BID_ECPMS.put(adId, ecpm);
        }
        return Response.SUCCESS;
    }

    /**
     * The eCPM bid for the ad id, or null.
     */
    public static Long getBidEcpm(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        synchronized (BID_ECPMS) {
            return BID_ECPMS.get(adId);
        }
    }

    public static Response notifyRankWin(Context context, String adId, long lossPrice) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lossPrice", lossPrice);
        Long ecpm = getBidEcpm(adId);
        if (ecpm != null) {
            params.put("bidPrice", ecpm);
        }
        MimoSdk.trackEvent(adId, "WIN", params);
        return Response.SUCCESS;
    }

    public static Response notifyRankLoss(Context context, String adId, int code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lossReason", code);
        MimoSdk.trackEvent(adId, "LOSS", params);
        return Response.SUCCESS;
    }

    /**
     * Code 200 with errCode and errMsg in the data, as the ad load failures are answered.
     */
    public static Response buildFailResponse(String message) {
        JSONObject data = new JSONObject();
        try {
            data.put("errCode", 1004);
            data.put("errMsg", TextUtils.isEmpty(message) ? "ad not loaded, bid not reported" : message);
        } catch (JSONException ignored) {
        }
        return new Response(200, data);
    }
}
