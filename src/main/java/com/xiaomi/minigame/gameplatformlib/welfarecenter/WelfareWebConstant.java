/*
 * Holds the welfare-center page address, picked once at class load. The staging host and path are
 * used when DebugUtils.isStaging() is true, otherwise the production ones.
 */
package com.xiaomi.minigame.gameplatformlib.welfarecenter;

import com.xiaomi.minigame.gamebaselib.NetConstants;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;

/**
 * 福利中心 web 页常量.
 */
public class WelfareWebConstant {

    public static final String WEB_URL = DebugUtils.isStaging() ?
            NetConstants.host("http://staging.welfare.example") + "/v2/quickgame/quickgame-welfare-center/index.html"
            : NetConstants.host("https://static.welfare.example") + "/game/newAct/quick-game/welfare-center/index.html";
}
