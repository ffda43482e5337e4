package com.xiaomi.minigame.gameplatformlib.settings.helper;

import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;

/**
 * Analytics of the settings screens: a switch's state when shown, and a switch changed by the user.
 */
public class SettingReportHelper {
    private static final String PAGE = "setting";

    public static void reportSwitchState(String pkgName, String switchName, boolean on) {
        MainProcessPlatformReportManager.getInstance().reportExpose(pkgName, PAGE, switchName,
                "game_on_background", on ? "on" : "off", "");
    }

    public static void reportSwitchChange(String pkgName, String switchName, boolean on) {
        MainProcessPlatformReportManager.getInstance().reportClick(pkgName, PAGE, switchName,
                "game_on_background", on ? "on" : "off", "");
    }
}
