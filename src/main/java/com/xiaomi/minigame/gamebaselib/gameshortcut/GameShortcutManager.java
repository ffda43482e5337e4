/*
 * Adds a record behind IGameShortcutIPC for each game shortcut pinned on the launcher that has
 * none yet. The holder class creates the single instance on first access. All storage goes through
 * the IPC proxy from IPCSingletonManager.
 */
package com.xiaomi.minigame.gamebaselib.gameshortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.util.List;

public class GameShortcutManager {
    private static final String TAG = "GameShortcutManager";

    private GameShortcutManager() {
    }

    public static GameShortcutManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Gives every game shortcut pinned on the launcher (intent extras EXTRA_APP and EXTRA_PATH) a
     * record in the shortcut service, so pins the launcher confirmed later are tracked too.
     */
    public void checkGameShortcuts() {
        Context context = ApplicationGame.getInstance().getApplication();
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // With no ShortcutManager service or no pinned list, the check ends and records nothing.
        List<ShortcutInfo> pinnedShortcuts = shortcutManager == null ? null : shortcutManager.getPinnedShortcuts();
        if (pinnedShortcuts == null) {
            return;
        }
        // The proxy is fetched once before the loop and reused for every pinned shortcut.
        IGameShortcutIPC shortcutIPC = IPCSingletonManager.getInstance().get(IGameShortcutIPC.class);
        for (ShortcutInfo shortcutInfo : pinnedShortcuts) {
            Intent intent = shortcutInfo.getIntent();
            // A shortcut with no intent, or with an empty or missing EXTRA_APP package, is
            // skipped.
            String pkg = intent == null ? null : intent.getStringExtra("EXTRA_APP");
            if (TextUtils.isEmpty(pkg)) {
                continue;
            }
            String path = intent.getStringExtra("EXTRA_PATH");
            // A missing EXTRA_PATH becomes the empty string, so the lookup and insert below never
            // get a null path. For example, a shortcut with EXTRA_APP set and no path is checked
            // and stored under path "".
            path = path == null ? "" : path;
            // Only absent records are added, each with empty params, so params stored earlier are
            // never overwritten here.
            if (!shortcutIPC.hasGameShortcutParams(pkg, path)) {
                LogUtils.i(TAG, "checkGameShortcuts: record pinned shortcut " + shortcutInfo.getId());
                shortcutIPC.insertOrUpdateGameShortcut(pkg, path, "");
            }
        }
    }

    public static class SingletonHolder {
        public static final GameShortcutManager instance = new GameShortcutManager();

        private SingletonHolder() {
        }
    }
}
