/*
 * Lists pinned mini-game shortcuts as ShortcutInfo records, keeping those the caller's Filter
 * accepts. When the host is a system package and the launcher's favorites provider returns a
 * cursor, each row is matched either to a platform pinned shortcut through its shortcut_id extra
 * or, for rows carrying the app's launch action, through EXTRA_APP and EXTRA_PATH; results are
 * kept one per label. Otherwise the platform's pinned shortcuts are read directly and icons come
 * from a local icon cache. findShortcut and findShortcutsByPackageName are thin wrappers pairing
 * queryShortcuts with the two filters.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.IntentUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.PackageUtils;
import com.xiaomi.minigame.gamebaselib.utils.android.SystemProperties;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortcutReader {
    /**
     * Column order is relied on below: getString(0) reads intent, getBlob(1) reads icon and
     * getString(2) reads title.
     */
    public static final String[] PROJECTION = {"intent", "icon", "title"};

    /**
     * Filter that accepts every candidate, so queryShortcuts returns everything each branch
     * collects.
     */
    public static final Filter ACCEPT_ALL = new Filter() {
        @Override
        public final boolean accept(ShortcutInfo info) {
            return true;
        }
    };

    /**
     * Returns the first match with an empty path, or null when there is none; in the fallback
     * branch several pinned shortcuts can match, and list order decides which one is returned.
     */
    public static ShortcutInfo findShortcut(Context context, String appId) {
        ArrayList<ShortcutInfo> infos = queryShortcuts(context, new ExactAppFilter(appId));
        return infos.size() == 0 ? null : infos.get(0);
    }

    /**
     * Every entry of the app id, with or without a path.
     */
    public static ArrayList<ShortcutInfo> findShortcutsByPackageName(Context context, String appId) {
        return queryShortcuts(context, new AppIdFilter(appId));
    }

    public static ArrayList<ShortcutInfo> queryShortcuts(Context context, Filter filter) {
        Cursor cursor = null;

        // The launcher's favorites table is only queried from a system package
        if (PackageUtils.isSystemPackage(context, context.getPackageName())) {
            // The authority comes from a system property naming the home launcher package, with a
            // fixed default when the property is unset.
            Uri sUri = Uri.parse("content://" + SystemProperties.get("ro.miui.product.home", "com.miui.home")
                    + ".launcher.settings/favorites");
            try {
                // Only rows of itemType 1 or 14 are read, with just the three projected columns.
                cursor = context.getContentResolver().query(
                    sUri,
                    PROJECTION, "itemType=1 or itemType=14", null, null
                );
            } catch (Exception e) {
                // A failed query leaves cursor null, so control falls through to the
                // pinned-shortcut branch.
                LogUtils.w("ShortcutReader", "queryShortcutInfo error: " + e.getMessage());
            }
        }
        
        if (cursor != null) {
            // Keyed by label, giving one result per label; a null label is allowed as a HashMap
            // key.
            HashMap<String, ShortcutInfo> dedupMap = new HashMap<>();
            
            List<android.content.pm.ShortcutInfo> pinnedShortcuts;
            try {
                // Pinned shortcuts are needed to resolve rows that point at them by shortcut_id;
                // if fetching them throws, the cursor is closed here because the finally below is
                // not yet in effect.
                android.content.pm.ShortcutManager shortcutManager = context.getSystemService(android.content.pm.ShortcutManager.class);
                pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            } catch (RuntimeException e) {
                cursor.close();
                throw e;
            }
            
            HashMap<String, ShortcutInfo> systemShortcutToAppInfoMap = new HashMap<>();
            if (pinnedShortcuts != null) {
                for (android.content.pm.ShortcutInfo shortcutInfo : pinnedShortcuts) {
                    try {
                        Intent launchIntent = shortcutInfo.getIntent();
                        if (launchIntent != null) {
                            ShortcutInfo appInfo = new ShortcutInfo();
                            // In this map, iconUrl holds the shortcut's short label, and the
                            // launcher row never replaces it.
                            appInfo.iconUrl = (shortcutInfo.getShortLabel() != null) ? shortcutInfo.getShortLabel().toString() : "";
                            appInfo.label = launchIntent.getStringExtra("EXTRA_APP");
                            appInfo.id = launchIntent.getStringExtra("EXTRA_PATH");
                            // Keyed by platform shortcut id; shortcuts without an intent are
                            // skipped, and per-item errors are logged without stopping the loop.
                            systemShortcutToAppInfoMap.put(shortcutInfo.getId(), appInfo);
                        }
                    } catch (Exception e) {
                        LogUtils.w("ShortcutReader", "Error processing pinned shortcut: " + e.getMessage());
                    }
                }
            }
            
            try {
                while (cursor.moveToNext()) {
                    String intentUri = cursor.getString(0);
                    if (TextUtils.isEmpty(intentUri)) {
                        continue;
                    }
                    
                    try {
                        Intent svelte = Intent.parseUri(intentUri, 0);
                        ShortcutInfo foundAppInfo = null;

                        
                        // A row is tied to a pinned shortcut only if its intent targets a
                        // component of this package and carries a shortcut_id present in the map.
                        if (!systemShortcutToAppInfoMap.isEmpty()) {
                            String shortcutId = svelte.getStringExtra("shortcut_id");
                            ComponentName c = svelte.getComponent();
                            if ( null != c && TextUtils.equals(c.getPackageName(), context.getPackageName()) &&
                                    !TextUtils.isEmpty(shortcutId)) {
                                ShortcutInfo temp = systemShortcutToAppInfoMap.get(shortcutId);
                                if (temp != null) {
                                    // A null filter rejects every candidate, so nothing is
                                    // returned.
                                    boolean matches = filter != null && filter.accept(temp);
                                    if (matches) {
                                        foundAppInfo = temp;
                                        // The map entry itself is changed, so two rows with the
                                        // same shortcut_id yield one object whose icon and intent
                                        // come from the later row; decodeByteArray gives null for
                                        // bytes it cannot decode.
                                        byte[] rawIcon = cursor.getBlob(1);
                                        if (rawIcon != null) {
                                            foundAppInfo.icon = BitmapFactory.decodeByteArray(rawIcon, 0, rawIcon.length);
                                        }
                                        foundAppInfo.intent = svelte;
                                    }
                                }
                            }
                        }
                        
                        
                        if (foundAppInfo == null) {
                            // Rows not tied to a pinned shortcut count only if their action equals
                            // the app's launch action; app id and path are then read from the
                            // intent extras.
                            if (IntentUtils.getLaunchAction(context).equals(svelte.getAction())) {
                                String appId = svelte.getStringExtra("EXTRA_APP");
                                String path = svelte.getStringExtra("EXTRA_PATH");
                                // The first accepted row per app id wins, because later rows with
                                // that EXTRA_APP are skipped before filtering. Example with
                                // AppIdFilter: rows (A, null) then (A, "/p") give only the first;
                                // with ExactAppFilter, rows (A, "/p") then (A, null) give the
                                // second, since the first was rejected and never stored.
                                if (!dedupMap.containsKey(appId)) {
                                    ShortcutInfo temp = new ShortcutInfo();
                                    temp.label = appId;
                                    temp.id = path;
                                    boolean matches = filter != null && filter.accept(temp);
                                    if (matches) {
                                        byte[] rawIcon = cursor.getBlob(1);
                                        String icon = cursor.getString(2);
                                        Bitmap iconBmp = rawIcon != null ? BitmapFactory.decodeByteArray(rawIcon, 0, rawIcon.length) : null;

                                        foundAppInfo = temp;
                                        // Here iconUrl holds the row's title column rather than a
                                        // URL.
                                        foundAppInfo.iconUrl = icon;
                                        foundAppInfo.intent = svelte;
                                        foundAppInfo.icon = iconBmp;
                                    }
                                }
                            }
                        }
                        
                        if (foundAppInfo != null) {
                            // A pinned-shortcut match does not check containsKey, so it replaces
                            // any earlier entry with the same label.
                            dedupMap.put(foundAppInfo.label, foundAppInfo);
                        }
                    } catch (URISyntaxException e) {
                        // rows whose intent URI cannot be parsed are skipped
                    }
                }
            } catch (Exception e) {
                // Any other error stops reading, but entries collected so far are still returned.
                LogUtils.e("ShortcutReader", "Failed to process LauncherProvider cursor: " + e.getMessage());
            } finally {
                // The cursor is closed on every exit from the loop.
                cursor.close();
            }
            
            // Order follows HashMap iteration, not cursor order.
            return new ArrayList<>(dedupMap.values());
        } else {
            LogUtils.i("ShortcutReader", "No LauncherProvider access, using ShortcutManager with local cache");
            ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();

            // Unlike the cursor branch, an exception from getting the service or its pinned
            // shortcuts propagates to the caller.
            android.content.pm.ShortcutManager shortcutManager = context.getSystemService(android.content.pm.ShortcutManager.class);
            List<android.content.pm.ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            if (pinnedShortcuts != null) {
                for (android.content.pm.ShortcutInfo shortcutInfo : pinnedShortcuts) {
                    try {
                        Intent launchIntent = shortcutInfo.getIntent();
                        if (launchIntent != null) {
                            ShortcutInfo info = new ShortcutInfo();
                            info.iconUrl = (shortcutInfo.getShortLabel() != null) ? shortcutInfo.getShortLabel().toString() : "";
                            info.label = launchIntent.getStringExtra("EXTRA_APP");
                            info.id = launchIntent.getStringExtra("EXTRA_PATH");
                            // In this branch intent is the shortcut's own launch intent, and
                            // iconUrl holds its short label.
                            info.intent = launchIntent;
                            
                            boolean matches = filter != null && filter.accept(info);
                            if (matches) {
                                // The icon cache is keyed by label, that is the app id; a failed
                                // load leaves icon null, and the entry is still added.
                                if (!TextUtils.isEmpty(info.label)) {
                                    try {
                                        Bitmap cachedIcon = ShortcutIconCache.SingletonHolder.instance.loadCachedIcon(context, info.label);
                                        info.icon = cachedIcon;
                                    } catch (Exception e) {
                                        LogUtils.w("ShortcutReader", "Failed to load icon from shortcut cache: " + e.getMessage());
                                    }
                                }
                                // There is no deduplication here, so one app can appear once per
                                // pinned shortcut.
                                shortcuts.add(info);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.w("ShortcutReader", "Error processing shortcut: " + e.getMessage());
                    }
                }
            }
            
            return shortcuts;
        }
    }

    /**
     * Predicate run on each candidate before it is kept; the candidate's fields may still be
     * partly unset when accept is called.
     */
    public interface Filter {
        boolean accept(ShortcutInfo info);
    }
}
