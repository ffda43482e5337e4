/*
 * Opens the settings page from the personal center and checks the auto-floating switch: one click
 * must save it in SystemSettings, announce it in a broadcast, and be read back when the page is
 * opened again. It also checks that starting settings with a null package finishes the activity at
 * once.
 */
package com.xiaomi.minigame.gameplatformlib.settings;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static com.xiaomi.minigame.gameplatformlib.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.preference.SwitchPreference;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.persistence.SystemSettings;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.PersonalCenterActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PersonalCenterSettingActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PersonalCenterSettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private static final String PKG = "com.example.game";

    @Before
    public void setUp() {
        Screens.bindServices();
    }

    /** The settings entry of the personal center (the icon on its title bar). */
    private PersonalCenterSettingFragment openSettings() {
        PersonalCenterActivity.start(app(), PKG, 12L);
        open(PersonalCenterActivity.class).titleBar.rightArea.getChildAt(0).performClick();
        PersonalCenterSettingActivity activity = open(PersonalCenterSettingActivity.class);
        // The page is read straight after open, without the idle that SettingsRowsTest.page
        // performs.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentById(R.id.preference_activity_fragment_container);
        return (PersonalCenterSettingFragment) fragment;
    }

    @Test
    public void switchIsSavedAnnouncedAndReadBack() {
        List<String> announced = new ArrayList<>();
        // The receiver records each broadcast as settingName=status, using -1 when status is
        // missing. Registering with RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getStringExtra("settingName") + "=" + intent.getIntExtra("status", -1));
            }
        }, new IntentFilter("com.xiaomi.minigame.action.SUBSCRIBE_NOTIFICATION_CHANGED"), Context.RECEIVER_NOT_EXPORTED);

        SwitchPreference floating = openSettings().findPreference("key_auto_floating");
        // The switch starts on, which matches the default of true used when it is read back below.
        assertTrue(floating.isChecked());
        floating.performClick();
        await(() -> !announced.isEmpty());

        // Exactly one announcement is expected, with status 0 for off.
        assertEquals(List.of("key_auto_floating=0"), announced);
        assertFalse(SystemSettings.getInstance().getBoolean("key_auto_floating", true));
        // Opening a fresh page shows that the unchecked state comes from storage, not from the
        // earlier fragment.
        SwitchPreference reopened = openSettings().findPreference("key_auto_floating");
        assertFalse(reopened.isChecked());
    }

    @Test
    public void settingsWithoutAGameClose() {
        // With a null package the activity must be finishing as soon as it is created.
        PersonalCenterSettingActivity.start(app(), null);
        assertTrue(open(PersonalCenterSettingActivity.class).isFinishing());
    }
}
