/*
 * Decodes a Cocos-style command Bundle for the runtime bridge: the method name sits under key "0",
 * the count under "argc", argument i under key i+1 and its type name under "type"+i.
 */
package com.xiaomi.minigame.gameruntimelib.bridge;

import android.os.Bundle;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebridgelib.bridge.GameExtensionManager;

public class CocosGameBridge extends RuntimeGameBridge {
    @Override
    public final int getArgsCount(Bundle bundle) {
        return bundle.getInt("argc", 0);
    }

    @Override
    public final int getArgType(int index, Bundle bundle) {
        // Type codes: "long" or "double" give 1, "boolean" gives 2, and a missing or other name
        // gives 0.
        String argType = bundle.getString("type" + index);
        if (argType == null) {
            return 0;
        }
        if ("long".equals(argType) || "double".equals(argType)) {
            return 1;
        }
        if ("boolean".equals(argType)) {
            return 2;
        }
        return 0;
    }

    @Override
    public final Object getArgValue(int index, Bundle bundle) {
        // An empty bundle yields null; otherwise index 0 reads key "1", and an absent key also
        // yields null.
        if (bundle.isEmpty() && bundle.size() - 1 < index + 1) {
            return null;
        }
        return bundle.get(String.valueOf(index + 1));
    }

    @Override
    public final String getMethodName(Bundle bundle) {
        if (bundle.isEmpty()) {
            return "";
        }
        return bundle.getString(String.valueOf(0), "");
    }

    public CocosGameBridge(ManifestAppInfo manifestAppInfo, GameExtensionManager gameExtensionManager) {
        super(manifestAppInfo, gameExtensionManager);
    }
}
