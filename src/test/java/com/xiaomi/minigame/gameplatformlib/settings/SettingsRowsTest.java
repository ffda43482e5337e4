/*
 * Opens the settings page from the personal center's title bar and follows its rows to the about,
 * developer, privacy-policy, consent and storage screens under Robolectric. page and shows are
 * shared helpers. page idles the looper and returns the fragment in the preference container.
 * shows polls the window's view tree until a visible TextView has exactly the given text, and
 * PermissionManagerScreenTest uses it too. Some tests change process-wide state, such as the
 * developer flag, privacy consent, sign-in and installed games, and setUp binds services again
 * before each test.
 */
package com.xiaomi.minigame.gameplatformlib.settings;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static com.xiaomi.minigame.gameplatformlib.Screens.idle;
import static com.xiaomi.minigame.gameplatformlib.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.ExitTrap;
import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantState;
import com.xiaomi.minigame.gamebaselib.cta.utils.PrivacyUtils;
import com.xiaomi.minigame.gamebaselib.utils.DeveloperSettingsUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.PersonalCenterActivity;
import com.xiaomi.minigame.gameplatformlib.settings.model.GameStorageModel;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.AboutMiniGameActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.CloudConfigDisplayActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.DeveloperPreferenceActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.GameStorageManagerActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PersonalCenterSettingActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PrivacyGameSettingActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.UserAgreementActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.DeveloperPreferenceFragment;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.MoreSettingsFragment;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PersonalCenterSettingFragment;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PrivacyGameSettingFragment;
import com.xiaomi.minigame.gameplatformlib.settings.ui.view.GameStorageDeleteDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.PlatformRoutes;
import standin.StandInServer;

