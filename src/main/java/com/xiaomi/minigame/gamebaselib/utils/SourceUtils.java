/*
 * Builds a Source describing how an Intent launched the app. createSourceFromIntent first parses a
 * serialized Source from the data URI's "__SRC__" query parameter. Failing that, it tries the
 * "EXTRA_SOURCE" or "EXTRA_LAUNCH_FROM" string extras, and otherwise creates an empty Source.
 * appSourceParams then fills in scene, channel, type and package name from the intent and the
 * calling package. isFromTrialPlay reads a JSON flag from a Source's internal map.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.Source;

import java.util.Map;

import org.json.JSONObject;

public class SourceUtils {

    private static final String TAG = SourceUtils.class.getSimpleName();

    private static final String PARAM_SOURCE = "__SRC__";

    private static final String PARAM_SOURCE_SCENE = "__SS__";

    @Deprecated
    private static final String EXTRA_LAUNCH_FROM = "EXTRA_LAUNCH_FROM";
    // hap intent key
    public static final String EXTRA_HAP_PACKAGE = "HAP_PACKAGE";
    public static final String OLD_FRAMEWORK_PACKAGE = "com.miui.hybrid";

    public static final String APP_MARKET_PACKAGE = "com.xiaomi.market";

    public static final String APP_TINYGAME_PACKAGE = "com.xiaomi.tinygame";
    public static final String KEY_EXTRA_INFO = "exInfo";
    public static final String KEY_AD_INFO = "adInfo";
    public static final String KEY_UP_ID = "upid";

    public static final String KEY_TRIAL_PLAY_ALLOCATE_PROCESS_PKG = "trialPlayAllocateProcessPkg";
    public static final String KEY_IS_TRIAL_PLAY = "isTrialPlay";
    public static final String KEY_TRIAL_PLAY = "trialplay";

    /**
     * Marks the scene as "dialog" only when ActivityUtils.isHomePackage accepts the calling
     * package.
     */
    private static Source createEmptySource(String packageName) {
        Source source = new Source();
        if (ActivityUtils.isHomePackage(ApplicationGame.getInstance().getApplication(), packageName)) {
            source.putExtra("scene", "dialog");
        }
        return source;
    }

    /**
     * Mutates source in place and does nothing when either the intent or the source is null.
     */
    private static void appSourceParams(Intent intent, String callingPackage, Source source) {
        // handle app specific scene key
        if (intent != null && source != null) {
            // The parsed package name is saved and cleared. It survives only through the
            // listed-caller branch below; otherwise the name comes from the HAP extra, the home
            // package or the caller.
            String intentPkg = source.getPackageName();
            source.setPackageName(null);
            // A scene already present in the extras wins; "__SS__" from the URI is read only when
            // the extras have none.
            if (TextUtils.isEmpty(source.getExtra().get(("scene")))) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String scene = uri.getQueryParameter(PARAM_SOURCE_SCENE);
                    if (!TextUtils.isEmpty(scene)) {
                        source.putExtra("scene", scene);
                    }
                }
            }
            source.putInternal("channel", "intent");
            // An existing type is kept. Otherwise the type is "shortcut" when this app launched
            // itself with an "original" extra, or when ActivityUtils treats the caller as a home
            // package, and "other" in every other case.
            if (TextUtils.isEmpty(source.getType())) {
                if (ApplicationGame.getInstance().getPackageName().equals(callingPackage)
                        && source.getExtra().containsKey("original")) {
                    source.setType("shortcut");
                } else {
                    source.setType(ActivityUtils.isHomePackage(ApplicationGame.getInstance().getApplication(),
                            callingPackage) ? "shortcut" : "other");
                }
            }

            // The HAP_PACKAGE extra is honoured only when the caller is this app itself.
            String intentHapPkg = intent.getStringExtra(EXTRA_HAP_PACKAGE);
            if (!TextUtils.isEmpty(intentHapPkg)
                    && ApplicationGame.getInstance().getPackageName().equals(callingPackage)) {
                source.setPackageName(intentHapPkg);
            }

            // Example: caller "com.xiaomi.market" with parsed package "x.y" keeps "x.y", while any
            // unlisted caller replaces it with the caller's own name.
            if (TextUtils.isEmpty(source.getPackageName())) {
                if (ApplicationGame.getInstance().getPackageName().equals(callingPackage)
                        && "shortcut".equals(source.getType())) {
                    source.setPackageName(ActivityUtils.getHomePackage(ApplicationGame.getInstance().getApplication()));
                } else if (!TextUtils.isEmpty(intentPkg) && (TextUtils.equals(OLD_FRAMEWORK_PACKAGE, callingPackage)
                        || TextUtils.equals(APP_TINYGAME_PACKAGE, callingPackage)
                        || TextUtils.equals(APP_MARKET_PACKAGE, callingPackage))) {
                    source.setPackageName(intentPkg);
                } else {
                    source.setPackageName(callingPackage);
                }
            }
        }
    }

    /**
     * An empty caller becomes "Unknown", so the later comparisons and fallbacks never see an empty
     * calling package.
     */
    public static Source createSourceFromIntent(Intent intent, String callingPackage) {
        if (TextUtils.isEmpty(callingPackage)) {
            callingPackage = "Unknown";
        }

        Source source = null;
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                source = Source.fromJson(uri.getQueryParameter(PARAM_SOURCE));
            }

            if (source == null) {
                String data = intent.getStringExtra("EXTRA_SOURCE");
                // The deprecated extra is read only when EXTRA_SOURCE is empty.
                data = TextUtils.isEmpty(data) ? intent.getStringExtra(EXTRA_LAUNCH_FROM) : data;
                source = Source.fromJson(data);
            }
        }

        // handle empty source param
        if (source == null) {
            source = createEmptySource(callingPackage);
        }

        appSourceParams(intent, callingPackage, source);

        return source;
    }

    /**
     * 是否来自试玩，该方法安全
     */
    public static boolean isFromTrialPlay(Source source) {
        if (source == null) {
            return false;
        }
        Map<String, String> internal = source.getInternal();
        if (internal == null) {
            return false;
        }

        // The internal "trialplay" value must be a JSON object such as {"isTrialPlay":true}. A
        // missing value, a missing flag or malformed JSON all give false, and malformed JSON is
        // also logged.
        String trialPlay = internal.get(KEY_TRIAL_PLAY);
        if (TextUtils.isEmpty(trialPlay)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(trialPlay);
            return jsonObject.optBoolean(KEY_IS_TRIAL_PLAY, false);
        } catch (Exception e) {
            Log.e(TAG, "isFromTrialPlay, json exception", e);
        }

        return false;
    }

}
