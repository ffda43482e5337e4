package miuix.core.util;

/**
 * Stand-in for the vendor UI kit's (miuix) ROM facts: c() is the vendor ROM's major version, d() whether the
 * device runs it. This machine runs none, so c() is 0 and d() false.
 */
public class RomUtils {
    public static int c() {
        return 0;
    }

    public static boolean d() {
        return false;
    }
}
