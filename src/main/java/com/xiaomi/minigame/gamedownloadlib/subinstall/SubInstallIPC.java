/*
 * Serves sub-package install requests behind ISubInstallIPC. Both checkSubInstall overloads first
 * require the game's resource directory. A whole-package record then decides by version alone;
 * otherwise the sub-package's own record is looked up, with "main.separate" treated as "base".
 * Starting and cancelling go to one shared SubInstallTaskSet, and listener removal walks every
 * task in it.
 */
package com.xiaomi.minigame.gamedownloadlib.subinstall;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.GamePathUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subinstall.SubInstallConfig;
import com.xiaomi.minigame.gamedownloadlib.database.DownloadInstallDatabase;
import com.xiaomi.minigame.gamedownloadlib.subinstall.task.BaseSubInstallTask;
import com.xiaomi.minigame.gamedownloadlib.subinstall.task.SubInstallTaskSet;
import com.xiaomi.minigame.gamedownloadlib.table.AppInstallStateTable;

import util.UtilHelpers;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class SubInstallIPC implements ISubInstallIPC{
    private static final String TAG = "SubInstallIPC";

    /**
     * One task set per SubInstallIPC object. Start, cancel and listener removal all go through it.
     */
    private final SubInstallTaskSet subInstallTaskSet = new SubInstallTaskSet();

    /**
     * Example: with no whole-package record, subName "main.separate" and expected version 7, the
     * result is true only if a "base" record exists with versionCode 7.
     */
    @Override
    public boolean checkSubInstall(String packageName, String subName, int expectedVersionCode) {
        // Without the game's resource directory nothing counts as installed, whatever the database
        // holds.
        if (!GamePathUtils.getGameAppResourceDir(packageName).exists()) {
            return false;
        }

        // 先 check 整包，如果已完成，直接返回整包信息
        AppInstallStateTable wholeInstallState = DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication()).getAppInstallStateTableDao().queryByPackageNameAndSub(packageName, "venus_whole");
        if (wholeInstallState != null) {
            if (DebugUtils.isDebug()) {
                LogUtils.d(TAG, "checkSubInstall, wholeInstallState.versionCode = " +wholeInstallState.versionCode+", versionCode = " + expectedVersionCode);
            }
            // A whole-package record settles the answer by exact version, even when a sub-package
            // record would have matched.
            return wholeInstallState.versionCode == expectedVersionCode;
        }

        if (DebugUtils.isDebug()) {
            UtilHelpers.logDebug("checkSubInstall, subName = ", subName, TAG);
        }
        //如果是整包，这里只去找整包信息
        if (TextUtils.equals(subName, "venus_whole")) {
            return false;
        }

        //“main.separate” 按 base 查询
        String subPackageName = TextUtils.equals(subName, "main.separate") ? "base" : subName;
        AppInstallStateTable subInstallState = DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication()).getAppInstallStateTableDao().queryByPackageNameAndSub(packageName, subPackageName);

        // A missing record or any version difference gives false; only equality passes.
        return subInstallState != null && subInstallState.versionCode == expectedVersionCode;

    }

    /**
     * Unlike the string overload, a null subPackageInfo means "base" and a negative versionCode
     * skips the sub-package version check. A matching record also needs its root folder on disk.
     * Example: name "level2", root "stage2", versionCode -1 and a "level2" record at version 3
     * give true only if stage2 exists under the resource directory.
     */
    @Override
    public boolean checkSubInstall(String packageName, SubpackageInfo subPackageInfo, int versionCode) {
        if (!GamePathUtils.getGameAppResourceDir(packageName).exists()) {
            return false;
        }
        //如果安装了整包，按整包版本判断
        AppInstallStateTable wholeInstallState = DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication()).getAppInstallStateTableDao().queryByPackageNameAndSub(packageName, "venus_whole");
        if (wholeInstallState != null) {
            // This comparison is exact even for a negative versionCode, so -1 matches here only if
            // -1 is stored.
            return wholeInstallState.versionCode == versionCode;
        }

        //“main.separate” 按 base 查询
        String subName = subPackageInfo == null ? "base" : subPackageInfo.getName();
        String subPackageName = TextUtils.equals(subName, "main.separate") ? "base" : subName;
        //如果是整包，这里只去找整包信息
        if (TextUtils.equals(subPackageName, "venus_whole")) {
            return false;
        }

        String subPackageRoot = subPackageInfo == null ? null :subPackageInfo.getRoot();
        AppInstallStateTable subInstallState = DownloadInstallDatabase.getDatabase(ApplicationGame.getInstance().getApplication()).getAppInstallStateTableDao().queryByPackageNameAndSub(packageName, subPackageName);
        if (subInstallState != null) {
            if (versionCode >= 0 && subInstallState.versionCode != versionCode) {
                return false;
            }

            File rootDir = GamePathUtils.getGameAppResourceDir(packageName);

            // An empty or null root falls back to the resource directory itself.
            File file = TextUtils.isEmpty(subPackageRoot) ? rootDir : new File(rootDir, subPackageRoot);

            return file.exists();

        }

        return false;
    }

    @Override
    public void startSubInstall(SubInstallConfig subInstallConfig,ParamInfo paramInfo,String interfaceKey,ISubInstallInterface iSubInstallInterface) {
        // Passed straight to the shared task set; nothing is checked here.
        subInstallTaskSet.startSubInstall(subInstallConfig,paramInfo, interfaceKey, iSubInstallInterface);
    }

    @Override
    public void subInstallCancel(SubInstallConfig subInstallConfig) {
        subInstallTaskSet.cancelSubInstall(subInstallConfig);
    }

    @Override
    public void unRegisterSubInstallListener(String key) {
        // Holds the task set's monitor while iterating its tasks map, and removes the key from
        // every task, since this method is not told which tasks the key was registered on.
        synchronized(subInstallTaskSet) {
            //  循环遍历所有task,所有都删除这个listener，
            for (Map.Entry entry : (Set<Map.Entry>) subInstallTaskSet.tasks.entrySet()) {
                ((BaseSubInstallTask) entry.getValue()).unregisterListener(key);
            }
        }
    }

}
