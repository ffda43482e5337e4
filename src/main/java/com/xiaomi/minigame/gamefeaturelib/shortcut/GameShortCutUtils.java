package com.xiaomi.minigame.gamefeaturelib.shortcut;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCache;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamefeaturelib.internal.shortcut.ShortcutManager;

/**
 * Home-screen shortcuts of installed games asked for from outside the game (the host service, the
 * menu): a game that has one gets it refreshed, one that has none gets it pinned. Blocks while the
 * pin request runs, so it is called off the main thread.
 */
public final class GameShortCutUtils {
    private static final String TAG = "GameShortCutUtils";

    private GameShortCutUtils() {
    }

    public static boolean addShortCut(Application application, String packageName) {
        return createOrUpdate(application, packageName, new Source());
    }

    /**
     * sourceJson is the launch source the shortcut's intent carries (a Source in JSON).
     */
    public static boolean createOrUpdateShortcut(String appId, String sourceJson) {
        Source source = TextUtils.isEmpty(sourceJson) ? null : Source.fromJson(sourceJson);
        return createOrUpdate(ApplicationGame.getInstance().getApplication(), appId,
                source == null ? new Source() : source);
    }

    private static boolean createOrUpdate(Context context, String packageName, Source source) {
        AppInfoCache cache = AppInfoCacheManager.getInstance().getCache(packageName);
        ManifestAppInfo appInfo = cache == null ? null : cache.getAppInfo();
        if (appInfo == null || TextUtils.isEmpty(appInfo.getName()) || TextUtils.isEmpty(appInfo.getIconUri())) {
            LogUtils.w(TAG, "no installed app info for " + packageName);
            return false;
        }
        Uri iconUri = Uri.parse(appInfo.getIconUri());
        if (ShortcutManager.hasShortcut(context, packageName, "")) {
            ShortcutManager.updateShortcut(context, packageName, appInfo.getName(), iconUri);
            return true;
        }
        Bitmap icon = IconUtils.getIconBitmap(context, iconUri);
        return ShortcutManager.installShortcutSync(packageName, appInfo.getName(), icon, source);
    }
}
