package miuix.core.util;

/**
 * Stand-in for the vendor UI kit's (miuix) system property reader: the framework's own.
 */
public class SystemProperties {
    public static String get(String key, String def) {
        return android.os.SystemProperties.get(key, def);
    }
}
