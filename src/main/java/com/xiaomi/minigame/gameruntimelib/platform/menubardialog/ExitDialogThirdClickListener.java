/*
 * Another stateless View.OnClickListener; it holds no fields and overrides only onClick.
 */
package com.xiaomi.minigame.gameruntimelib.platform.menubardialog;

import android.view.View;

class ExitDialogThirdClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        throw null;
    }
}
