package com.xiaomi.gamecenter.sdk.client;

import android.view.View;

import com.xiaomi.gamecenter.service.sdk.IapFacadeMgr;

/**
 * The left button of the connection time-out dialog (the only one where the text asks to upgrade the
 * service): closes it.
 */
public class LeftButtonListener implements View.OnClickListener {
    private final IapFacadeMgr.ConnectCallbackImpl callback;

    public LeftButtonListener(IapFacadeMgr.ConnectCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.dismissDialog();
    }
}
