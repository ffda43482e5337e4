/*
 * Creates, finds, updates and removes home-screen shortcuts that open a game through this app's
 * launch action, each identified by an id built from a package name and an optional path. Lookups
 * and updates first use the system pinned-shortcut API. They fall back to the launcher's favorites
 * provider or to launcher broadcasts when no pinned shortcut matches. Successful adds and updates
 * record the shortcut through the IGameShortcutIPC service and store the icon in
 * ShortcutIconCache. registerListeners wires the install and uninstall callbacks, a callback
 * receiver that is registered at most once per instance, and a shortcut check that is scheduled at
 * most once.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.cache.ICache;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.gameshortcut.GameShortcutManager;
import com.xiaomi.minigame.gamebaselib.gameshortcut.IGameShortcutIPC;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.IconUtils;
import com.xiaomi.minigame.gamebaselib.utils.IntentUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.PackageUtils;
import com.xiaomi.minigame.gamebaselib.utils.android.SystemProperties;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCache;
import com.xiaomi.minigame.gamebridgelib.cache.AppInfoCacheManager;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.listener.GamePackageListenerAdapter;
import com.xiaomi.minigame.gamefeaturelib.R;
import com.xiaomi.minigame.gamefeaturelib.datareport.FeatureDataReportManager;
import com.xiaomi.minigame.gamequickdownloadlib.utils.QuickDownloadInstallConfigUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Manager for handling shortcut registration and installation
 */
public class ShortcutManager {
    private static final String TAG = "ShortcutManager";
    /**
     * The current process name is appended to this prefix both in getCallbackAction and in
     * registerCallbackReceiver, so the two build the same action string within one process.
     */
    private static final String SHORTCUT_CALLBACK_ACTION_PREFIX = "com.xiaomi.minigame.SHORTCUT_CALLBACK_";

    /**
     * Assigned by registerCallbackReceiver and registered with the application context under the
     * per-process callback action.
     */
    public BroadcastReceiver callbackReceiver;
    public static final HashSet<String> installedShortcuts = new HashSet<>();
    /**
     * Read and written only while holding this instance's monitor, in getCallbackAction and
     * registerListeners, so the receiver is registered at most once per instance.
     */
    public boolean receiverRegistered = false;
    /**
     * Guarded by the same monitor in registerListeners, so repeated calls post the delayed
     * shortcut check only once.
     */
    public boolean delayedCheckScheduled = false;

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the single instance exactly once, even when several threads call at the same time.
     */
    public static class SingletonHolder {
        public static final ShortcutManager instance = new ShortcutManager();

        private SingletonHolder() {
        }
    }

    private ShortcutManager() {
    }

    public static ShortcutManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Get callback action with current process name appended
     */
    public static String getCallbackAction() {
        ShortcutManager instance = getInstance();
        // Whichever runs first, this call or registerListeners, registers the receiver, so an
        // action returned here has a receiver listening for it in this process.
        synchronized (instance) {
            if (!instance.receiverRegistered) {
                instance.registerCallbackReceiver();
                instance.receiverRegistered = true;
            }
        }
        // Append current process name to the action
        String processName = ApplicationGame.getInstance().getCurrentProcessName();
        // Example: for a process named "com.app:game", the result is the prefix followed by
        // "com.app:game", the same string registerCallbackReceiver filters on.
        return SHORTCUT_CALLBACK_ACTION_PREFIX + processName;
    }


    /**
     * Example: package "com.foo.game" with path "level/2" gives "com.foo.game/level/2", while a
     * null or empty path gives just "com.foo.game". The pinned-shortcut lookup, the launcher-row
     * match and the uninstall prefix match all depend on this format.
     */
    public static String buildShortcutId(String packageName, String path){
        String shortIdDeclare;
        if (!TextUtils.isEmpty(path)) {
            shortIdDeclare = packageName + "/" + path;
        } else {
            shortIdDeclare = packageName;
        }
        return shortIdDeclare;
    }

