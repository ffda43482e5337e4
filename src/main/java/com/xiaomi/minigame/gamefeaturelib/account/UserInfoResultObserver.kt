/*
 * Answers one getUserInfo request when the observed account changes. It goes through
 * respondWithUserInfo if the account succeeded with user info; otherwise it replies with code 200
 * and a failure message.
 */
package com.xiaomi.minigame.gamefeaturelib.account

import androidx.lifecycle.Observer
import com.xiaomi.minigame.gamebridgelib.bridge.Request
import com.xiaomi.minigame.gamebridgelib.bridge.Response

internal class UserInfoResultObserver(
        accountFeature: AccountFeature,
        private val request: Request,
) : Observer<GameAccount?> {

    override fun onChanged(gameaccount: GameAccount?) {
        if (gameaccount != null && gameaccount.isSuccess && gameaccount.userInfo != null) {
            AccountFeature.respondWithUserInfo(request, gameaccount.userInfo!!)
        } else {
            request.callback.callback(Response(200, "get user info failed"))
        }
    }

}
