/*
 * Asks the user, one at a time, for the permissions passed in the intent. It tracks the index of
 * the current permission and builds lists of granted and denied names. A permission the manager
 * already reports as enabled goes straight to the granted list. The first one that is not enabled
 * gets a dialog, and its answer moves on through onGranted or onDenied, which both advance the
 * index and call requestNext again. The system's answer arrives in onRequestPermissionsResult, and
 * a special permission's answer arrives in onResume after its settings screen. The lists are
 * reported once: either when every permission is answered, or when the activity is destroyed
 * first.
 */
package com.xiaomi.minigame.gamepermissionlib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamepermissionlib.PermissionManager;
import com.xiaomi.minigame.gamepermissionlib.R;
import com.xiaomi.minigame.gamepermissionlib.bean.RequestPermissionData;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Transparent screen that asks for a game's permissions one after another. A permission not yet enabled gets a
 * dialog; the user's choice is stored through PermissionManager, and on allow the system is asked too where it has
 * not granted (special permissions through their settings screen). The answer goes once through PermissionBus
 * under the requester's key.
 */
public class PermissionActivity extends Activity {
    private static final String TAG = "PermissionActivity";

    private static final String KEY_SOURCE_NAME = "source_name";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_BUS_KEY = "bus_key";
    private static final String KEY_DIALOG = "dialog";
    private static final String KEY_PERMISSIONS = "permissions";

    /**
     * Tells this screen's own system permission request apart from other results delivered to the
     * activity.
     */
    private static final int REQUEST_CODE_SYSTEM_PERMISSION = 1;

    private String sourceName;
    private String appName;
    private Bundle params;
    private String busKey;
    private Class<? extends PermissionBaseDialog> dialogClass;
    private String[] permissions;

    // index of the permission being asked
    private int index;
    private final ArrayList<String> grants = new ArrayList<>();
    private final ArrayList<String> denies = new ArrayList<>();

    private PermissionBaseDialog dialog;
    // set while a special permission's settings screen is open
    private boolean waitingSpecialPermission;
    /**
     * Set by report, so onDestroy does not answer a second time after requestNext has already
     * reported.
     */
    private boolean reported;

