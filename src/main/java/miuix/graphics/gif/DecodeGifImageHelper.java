/*
 * Holds the frame list that GifAnimationDrawable.selectDrawable reads and trims, plus empty frame
 * and result types and a Handler acting only on message code 1.
 */
package miuix.graphics.gif;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class DecodeGifImageHelper {
    public final ArrayList frames = new ArrayList();

    public static class GifDecodeResult {

        public GifDecodeResult() {
        }
    }

    public static class GifFrame {

        public GifFrame() {
        }
    }

    static class DecodeHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                throw null;
            }
        }
    }
}
