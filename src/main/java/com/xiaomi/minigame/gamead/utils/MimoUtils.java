/*
 * trackLoss sends a LOSS event through the entity's own tracker, and buildLoadResultJson lays out
 * the load result object; buildLoadResult is the same builder under a second name.
 */
package com.xiaomi.minigame.gamead.utils;

import android.content.Context;

import com.xiaomi.minigame.gamead.bean.AdEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MimoUtils {
    /**
     * Tracks that the ad lost the game's bidding; a null reason is left out.
     */
    public static void trackLoss(Context context, AdEntity adEntity, Integer lossReason) {
        // Null or invalid entities are dropped with no event.
        if (adEntity == null || adEntity.isInvalid()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (lossReason != null) {
            params.put("lossReason", lossReason);
        }
        adEntity.getAdTrack().track(context, adEntity, null, "LOSS", params);
    }

    /**
     * {"adId": adId, "price": price, plus the extra entries}; a null price is left out.
     */
    public static JSONObject buildLoadResultJson(String adId, Long price, Map extra) {
        JSONObject result = new JSONObject();
        try {
            result.put("adId", adId);
            if (price != null) {
                result.put("price", price);
            }
            if (extra != null) {
                // Extra entries are put after adId and price, so an extra "price" or "adId" key
                // overwrites them. Keys go through String.valueOf, so a null key becomes "null".
                for (Object entry : extra.entrySet()) {
                    Map.Entry e = (Map.Entry) entry;
                    result.put(String.valueOf(e.getKey()), e.getValue());
                }
            }
        } catch (JSONException ignored) {
        }
        return result;
    }

    public static JSONObject buildLoadResult(String adId, Long price, Map extra) {
        return buildLoadResultJson(adId, price, extra);
    }
}
