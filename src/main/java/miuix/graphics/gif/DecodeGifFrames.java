/*
 * Handler whose handleMessage acts only on messages whose what code is 1; all others are ignored.
 */
package miuix.graphics.gif;

import android.os.Handler;
import android.os.Message;

class DecodeGifFrames extends Handler {

    @Override
    public final void finalize() {
        throw null;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            new DecodeGifImageHelper.GifDecodeResult();
            throw null;
        }
    }
}
