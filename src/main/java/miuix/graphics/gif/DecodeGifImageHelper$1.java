package miuix.graphics.gif;

import android.os.Handler;
import android.os.Message;

/**
 * Acts only on message code 1; any other code does nothing.
 */
class DecodeGifImageHelper$1 extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            throw null;
        }
    }
}
