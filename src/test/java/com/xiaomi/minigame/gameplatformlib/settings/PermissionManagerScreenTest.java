/*
 * Checks the permission manager screens under Robolectric. openManager goes from the settings
 * page's row to the manager and waits for its game rows. openGame first stores an allowed
 * user-info action and requests it once, then clicks that game's row and returns the detail page
 * that takes over the same container. Tests read preference rows and their text, work the
 * allow/block dialog and the record row, and check stored state through the permission IPC. Each
 * test serves its own package, while installed games build up across tests in one JVM.
 */
package com.xiaomi.minigame.gameplatformlib.settings;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static com.xiaomi.minigame.gameplatformlib.Screens.idle;
import static com.xiaomi.minigame.gameplatformlib.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PermissionInfo;
import android.widget.ListView;

import androidx.preference.Preference;

import com.xiaomi.minigame.GameLaunch;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;
import com.xiaomi.minigame.gamepermissionlib.IPermissionActionIPC;
import com.xiaomi.minigame.gamepermissionlib.PermissionManager;
import com.xiaomi.minigame.gamepermissionlib.permission.OnRequestPermissionListener;
import com.xiaomi.minigame.gamepermissionlib.permission.Permissions;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PermissionManagerActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.activity.PersonalCenterSettingActivity;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PermissionClickListener;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PermissionDetailFragment;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PermissionManagerFragment;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PermissionRecordFragment;
import com.xiaomi.minigame.gameplatformlib.settings.ui.fragment.PersonalCenterSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import miuix.preference.TextPreference;

