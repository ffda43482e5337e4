package com.xiaomi.minigame.gameruntimelib.bridge;

public class GameJavaScriptBuilder {


    /**
     * The guard lets pages that don't define changeVisibleApp skip the call instead of raising a
     * script error.
     */
    public static String buildVisibleScript(int appType, boolean isShow) {
        return " if (typeof changeVisibleApp === 'function') {\n" +
                "   changeVisibleApp(-1, " + isShow + ", " + appType + ")\n" +
                " }";
    }

    /**
     * A hidden page only gets created. A shown page is also made visible with the given app type.
     */
    public static String buildCreatePageScript(int appType, boolean isShow) {
        return isShow ? "  createGamePage()\n  changeVisibleApp(-1, true, " + appType + ")\n" : "  createGamePage()\n";
    }

    /**
     * The script run once the runtime is resumed for the first time: it creates the game page, shown or not.
     */
    public static String buildReadyScript(int appType, boolean isShow) {
        return buildCreatePageScript(appType, isShow);
    }

    public static String buildVisibilityScript(int appType, boolean isShow) {
        return buildVisibleScript(appType, isShow);
    }
}
