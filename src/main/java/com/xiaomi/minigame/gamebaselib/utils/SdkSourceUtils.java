/*
 * Builds a Source for launches that arrive through the host SDK, from a string parameter map and
 * the calling package. A Source serialized under "__SRC__" is used as the base when present. Its
 * missing package name and type are then filled from the map or from defaults. Channel, extra and
 * scene go into the internal map.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.bean.Source;

import java.util.Map;

public class SdkSourceUtils {

    public static final String CHANNEL_HOST_SDK = "hostSDK";

    // sdk params
    private static final String KEY_EXTRA = "extra";

    /**
     * Public alias of the SDK "extra" key, so readers of the internal map use the same key the
     * parameter arrived under.
     */
    public static final String INTERNAL_EXTRA = KEY_EXTRA;

    public static final String INTERNAL_SCENE = "scene";

    private static final String KEY_SCENE = "scene";

    private static final String KEY_HOST_PACKAGE_NAME = "hostAppPackageName";

    private static final String KEY_SRC = "__SRC__";

    private static Source buildFromHostSDK(String launchPackage, String scene) {
        Source source = new Source();
        source.setPackageName(launchPackage)
                .setType("other")
                .putInternal(INTERNAL_SCENE, scene)
                .putInternal("channel", CHANNEL_HOST_SDK);
        return source;
    }

    /**
     * Package name fallback order: the parsed Source's own name, then "hostAppPackageName", then
     * callPackageName, then "Unknown". For example, with no "__SRC__", hostAppPackageName "a.b"
     * and caller "c.d", the result has package "a.b" and type "other".
     */
    public static Source createSourceFromSdk(Map<String, String> params, String callPackageName) {
        if (TextUtils.isEmpty(callPackageName)) {
            callPackageName = "Unknown";
        }

        if (params == null) {
            // With no map, the scene is an empty string and no serialized Source is consulted.
            return buildFromHostSDK(callPackageName, "");
        }

        Source source = Source.fromJson(params.get(KEY_SRC));
        if (source == null) {
            source = new Source();
        }

        //包名
        if (TextUtils.isEmpty(source.getPackageName())) {
            String packageName = params.get(KEY_HOST_PACKAGE_NAME);
            if (TextUtils.isEmpty(packageName)) {
                packageName = callPackageName;
            }
            source.setPackageName(packageName);
        }

        //类型
        if (TextUtils.isEmpty(source.getType())) {
            source.setType("other");
        }

        //渠道
        source.putInternal("channel", CHANNEL_HOST_SDK);

        //EXTRA
        String extra = params.get(KEY_EXTRA);
        // Extra and scene overwrite internal values only when non-empty, so an empty parameter
        // keeps what the parsed Source carried; the channel above is always forced to hostSDK.
        if (!TextUtils.isEmpty(extra)) {
            source.putInternal(INTERNAL_EXTRA, extra);
        }

        //场景
        String scene = params.get(KEY_SCENE);
        if (!TextUtils.isEmpty(scene)) {
            source.putInternal(INTERNAL_SCENE, scene);
        }

        return source;
    }
}
