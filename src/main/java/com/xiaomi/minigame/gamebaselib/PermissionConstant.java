/*
 * Four static lookup tables, filled once in the static block, map permission or permission-group
 * names to drawable or string resource ids. Icons are split between runtime permissions and a
 * fallback table for permissions without a runtime group. Labels are split the same way:
 * PERMISSION_LABELS is keyed mostly by group name, and EXTRA_PERMISSION_LABELS covers permissions
 * that have no group label. The maps are plain HashMaps, so lookups are exact string matches on
 * the full name.
 */
package com.xiaomi.minigame.gamebaselib;

import java.util.HashMap;
import java.util.Map;

/**
 * Icons and labels of the permissions declared on the privacy consent page. Keys are permission names
 * (e.g. "android.permission.CAMERA") or permission-group names (e.g. "android.permission-group.CAMERA").
 */
public class PermissionConstant {
    /**
     * The two prefixes separate a permission key from a group key. A key built with the wrong
     * prefix, for example a group name looked up in PERMISSION_ICONS, simply misses.
     */
    private static final String PERMISSION = "android.permission.";
    private static final String GROUP = "android.permission-group.";

    /**
     * Icons of the runtime permissions.
     */
    public static final Map<String, Integer> PERMISSION_ICONS = new HashMap<>();

    /**
     * Icons of the permissions without a runtime group of their own.
     */
    public static final Map<String, Integer> FALLBACK_PERMISSION_ICONS = new HashMap<>();

    /**
     * Labels by permission, and by permission group for permissions found through PackageManager.
     */
    public static final Map<String, Integer> PERMISSION_LABELS = new HashMap<>();

    /**
     * Labels of the permissions the system shows no group label for.
     */
    public static final Map<String, Integer> EXTRA_PERMISSION_LABELS = new HashMap<>();