/** The rows of the settings page (opened by the personal center's settings icon) and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {
    private static final String PKG = "com.example.game";

    @Before
    public void setUp() {
        Screens.bindServices();
    }

    private static PersonalCenterSettingFragment openSettings(String pkg) {
        // The settings icon is the first child of the title bar's right area. Clicking it starts
        // the settings activity that open then builds.
        PersonalCenterActivity.start(app(), pkg, 12L);
        open(PersonalCenterActivity.class).titleBar.rightArea.getChildAt(0).performClick();
        return (PersonalCenterSettingFragment) page(open(PersonalCenterSettingActivity.class));
    }

    /** The page a settings screen shows in its container. */
    private static Fragment page(FragmentActivity screen) {
        // Idling first commits pending fragment transactions. Without it, findFragmentById could
        // return null or the previous page.
        idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.preference_activity_fragment_container);
    }

    /** Waits until the screen shows this text. */
    static void shows(Activity screen, String text) {
        // The search starts at the decor view, so text anywhere in the activity's window counts,
        // including the action bar.
        await(() -> shown(screen.getWindow().getDecorView(), text));
    }

    private static boolean shown(View view, String text) {
        // isShown is false when the view or any parent is hidden, so text that is present but
        // invisible does not match. The match must be exact.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Views that are not ViewGroups fail the loop condition at once. The search goes depth
        // first and stops at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aboutShowsTheAppItsVersionAndEngine() {
        openSettings(PKG).mAboutPreference.performClick();
        AboutMiniGameActivity about = open(AboutMiniGameActivity.class);

        shows(about, app().getString(R.string.about_app_name));
        shows(about, "Version 1.0");
        shows(about, "1314");
        shows(about, app().getString(R.string.filings_number_official));
    }

    @Test
    public void fiveTitleTapsOpenDeveloperOptionsAndTheCloudConfigTheServerGives() {
        // The cloud-config route replies with code 200 and data {adDelay: 30}. The config screen
        // is expected to show the key and its value as separate texts.
        StandInServer.get().route("/api/config/cloud", call -> StandInServer.Reply.json("{\"code\":200,\"data\":{\"adDelay\":30}}"));
        PersonalCenterSettingFragment settings = openSettings(PKG);
        TextView title = settings.activity.getAppCompatActionBar().a().c;
        // Five clicks on the action bar title must switch on developer mode. After that the
        // developer row opens a page whose switch is already checked.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        settings.mDeveloperPreference.performClick();
        DeveloperPreferenceFragment developer = (DeveloperPreferenceFragment) page(open(DeveloperPreferenceActivity.class));
        assertTrue(developer.developerSwitch.isChecked());

        developer.fetchCloudConfigPreference.performClick();
        CloudConfigDisplayActivity config = open(CloudConfigDisplayActivity.class);
        shows(config, "adDelay");
        shows(config, "30");
        // Clears the developer flag the taps stored, so later tests in the same JVM do not start
        // in developer mode.
        DeveloperSettingsUtils.put(DeveloperSettingsUtils.Key.IS_DEVELOPER, "false");
    }

    @Test
    public void privacyPolicyRowOpensThePolicyPage() {
        openSettings(PKG).mPrivacyPolicyPreference.performClick();
        PrivacyGameSettingFragment privacy = (PrivacyGameSettingFragment) page(open(PrivacyGameSettingActivity.class));
        privacy.privacyPolicyPreference.performClick();
        UserAgreementActivity policy = open(UserAgreementActivity.class);
        assertEquals("Privacy policy", policy.titleBar.titleView.getText().toString());
        // The web view must have loaded the privacy URI with its parameters filled in by the same
        // PrivacyUtils helper the app uses.
        assertEquals(PrivacyUtils.fillURLParams(PrivacyUtils.URI_PRIVACY), shadowOf(policy.webView).getLastLoadedUrl());
    }

    @Test
    public void revokingConsentTellsTheServerAndClosesTheApp() throws Exception {
        // The routes object records the user id of each consent revocation in consentRevoked.
        PlatformRoutes server = PlatformRoutes.install();
        // Signing in as 3001 and agreeing first gives a consent to revoke and a user to report.
        Screens.signIn("3001", "token-3001");
        PrivacyGrantManager.getInstance().handleAgreePrivacyGrant();
        openSettings(PKG).mPrivacyPolicyPreference.performClick();
        PrivacyGameSettingActivity screen = open(PrivacyGameSettingActivity.class);
        PrivacyGameSettingFragment privacy = (PrivacyGameSettingFragment) page(screen);

        privacy.revokePrivacyPreference.performClick();
        Button confirm = privacy.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The confirm button starts disabled. Advancing the main looper by 10 seconds lets its
        // delayed enabling run before the click.
        assertFalse(confirm.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The trap is closed by try-with-resources once the checks finish. Its status() reports
        // the exit status, which is expected to be 0.
        try (ExitTrap exit = ExitTrap.install()) {
            confirm.performClick();
            // After the confirm click the grant state returns to IDEA, the server has been told
            // about user 3001, and the screen is finishing.
            await(() -> PrivacyGrantManager.getInstance().getPrivacyGrantState() == PrivacyGrantState.IDEA);
            assertEquals(List.of("3001"), server.consentRevoked);
            assertTrue(screen.isFinishing());
            // Then the app ends its process.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
            assertEquals(Integer.valueOf(0), exit.status());
        }
    }

    @Test
    public void storageListsTheGamesDataAndClearsTheSelectedGame() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.storage", "portrait");
        GameLaunch.open(pkg);
        // Serving and opening the game gives it a data folder. 4096 zero bytes go into save.dat
        // there, so the storage screen has a known size to show.
        File saved = new File(GamePathUtils.getGameDataFiles(pkg), "save.dat");
        Files.write(saved.toPath(), new byte[4096]);

        PersonalCenterSettingFragment settings = openSettings(pkg);
        settings.mMoreSettingsPreference.performClick();
        ((MoreSettingsFragment) page(settings.activity)).storagePreference.performClick();
        GameStorageManagerActivity storage = open(GameStorageManagerActivity.class);
        // The expected size text comes from the platform Formatter, so it follows the test locale
        // rather than a literal.
        shows(storage, Formatter.formatFileSize(app(), 4096));

        RecyclerView list = storage.findViewById(R.id.rv_content);
        // The row is found by package because games installed by earlier tests may be listed too.
        // Scrolling to it lets its view holder bind before the long click.
        GameStorageModel game = storage.adapter.items.stream().filter(m -> m.packageName.equals(pkg)).findFirst().get();
        int row = storage.adapter.items.indexOf(game);
        list.scrollToPosition(row);
        await(() -> list.findViewHolderForAdapterPosition(row) != null);
        // The long click selects the row. Each idle lets the selection and then the delete dialog,
        // found by its tag, appear before the next step.
        list.findViewHolderForAdapterPosition(row).itemView.performLongClick();
        idle();
        storage.deleteButton.performClick();
        idle();
        ((GameStorageDeleteDialog) storage.getSupportFragmentManager().findFragmentByTag("game_storage_delete"))
                .confirmText.performClick();

        // Clearing runs asynchronously, so the test waits until save.dat is gone.
        await(() -> !saved.exists());
    }
}
