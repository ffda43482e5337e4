package com.xiaomi.minigame.gamebridgelib.bridge;

import java.util.HashMap;

/**
 * The modules ({@link ModuleExtension}s) a game can call: module name to class name.
 */
public class ModuleBridge {
    public static final HashMap<String, String> moduleMap = new HashMap<>();

    static {
        moduleMap.put("system.distribution", "com.xiaomi.minigame.gamefeaturelib.internal.distribution.Distribution");
        moduleMap.put("system.loadsubpackagetask", "com.xiaomi.minigame.gamefeaturelib.internal.distribution.LoadSubpackageTask");
    }
}
