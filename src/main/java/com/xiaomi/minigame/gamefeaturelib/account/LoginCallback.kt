package com.xiaomi.minigame.gamefeaturelib.account

import com.xiaomi.minigame.gamefeaturelib.iap.OnIapLoginListener
import com.xiaomi.minigame.gamefeaturelib.iap.bean.IapLoginResponse

/**
 * The two ends of an IapCore login: successCallback takes a login that was cached, onLoginResult
 * every failure. Both hand the response to the listener.
 */
class LoginCallback(private val listener: OnIapLoginListener) {

    val successCallback: (IapLoginResponse) -> Unit = { listener.onLoginResult(it) }

    fun onLoginResult(response: IapLoginResponse) {
        listener.onLoginResult(response)
    }
}
