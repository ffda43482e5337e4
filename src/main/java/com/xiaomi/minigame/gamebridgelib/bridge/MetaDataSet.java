/*
 * Holds the table of feature names to the class names GameExtensionManager instantiates by
 * reflection, and turns the feature table and ModuleBridge's module table into the JSON arrays the
 * game's script registers. Lookups try features first and fall back to modules. The table is
 * filled once in the private constructor of the single eager instance.
 */
package com.xiaomi.minigame.gamebridgelib.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The features ({@link FeatureExtension}s marked with FeatureExtensionAnnotation) a game can call:
 * feature name to class name, and the metadata the game's script registers them with. Modules
 * are in {@link ModuleBridge}. Classes are named, not referenced, so a feature that is not built
 * is only missing at its call.
 */
public class MetaDataSet {
    /**
     * Created when the class loads, so the table is filled before any lookup.
     */
    private static final MetaDataSet INSTANCE = new MetaDataSet();

    /**
     * A LinkedHashMap keeps insertion order, so getModules lists the features in the order they
     * are put below.
     */
    public final LinkedHashMap<String, String> features = new LinkedHashMap<>();

    private MetaDataSet() {
        // Each value is this prefix plus a relative class name; for example "system.clipboard"
        // maps to "com.xiaomi.minigame.gamefeaturelib.Clipboard".
        String pkg = "com.xiaomi.minigame.gamefeaturelib.";
        features.put("system.clipboard", pkg + "Clipboard");
        features.put("system.battery", pkg + "Battery");
        features.put("system.appupdate", pkg + "AppUpdate");
        features.put("system.game.audio", pkg + "game.GameAudio");
        features.put("system.device", pkg + "Device");
        features.put("system.network", pkg + "Network");
        features.put("system.keyboard", pkg + "game.keyboard.KeyBoard");
        features.put("system.media", pkg + "media.MediaFeature");
        features.put("system.shortcut", pkg + "internal.shortcut.Shortcut");
        // FileStorageFeature adds actions to BaseFileStorageFeature; both are named system.file.
        features.put("system.file", pkg + "storage.file.FileStorageFeature");
        features.put("system.internal.file", pkg + "storage.file.InternalFileStorageFeature");
        features.put("system.internal.file2", pkg + "storage.file.FileStorage2Feature");
        features.put("system.internal.record", pkg + "internal.RecordFeature");
        // These two names follow the "hap.net" form rather than "system" or "service"; the game
        // must call them exactly as written.
        features.put("hap.net.DownloadTask", pkg + "net.Download");
        features.put("hap.net.UploadTask", pkg + "net.Upload");
        features.put("service.internal.account", pkg + "account.AccountFeature");
        features.put("service.internal.reportmonitor", pkg + "internal.report.ReportMonitorFeature");
        features.put("service.internal.shortcutbutton", pkg + "internal.shortcut.ShortcutButtonFeature");
        features.put("service.internal.shortcutbutton.impl", pkg + "internal.shortcut.ShortcutButtonImplFeature");
        features.put("service.internal.apkinstallguide", pkg + "platform.guide.ApkInstallGuideFeature");
        features.put("service.internal.customizeloading", pkg + "internal.customizeloading.CustomizeLoadingFeature");
        features.put("service.internal.customizeloading.impl", pkg + "internal.customizeloading.CustomizeLoadingImplFeature");
        features.put("service.internal.iap", pkg + "iap.IapFeature");
        // Each ad kind has its own feature name; the banner and custom ads also have a ".css"
        // entry with a separate class.
        features.put("service.internal.ad", pkg + "ad.AdFeature");
        features.put("service.internal.ad.banner", pkg + "ad.BannerAdFeature");
        features.put("service.internal.ad.banner.css", pkg + "ad.BannerAdStyleFeature");
        features.put("service.internal.ad.custom", pkg + "ad.CustomAdFeature");
        features.put("service.internal.ad.custom.css", pkg + "ad.CustomAdStyleFeature");
        features.put("service.internal.ad.gamenative", pkg + "ad.GameNativeAdFeature");
        features.put("service.internal.ad.interstitial", pkg + "ad.InterstitialAdFeature");
        features.put("service.internal.ad.native", pkg + "ad.NativeAdFeature");
        features.put("service.internal.ad.rewardvideo", pkg + "ad.RewardVideoFeature");
        features.put("service.internal.ad.splash", pkg + "ad.SplashAdFeature");
    }

    public static MetaDataSet getInstance() {
        return INSTANCE;
    }

    /**
     * The class of the feature or module with this name, or null.
     */
    public String getExtensionClass(String name) {
        // A name in both tables resolves to the feature; null only when neither table has it,
        // which makes getExtension return null.
        String className = features.get(name);
        return className != null ? className : ModuleBridge.moduleMap.get(name);
    }

    /**
     * The features as the game's script registers them: [{"name": ...}, ...].
     */
    public String getModules() {
        return toMetaData(features);
    }

    /**
     * The modules, in the same form.
     */
    public String getExtraModules() {
        // moduleMap is a HashMap, so the order of modules in this array is not fixed.
        return toMetaData(ModuleBridge.moduleMap);
    }

    /**
     * Same result as getModules.
     */
    public String getBridgeMetaData() {
        return getModules();
    }

    /**
     * Same result as getExtraModules.
     */
    public String getExtensionMetaData() {
        return getExtraModules();
    }

    /**
     * Only the names go into the array, never the class names; with two features it gives
     * [{"name":"system.clipboard"},{"name":"system.battery"}]. A JSONException becomes an
     * unchecked IllegalStateException, so callers need no checked handling.
     */
    private static String toMetaData(Map<String, String> extensions) {
        JSONArray array = new JSONArray();
        try {
            for (String name : extensions.keySet()) {
                array.put(new JSONObject().put("name", name));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }
}
