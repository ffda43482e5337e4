package ijiami_1011.s.s;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the runtime of the app-hardening packer (ijiami), whose string table the app's code reads
 * through d(bytes, key). It holds no decoder: the bytes come back as they are stored, read as UTF-8, and
 * the key is not applied.
 */
public final class s {
    private s() {
    }

    public static String d(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
