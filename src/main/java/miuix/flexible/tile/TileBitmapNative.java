/*
 * Loads the native library "flexible" when the class initializes; the private constructor prevents
 * instances.
 */
package miuix.flexible.tile;

public class TileBitmapNative {
    private TileBitmapNative() {
    }

    static {
        System.loadLibrary("flexible");
    }
}
