/*
 * Class initialization builds a ConcurrentHashMap and keeps no reference to it.
 */
package miuix.theme;

import java.util.concurrent.ConcurrentHashMap;

public class FontLoader {
    static {
        new ConcurrentHashMap<>();
    }
}
