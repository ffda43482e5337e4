package miuix.core.util;

/**
 * Stand-in for the vendor UI kit's (miuix) ROM facts: c() is the vendor ROM's major version, b() the vendor
 * OS version (also getRomVersion()), d() whether the device runs it. This machine runs none, so b() and c() are
 * 0 and d() false.
 */
public class RomUtils {
    public static int b() {
        return 0;
    }

    public static int getRomVersion() {
        return b();
    }

    public static int c() {
        return 0;
    }

    public static boolean d() {
        return false;
    }
}
