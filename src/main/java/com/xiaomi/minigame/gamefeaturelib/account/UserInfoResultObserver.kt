package com.xiaomi.minigame.gamefeaturelib.account

import androidx.constraintlayout.core.motion.utils.a_2
import androidx.lifecycle.Observer
import com.xiaomi.minigame.gamebridgelib.bridge.Request

internal class UserInfoResultObserver(
        accountFeature: AccountFeature,
        private val request: Request,
) : Observer<GameAccount?> {

    override fun onChanged(gameaccount: GameAccount?) {
        if (gameaccount != null && gameaccount.isSuccess && gameaccount.userInfo != null) {
            AccountFeature.respondWithUserInfo(request, gameaccount.userInfo!!)
        } else {
            a_2.q(
                200,
                "get user info failed",
                request.callback
            )
        }
    }

}