    static {
        // Several permissions share one icon. Read and write calendar both map to the calendar
        // drawable, as do the read/write pairs for contacts, call log and storage, and all three
        // SMS permissions.
        PERMISSION_ICONS.put(PERMISSION + "READ_CALENDAR", R.drawable.perm_calendar_icon);
        PERMISSION_ICONS.put(PERMISSION + "WRITE_CALENDAR", R.drawable.perm_calendar_icon);
        PERMISSION_ICONS.put(PERMISSION + "CAMERA", R.drawable.perm_camera_icon);
        PERMISSION_ICONS.put(PERMISSION + "READ_CONTACTS", R.drawable.perm_contacts_icon);
        PERMISSION_ICONS.put(PERMISSION + "WRITE_CONTACTS", R.drawable.perm_contacts_icon);
        PERMISSION_ICONS.put(PERMISSION + "ACCESS_FINE_LOCATION", R.drawable.perm_location_icon);
        PERMISSION_ICONS.put(PERMISSION + "ACCESS_COARSE_LOCATION", R.drawable.perm_location_icon);
        PERMISSION_ICONS.put(PERMISSION + "RECORD_AUDIO", R.drawable.perm_audio_icon);
        PERMISSION_ICONS.put(PERMISSION + "CALL_PHONE", R.drawable.perm_phone_icon);
        PERMISSION_ICONS.put(PERMISSION + "READ_PHONE_STATE", R.drawable.perm_phoneinfo_icon);
        PERMISSION_ICONS.put(PERMISSION + "READ_CALL_LOG", R.drawable.perm_calllog_icon);
        PERMISSION_ICONS.put(PERMISSION + "WRITE_CALL_LOG", R.drawable.perm_calllog_icon);
        PERMISSION_ICONS.put(PERMISSION + "BODY_SENSORS", R.drawable.perm_body_sensor_icon);
        PERMISSION_ICONS.put(PERMISSION + "SEND_SMS", R.drawable.perm_sms_icon);
        PERMISSION_ICONS.put(PERMISSION + "READ_SMS", R.drawable.perm_sms_icon);
        PERMISSION_ICONS.put(PERMISSION + "RECEIVE_SMS", R.drawable.perm_sms_icon);
        PERMISSION_ICONS.put(PERMISSION + "READ_EXTERNAL_STORAGE", R.drawable.perm_storage_icon);
        PERMISSION_ICONS.put(PERMISSION + "WRITE_EXTERNAL_STORAGE", R.drawable.perm_storage_icon);
        PERMISSION_ICONS.put(PERMISSION + "ACTIVITY_RECOGNITION", R.drawable.perm_activity_recognition_icon_svg);

        // None of these keys appears in PERMISSION_ICONS, so a caller that checks both icon tables
        // finds at most one icon for any permission.
        FALLBACK_PERMISSION_ICONS.put(PERMISSION + "GET_ACCOUNTS", R.drawable.perm_account_icon);
        FALLBACK_PERMISSION_ICONS.put(PERMISSION + "BLUETOOTH", R.drawable.perm_bluetooth_icon);
        FALLBACK_PERMISSION_ICONS.put(PERMISSION + "BLUETOOTH_ADMIN", R.drawable.perm_bluetooth_icon);
        FALLBACK_PERMISSION_ICONS.put(PERMISSION + "NFC", R.drawable.perm_nfc_icon);
        FALLBACK_PERMISSION_ICONS.put(PERMISSION + "ACCESS_WIFI_STATE", R.drawable.perm_wifi_icon);
        FALLBACK_PERMISSION_ICONS.put(PERMISSION + "CHANGE_WIFI_STATE", R.drawable.perm_wifi_icon);

        // These keys are group names, so a permission must first be resolved to its group before
        // this table hits. For example, android.permission.CAMERA must become
        // android.permission-group.CAMERA.
        PERMISSION_LABELS.put(GROUP + "CALENDAR", R.string.permgroupdesc_calendar);
        PERMISSION_LABELS.put(GROUP + "CALL_LOG", R.string.permgroupdesc_calllog);
        PERMISSION_LABELS.put(GROUP + "CAMERA", R.string.permgroupdesc_camera);
        PERMISSION_LABELS.put(GROUP + "CONTACTS", R.string.permgroupdesc_contacts);
        PERMISSION_LABELS.put(GROUP + "LOCATION", R.string.permgroupdesc_location);
        PERMISSION_LABELS.put(GROUP + "MICROPHONE", R.string.permgroupdesc_microphone);
        PERMISSION_LABELS.put(GROUP + "PHONE", R.string.permgroupdesc_phone);
        PERMISSION_LABELS.put(GROUP + "SENSORS", R.string.permgroupdesc_sensors);
        PERMISSION_LABELS.put(GROUP + "SMS", R.string.permgroupdesc_sms);
        PERMISSION_LABELS.put(GROUP + "STORAGE", R.string.permgroupdesc_storage);
        // This is the only permission-name key in this table; a lookup by permission name finds
        // nothing else here.
        PERMISSION_LABELS.put(PERMISSION + "ACTIVITY_RECOGNITION", R.string.permdesc_recognition);

        // BLUETOOTH and ACCESS_WIFI_STATE have icons in the fallback table but no label in either
        // label table, so an icon lookup can succeed where a label lookup misses.
        EXTRA_PERMISSION_LABELS.put(PERMISSION + "GET_ACCOUNTS", R.string.HIPS_Perm_get_accounts_Desc);
        EXTRA_PERMISSION_LABELS.put(PERMISSION + "BLUETOOTH_ADMIN", R.string.HIPS_Perm_Bluetooth_Connectivity_Desc);
        EXTRA_PERMISSION_LABELS.put(PERMISSION + "NFC", R.string.HIPS_Perm_process_nfc_Desc);
        EXTRA_PERMISSION_LABELS.put(PERMISSION + "CHANGE_WIFI_STATE", R.string.HIPS_Perm_WIFI_Connectivity_Desc);
        // This key is outside the android.permission namespace, so it is written in full rather
        // than built from a prefix.
        EXTRA_PERMISSION_LABELS.put("com.android.launcher.permission.INSTALL_SHORTCUT", R.string.HIPS_Perm_install_shortcut_Desc);
    }
}
