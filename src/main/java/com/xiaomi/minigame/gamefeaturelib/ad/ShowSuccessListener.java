/*
 * Answers the bridge request with SUCCESS once the ad reports it was shown. The mode value is
 * stored, but in the code here every value of mode gives the same reply.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;

public final class ShowSuccessListener implements AdInterface.OnAdShowListener {
    public final int mode;
    public final Request request;

    public ShowSuccessListener(Request request, int mode) {
        this.mode = mode;
        this.request = request;
    }

    @Override
    public final void onShow() {
        switch (mode) {
            case 0:
                request.callbackContext.callback(Response.SUCCESS);
                return;
            default:
                request.callbackContext.callback(Response.SUCCESS);
        }
    }
}
