/*
 * Singleton that decides whether a caller, identified by a source name, may use a set of
 * permissions and, if not, asks the user through PermissionActivity. getPermissionState packs the
 * stored action row, fetched over IPC, with whether the permission is special and its system grant
 * state, and RequestPermissionData judges whether it is enabled. When every permission is already
 * enabled the listener succeeds at once; otherwise the request moves to the main thread, either
 * one permission per activity launch chained through one-shot PermissionBus observers, or all
 * permissions in one launch.
 */
package com.xiaomi.minigame.gamepermissionlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamepermissionlib.bean.RequestPermissionData;
import com.xiaomi.minigame.gamepermissionlib.helper.PermissionRecordHelper;
import com.xiaomi.minigame.gamepermissionlib.permission.OnRequestPermissionListener;
import com.xiaomi.minigame.gamepermissionlib.permission.PermissionActivity;
import com.xiaomi.minigame.gamepermissionlib.permission.PermissionBaseDialog;
import com.xiaomi.minigame.gamepermissionlib.permission.PermissionBus;
import com.xiaomi.minigame.gamepermissionlib.permission.PermissionJustOnceObserver;
import com.xiaomi.minigame.gamepermissionlib.permission.PermissionRequestAdapter;
import com.xiaomi.minigame.gamepermissionlib.permission.PermissionSpecialAdapter;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {
    private static final String TAG = "PermissionActionClient";

    /**
     * Bound to the main looper; runOnUiThread uses it to move requests onto the main thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private PermissionRequestAdapter permissionRequestAdapter;
    private final PermissionSpecialAdapter permissionSpecialAdapter = new PermissionSpecialAdapter();

    public static PermissionManager getInstance() {
        // The holder class is initialized on first call, so the JVM's class initialization rules
        // create the instance lazily and once.
        return SingletonHolder.instance;
    }

    private IPermissionActionIPC getPermissionActionIPC() {
        // Fetched from IPCSingletonManager on each call rather than kept in a field.
        return IPCSingletonManager.getInstance().get(IPermissionActionIPC.class);
    }

    public void init(PermissionRequestAdapter permissionRequestAdapter) {
        // The adapter stays null until this is called, and getPermissionRequestAdapter returns
        // whatever was stored.
        this.permissionRequestAdapter = permissionRequestAdapter;
    }

    /*业务界面直接调用申请权限,采用串行方式申请权限*/
    public void requestPermissions(Context context, String sourceName, String appName, OnRequestPermissionListener listener, String... permissions) {
        // Same as the full overload with no extra params and no custom dialog, so permissions are
        // asked one by one.
        requestPermissions(context, sourceName, appName, null, null, listener, permissions);
    }

    /*业务界面直接调用申请权限*/
    public void requestPermissionsForTogether(Context context, String sourceName, String appName, OnRequestPermissionListener listener, String... permissions) {
        requestPermissionsForTogether(context, sourceName, appName, null, null, listener, permissions);
    }

    /*业务界面直接调用申请权限*/
    public void requestPermissions(Context context, String sourceName, String appName, Bundle params, Class<? extends PermissionBaseDialog> dialog, OnRequestPermissionListener listener, String... permissions) {
        // Fast path when every permission is already enabled, with no UI. A null array reports
        // success with an empty list and records nothing, and usage is recorded only when a
        // listener is present.
        if (checkPermissions(sourceName, permissions)) {
            if (listener != null) {
                if (permissions == null) {
                    listener.success(new ArrayList<>());
                    return;
                }
                listener.success(Arrays.asList(permissions));
                PermissionRecordHelper.getInstance().recordPermissionUsage(sourceName, Arrays.asList(permissions), Arrays.asList(permissions));
            }
            return;
        }
        // Starts the serial chain at the first permission with zero successes; a null array never
        // gets here because checkPermissions accepts it.
        runOnUiThread(() -> requestPermissionTask(context, sourceName, appName, params, dialog, listener, 0, 0, permissions));
    }

    /*业务界面直接调用申请权限,采用批量申请方式*/
    public void requestPermissionsForTogether(Context context, String sourceName, String appName, Bundle params, Class<? extends PermissionBaseDialog> dialog, OnRequestPermissionListener listener, String... permissions) {
        if (checkPermissions(sourceName, permissions)) {
            if (listener != null) {
                if (permissions == null) {
                    listener.success(new ArrayList<>());
                    return;
                }
                listener.success(Arrays.asList(permissions));
                PermissionRecordHelper.getInstance().recordPermissionUsage(sourceName, Arrays.asList(permissions), Arrays.asList(permissions));
            }
            return;
        }
        runOnUiThread(() -> {
            // key under which the one-shot result observer is registered
            String pkgName =  CommonHelpers.k(new StringBuilder());
            // The observer is registered before the activity starts and both receive the same key,
            // tying this launch to its result; the whole array goes in a single launch.
            PermissionBus.getInstance().registerJustReportOnce(pkgName, new PermissionJustOnceObserver(context, sourceName, listener, permissions));
            PermissionActivity.start(context, sourceName, appName, params, pkgName, dialog, permissions);
        });
    }

    /*申请权限任务,采用串行方式申请权限*/
    private void requestPermissionTask(Context context, String sourceName, String appName,
                                       Bundle params, Class<? extends PermissionBaseDialog> dialog, OnRequestPermissionListener listener, int index, int successCount, String... permissions) {
        // All permissions have been tried. Success needs every one granted, so 2 grants out of 3
        // give fail; either way the listener gets the full requested list, not only the granted
        // ones.
        if (index >= permissions.length) {
            if (listener != null) {
                if (successCount >= permissions.length) {
                    listener.success(Arrays.asList(permissions));
                } else {
                    listener.fail(Arrays.asList(permissions));
                }
            }
            return;
        }
        // A one-element array keeps each activity launch to a single permission.
        String[] permission = {permissions[index]};
        // key under which the one-shot result observer is registered
        String pkgName =  CommonHelpers.k(new StringBuilder());
        // Each result, granted or refused, moves on to the next index and counts only grants, so
        // the chain does not stop at the first refusal.
        PermissionBus.getInstance().registerJustReportOnce(pkgName, new PermissionJustOnceObserver(context, sourceName, new OnRequestPermissionListener() {
            @Override
            public void success(List<String> result) {
                requestPermissionTask(context, sourceName, appName, params, dialog, listener, index + 1, successCount + 1, permissions);
            }

            @Override
            public void fail(List<String> result) {
                requestPermissionTask(context, sourceName, appName, params, dialog, listener, index + 1, successCount, permissions);
            }
        }, permission));
        PermissionActivity.start(context, sourceName, appName, params, pkgName, dialog, permission);
    }

    /**
     * Runs the task inline when already on the main thread, so the launch happens synchronously
     * there; from other threads it is queued. A null runnable is ignored.
     */
    private void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (mUiHandler.getLooper().isCurrentThread()) {
            runnable.run();
        } else {
            mUiHandler.post(runnable);
        }
    }

    public boolean checkPermissions(String sourceName, String... permissions) {
        // No permissions counts as allowed. Otherwise the loop stops at the first permission that
        // is not enabled, and each check costs an IPC query plus a system check.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            RequestPermissionData data = getPermissionState(sourceName, permission);
            if (!data.permissionEnable()) {
                return false;
            }
        }
        return true;
    }

    public RequestPermissionData getPermissionState(String sourceName, String permissionName) {
        // A package with no stored row gets a fresh PermissionActionTable for this pair, so there
        // is always a row to wrap.
        PermissionActionTable permissionData = getPermissionActionIPC().syncAdvancedQuery(sourceName, permissionName);
        if (permissionData == null) {
            permissionData = new PermissionActionTable(sourceName, permissionName);
        }
        // An empty source name forces permissionState to 1 on the row, stored or fresh; this
        // method does not save the change.
        if (TextUtils.isEmpty(sourceName)) {
            permissionData.permissionState = 1;
        }
        boolean isSpecialPermission = isSpecialPermission(permissionName);
        return new RequestPermissionData(permissionData, isSpecialPermission, checkSystemPermission(permissionName));
    }

    public void syncInsertOrUpdate(List<PermissionActionTable> permissionActionTables){
        getPermissionActionIPC().syncInsertOrUpdate(permissionActionTables);
    }

    public PermissionRequestAdapter getPermissionRequestAdapter() {
        return permissionRequestAdapter;
    }

    /*判断系统权限*/
    public boolean checkSystemPermission(String permissionName) {
        Context application = ApplicationGame.getInstance().getApplication();
        int ret = permissionSpecialAdapter.checkSpecialPermission(application, permissionName);
        boolean systemAppSpecialPermission;
        if (ret == 0) {
            systemAppSpecialPermission = application.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
        } else {
            systemAppSpecialPermission = ret > 0;
        }
        return systemAppSpecialPermission;
    }

    public boolean isSpecialPermission(String permission) {
        // Any positive adapter result marks the permission as special; 0 or a negative value does
        // not.
        int isSpecialPermission = permissionSpecialAdapter.isSpecialPermission(permission);
        return isSpecialPermission > 0;
    }

    public boolean requestSystemSpecialPermission(Activity activity, String permission) {
        return permissionSpecialAdapter.requestSpecialPermission(activity, permission);
    }


    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private PermissionManager() {

    }

    public static class SingletonHolder {
        public static final PermissionManager instance = new PermissionManager();

        private SingletonHolder() {
        }
    }
}
