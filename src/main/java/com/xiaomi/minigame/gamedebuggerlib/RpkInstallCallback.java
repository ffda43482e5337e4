package com.xiaomi.minigame.gamedebuggerlib;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.subinstall.SubInstallConfig;

/**
 * The result of reading a package the debugger sent: its manifest and the install config for it
 * (null for each that could not be made).
 */
public interface RpkInstallCallback {
    void onResult(ManifestAppInfo manifestAppInfo, SubInstallConfig config);
}