    /**
     * 获取固定的shortcut
     */
    public static android.content.pm.ShortcutInfo getPinnedShortcutInfo(Context context, String packageName, String path) {
        android.content.pm.ShortcutManager shortcutManager = context.getSystemService(android.content.pm.ShortcutManager.class);
        // getPinnedShortcuts returns only shortcuts pinned by this app, so a match here is one
        // this app requested, compared by exact id.
        List<android.content.pm.ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
        String shortIdDeclare = buildShortcutId(packageName, path);
        // The first shortcut whose id matches is returned. A null list is logged and treated as
        // not found.
        if (pinnedShortcuts != null) {
            for (android.content.pm.ShortcutInfo shortcutInfo : pinnedShortcuts) {
                if (TextUtils.equals(shortcutInfo.getId(), shortIdDeclare)) {
                    return shortcutInfo;
                }
            }
        } else {
            LogUtils.e(TAG, "getShortcutInfoAboveOreo shortcuts null");
        }
        return null;
    }

    /**
     * 检查是否已创建快捷方式
     * @return true已存在
     */
    public static boolean hasShortcut(Context context, String packageId, String path) {
        // A pinned shortcut whose id matches answers true at once. The launcher query below runs
        // only when none is found.
        if (getPinnedShortcutInfo(context, packageId, path) != null) {
            return true;
        }
        // If not found as pinned shortcut, try to find it from Base launcher
        boolean baseRet = false;
        // The launcher database is queried only when this app is a system package. Otherwise a
        // missing pinned shortcut means false.
        if (PackageUtils.isSystemPackage(context, context.getPackageName())) {
            Intent targetIntent = null;
            Cursor cursor = null;
            // Query shortcuts table
            Uri uri = Uri.parse("content://" + SystemProperties.get("ro.miui.product.home", "com.miui.home") + ".launcher.settings/favorites");
            String[] projection = {"intent"};
            String selection = "itemType=1";
            try {
                cursor = context.getContentResolver().query(uri, projection, selection, null, null);
                
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String url = cursor.getString(0);
                        try {
                            // Each row's intent URI is parsed back into an Intent. A row that
                            // fails to parse is skipped rather than ending the scan.
                            Intent intent = Intent.parseUri(url, 0);
                            String targetPkg = intent.getStringExtra("EXTRA_APP");
                            String targetPath = intent.getStringExtra("EXTRA_PATH");
                            String action = intent.getAction();
                            
                            // Check if this shortcut points to our game
                            if (IntentUtils.getLaunchAction(context).equals(action) && 
                                TextUtils.equals(buildShortcutId(targetPkg, targetPath), 
                                               buildShortcutId(packageId, path))) {
                                // A row counts only if its action is this app's launch action and
                                // its EXTRA_APP and EXTRA_PATH extras build the same id. For
                                // example, a row with path "a" does not match a request with an
                                // empty path.
                                targetIntent = intent;
                                break;
                            }
                        } catch (URISyntaxException e) {
                            // Continue to next item
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure of the query, such as a missing provider or a denied permission, is
                // logged, and the method returns false.
                LogUtils.w(TAG, "getShortcutPendingIntentOnBase error: " + e.getMessage());
            } finally {
                // The cursor is closed in finally, so it is released even when the scan throws or
                // breaks early.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        LogUtils.w(TAG, "Error closing cursor: " + e.getMessage());
                    }
                }
            }
            baseRet = targetIntent != null;
        }
        return baseRet;
    }

    /**
     * 添加桌面快捷方式
     */
    public static boolean addShortcut(Context context, String packageId, String label, Uri logo, Source source, IntentSender callbackIntent) {
        // A logo that yields no bitmap means no pin request is made, and false is returned.
        Bitmap iconBitmap = IconUtils.getIconBitmap(context, logo);
        boolean success = false;
        if (iconBitmap != null) {
            // An empty path makes the shortcut id equal to packageId, which is the id
            // updateShortcut and the uninstall handler look up.
            success = requestPinnedShortcut(context, packageId, "", label, iconBitmap, source, callbackIntent);
        }
        // True here means the system accepted the pin request, not that the user confirmed it. The
        // tracking record and icon cache are written at request time.
        if (success) {

            // Record the shortcut
            IPCSingletonManager.getInstance().get(IGameShortcutIPC.class)
                    .insertOrUpdateGameShortcut(packageId, "", "");
            
            // Cache the icon for later change checks
            ShortcutIconCache.SingletonHolder.instance.saveIconCache(packageId, logo, iconBitmap);
        }
        return success;
    }

    /**
     * Request a pinned shortcut through the system ShortcutManager.
     *
     * @param context Application context
     * @param packageName Package name of the application
     * @param path Optional path appended to the shortcut id
     * @param label Display label for the shortcut
     * @param bitmap Icon bitmap for the shortcut
     * @param source Launch source stored in the shortcut intent
     * @param callbackIntent Optional callback for when the shortcut is successfully added
     * @return true if shortcut creation was initiated successfully, false if pinning is not supported or failed
     */
    public static boolean requestPinnedShortcut(Context context, String packageName, String path, String label, Bitmap bitmap, Source source, IntentSender callbackIntent) {
        boolean result = false;
        android.content.pm.ShortcutManager systemManager = context.getSystemService(android.content.pm.ShortcutManager.class);
        // When the launcher does not support pin requests, nothing is built and false is returned
        // without an exception.
        if (systemManager.isRequestPinShortcutSupported()) {
            android.content.pm.ShortcutInfo.Builder shortcutBuilder = new android.content.pm.ShortcutInfo.Builder(context, buildShortcutId(packageName, path))
                    .setIcon(Icon.createWithBitmap(bitmap))
                    .setShortLabel(label);
            // The launch intent is bound to this app's package. EXTRA_APP and EXTRA_PATH are the
            // extras that hasShortcut later reads back from launcher rows, and EXTRA_PATH is added
            // only when the path is non-empty.
            Intent shortcutIntent = new Intent(IntentUtils.getLaunchAction(context));
            shortcutIntent.setPackage(context.getPackageName());
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shortcutIntent.putExtra("EXTRA_APP", packageName);
            if (!TextUtils.isEmpty(path)) {
                shortcutIntent.putExtra("EXTRA_PATH", path);
            }
            // This mutates the caller's Source object, so the caller sees the type change and any
            // entry or original added below.
            source.setType("shortcut");
            
            // Move the entry from the current resource source and keep it as original if none is set yet
            Source currentResourceSource = GameResourceManager.getInstance().source;
            if (currentResourceSource != null) {
                if (currentResourceSource.getInternal().containsKey("entry")) {
                    source.putInternal("entry", currentResourceSource.getEntry().toJson().toString());
                    currentResourceSource.getInternal().remove("entry");
                }
                // An "original" the caller already set is kept. Otherwise a JSON snapshot of the
                // current resource source is stored.
                if (!source.getExtra().containsKey("original")) {
                    source.putExtra("original", currentResourceSource.toJson().toString());
                }
            }
            shortcutIntent.putExtra("EXTRA_SOURCE", source.toJson().toString());
            shortcutIntent.putExtra("EXTRA_MODE", 1);
            shortcutBuilder.setIntent(shortcutIntent);
            Intent intent = new Intent(IntentUtils.getLaunchAction(context));
            intent.setPackage(context.getPackageName());
            // This resolves which of this app's activities handles the launch action. The first
            // result becomes the shortcut's activity, and when nothing resolves, no activity is
            // set on the builder.
            List<ResolveInfo> resolveInfoList =
                    context.getPackageManager().queryIntentActivities(intent, 0);
            ComponentName componentName = null;
            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                ResolveInfo resolveInfo = resolveInfoList.get(0);
                componentName = new ComponentName(context.getPackageName(), resolveInfo.activityInfo.name);
            }
            if (componentName != null) {
                shortcutBuilder.setActivity(componentName);
            }
            try {
                // An IllegalStateException from the system is logged, and result stays false.
                result = systemManager.requestPinShortcut(shortcutBuilder.build(), callbackIntent);
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "fail to requestPinShortcut:", e);
            }
        }
        return result;
    }

    
    /**
     * 同步添加桌面快捷方式
     * @param packageName 应用包名
     * @param label 快捷方式显示的标签
     * @param iconBitmap 快捷方式图标Bitmap（必须传入）
     * @return true 如果快捷方式创建成功
     */
    public static boolean installShortcutSync(String packageName, String label, Bitmap iconBitmap, com.xiaomi.minigame.gamebaselib.bean.Source source) {
        // Without a bitmap, no request is queued and the method returns false at once.
        if (iconBitmap == null) return false;
        ShortcutInstaller sc = ShortcutInstaller.HOLDER.instance;
        ShortcutInstaller.InstallRequest request = new ShortcutInstaller.InstallRequest();
        request.packageName = packageName;
        request.path = "";
        request.params = "";
        request.label = label;
        request.icon = iconBitmap;
        request.source = source;
        request.resultLatch = new ShortcutInstaller.ResultLatch();
        // The request goes to the installer's handler as message 1. This method must not run on
        // that handler's thread, because the await below would then block the very message that
        // releases it.
        sc.handler.obtainMessage(1, request).sendToTarget();
        // Block until the installer reports the result
        ShortcutInstaller.ResultLatch resultLatch = request.resultLatch;
        try {
            // This blocks until the installer counts the latch down. If the thread is interrupted,
            // the wait ends early and whatever result the latch holds at that point is returned.
            resultLatch.latch.await();
        } catch (InterruptedException e) {
            LogUtils.e("ShortcutInstaller", "InterruptedException while waiting for result", e);
        }
        boolean success = resultLatch.result;
        if (success) {
            AppInfoCache appInfoCache = AppInfoCacheManager.getInstance().getCache(packageName);
            // The icon cache uses the icon URI from AppInfoCache for this package, paired with the
            // bitmap passed in.
            ShortcutIconCache.SingletonHolder.instance.saveIconCache(packageName, appInfoCache.getIconUri(), iconBitmap);
        }
        return success;
    }

    /**
     * 更新短快捷方式
     */
    public static void updateShortcut(Context context, String packageId, String label, Uri logo ) {
        Bitmap iconBitmap = IconUtils.getIconBitmap(context, logo);
        // A logo that yields no bitmap returns without touching the shortcut, the tracking record
        // or the cache.
        if (iconBitmap == null) return;
        boolean ret = false;
        {
            // Android 8.0+ pinned shortcuts
            android.content.pm.ShortcutManager shortcutManager = context.getSystemService(android.content.pm.ShortcutManager.class);
            // Only the pinned shortcut whose id equals packageId, meaning an empty path, is
            // updated.
            android.content.pm.ShortcutInfo oldPinnedShortcut = getPinnedShortcutInfo(context, packageId, "");
            if (oldPinnedShortcut != null) {
                Bitmap pinnedIcon = iconBitmap;
                // For games where isFromXiaomiMarket is true, the icon is rebuilt from the cached
                // app-info icon URI with the flag drawable overlaid. The plain bitmap is used when
                // the cache has no app info.
                if (QuickDownloadInstallConfigUtils.isFromXiaomiMarket(packageId)) {
                    AppInfoCache appInfoCache = AppInfoCacheManager.getInstance().getCache(packageId);
                    Bitmap logoFlag = appInfoCache.getAppInfo() == null ? iconBitmap : IconUtils.getIconBitmapWithFlag(context, appInfoCache.getIconUri(), R.drawable.icon_flag_for_mi_market);
                    if (DebugUtils.isDebug()) {
                        LogUtils.d(TAG, "updateShortcutAboveOreo,from market,appPkg=" + packageId);
                    }
                    pinnedIcon = logoFlag;
                }
                List<android.content.pm.ShortcutInfo> pinShortcutInfoList = new ArrayList<>();
                // The id, intent and activity are copied from the existing shortcut, so the update
                // changes only the icon and label while the shortcut keeps its launch target.
                android.content.pm.ShortcutInfo pinShortcutInfo = new android.content.pm.ShortcutInfo.Builder(context, oldPinnedShortcut.getId())
                        .setIcon(Icon.createWithBitmap(pinnedIcon))
                        .setShortLabel(label)
                        .setIntent(oldPinnedShortcut.getIntent()) // re-set intent
                        .setActivity(oldPinnedShortcut.getActivity()) // re-set target activity
                        .build();
                pinShortcutInfoList.add(pinShortcutInfo);
                // A false result, or finding no pinned shortcut, leaves ret false and sends
                // control to the launcher-broadcast fallback below.
                ret = shortcutManager.updateShortcuts(pinShortcutInfoList);
            }
        }
        if (!ret) {  // If not using pinned shortcuts, try using base interface as a fallback
            // This ShortcutInfo is the package's own type, read from the launcher by
            // ShortcutReader, with label, icon and intent fields.
            ShortcutInfo shortcutInfoOnBase = ShortcutReader.findShortcut(context, packageId);
            if (shortcutInfoOnBase != null) {
                // Check if label has changed
                boolean labelChanged = !TextUtils.isEmpty(label) && !label.equals(shortcutInfoOnBase.label);
                
                // Check if icon has changed by comparing bitmap with cached bitmap
                boolean iconChanged = false;
                Bitmap baseIcon = iconBitmap;
                if (QuickDownloadInstallConfigUtils.isFromXiaomiMarket(packageId)) {
                    AppInfoCache appInfoCache = AppInfoCacheManager.getInstance().getCache(packageId);
                    Bitmap logoFlag = appInfoCache.getAppInfo() == null ? iconBitmap : IconUtils.getIconBitmapWithFlag(context, appInfoCache.getIconUri(), R.drawable.icon_flag_for_mi_market);
                    if (DebugUtils.isDebug()) {
                        LogUtils.d(TAG, "updateShortcutOnBase,from market,appPkg=" + packageId);
                    }
                    baseIcon = logoFlag;
                }
                // When the launcher row has no icon, the MD5 stored under "icon_md5_" plus the
                // package name is compared with the new icon's MD5. iconChanged starts true and
                // stays true when there is no stored hash, the package name is empty, the hash
                // comes back empty, or the check throws. Example: a stored hash equal to the
                // current hash sets it to false.
                if (shortcutInfoOnBase.icon == null) {
                    // Use md5 comparison when cached bitmap is null
                    if (baseIcon != null) {
                        ShortcutIconCache iconCache = ShortcutIconCache.SingletonHolder.instance;
                        iconChanged = true;
                        if (!TextUtils.isEmpty(packageId)) {
                            try {
                                String cachedMd5 = iconCache.cache.getString("icon_md5_" + packageId, null);
                                if (!TextUtils.isEmpty(cachedMd5)) {
                                    String currentMd5 = ShortcutIconCache.computeBitmapMd5(baseIcon);
                                    if (!TextUtils.isEmpty(currentMd5)) {
                                        iconChanged = !cachedMd5.equals(currentMd5);
                                        LogUtils.d("ShortcutIconCache", "Icon change check for " + packageId + ": " + iconChanged
                                                + " (cached=" + cachedMd5 + ", current=" + currentMd5 + ")");
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.w("ShortcutIconCache", "Failed to check icon change: " + e.getMessage());
                                iconChanged = true;
                            }
                        }
                    }
                } else if (baseIcon != null) {
                    // sameAs compares the new icon pixel by pixel with the icon the launcher row
                    // holds.
                    iconChanged = !baseIcon.sameAs(shortcutInfoOnBase.icon);
                }
                
                // Only send update broadcast if something has changed
                if (iconChanged || labelChanged) {
                    // The target intent identifies which launcher row to update. Only the extras
                    // that changed are attached, and ret becomes true once the broadcast is sent,
                    // without any confirmation from the launcher.
                    Intent intent = new Intent("com.android.launcher.action.UPDATE_SHORTCUT");
                    Intent targetIntent = shortcutInfoOnBase.intent;
                    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
                    
                    if (iconChanged) {
                        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, baseIcon);
                    }
                    if (labelChanged) {
                        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
                    }
                    context.sendBroadcast(intent);
                    ret = true;
                }
            }
        }

        // The tracking record is updated with empty params on every call that gets past the bitmap
        // check. A positive row count counts as saved.
        boolean dbSaved = IPCSingletonManager.getInstance().get(IGameShortcutIPC.class)
                .updateGameShortcutParams(packageId, "", "") > 0;
        if (dbSaved || ret) {
            // Save updated bitmap and uri to cache
            AppInfoCache appInfoCache = AppInfoCacheManager.getInstance().getCache(packageId);
            // The cache stores the plain iconBitmap, not the flagged variant, together with the
            // icon URI from AppInfoCache.
            ShortcutIconCache.SingletonHolder.instance.saveIconCache(packageId, appInfoCache.getIconUri(), iconBitmap);
        }
    }



    /**
     * Register package install/uninstall listeners
     */
    public final void registerListeners() {
        // 监听回调
        synchronized (this) {
            // This uses the same guard as getCallbackAction, so the receiver is registered at most
            // once per instance, whichever path runs first.
            if (!receiverRegistered) {
                registerCallbackReceiver();
                receiverRegistered = true;
            }
        }

        GameDownloadInstallManager.getInstance().registerGamePackageListener(TAG, new GamePackageListenerAdapter() {
            /**
             * Called when a game package is successfully installed
             * 
             * @param pkg The package name of the installed game
             * @param source The source of the installation
             * @throws RemoteException if a remote communication error occurs
             */
            @Override
            public void onGameInstall(final String pkg, String source) throws RemoteException {
                // An empty package name is ignored. Otherwise ShortcutInstaller's install handling
                // runs on the IO executor, using the application context.
                if (TextUtils.isEmpty(pkg)) {
                    return;
                }
                LogUtils.d(TAG, "onGameInstall: packageName: " + pkg);
                Context context = ApplicationGame.getInstance().getApplication();
                Executors.io().execute(() -> ShortcutInstaller.HOLDER.instance.onGameInstalled(context, pkg));
            }

            /**
             * Called when a game package is uninstalled
             * 
             * @param pkg The package name of the uninstalled game
             */
            @Override
            public void onGameUninstall(final String pkg) throws RemoteException {
                if (TextUtils.isEmpty(pkg)) {
                    return;
                }
                LogUtils.d(TAG, "onGameUninstall: packageName: " + pkg);
                Context mContext = ApplicationGame.getInstance().getApplication();
                // Delete shortcut when game is uninstalled
                android.content.pm.ShortcutInfo shortcutInfo = getPinnedShortcutInfo(mContext, pkg, "");
                if (shortcutInfo != null) {
                    ArrayList<String> shortCutIds = new ArrayList<>();
                    android.content.pm.ShortcutManager systemManager = mContext.getSystemService(android.content.pm.ShortcutManager.class);
                    List<android.content.pm.ShortcutInfo> shortcutInfoList = systemManager.getPinnedShortcuts();
                    if (shortcutInfoList != null) {
                        for (android.content.pm.ShortcutInfo shortcut : shortcutInfoList) {
                            // Example: pkg "com.a" matches ids "com.a" and "com.a/x" but not
                            // "com.ab", because of the "/" separator.
                            if (shortcut.getId().startsWith(pkg + "/") || shortcut.getId().equals(pkg)) {
                                shortCutIds.add(shortcut.getId());
                            }
                        }
                    }
                    for (String id : shortCutIds) {
                        Intent intent = new Intent("com.miui.home.launcher.action.UNINSTALL_SHORTCUT");
                        intent.putExtra("shortcut_id", id);
                        // The removal broadcast goes only to the home package named by the system
                        // property, and it carries the shortcut id.
                        intent.setPackage(SystemProperties.get("ro.miui.product.home", "com.miui.home"));
                        mContext.sendBroadcast(intent);
                    }
                } else {
                    // Without a pinned shortcut, launcher rows for the package are found by
                    // package name. Each one is removed with a broadcast carrying its label and
                    // target intent.
                    ArrayList<ShortcutInfo> shortcutsOnBase = ShortcutReader.findShortcutsByPackageName(mContext, pkg);
                    if (shortcutsOnBase == null || shortcutsOnBase.isEmpty()) {
                        // With no launcher rows found, no broadcast is sent, but the tracking
                        // record and icon cache entries below are still deleted.
                        shortcutsOnBase = new ArrayList<>();
                    }
                    for (ShortcutInfo shortcutInfoOnBase : shortcutsOnBase) {
                        Intent intent = new Intent("com.miui.home.launcher.action.UNINSTALL_SHORTCUT");
                        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutInfoOnBase.label);
                        Intent targetIntent = shortcutInfoOnBase.intent;
                        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
                        mContext.sendBroadcast(intent);
                    }
                }
                // Clean up shortcut tracking
                IPCSingletonManager.getInstance().get(IGameShortcutIPC.class).deleteGameShortcut(pkg);

                // Delete shortcut icon cache
                ICache iconCache = ShortcutIconCache.SingletonHolder.instance.cache;
                if (!TextUtils.isEmpty(pkg)) {
                    try {
                        // These keys follow the same "icon_uri_"/"icon_md5_" plus package-name
                        // pattern that updateShortcut reads the stored hash from.
                        iconCache.remove("icon_uri_" + pkg);
                        iconCache.remove("icon_md5_" + pkg);
                        LogUtils.d("ShortcutIconCache", "Deleted shortcut icon cache for " + pkg);
                    } catch (Exception e) {
                        LogUtils.w("ShortcutIconCache", "Failed to delete shortcut icon cache: " + e.getMessage());
                    }
                }
            }
        });

        // Schedule delayed check for shortcuts
        synchronized (this) {
            // The check is posted on the main thread's looper, and only on the first call per
            // instance.
            if (!delayedCheckScheduled) {
                delayedCheckScheduled = true;
                Handler handler = new Handler(Looper.getMainLooper()); handler.postDelayed(() -> GameShortcutManager.getInstance().checkGameShortcuts(), 10000); // Check after 10 seconds
            }
        }

    }
    
    /**
     * Register callback receiver with unique action name
     */
    public final void registerCallbackReceiver() {
        try {
            Context context = ApplicationGame.getInstance().getApplication();
            // The action is built exactly as in getCallbackAction, so IntentSenders that use that
            // action reach this receiver.
            String action = SHORTCUT_CALLBACK_ACTION_PREFIX + ApplicationGame.getInstance().getCurrentProcessName();
            
            callbackReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String pkg = intent.getStringExtra("pkg");
                    String page = intent.getStringExtra("page");
                    // A missing page falls back to "create_desktop_icon_dialog" before both report
                    // events are sent for the package.
                    if (TextUtils.isEmpty(page)) {
                        page = "create_desktop_icon_dialog";
                    }
                    // Report that the desktop icon was added
                    FeatureDataReportManager.getInstance().reportEvent(pkg, page, "minigame_running", "", true);
                    FeatureDataReportManager.getInstance().reportAddHome(pkg, page, true);
                    LogUtils.i(TAG, "onReceive: reportAddHome completed");
                }
            };
            
            IntentFilter filter = new IntentFilter(action);
            // For Android 13 (API 33) and above, need to specify RECEIVER_NOT_EXPORTED
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(callbackReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(callbackReceiver, filter);
            }
        } catch (Exception e) {
            // Any registration failure is logged and not rethrown, so the callers still set
            // receiverRegistered to true.
            LogUtils.e(TAG, "Failed to register shortcut callback receiver", e);
        }
    }

}
