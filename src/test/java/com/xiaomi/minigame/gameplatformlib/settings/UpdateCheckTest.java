/*
 * Checks the update mark on the settings page. The test routes the update endpoint to answer with
 * a chosen versionCode, opens the page, waits on UpdateGuideManager's isUpdate and then reads the
 * About row's text. An answer of installed + 1 must set the flag and the new-version text, and the
 * recorded call must carry this app's package name and installed version. An answer equal to the
 * installed version must clear both when the page opens again. The manager is a singleton, so the
 * second half starts from the flag the first half set.
 */
package com.xiaomi.minigame.gameplatformlib.settings;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static com.xiaomi.minigame.gameplatformlib.Screens.open;
import static org.junit.Assert.assertEquals;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.settings.manager.UpdateGuideManager;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PersonalCenterSettingActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PersonalCenterSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The settings page checks for an app update through the market update SDK when it opens; a newer version marks
 * the About row, and a check that finds none clears the mark.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private PersonalCenterSettingFragment openSettings() {
        PersonalCenterSettingActivity.start(app(), "com.example.game");
        return (PersonalCenterSettingFragment) open(PersonalCenterSettingActivity.class).getSupportFragmentManager()
                .findFragmentById(R.id.preference_activity_fragment_container);
    }

    private void latestVersion(long versionCode) {
        // Each call replaces the route, so the second check gets the newer answer.
        StandInServer.get().route("/market/update", call -> StandInServer.Reply.json("{\"versionCode\":" + versionCode + "}"));
    }

    @Test
    public void aNewerVersionMarksTheAboutRowUntilACheckFindsNone() throws Exception {
        Screens.bindServices();
        // The installed versionCode is read from the package manager and is the baseline both
        // answers are measured against.
        long installed = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).getLongVersionCode();

        latestVersion(installed + 1);
        PersonalCenterSettingFragment settings = openSettings();
        await(() -> UpdateGuideManager.getInstance().isUpdate);
        assertEquals(app().getString(R.string.setting_discover_new_version), settings.mAboutPreference.getText());
        // Takes the first recorded call to the update endpoint, which is the one made by the first
        // page.
        StandInServer.Call check = StandInServer.get().calls().stream()
                .filter(call -> call.path.equals("/market/update")).findFirst().get();
        assertEquals(app().getPackageName(), check.param("packageName"));
        assertEquals(String.valueOf(installed), check.param("versionCode"));

        latestVersion(installed);
        PersonalCenterSettingFragment reopened = openSettings();
        await(() -> !UpdateGuideManager.getInstance().isUpdate);
        // An empty text means the About row no longer carries the new-version mark.
        assertEquals("", reopened.mAboutPreference.getText());
    }
}
