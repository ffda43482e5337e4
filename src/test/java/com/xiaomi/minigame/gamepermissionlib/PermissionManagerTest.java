/*
 * Exercises PermissionManager's request flows end to end. A request starts
 * PlatformPermissionActivity, the test builds that screen from the started intent and clicks its
 * dialog's buttons. The outcome is read from the listener, from stored state and usage records
 * queried over IPermissionActionIPC, and from further activities or system permission requests.
 * The answer array and answered list hold whatever the last listener callback wrote, so a null
 * answer means no callback has run yet.
 */
package com.xiaomi.minigame.gamepermissionlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;


import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamepermissionlib.permission.OnRequestPermissionListener;
import com.xiaomi.minigame.gamepermissionlib.permission.Permissions;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;
import com.xiaomi.minigame.platformbaselib.gamecore.permission.PlatformPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private Application app;
    private IPermissionActionIPC ipc;
    // a fresh game per test: the permission database lives across tests
    private String game;
    /**
     * A one-element array lets the anonymous listener write the result from inside its methods; it
     * stays null until success or fail is called.
     */
    private final String[] answer = new String[1];
    private List<String> answered;

    private final OnRequestPermissionListener listener = new OnRequestPermissionListener() {
        @Override
        public void success(List<String> grants) {
            answer[0] = "success";
            answered = grants;
        }

        @Override
        public void fail(List<String> denies) {
            answer[0] = "fail";
            answered = denies;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new application, so the platform is initialised with it
        // again every time.
        ApplicationPlatform.getInstance().init(app);
        // What PlatformPermissionRequestAdapter names in the main process.
        ipc = IPCSingletonManager.getInstance().get(IPermissionActionIPC.class);
        game = "game." + UUID.randomUUID();
    }

    /** Starts the screen that the last request opened and returns it with its dialog shown. */
    private ActivityController<PlatformPermissionActivity> openScreen() {
        // getNextStartedActivity consumes the intent, so calling openScreen twice for one request
        // would meet a null intent and fail on getComponent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlatformPermissionActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlatformPermissionActivity> controller = Robolectric.buildActivity(PlatformPermissionActivity.class, intent).setup();
        // Idling the main looper lets the activity post and show its dialog before dialog()
        // asserts that it is showing.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(int button) {
        dialog().getButton(button).performClick();
        // Idling after the click lets the button's handler and any work it posts, such as
        // finishing or calling the listener, run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int storedState(String permission) {
        // Reads back the stored permissionState; the tests expect 1 after allow and 0 after deny.
        return ipc.syncAdvancedQuery(game, permission).permissionState;
    }

    @Test
    public void requestShowsDialogAndAllowAnswersSuccessStoresAndRecords() {
        PermissionManager.getInstance().requestPermissions(app, game, "Puzzle", listener, Permissions.PERMISSION_GET_USER_INFO);
        ActivityController<PlatformPermissionActivity> screen = openScreen();

        TextView title = dialog().findViewById(R.id.tv_permission_dialog_title);
        assertEquals("Allow Puzzle to use " + Permissions.PERMISSION_GET_USER_INFO + "?", title.getText().toString());
        assertNull(answer[0]);
        click(DialogInterface.BUTTON_POSITIVE);

        assertEquals("success", answer[0]);
        assertEquals(Arrays.asList(Permissions.PERMISSION_GET_USER_INFO), answered);
        // Allow both stores state 1 and adds one usage record for the game, found at index 0.
        assertEquals(1, storedState(Permissions.PERMISSION_GET_USER_INFO));
        assertEquals(1, ipc.syncRecordQuery(game).get(0).getPermissionState());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void denyAnswersFailAndStoresWithoutUsageRecord() {
        PermissionManager.getInstance().requestPermissions(app, game, "Puzzle", listener, Permissions.PERMISSION_GET_USER_INFO);
        openScreen();
        click(DialogInterface.BUTTON_NEGATIVE);

        assertEquals("fail", answer[0]);
        assertEquals(0, storedState(Permissions.PERMISSION_GET_USER_INFO));
        // Deny stores state 0 but adds no usage record, so the record query comes back empty.
        assertTrue(ipc.syncRecordQuery(game).isEmpty());
    }

    @Test
    public void grantedPermissionAnswersAtOnceWithoutScreen() {
        PermissionActionTable granted = new PermissionActionTable(game, Permissions.PERMISSION_GET_USER_INFO);
        // Pre-storing state 1 makes the request answer success synchronously with no screen
        // started, while still adding one usage record.
        granted.permissionState = 1;
        PermissionManager.getInstance().syncInsertOrUpdate(Arrays.asList(granted));

        PermissionManager.getInstance().requestPermissions(app, game, "Puzzle", listener, Permissions.PERMISSION_GET_USER_INFO);

        assertEquals("success", answer[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ipc.syncRecordQuery(game).size());
    }

    @Test
    public void togetherRequestAsksEachInOneScreenAndFailsWithTheDenied() {
        PermissionManager.getInstance().requestPermissionsForTogether(app, game, "Puzzle", listener,
                Permissions.PERMISSION_GET_USER_INFO, Permissions.PERMISSION_SET_RINGTONE);
        openScreen();
        // After the first allow, the same screen moves on to the second permission and the
        // listener stays silent. The final fail lists only the denied permission, while the
        // allowed one keeps state 1.
        click(DialogInterface.BUTTON_POSITIVE);
        assertNull(answer[0]);
        click(DialogInterface.BUTTON_NEGATIVE);

        assertEquals("fail", answer[0]);
        assertEquals(Arrays.asList(Permissions.PERMISSION_SET_RINGTONE), answered);
        assertEquals(1, storedState(Permissions.PERMISSION_GET_USER_INFO));
        assertEquals(0, storedState(Permissions.PERMISSION_SET_RINGTONE));
        // Both permissions were asked within one screen, so no second activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void allowAsksTheSystemForARuntimePermission() {
        PermissionManager.getInstance().requestPermissions(app, game, "Puzzle", listener, Manifest.permission.CAMERA);
        ActivityController<PlatformPermissionActivity> screen = openScreen();
        click(DialogInterface.BUTTON_POSITIVE);

        // Allow on a runtime permission hands off to the activity's system request instead of
        // answering. The test grants CAMERA and feeds the result back with the same request code,
        // and only then does success arrive.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(answer[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.get().onRequestPermissionsResult(shadowOf(screen.get()).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals("success", answer[0]);
        assertTrue(PermissionManager.getInstance().checkPermissions(game, Manifest.permission.CAMERA));
    }

    @Test
    public void specialPermissionGoesThroughItsSettingsScreen() {
        // With overlay drawing off, allow opens the overlay settings screen. Turning drawing on
        // and cycling pause and resume makes the screen answer success once the looper idles.
        ShadowSettings.setCanDrawOverlays(false);
        PermissionManager.getInstance().requestPermissions(app, game, "Puzzle", listener, Manifest.permission.SYSTEM_ALERT_WINDOW);
        ActivityController<PlatformPermissionActivity> screen = openScreen();
        click(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen.get()).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("success", answer[0]);
    }

    @Test
    public void shortcutPermissionGetsTheShortcutDialog() {
        PermissionManager.getInstance().requestPermissions(app, game, "Puzzle", listener, Permissions.PERMISSION_CREATE_SHORTCUT);
        openScreen();

        // The shortcut permission's dialog shows the shortcut summary string in its notice view,
        // and allow answers success without any further screen.
        TextView notice = dialog().findViewById(R.id.tv_permission_open_notice);
        assertEquals(app.getString(R.string.shortcut_permission_summary), notice.getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("success", answer[0]);
    }

    @Test
    public void processWithoutPermissionScreenAnswersDenied() {
        // With init given a supplier that returns null, the request fails right away and starts no
        // activity.
        PermissionManager.getInstance().init(() -> null);
        PermissionManager.getInstance().requestPermissions(app, game, "Puzzle", listener, Permissions.PERMISSION_GET_USER_INFO);

        assertEquals("fail", answer[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void usageRecordsMergeWithinOneMinuteOnly() {
        String permission = Manifest.permission.CAMERA;
        // Counting from the first record at 10,000 ms, 69,999 is 59,999 ms later and merges into
        // it with count 2. 70,000 is 60,000 ms later and starts a new record, listed first.
        ipc.syncRecordInsertOrUpdate(Arrays.asList(new PermissionRecordTable(game, permission, 10_000L, 1)));
        ipc.syncRecordInsertOrUpdate(Arrays.asList(new PermissionRecordTable(game, permission, 69_999L, 1)));
        ipc.syncRecordInsertOrUpdate(Arrays.asList(new PermissionRecordTable(game, permission, 70_000L, 1)));

        List<PermissionRecordTable> records = ipc.syncRecordQuery(game);
        assertEquals(2, records.size());
        assertEquals(70_000L, records.get(0).getRecordTime());
        assertEquals(1, records.get(0).getCount());
        assertEquals(10_000L, records.get(1).getRecordTime());
        assertEquals(2, records.get(1).getCount());
    }
}
