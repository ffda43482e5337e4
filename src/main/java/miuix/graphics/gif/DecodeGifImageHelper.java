package miuix.graphics.gif;

import java.util.ArrayList;

public class DecodeGifImageHelper {
    /**
     * Pending frames, taken from the front by GifAnimationDrawable.selectDrawable.
     */
    public final ArrayList frames = new ArrayList();

    public static class GifDecodeResult {

        public GifDecodeResult() {
        }
    }

    public static class GifFrame {

        public GifFrame() {
        }
    }
}
