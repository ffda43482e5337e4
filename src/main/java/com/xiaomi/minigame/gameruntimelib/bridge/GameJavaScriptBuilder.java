package com.xiaomi.minigame.gameruntimelib.bridge;

import androidx.activity.a_2;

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
        return isShow ? a_2.f(appType, "  createGamePage()\n  changeVisibleApp(-1, true, ", ")\n") : "  createGamePage()\n";

    }
}
