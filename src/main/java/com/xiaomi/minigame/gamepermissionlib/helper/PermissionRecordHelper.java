/*
 * Turns the outcome of a permission request into one usage record per requested permission and
 * sends the batch over IPC to be inserted or updated. Each record is marked granted or not by
 * checking whether its name is in the granted list. Each record carries the current time, read
 * anew for every entry.
 */
package com.xiaomi.minigame.gamepermissionlib.helper;

import com.xiaomi.minigame.gamebaselib.ipc.IPCSingletonManager;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamepermissionlib.IPermissionActionIPC;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable;

import java.util.ArrayList;
import java.util.List;

public class PermissionRecordHelper {

    public static PermissionRecordHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when Holder is first loaded, which happens on the first
     * getInstance call, and class initialization makes that step thread-safe.
     */
    public static class Holder {
        public static final PermissionRecordHelper INSTANCE = new PermissionRecordHelper();

        private Holder() {
        }
    }

    public static void recordPermissionUsage(String packageName, List<String> permissionList, List<String> grantedPermission) {
        // Returns before building anything when the granted list is null or empty, so a request
        // where every permission was denied leaves no record.
        if (grantedPermission == null || grantedPermission.isEmpty()) {
            return;
        }
        ArrayList<PermissionRecordTable> records = new ArrayList<>();
        for (String permission : permissionList) {
            // 1 = granted, 0 = not granted
            int state;
            // contains uses equals, so names must match exactly; for example, permissionList [A,
            // B] with grantedPermission [B] gives A state 0 and B state 1.
            if (grantedPermission.contains(permission)) {
                state = 1;
            } else {
                state = 0;
            }
            records.add(new PermissionRecordTable(packageName, permission, System.currentTimeMillis(), state));
        }
        if (DebugUtils.isDebug()) {
            LogUtils.i("PermissionRecordHelper", "Permission using record: packageName = " + packageName + ", records = " + records);
        }
        ((IPermissionActionIPC) IPCSingletonManager.getInstance().get(IPermissionActionIPC.class)).syncRecordInsertOrUpdate(records);
    }
}
