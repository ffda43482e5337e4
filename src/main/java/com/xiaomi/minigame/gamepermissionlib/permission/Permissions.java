/*
 * Custom permission name strings that PermissionSpecialAdapter handles next to the platform
 * settings permissions.
 */
package com.xiaomi.minigame.gamepermissionlib.permission;

//自定义权限名
public interface Permissions {
    String PERMISSION_GET_USER_INFO = "miui.permission.GET_USER_INFO";//获取用户信息
    String PERMISSION_SET_RINGTONE = "miui.permission.SET_RINGTONE";//设置自定义铃声
    String PERMISSION_CREATE_SHORTCUT = "miui.permission.CREATE_SHORTCUT";//创建快捷方式
}
