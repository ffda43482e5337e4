/*
 * Resolves a display name for a permission string in three steps. It first tries a fixed table of
 * string resources keyed by full permission names, then the label PackageManager reports for the
 * permission, then a generic default text. Empty input goes straight to the default. A Context is
 * needed for both the string resources and the PackageManager. A permission unknown to the system
 * is logged and then treated like one with no label.
 */
package com.xiaomi.minigame.gamebaselib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.util.HashMap;

/**
 * Display names of the permissions a game can hold: the built-in name where the platform has one,
 * otherwise the system's label of the permission.
 */
public class PermissionDescUtils {
    private static final String TAG = "PermissionDescUtils";
    /**
     * This prefix is prepended to most keys; the entries outside the android.permission namespace
     * are written in full.
     */
    private static final String PERMISSION = "android.permission.";

    /**
     * Permission name to the string id of its built-in display name.
     */
    public static final HashMap<String, Integer> permissionDescMap = new HashMap<>();

    static {
        permissionDescMap.put(PERMISSION + "ACTIVITY_RECOGNITION", R.string.permission_name_activity_recognition);
        permissionDescMap.put(PERMISSION + "CAMERA", R.string.permission_name_camera);
        permissionDescMap.put(PERMISSION + "ACCESS_COARSE_LOCATION", R.string.permission_name_coarse_location);
        permissionDescMap.put(PERMISSION + "ACCESS_FINE_LOCATION", R.string.permission_name_fine_location);
        permissionDescMap.put(PERMISSION + "GET_ACCOUNTS", R.string.permission_name_get_accounts);
        permissionDescMap.put(PERMISSION + "NFC", R.string.permission_name_nfc);
        permissionDescMap.put(PERMISSION + "READ_CALENDAR", R.string.permission_name_read_calendar);
        permissionDescMap.put(PERMISSION + "WRITE_CALENDAR", R.string.permission_name_write_calendar);
        permissionDescMap.put(PERMISSION + "READ_CALL_LOG", R.string.permission_name_read_call_log);
        permissionDescMap.put(PERMISSION + "READ_CONTACTS", R.string.permission_name_read_contacts);
        permissionDescMap.put(PERMISSION + "READ_EXTERNAL_STORAGE", R.string.permission_name_read_external_storage);
        permissionDescMap.put(PERMISSION + "WRITE_EXTERNAL_STORAGE", R.string.permission_name_write_external_storage);
        permissionDescMap.put(PERMISSION + "READ_PHONE_STATE", R.string.permission_name_read_phone_state);
        permissionDescMap.put(PERMISSION + "READ_SMS", R.string.permission_name_read_sms);
        permissionDescMap.put(PERMISSION + "RECEIVE_SMS", R.string.permission_name_receive_sms);
        permissionDescMap.put(PERMISSION + "SEND_SMS", R.string.permission_name_send_sms);
        permissionDescMap.put(PERMISSION + "RECORD_AUDIO", R.string.permission_name_record_audio);
        permissionDescMap.put("miui.permission.GET_USER_INFO", R.string.permission_name_get_user_info);
        permissionDescMap.put("miui.permission.CREATE_SHORTCUT", R.string.permission_name_create_shortcut);
        permissionDescMap.put("com.android.launcher.permission.INSTALL_SHORTCUT", R.string.permission_name_install_shortcut);
    }

    /**
     * The built-in name of the permission, else the label the system gives it, else the default description.
     */
    public static String getPermissionDesc(Context context, String permissionName) {
        // TextUtils.isEmpty covers both null and "", so neither value reaches the map or
        // PackageManager.
        if (TextUtils.isEmpty(permissionName)) {
            return context.getString(R.string.default_permission_description);
        }
        // The key must match exactly. "android.permission.CAMERA" hits, but a bare "CAMERA" misses
        // and goes on to the system lookup.
        Integer descRes = permissionDescMap.get(permissionName);
        if (descRes != null) {
            return context.getString(descRes);
        }
        try {
            // Flag 0 asks for no extra metadata. getPermissionInfo throws NameNotFoundException
            // for a permission the system does not define.
            CharSequence label = context.getPackageManager().getPermissionInfo(permissionName, 0)
                    .loadLabel(context.getPackageManager());
            // A defined permission whose label is empty falls through to the default instead of
            // returning "".
            if (!TextUtils.isEmpty(label)) {
                return label.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is logged and not rethrown, so the caller still receives the default
            // text below.
            LogUtils.e(TAG, "getPermissionInfo info exception!" + permissionName, e);
        }
        return context.getString(R.string.default_permission_description);
    }
}
