package com.xiaomi.minigame.gamedebuggerlib.utils;

import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.DeveloperSettingsUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedebuggerlib.constants.EngineType;
import com.xiaomi.minigame.gamedownloadlib.bean.AppInfoSetting;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.bean.GameConfig;
import com.xiaomi.minigame.gamedownloadlib.downloadinstall.GameDownloadInstallManager;

/**
 * Which engine runs a game: the one chosen in the developer settings (developer mode), else the
 * one a debug launch asks for, else the one the game's config names, else the WebView.
 */
public class GameEngineUtils {

    /**
     * The engine's name ("webview", "cocos", "unity").
     */
    public static String getEngineType(String packageName) {
        if (DeveloperSettingsUtils.getBool(DeveloperSettingsUtils.Key.IS_DEVELOPER)) {
            EngineType developerType = EngineType.convert(
                    DeveloperSettingsUtils.getString(DeveloperSettingsUtils.Key.ENGINE_TYPE, null));
            if (developerType != EngineType.UNSPECIFIED) {
                return developerType.rawValue;
            }
        }
        EngineType debugType = GameDebuggerUtils.getEngineType(ApplicationGame.getInstance().getApplication());
        if (GameDebuggerUtils.isDebugMode(ApplicationGame.getInstance().getApplication()) && debugType != EngineType.UNSPECIFIED) {
            return debugType.rawValue;
        }
        EngineType configType = EngineType.convert(getConfiguredEngineType(packageName));
        return configType != EngineType.UNSPECIFIED ? configType.rawValue : EngineType.WEBVIEW.rawValue;
    }

    public static String getEngineTypeName(String packageName) {
        return getEngineType(packageName);
    }

    public static String getHostRuntime(String packageName) {
        return getEngineType(packageName);
    }

    /**
     * The engine type of the game's config: of the metadata the running game holds, else of the
     * installed game's.
     */
    private static String getConfiguredEngineType(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        GameResourceManager manager = GameResourceManager.getInstance();
        AppMeteInfo meteInfo = packageName.equals(manager.packageName) && manager.appMeteInfo != null
                ? manager.appMeteInfo
                : GameDownloadInstallManager.getInstance().getAppMeteInfoFromCache(packageName);
        AppInfoSetting setting = meteInfo == null ? null : meteInfo.getSetting();
        GameConfig config = setting == null || setting.getSetting() == null ? null : setting.getSetting().getGameConfig();
        return config == null ? null : config.getEngineType();
    }
}
