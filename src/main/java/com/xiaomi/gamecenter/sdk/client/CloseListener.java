package com.xiaomi.gamecenter.sdk.client;

import android.view.View;

import com.xiaomi.gamecenter.service.sdk.IapFacadeMgr;

/**
 * The close button of the connection time-out dialog: closes it.
 */
public class CloseListener implements View.OnClickListener {
    private final IapFacadeMgr.ConnectCallbackImpl callback;

    public CloseListener(IapFacadeMgr.ConnectCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.dismissDialog();
    }
}
