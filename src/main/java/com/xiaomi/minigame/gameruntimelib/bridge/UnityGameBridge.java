/*
 * Decodes a Unity-style command Bundle for the runtime bridge using named keys: "methodName",
 * "argsNum", and "value"+i and "type"+i for argument i.
 */
package com.xiaomi.minigame.gameruntimelib.bridge;

import android.os.Bundle;

import com.u3d.webglhost.customCommand.CustomCommandArgEnum;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebridgelib.bridge.GameExtensionManager;

public class UnityGameBridge extends RuntimeGameBridge {
    @Override
    public final int getArgsCount(Bundle bundle) {
        return bundle.getInt("argsNum", 0);
    }

    @Override
    public final int getArgType(int index, Bundle bundle) {
        // The type is stored as a serialized CustomCommandArgEnum; CC_NUMBER maps to 1, CC_BOOLEAN
        // to 2, and anything else or a missing entry to 0, the same codes the Cocos bridge
        // returns.
        CustomCommandArgEnum customCommandArgEnum =
                (CustomCommandArgEnum) bundle.getSerializable("type" + index);
        if (customCommandArgEnum == null) {
            return 0;
        }
        if (customCommandArgEnum == CustomCommandArgEnum.CC_NUMBER) {
            return 1;
        }
        if (customCommandArgEnum == CustomCommandArgEnum.CC_BOOLEAN) {
            return 2;
        }
        return 0;
    }

    @Override
    public final Object getArgValue(int index, Bundle bundle) {
        return bundle.get("value" + index);
    }

    @Override
    public final String getMethodName(Bundle bundle) {
        // Defaults to an empty string when no method name is present.
        return bundle.getString("methodName", "");
    }

    public UnityGameBridge(ManifestAppInfo manifestAppInfo, GameExtensionManager gameExtensionManager) {
        super(manifestAppInfo, gameExtensionManager);
    }
}
