/*
 * Handles the response of a status report. A response with code 0 has its serverTimeStamp saved as
 * a string in the game's local storage. Any other code, a missing code (read as -1) or a parse
 * error is only logged.
 */
package com.xiaomi.minigame.gamefeaturelib.account

import com.xiaomi.minigame.gamebaselib.net.http.OnHttpListener
import com.xiaomi.minigame.gamebaselib.net.http.exception.NetResponseException
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils
import com.xiaomi.minigame.gamebaselib.utils.LogUtils
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager
import org.json.JSONObject

class ZxbStatusReportListener : OnHttpListener<String> {
    override fun onSuccess(result: String) {
        // The full body is logged only in debug builds.
        if (DebugUtils.isDebug()) {
            LogUtils.d("GameAccount", "reportGameStatusToZxb: success, result:$result")
        }
        try {
            val json = JSONObject(result)
            val code = json.optInt("code", -1)
            if (code != 0) {
                LogUtils.d("GameAccount", "reportGameStatusToZxb: failed, code:$code")
                return
            }
            // A missing serverTimeStamp is stored as "0", which overwrites any earlier value.
            val timestamp = json.optLong("serverTimeStamp", 0)
            GameResourceManager.getInstance().localStorage.store.putString(
                "vendor.com.xiaomi.minigame.zxb_heartbeat_timestamp", timestamp.toString()
            )
            LogUtils.i("GameAccount", "reportGameStatusToZxb: success, serverTimestamp:$timestamp")
        } catch (e: Exception) {
            LogUtils.e("GameAccount", "reportGameStatusToZxb: parse error${e.message}")
        }
    }

    override fun onFailure(e: NetResponseException) {
        LogUtils.e("GameAccount", "reportGameStatusToZxb: failed, msg:${e.message}")
    }
}
