/*
 * Runs an ad's click action and then reports the resulting event, either at once or when a
 * confirmation dialog hands it a button press. onClick first performs the entity's click action
 * with the stored package and action string. When the button index is 1, it tags the nested
 * oneTrackParams JSON with a click area. It then copies the size and coordinate fields into a map,
 * adds the package and passes the map to NativeAdUtils.trackAdEvent. The tagging rewrites the
 * shared params object in place, so later readers of that object see the tagged value.
 */
package com.xiaomi.minigame.gamead.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.minigame.gamead.bean.AdEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdClickDialogListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final AdEntity entity;
    private final String eventType;
    /**
     * Click metadata from the caller. A null value means tracking gets an empty map with no
     * package entry.
     */
    private final JSONObject params;
    private final String packageName;
    /**
     * Chosen by NativeAdUtils.reportAdClick: either a MARKET_SDK_ACTION_* command or a landing
     * page URL, passed unchanged to the click action.
     */
    private final String downloadActionUrl;

    public AdClickDialogListener(Context context, AdEntity adEntity, String packageName, String downloadActionUrl, String eventType, JSONObject params) {
        this.entity = adEntity;
        this.context = context;
        this.packageName = packageName;
        this.downloadActionUrl = downloadActionUrl;
        this.params = params;
        this.eventType = eventType;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Log.d(NativeAdUtils.TAG, "check pop secondary config dialog success.");
        this.entity.getClickAction().doAction(this.context, this.entity, this.packageName, this.downloadActionUrl);
        JSONObject params = this.params;
        // Only index 1 adds the CPMBUTTON click area. The direct call from reportAdClick passes 0
        // and skips it.
        if (which == 1 && params != null) {
            String oneTrackParams = params.optString("oneTrackParams", "");
            if (!TextUtils.isEmpty(oneTrackParams)) {
                try {
                    // A oneTrackParams string that isn't valid JSON is left as it was. The
                    // exception is swallowed and tracking still goes ahead.
                    JSONObject oneTrackJson = new JSONObject(oneTrackParams);
                    oneTrackJson.put("clickArea", "CPMBUTTON");
                    params.put("oneTrackParams", oneTrackJson.toString());
                } catch (JSONException ignored) {
                }
            }
        }
        HashMap map = params != null ? copyJsonParams(params) : null;
        if (map != null) {
            map.put("package", this.packageName);
        }
        NativeAdUtils.trackAdEvent(this.context, this.eventType, this.entity, map);
    }

    /**
     * Keeps each of the eight integer fields only when it is non-negative, because -1 marks a
     * missing key, so negative values are dropped too. For example, {width:300, adX:-5} gives
     * {width=300, oneTrackParams=""}. oneTrackParams is always present, and it is empty when
     * missing.
     */
    private static HashMap copyJsonParams(JSONObject params) {
        int width = params.optInt("width", -1);
        int height = params.optInt("height", -1);
        int adX = params.optInt("adX", -1);
        int adY = params.optInt("adY", -1);
        int downX = params.optInt("downX", -1);
        int downY = params.optInt("downY", -1);
        int upX = params.optInt("upX", -1);
        int upY = params.optInt("upY", -1);
        String oneTrackParams = params.optString("oneTrackParams", "");
        HashMap map = new HashMap();
        if (width >= 0) {
            map.put("width", width);
        }
        if (height >= 0) {
            map.put("height", height);
        }
        if (adX >= 0) {
            map.put("adX", adX);
        }
        if (adY >= 0) {
            map.put("adY", adY);
        }
        if (downX >= 0) {
            map.put("downX", downX);
        }
        if (downY >= 0) {
            map.put("downY", downY);
        }
        if (upX >= 0) {
            map.put("upX", upX);
        }
        if (upY >= 0) {
            map.put("upY", upY);
        }
        map.put("oneTrackParams", oneTrackParams);
        return map;
    }
}