/**
 * The permission manager, opened from the settings page, lists the installed games: its list is loaded off the
 * main thread by the merged-lambda hub animation.TaskRunnable (kind 1). A game's row opens its permissions, and
 * their row its permission use.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerScreenTest {
    /**
     * The single permission that openGame allows and requests, and that the detail and record
     * screens are expected to list.
     */
    private static final String USER_INFO = Permissions.PERMISSION_GET_USER_INFO;

    /** The permission manager, opened from the settings page once the game is installed. */
    private static PermissionManagerFragment openManager(String pkg) throws Exception {
        // Opening the game before the settings page puts it into the installed list that the
        // manager shows.
        Screens.bindServices();
        GameLaunch.open(pkg);
        PersonalCenterSettingActivity.start(app(), pkg);
        // The settings screen and the manager screen both host their page in
        // preference_activity_fragment_container, so each page is looked up by that id right after
        // its activity opens.
        PersonalCenterSettingFragment settings = (PersonalCenterSettingFragment) open(PersonalCenterSettingActivity.class)
                .getSupportFragmentManager().findFragmentById(R.id.preference_activity_fragment_container);
        settings.mPermissionManagerPreference.performClick();
        PermissionManagerFragment manager = (PermissionManagerFragment) open(PermissionManagerActivity.class)
                .getSupportFragmentManager().findFragmentById(R.id.preference_activity_fragment_container);
        // The rows load asynchronously. Waiting for at least one row keeps the tests from reading
        // an empty category.
        await(() -> manager.permissionCategory.getPreferenceCount() > 0);
        return manager;
    }

    /** The game's permissions, opened by its row, after the game was allowed the user's info and asked for it once. */
    private static PermissionDetailFragment openGame(String pkg) throws Exception {
        PermissionActionTable allowed = new PermissionActionTable(pkg, USER_INFO);
        // A state of 1 is what the detail row shows as the allow text. After a block, the test
        // below expects 0 to be stored.
        allowed.permissionState = 1;
        PermissionManager.getInstance().syncInsertOrUpdate(List.of(allowed));
        // The one request, with empty callbacks because its outcome is not checked, gives the game
        // a recorded use of the permission for the record screen.
        PermissionManager.getInstance().requestPermissions(app(), pkg, "Example Game", new OnRequestPermissionListener() {
            @Override
            public void success(List<String> grants) {
            }

            @Override
            public void fail(List<String> denies) {
            }
        }, USER_INFO);
        PermissionManagerFragment manager = openManager(pkg);
        // Rows are matched on the package held by each row's click listener, not on the title,
        // because earlier tests leave other games installed. Several rows may show the same name.
        for (int i = 0; i < manager.permissionCategory.getPreferenceCount(); i++) {
            Preference row = manager.permissionCategory.getPreference(i);
            if (((PermissionClickListener) row.getOnPreferenceClickListener()).appMeteInfo.getManifestInfo()
                    .getPackageName().equals(pkg)) {
                row.performClick();
            }
        }
        // Lets the fragment transaction started by the row click commit before the container is
        // read.
        idle();
        return (PermissionDetailFragment) manager.activity.getSupportFragmentManager()
                .findFragmentById(R.id.preference_activity_fragment_container);
    }

    private static String userInfoName() {
        // The label comes from the base library's resources, not from this module's R.
        return app().getString(com.xiaomi.minigame.gamebaselib.R.string.permission_name_get_user_info);
    }

    @Test
    public void listsTheInstalledGames() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.permissions", "portrait");
        PermissionManagerFragment manager = openManager(pkg);

        // Every installed game of the run has its row (earlier tests of this JVM install games too).
        int installed = GameDownloadInstallManager.getInstance().getInstalledGameList().size();
        assertTrue(installed > 0);
        assertEquals(installed, manager.permissionCategory.getPreferenceCount());
        // Expects the first row's title to be the served example's name.
        assertEquals("Example Game", manager.permissionCategory.getPreference(0).getTitle().toString());
    }

    @Test
    public void aGamesRowShowsItsPermissionsAndStoresABlock() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.permission.detail", "portrait");
        PermissionDetailFragment detail = openGame(pkg);
        SettingsRowsTest.shows(detail.activity, "Example Game");
        SettingsRowsTest.shows(detail.activity, userInfoName());
        // The first detail row is the user-info permission allowed by openGame, so its text must
        // be the allow string.
        TextPreference row = (TextPreference) detail.permissionListCategory.getPreference(0);
        assertEquals(app().getString(R.string.permission_dialog_allow), row.getText());

        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks position 1 of the dialog's choice list and confirms it. The asserts that follow
        // show this position to be block.
        GameLaunch.find(dialog.getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(app().getString(R.string.permission_dialog_block), row.getText());
        IPermissionActionIPC stored = IPCSingletonManager.getInstance().get(IPermissionActionIPC.class);
        // The new state is written outside the click path, so the stored value is polled through
        // the IPC until it reads 0.
        await(() -> stored.syncAdvancedQuery(pkg, USER_INFO).permissionState == 0);
    }

    @Test
    public void aPermissionDeclaredByAnotherAppShowsThatAppsLabel() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.permission.other", "portrait");
        // Registers with the package manager a permission owned by another package with a literal
        // label. The detail page must show that label for it.
        PermissionInfo declared = new PermissionInfo();
        declared.name = "com.example.other.permission.SYNC";
        declared.packageName = "com.example.other";
        declared.nonLocalizedLabel = "Sync with Other";
        shadowOf(app().getPackageManager()).addPermissionInfo(declared);
        // The other app's permission is stored as allowed before openGame, so it is listed next to
        // user info.
        PermissionActionTable other = new PermissionActionTable(pkg, declared.name);
        other.permissionState = 1;
        PermissionManager.getInstance().syncInsertOrUpdate(List.of(other));

        PermissionDetailFragment detail = openGame(pkg);
        SettingsRowsTest.shows(detail.activity, "Sync with Other");
        SettingsRowsTest.shows(detail.activity, userInfoName());
    }

    @Test
    public void theRecordRowShowsTheGamesPermissionUse() throws Exception {
        String pkg = GameLaunch.serveExample("com.example.permission.record", "portrait");
        PermissionDetailFragment detail = openGame(pkg);
        ((Preference) detail.findPreference("key_permission_record")).performClick();
        idle();
        PermissionRecordFragment records = (PermissionRecordFragment) detail.activity.getSupportFragmentManager()
                .findFragmentById(R.id.preference_activity_fragment_container);

        SettingsRowsTest.shows(records.activity, userInfoName());
        // Expects exactly one category, from the single request made in openGame.
        assertEquals(1, records.mCategories.size());
    }
}