    /**
     * Starts the screen the PermissionRequestAdapter names for this process. With none, the request is answered
     * as denied at once.
     */
    public static void start(Context context, String sourceName, String appName, Bundle params, String busKey,
                             Class<? extends PermissionBaseDialog> dialog, String... permissions) {
        PermissionRequestAdapter adapter = PermissionManager.getInstance().getPermissionRequestAdapter();
        String className = adapter == null ? null : adapter.getPermissionActivityClassName();
        if (TextUtils.isEmpty(className)) {
            LogUtils.e(TAG, "No permission activity in this process, permissions denied");
            // Without an activity class nothing can ask the user, so every requested name is
            // reported as denied. For example, [A, B] gives grants [] and denies [A, B].
            PermissionBus.getInstance().report(busKey, new ArrayList<>(), new ArrayList<>(Arrays.asList(permissions)));
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.putExtra(KEY_SOURCE_NAME, sourceName);
        intent.putExtra(KEY_APP_NAME, appName);
        intent.putExtra(KEY_PARAMS, params);
        intent.putExtra(KEY_BUS_KEY, busKey);
        intent.putExtra(KEY_DIALOG, dialog);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sourceName = intent.getStringExtra(KEY_SOURCE_NAME);
        appName = intent.getStringExtra(KEY_APP_NAME);
        params = intent.getBundleExtra(KEY_PARAMS);
        busKey = intent.getStringExtra(KEY_BUS_KEY);
        // The dialog class travels as a Serializable extra, which is why the cast is unchecked. It
        // is null when the requester gave no class.
        dialogClass = (Class<? extends PermissionBaseDialog>) intent.getSerializableExtra(KEY_DIALOG);
        permissions = intent.getStringArrayExtra(KEY_PERMISSIONS);
        // A missing array becomes empty. requestNext then reports two empty lists at once and
        // finishes.
        if (permissions == null) {
            permissions = new String[0];
        }
        requestNext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a special permission's settings screen: the system state decides.
        if (waitingSpecialPermission) {
            waitingSpecialPermission = false;
            // The index has not moved since onAllow opened the settings screen, so it still points
            // at the permission that was asked.
            String permission = permissions[index];
            if (PermissionManager.getInstance().checkSystemPermission(permission)) {
                onGranted(permission);
            } else {
                onDenied(permission);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requested, grantResults);
        if (requestCode != REQUEST_CODE_SYSTEM_PERMISSION) {
            return;
        }
        String permission = permissions[index];
        // An empty result, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onGranted(permission);
        } else {
            onDenied(permission);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissDialog();
        }
        // Gone before every permission was answered: the rest count as denied.
        if (!reported) {
            // Example: with three permissions, destroyed while the second is being asked (index
            // 1), the second and third are added to denies before the single report.
            for (int i = index; i < permissions.length; i++) {
                denies.add(permissions[i]);
            }
            report();
        }
    }

    /**
     * Enabled permissions are granted without a dialog; the first one that is not gets its dialog. After the
     * last one the answer is reported and the screen closes.
     */
    private void requestNext() {
        while (index < permissions.length) {
            RequestPermissionData data = PermissionManager.getInstance().getPermissionState(sourceName, permissions[index]);
            // Example: for [A, B, C] with A enabled, A is granted and the index becomes 1. If B is
            // not enabled, its dialog is shown and the loop stops until the user answers.
            if (!data.permissionEnable()) {
                showDialog(data);
                return;
            }
            grants.add(permissions[index]);
            index++;
        }
        // report runs before finish, so onDestroy finds reported set and skips its own report.
        report();
        finish();
    }

    private void showDialog(RequestPermissionData data) {
        String permission = data.getPermissionActionData().permissionName;
        dialog = createDialog(permission);
        String title = getString(R.string.permission_common_title, appName, getPermissionLabel(permission));
        dialog.show(params, title, getString(R.string.permission_common_desc), getString(R.string.permission_allow),
                getString(R.string.permission_deny), (d, which) -> onAllow(data), (d, which) -> onDeny(permission));
    }

    /**
     * The requester's dialog class, else the shortcut dialog for the shortcut permission and the common one for
     * the rest.
     */
    private PermissionBaseDialog createDialog(String permission) {
        Class<? extends PermissionBaseDialog> clazz = dialogClass;
        if (clazz == null) {
            clazz = TextUtils.equals(permission, Permissions.PERMISSION_CREATE_SHORTCUT)
                    ? ShortcutPermissionDialog.class : PermissionActionDialog.class;
        }
        try {
            // A dialog class needs a public constructor that takes a Context. If reflection fails,
            // the common dialog is used instead.
            return clazz.getConstructor(Context.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            LogUtils.e(TAG, "Create dialog " + clazz.getName() + " failed", e);
            return new PermissionActionDialog(this);
        }
    }

    private String getPermissionLabel(String permission) {
        try {
            PackageManager packageManager = getPackageManager();
            return packageManager.getPermissionInfo(permission, 0).loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A name the PackageManager does not know is shown as it stands.
            return permission;
        }
    }

    private void onAllow(RequestPermissionData data) {
        String permission = data.getPermissionActionData().permissionName;
        // The user's allow is stored as state 1 before the system is asked, so it stays stored
        // even if the system then refuses.
        saveDecision(permission, 1);
        if (data.isSystemEnable()) {
            onGranted(permission);
        } else if (data.isSpecial()) {
            // The result says whether the settings screen was opened. If it was, the answer waits
            // for onResume; if not, the permission is denied at once.
            waitingSpecialPermission = PermissionManager.getInstance().requestSystemSpecialPermission(this, permission);
            if (!waitingSpecialPermission) {
                onDenied(permission);
            }
        } else {
            // The answer comes back in onRequestPermissionsResult with
            // REQUEST_CODE_SYSTEM_PERMISSION.
            requestPermissions(new String[]{permission}, REQUEST_CODE_SYSTEM_PERMISSION);
        }
    }

    private void onDeny(String permission) {
        // A deny is stored as state 0 and the system is never asked.
        saveDecision(permission, 0);
        onDenied(permission);
    }

    private void saveDecision(String permission, int permissionState) {
        PermissionActionTable table = new PermissionActionTable(sourceName, permission);
        table.permissionState = permissionState;
        PermissionManager.getInstance().syncInsertOrUpdate(Collections.singletonList(table));
    }

    private void onGranted(String permission) {
        grants.add(permission);
        index++;
        requestNext();
    }

    private void onDenied(String permission) {
        denies.add(permission);
        index++;
        requestNext();
    }

    private void report() {
        reported = true;
        PermissionBus.getInstance().report(busKey, grants, denies);
    }
}
