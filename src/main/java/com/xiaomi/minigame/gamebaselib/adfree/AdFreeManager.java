/*
 * Routes ad-free questions to whichever IAdFreeChecker is stored in adFreeChecker, and turns a
 * game's ad events into records through AdFreeRecordHelper. getAdFreeStatus never returns null: a
 * missing checker or a null answer becomes an AdFreeStatusResult built from null, whose status 0
 * reads as inactive. Each report method builds a small JSON content string. Card fields are
 * included only when the status is 1.
 */
package com.xiaomi.minigame.gamebaselib.adfree;

import android.content.Context;

import com.xiaomi.minigame.gamebaselib.R;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry for the ad features: asks the registered checker (the platform's card cache) whether the
 * current user's ad-free card is active, and records what the ads did.
 */
public class AdFreeManager {
    private static final String TAG = "AdFreeManager";

    /**
     * Set by the platform's checker when it is loaded. Until then no card is active.
     */
    public static volatile IAdFreeChecker adFreeChecker;

    private AdFreeManager() {
    }

    public static AdFreeStatusResult getAdFreeStatus(String appId) {
        // The volatile field is read once into a local. A checker cleared between the null check
        // and the call therefore cannot cause a NullPointerException.
        IAdFreeChecker checker = adFreeChecker;
        if (checker == null) {
            return new AdFreeStatusResult(null);
        }
        AdFreeStatusResult result = checker.getAdFreeStatus(appId);
        return result == null ? new AdFreeStatusResult(null) : result;
    }

    public static boolean isAdFreeActive(AdFreeStatusResult result) {
        // Only status 1 counts as active; 0, any other code, and a null result are all inactive.
        return result != null && result.status == 1;
    }

    /**
     * Records an ad skipped for an active card; with showToast the user is told so by a toast.
     */
    public static void reportAdSkipped(Context context, String pkg, String upId, AdFreeStatusResult result, boolean showToast) {
        // The skip is recorded whether or not a toast follows. The toast work is handed to
        // Executors.ui() rather than shown on the calling thread.
        AdFreeRecordHelper.recordEvent(pkg, "ad", "skip", buildCardContent(upId, result));
        if (showToast && context != null) {
            String text = context.getString(R.string.adfree_toast_skip_ad_active);
            Executors.ui().execute(new AdFreeTask(context, text, pkg, result, upId));
        }
    }

    public static void reportAdRequest(Context context, String pkg, String upId, AdFreeStatusResult result) {
        AdFreeRecordHelper.recordEvent(pkg, "ad", "request", buildCardContent(upId, result));
    }

    public static void reportAdShowResult(Context context, String pkg, String upId, boolean success) {
        // Null is passed as the result, so the content carries only "upid" and no card fields.
        AdFreeRecordHelper.recordEvent(pkg, "ad", success ? "show_success" : "show_fail",
                buildCardContent(upId, null));
    }

    public static void reportAdShow(Context context, String adId, int adType, boolean success) {
        JSONObject content = new JSONObject();
        try {
            content.put("ad_id", adId == null ? "" : adId);
            content.put("ad_type", adType);
        } catch (JSONException e) {
            LogUtils.e(TAG, "reportAdShow content failed", e);
        }
        // The package here comes from the context rather than from a parameter; with a null
        // context the event is recorded with a null package.
        AdFreeRecordHelper.recordEvent(context == null ? null : context.getPackageName(), "ad",
                success ? "show_success" : "show_fail", content.toString());
    }

    private static String buildCardContent(String upId, AdFreeStatusResult result) {
        JSONObject content = new JSONObject();
        try {
            content.put("upid", upId == null ? "" : upId);
            // Card fields appear only for an active card. For example, upId "u1" with status 1 and
            // cardId 42 gives upid, card_id 42, card_type and card_name, while status 0 gives only
            // {"upid":"u1"}. A null name becomes "" so the key stays present.
            if (result != null && result.status == 1) {
                content.put("card_id", result.cardId);
                content.put("card_type", result.cardType);
                content.put("card_name", result.cardName == null ? "" : result.cardName);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "buildCardContent failed", e);
        }
        return content.toString();
    }
}
