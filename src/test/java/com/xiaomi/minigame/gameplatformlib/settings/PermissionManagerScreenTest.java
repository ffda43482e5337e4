package com.xiaomi.minigame.gameplatformlib.settings;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static com.xiaomi.minigame.gameplatformlib.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PermissionManagerActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PersonalCenterSettingActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PermissionManagerFragment;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PersonalCenterSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The permission manager, opened from the settings page, lists the installed games: its list is loaded off the
 * main thread by the merged-lambda hub animation.TaskRunnable (kind 1).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerScreenTest {

    @Test
    public void listsTheInstalledGames() throws Exception {
        Screens.bindServices();
        String pkg = GameLaunch.serveExample("com.example.permissions", "portrait");
        GameLaunch.open(pkg);

        PersonalCenterSettingActivity.start(app(), pkg);
        PersonalCenterSettingFragment settings = (PersonalCenterSettingFragment) open(PersonalCenterSettingActivity.class)
                .getSupportFragmentManager().findFragmentById(R.id.preference_activity_fragment_container);
        settings.mPermissionManagerPreference.performClick();
        PermissionManagerFragment manager = (PermissionManagerFragment) open(PermissionManagerActivity.class)
                .getSupportFragmentManager().findFragmentById(R.id.preference_activity_fragment_container);

        // Every installed game of the run has its row (earlier tests of this JVM install games too).
        int installed = GameDownloadInstallManager.getInstance().getInstalledGameList().size();
        await(() -> manager.permissionCategory.getPreferenceCount() > 0);
        assertTrue(installed > 0);
        assertEquals(installed, manager.permissionCategory.getPreferenceCount());
        assertEquals("Example Game", manager.permissionCategory.getPreference(0).getTitle().toString());
    }
}
