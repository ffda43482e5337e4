package miuix.os;

/**
 * Stand-in for the vendor UI kit's (miuix) device helper: a is the vendor's device type, 0 for a plain phone.
 */
public class DeviceHelper {
    public static final int a = 0;
}
