/*
 * Thin wrappers over MainProcessPlatformReportManager.reportClick that pass the fixed strings
 * game_on_background and normal. They send nothing when the package name is null or empty.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.text.TextUtils;

import com.xiaomi.minigame.gamefeaturelib.datareport.ContentBuilder;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;

/**
 * Analytics of the pages behind the personal center (account info, consumption record, assets).
 */
public class PersonalCenterDataReport {
    private static final String STAGE = "game_on_background";

    public static void reportClick(String pkgName, String page, String action) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // Sends an empty content string, unlike the item report below, which attaches a JSON body.
        MainProcessPlatformReportManager.getInstance().reportClick(pkgName, page, action, STAGE, "normal", "");
    }

    /**
     * A row of the account info page tapped.
     */
    public static void reportAccountInfoItemExposure(String pkgName, String itemName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // The item name goes out twice: once as the action and once as button_word in the JSON
        // content.
        ContentBuilder builder = new ContentBuilder();
        builder.put("button_word", itemName);
        MainProcessPlatformReportManager.getInstance().reportClick(pkgName, AccountConstant.Page.PAGE_ACCOUNT_INFO,
                itemName, STAGE, "normal", builder.json.toString());
    }
}
