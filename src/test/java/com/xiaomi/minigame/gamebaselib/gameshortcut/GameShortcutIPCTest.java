/*
 * Checks the shortcut parameter store reached through IGameShortcutIPC, where rows are keyed by
 * package and path, and checks GameShortcutManager.checkGameShortcuts, which records shortcuts
 * pinned on the device. Each test deletes its package first, so rows left from earlier runs cannot
 * change the counts. The empty path is a key of its own, kept apart from named paths such as
 * "level2".
 */
package com.xiaomi.minigame.gamebaselib.gameshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;


import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameShortcutIPCTest {
    private IGameShortcutIPC shortcuts;

    @Before
    public void setUp() {
        // As ApplicationPlatform.init does in the main process.
        ApplicationPlatform.getInstance().init(RuntimeEnvironment.getApplication());
        shortcuts = IPCSingletonManager.getInstance().get(IGameShortcutIPC.class);
    }

    @Test
    public void launchParamsAreKeptOncePerPackageAndPath() {
        String pkg = "com.example.shortcut";
        // Clears any rows left for this package before the counts below are checked.
        shortcuts.deleteGameShortcut(pkg);
        assertFalse(shortcuts.hasGameShortcutParams(pkg, ""));
        // Updating a row that does not exist changes nothing and returns 0; it does not insert a
        // row.
        assertEquals(0L, shortcuts.updateGameShortcutParams(pkg, "", "a=1"));

        shortcuts.insertOrUpdateGameShortcut(pkg, "", "a=1");
        // A second insert for the same package and path overwrites the first, leaving one row that
        // holds "a=2".
        shortcuts.insertOrUpdateGameShortcut(pkg, "", "a=2");
        shortcuts.insertOrUpdateGameShortcut(pkg, "level2", "b=1");
        assertTrue(shortcuts.hasGameShortcutParams(pkg, ""));
        assertEquals("a=2", shortcuts.queryGameShortcutParams(pkg, ""));

        // update returns the number of rows changed, 1 here, and the row for the path "" keeps
        // "a=2".
        assertEquals(1L, shortcuts.updateGameShortcutParams(pkg, "level2", "b=2"));
        assertEquals("b=2", shortcuts.queryGameShortcutParams(pkg, "level2"));
        assertEquals("a=2", shortcuts.queryGameShortcutParams(pkg, ""));

        // Deleting a package removes the rows for all of its paths, so 2 rows go here: "" and
        // "level2".
        assertEquals(2L, shortcuts.deleteGameShortcut(pkg));
        assertFalse(shortcuts.hasGameShortcutParams(pkg, "level2"));
        assertNull(shortcuts.queryGameShortcutParams(pkg, ""));
    }

    @Test
    public void checkGameShortcutsRecordsPinnedGameShortcuts() {
        Application app = RuntimeEnvironment.getApplication();
        String pkg = "com.example.pinned";
        shortcuts.deleteGameShortcut(pkg);
        // EXTRA_APP and EXTRA_PATH on the shortcut's intent give the package and path that
        // checkGameShortcuts records.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("EXTRA_APP", pkg).putExtra("EXTRA_PATH", "level3");
        ShortcutInfo info = new ShortcutInfo.Builder(app, pkg + "/level3").setShortLabel("Game").setIntent(intent).build();
        // The pin request is kept by the shadow ShortcutManager, so checkGameShortcuts can find
        // the shortcut there.
        app.getSystemService(ShortcutManager.class).requestPinShortcut(info, null);

        GameShortcutManager.getInstance().checkGameShortcuts();

        assertTrue(shortcuts.hasGameShortcutParams(pkg, "level3"));
        // Only the path taken from the intent is recorded; no row for the empty path is added.
        assertFalse(shortcuts.hasGameShortcutParams(pkg, ""));
    }
}
