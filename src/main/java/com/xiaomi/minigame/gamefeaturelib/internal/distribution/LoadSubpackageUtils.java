/*
 * Checks whether the current game declares a subpackage with a given name. It matches exactly
 * against the meta info's srpk list, or against the manifest's subpackage list when the srpk list
 * is null or empty.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.distribution;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;

import java.util.List;

public class LoadSubpackageUtils {
    public static boolean hasSubpackage(String subpackage) {
        AppMeteInfo appMeteInfo = GameResourceManager.getInstance().appMeteInfo;
        // Without meta info or its app info the answer is false, even if the manifest lists
        // subpackages.
        if (appMeteInfo != null && appMeteInfo.getAppInfo() != null) {
            List<SubpackageInfo> list = appMeteInfo.getAppInfo().getSrpkInfos();
            if (list == null || list.isEmpty()) {
                ManifestAppInfo manifestAppInfo = GameResourceManager.getInstance().getManifestAppInfo();
                if (manifestAppInfo == null || manifestAppInfo.getSubpackageInfoList() == null || manifestAppInfo.getSubpackageInfoList().isEmpty()) {
                    return false;
                }
                list = manifestAppInfo.getSubpackageInfoList();
            }
            for (SubpackageInfo info : list) {
                // TextUtils.equals treats two nulls as equal, so a null name matches only an entry
                // whose name is null.
                if (TextUtils.equals(subpackage, info.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
