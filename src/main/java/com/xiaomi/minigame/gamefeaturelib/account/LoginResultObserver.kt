/*
 * Answers one login request when the observed account changes. It returns the IAP login response
 * as CP JSON if there is one, and otherwise a "login failed" error response.
 */
package com.xiaomi.minigame.gamefeaturelib.account

import androidx.lifecycle.Observer
import com.xiaomi.minigame.gamebridgelib.bridge.Request
import com.xiaomi.minigame.gamebridgelib.bridge.Response
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapLoginResponse

internal class LoginResultObserver(
        private val request: Request,
) : Observer<GameAccount?> {

    override fun onChanged(gameAccount: GameAccount?) {
        if (gameAccount != null && gameAccount.iapLoginResponse != null) {
            request.callback.callback(Response(gameAccount.iapLoginResponse!!.toCpResponseJson()))
        } else {
            request.callback.callback(Response(IapLoginResponse.toCPErrorResponseJson("login failed")))
        }
    }

}
