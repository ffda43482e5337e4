package com.xiaomi.minigame.gamebridgelib.serialize;

import android.util.Base64;

import java.nio.ByteBuffer;

/**
 * Binary data (a script-side ArrayBuffer or typed array). It crosses the bridge as a Base64 string.
 * byteBuffer is made from bytes by its first user.
 */
public class TypedArrayProxy {
    public final byte[] bytes;
    public ByteBuffer byteBuffer;

    public TypedArrayProxy(byte[] bytes) {
        this.bytes = bytes;
    }

    public final String toBase64() {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
