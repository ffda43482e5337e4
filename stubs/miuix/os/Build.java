package miuix.os;

/**
 * Stand-in for the vendor UI kit's (miuix) build facts: device kinds of the vendor ROM (a, b, e). This machine
 * runs no vendor ROM, so none of them holds.
 */
public class Build {
    public static final boolean a = false;
    public static final boolean b = false;
    public static final boolean e = false;
}
