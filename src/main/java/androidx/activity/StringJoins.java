/*
 * Concatenates its arguments in a fixed order through String.valueOf or StringBuilder.append, so a
 * null argument shows up as the text null. Some helpers return the finished String and others
 * return the StringBuilder so callers can keep appending.
 */
package androidx.activity;

/**
 * String joins that the app's code calls under this name.
 */
public final class StringJoins {
    /**
     * The private constructor stops callers from creating instances, since every member is static.
     */
    private StringJoins() {
    }

    public static StringBuilder A(Object a, Object b, Object c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String C(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String j(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    /** prefix + value. */
    public static String e(Object value, Object prefix) {
        // The argument order is the reverse of the output order: e(5, "id=") gives "id=5".
        return String.valueOf(prefix) + value;
    }

    /** prefix + value + suffix. */
    public static String f(Object value, Object prefix, Object suffix) {
        return String.valueOf(prefix) + value + suffix;
    }

    /**
     * This appends to the caller's builder and does not copy it, so a builder holding "x" with a=1
     * and b=2 gives "x12" and keeps that text.
     */
    public static String r(StringBuilder builder, Object a, Object b) {
        return builder.append(a).append(b).toString();
    }

    /** prefix + value + suffix, to go on. */
    public static StringBuilder s(Object value, Object prefix, Object suffix) {
        // Unlike f, this returns the open builder.
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder y(Object a, Object b, Object c, Object d, Object e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder z(Object a, Object b) {
        return new StringBuilder().append(a).append(b);
    }
}
