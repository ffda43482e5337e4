package com.xiaomi.minigame.gamefeaturelib.account

import com.xiaomi.minigame.gamebaselib.net.http.request.PostHttpRequest
import com.xiaomi.minigame.gamebaselib.utils.LogUtils
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager

/**
 * Gets the real-name id ("pi") that checkRealNameStatus found and reports the game's play state to
 * the anti-addiction heartbeat endpoint: 1 while the game is in front, 0 when it stops. Without a
 * pi or a login nothing is sent.
 */
class RealNameStatusReporter(private val state: Int) : (String?) -> Unit {

    override fun invoke(pi: String?) {
        if (pi.isNullOrEmpty()) {
            LogUtils.w("GameAccount", "reportGameStatusToZxb: no real-name info, state:$state")
            return
        }
        val loginInfo = GameAccountManager.getValidLoginInfo() ?: return
        val builder = PostHttpRequest.Builder(GameAccountManager.serviceApiUrl)
        builder.contentType = "application/json; charset=utf-8"
        builder.addHeader(loginInfo.fuid.toString(), "fuid")
        builder.addHeader(loginInfo.serviceToken, "token")
        builder.addParam(pi, "pi")
        builder.addParam(state, "bt")
        builder.addParam(GameAccountManager.getGameIdLong(), "gameId")
        builder.addParam(GameResourceManager.getInstance().packageName, "packageName")
        builder.addParam(GameAccountManager.getFromApp(), "fromApp")
        builder.addParam(System.currentTimeMillis(), "clientTime")
        builder.execute(ZxbStatusReportListener())
    }
}
