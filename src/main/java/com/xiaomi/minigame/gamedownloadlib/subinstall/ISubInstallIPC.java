/*
 * Declares the sub-package install operations published through the IPC layer: two checks of
 * whether a sub-package is installed at a version, starting and cancelling an install, and
 * removing a listener by the key it was registered with.
 */
package com.xiaomi.minigame.gamedownloadlib.subinstall;

import com.xiaomi.minigame.gamebaselib.bean.SubpackageInfo;
import com.xiaomi.minigame.gamebaselib.ipc.base.IPCServer;
import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subinstall.SubInstallConfig;

public interface ISubInstallIPC  extends IPCServer {
    boolean checkSubInstall(String packageName, String subName , int expectedVersionCode);

    boolean checkSubInstall(String packageName, SubpackageInfo subPackageInfo, int versionCode);

    void startSubInstall(SubInstallConfig subInstallConfig,ParamInfo paramInfo,String interfaceKey,ISubInstallInterface iSubInstallInterface);

    void subInstallCancel(SubInstallConfig subInstallConfig);

    void unRegisterSubInstallListener(String key);
}
