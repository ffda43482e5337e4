/*
 * Holds one user's ad-free card and converts it to and from JSONObject for the local cache. toJson
 * and fromJson use the same key names, so a round trip keeps each value. Missing numeric keys read
 * back as 0 and missing strings as null, so a partial cache entry yields an inactive card rather
 * than an error.
 */
package com.xiaomi.minigame.gamebaselib.adfree;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad-free card of one user as the card service returns it (a Gson target), and as it is kept
 * in the local cache (toJson / fromJson).
 */
public class AdFreeModel {
    private String fuid;
    /** 1 = the card is active. */
    private int status;
    /** 1 = this reply activated the card for the first time. */
    private int isFirstActivated;
    private long freeAdvEndTime;
    /** The server's time when it answered. */
    private long systemTime;
    private long cardId;
    private int cardType;
    private String cardName;

    public String getFuid() {
        return fuid;
    }

    public int getStatus() {
        return status;
    }

    public int getIsFirstActivated() {
        return isFirstActivated;
    }

    public long getFreeAdvEndTime() {
        return freeAdvEndTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public long getCardId() {
        return cardId;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null fuid or cardName is absent
        // from the output; fromJson maps the absent key back to null.
        json.put("fuid", fuid);
        json.put("status", status);
        json.put("isFirstActivated", isFirstActivated);
        json.put("freeAdvEndTime", freeAdvEndTime);
        json.put("systemTime", systemTime);
        json.put("cardId", cardId);
        json.put("cardType", cardType);
        json.put("cardName", cardName);
        return json;
    }

    public static AdFreeModel fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdFreeModel model = new AdFreeModel();
        // The null fallback keeps a missing key distinct from an empty string.
        model.fuid = json.optString("fuid", null);
        // optInt returns 0 when the key is absent or cannot be converted, and 0 reads as an
        // inactive card.
        model.status = json.optInt("status");
        model.isFirstActivated = json.optInt("isFirstActivated");
        model.freeAdvEndTime = json.optLong("freeAdvEndTime");
        model.systemTime = json.optLong("systemTime");
        model.cardId = json.optLong("cardId");
        model.cardType = json.optInt("cardType");
        model.cardName = json.optString("cardName", null);
        return model;
    }

    @Override
    public String toString() {
        return "AdFreeModel{fuid=" + fuid + ", status=" + status + ", isFirstActivated=" + isFirstActivated
                + ", freeAdvEndTime=" + freeAdvEndTime + ", systemTime=" + systemTime + ", cardId=" + cardId
                + ", cardType=" + cardType + ", cardName=" + cardName + '}';
    }
}
