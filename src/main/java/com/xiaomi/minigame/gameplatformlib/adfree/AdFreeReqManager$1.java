package com.xiaomi.minigame.gameplatformlib.adfree;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeModel;

/**
 * Keeps the full generic type so Gson can parse ApiResponse<AdFreeModel>.
 */
class AdFreeReqManager$1 extends TypeToken<AdFreeReqManager.ApiResponse<AdFreeModel>> {
    public AdFreeReqManager$1() {
    }
}
