/*
 * Dialog click handler that runs GameAccountManager.checkGameDetail() and then dismisses the
 * dialog.
 */
package com.xiaomi.minigame.gamefeaturelib.account

import android.content.DialogInterface

class GameRegisterDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        GameAccountManager.checkGameDetail()
        di?.dismiss()
    }
}
