/*
 * Forwards each successful, non-null user-info change to the feature's change callback. It does
 * nothing while no game is subscribed.
 */
package com.xiaomi.minigame.gamefeaturelib.account

import androidx.lifecycle.Observer
import com.xiaomi.minigame.gamebridgelib.bridge.Response

internal class UserInfoChangeObserver(
        private val accountFeature: AccountFeature,
) : Observer<UserInfo?> {

    override fun onChanged(userInfo: UserInfo?) {
        val userInfoChangeCallback = accountFeature.userInfoChangeCallback
        if (userInfoChangeCallback != null && userInfo != null && userInfo.isSuccessful) {
            userInfoChangeCallback.callback(0, Response(userInfo.toCpResponseJson()))
        }
    }

}
