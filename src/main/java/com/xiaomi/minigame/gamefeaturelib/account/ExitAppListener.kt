/*
 * Dialog click handler that either posts GameExitAppEvent(true) on the default EventBus or starts
 * GameAccountManager.login(), chosen by exitApp, and then dismisses the dialog.
 */
package com.xiaomi.minigame.gamefeaturelib.account

import android.content.DialogInterface
import com.xiaomi.minigame.gamebridgelib.event.GameExitAppEvent
import org.greenrobot.eventbus.EventBus

class ExitAppListener(private val exitApp: Boolean) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        if (exitApp) {
            EventBus.getDefault().post(GameExitAppEvent(true))
        } else {
            GameAccountManager.login()
        }
        di?.dismiss()
    }
}
