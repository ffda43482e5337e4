/*
 * Classifies, checks and requests permissions that are not granted through the normal runtime
 * dialog: settings write, overlay drawing, accessibility, and the three custom names in
 * Permissions. All three public methods test the same six names in the same order, so a name added
 * to one must be added to the other two. isSpecialPermission says whether a name is handled.
 * checkSpecialPermission returns 1 for granted, -1 for not granted and 0 for an unknown name.
 * requestSpecialPermission opens the matching settings screen and reports whether it handled the
 * name. Only the shortcut branch of the check uses the private app-op lookup, and the class keeps
 * no state, so calls can come in any order.
 */
package com.xiaomi.minigame.gamepermissionlib.permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;

import miuix.core.util.RomUtils;

/**
 * 特殊权限适配
 */
public class PermissionSpecialAdapter {
    /**
     * 检查快捷方式权限
     *
     * @param context 上下文
     * @return 是否拥有创建快捷方式的权限
     */
    private boolean checkShortcutPermission(Context context) {
        // The int-op overload of checkOpNoThrow is found by reflection, so a missing method, a
        // denied invoke or a failed cast all land in the catch below and count as allowed.
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = appOpsManager.getClass();
            Method method = clazz.getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            // The fixed code 10017 is passed as the op argument, together with this process's uid
            // and package, so the answer concerns this app only.
            Object result = method.invoke(appOpsManager, 10017,
                    Process.myUid(), context.getPackageName());
            Log.d("PermissionSpecialAdapter", "checkShortcutPermission: packageName=" + context.getPackageName() + ", uid=" + Process.myUid() + ", result=" + result);
            // 如果结果为null，默认允许
            if (result == null) {
                Log.d("PermissionSpecialAdapter", "checkShortcutPermission: result is null, 默认允许");
                return true;
            }
            // The unboxing cast throws for any non-Integer result, which the catch turns into
            // true. Only MODE_ALLOWED (0) grants; modes such as MODE_IGNORED (1) or MODE_ERRORED
            // (2) give false.
            int mode = (int) result;
            boolean hasPermission = mode == AppOpsManager.MODE_ALLOWED;
            Log.d("PermissionSpecialAdapter", "checkShortcutPermission: mode=" + mode + ", hasPermission=" + hasPermission);
            return hasPermission;
        } catch (Exception e) {
            Log.e("PermissionSpecialAdapter", "checkShortcutPermission: 异常，默认允许", e);
            // 异常时默认允许
            return true;
        }
    }

    /**
     * 检查权限是否是特殊权限
     *
     * @param permissionName 权限名
     * @return int 1: 是特殊权限，0: 不是特殊权限
     */
    public int isSpecialPermission(String permissionName) {
        // TextUtils.equals is null-safe and every constant compared here is non-null, so a null
        // name falls through to 0.
        if (TextUtils.equals(permissionName, Manifest.permission.WRITE_SETTINGS)) {
            return 1;
        }
        if (TextUtils.equals(permissionName, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            return 1;
        }
        if (TextUtils.equals(permissionName, Manifest.permission.BIND_ACCESSIBILITY_SERVICE)) {
            return 1;
        }
        if (TextUtils.equals(permissionName, Permissions.PERMISSION_GET_USER_INFO)) {
            return 1;
        }
        if (TextUtils.equals(permissionName, Permissions.PERMISSION_SET_RINGTONE)) {
            return 1;
        }
        if (TextUtils.equals(permissionName, Permissions.PERMISSION_CREATE_SHORTCUT)) {
            return 1;
        }
        return 0;
    }


    /**
     * 检查权限是否获取
     *
     * @param context        上下文
     * @param permissionName 待检查的权限
     * @return int -1:未获取， 1:已获取， 0:不是特殊权限
     */
    public int checkSpecialPermission(Context context, String permissionName) {
        // canWrite reflects the user's toggle on the modify-system-settings screen that
        // requestSpecialPermission opens.
        if (TextUtils.equals(permissionName, Manifest.permission.WRITE_SETTINGS)) {
            if (Settings.System.canWrite(context)) {
                return 1;
            }
            return -1;
        }

        if (TextUtils.equals(permissionName, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            // canDrawOverlays reflects the toggle on the overlay settings screen that
            // requestSpecialPermission opens.
            if (Settings.canDrawOverlays(context)) {
                return 1;
            }
            return -1;
        }

        if (TextUtils.equals(permissionName, Manifest.permission.BIND_ACCESSIBILITY_SERVICE)) {
            // Granted only when the manager exists, accessibility is on, and the enabled-services
            // setting holds an entry from this package; each failed step returns -1.
            AccessibilityManager accessibilityManager = (AccessibilityManager)
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager == null) {
                return -1;
            }
            if (!accessibilityManager.isEnabled()) {
                return -1;
            }
            String serviceString = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(serviceString)) {
                return -1;
            }
            // The setting is a colon-separated list of package/class entries. For example,
            // "a.b/.S:com.x/com.x.T" gives two entries, and for "com.x/com.x.T" the slash at index
            // 5 leaves "com.x".
            String[] serviceNames = serviceString.split(":");
            if (serviceNames == null || serviceNames.length == 0) {
                return -1;
            }
            for (int i = 0; i < serviceNames.length; i++) {
                String serviceName = serviceNames[i];
                if (TextUtils.isEmpty(serviceName)) {
                    continue;
                }
                int index = serviceName.indexOf("/");
                // An entry without a slash is compared as a whole.
                index = index >= 0 ? index : serviceName.length();
                String serviceNameString = serviceName.substring(0, index);
                // Only the package part is compared, so any enabled accessibility service of this
                // app counts, whatever its class.
                if (TextUtils.equals(serviceNameString, context.getPackageName())) {
                    return 1;
                }
            }
            return -1;
        }

        // Both of these custom names are reported as granted without any system check.
        if (TextUtils.equals(permissionName, Permissions.PERMISSION_GET_USER_INFO)) {
            return 1;
        }

        if (TextUtils.equals(permissionName, Permissions.PERMISSION_SET_RINGTONE)) {
            return 1;
        }

        if (TextUtils.equals(permissionName, Permissions.PERMISSION_CREATE_SHORTCUT)) {
            // 先检查系统是否支持创建快捷方式
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // If the launcher cannot pin shortcuts, the result is -1 before the app-op is
            // consulted.
            if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
                return -1;
            }
            // 检查应用权限
            if (RomUtils.d()) {
                // On this branch the app-op decides. Because checkShortcutPermission returns true
                // on a null result or any exception, only an explicit non-allowed mode yields -1.
                if (checkShortcutPermission(context)) {
                    return 1;
                }
                return -1;
            }
            // Outside that branch, pinning support alone counts as granted.
            return 1;
        }

        return 0;

    }

    /**
     * 请求权限
     *
     * @param context        上下文
     * @param permissionName 待请求权限
     * @return true: 处理了这个权限，false：没有处理这个权限
     */
    public boolean requestSpecialPermission(Context context, String permissionName) {
        if (TextUtils.equals(permissionName, Manifest.permission.WRITE_SETTINGS)) {
            // Opens this package's modify-system-settings page and returns at once. The user's
            // choice is known only by calling checkSpecialPermission again later.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            // In the three settings branches a failed startActivity propagates to the caller. Only
            // the shortcut branch catches it.
            context.startActivity(intent);
            return true;
        }

        if (TextUtils.equals(permissionName, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
            return true;
        }

        if (TextUtils.equals(permissionName, Manifest.permission.BIND_ACCESSIBILITY_SERVICE)) {
            // Opens the general accessibility list, not a page for this app.
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            context.startActivity(intent);
            return true;
        }

        // These two names count as handled without starting anything, matching their unconditional
        // 1 in checkSpecialPermission.
        if (TextUtils.equals(permissionName, Permissions.PERMISSION_GET_USER_INFO)) {
            return true;
        }

        if (TextUtils.equals(permissionName, Permissions.PERMISSION_SET_RINGTONE)) {
            return true;
        }

        if (TextUtils.equals(permissionName, Permissions.PERMISSION_CREATE_SHORTCUT)) {
            try {
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens this app's details page, built from a package-scheme URI of the app's own
                // package name.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // False here means the name was recognised but no screen could be started, for
                // example when no activity resolves the intent.
                return false;
            }
        }

        // Unknown names, including null, are reported as not handled.
        return false;

    }

}
