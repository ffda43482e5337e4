/*
 * Runnable that installs or refreshes a home-screen shortcut for a mini game and reports the
 * outcome through the instance's install and error callbacks. It needs a non-null activity, a
 * non-empty name and an icon URI from the app-info cache; if any is missing it reports code 200.
 * If hasShortcut finds one for the app id with an empty path, it is updated and code 1 is
 * reported; otherwise a new one is added with a source tagged scene=api and code 0 is reported.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;

public final class InstallShortcutTask implements Runnable {
    public final ShortcutButtonImplFeature.Instance instance;
    public final ManifestAppInfo appInfo;

    public InstallShortcutTask(ShortcutButtonImplFeature.Instance instance, ManifestAppInfo appInfo) {
        this.instance = instance;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        ShortcutButtonImplFeature.Instance instance = this.instance;
        final Activity activity = instance.activity;
        if (activity == null) {
            instance.notifyInstall(200, "install shortcut failed:activity is null");
            instance.notifyError(200, "install shortcut failed:activity is null");
            return;
        }
        final ManifestAppInfo appInfo = this.appInfo;
        String appId = appInfo.getPackageName();
        String title = appInfo.getName();
        
        // The icon comes from the cached app info, not from appInfo; an empty or absent cached
        // icon leaves iconUri null, which leads to the failure branch.
        ManifestAppInfo cachedInfo = AppInfoCacheManager.getInstance().getCache(appId).getAppInfo();
        String icon = cachedInfo != null ? cachedInfo.getIconUri() : null;
        final Uri iconUri = TextUtils.isEmpty(icon) ? null : Uri.parse(icon);
        
        if (!TextUtils.isEmpty(title) && iconUri != null) {
            ShortcutManager shortcutManager = ShortcutManager.SingletonHolder.instance;
            boolean shortcutExists = shortcutManager.hasShortcut(activity, appId, "");
            if (shortcutExists) {
                ShortcutManager.updateShortcut(activity, appId, title, iconUri);
                // The two success codes differ: 1 after an update, 0 after a fresh add, and
                // neither calls notifyError.
                instance.notifyInstall(1, "update shortcut success");
                return;
            }
            
            Source source = new Source();
            source.putExtra("scene", "api");
            ShortcutManager.addShortcut(instance.activity, appId, title, iconUri, source, null);
            instance.notifyInstall(0, "install shortcut success");
            return;
        }
        // Failure reports through both listeners, with the same code 200 and message.
        instance.notifyInstall(200, "install shortcut failed:name or iconUri is null");
        instance.notifyError(200, "install shortcut failed:name or iconUri is null");
    }
}
