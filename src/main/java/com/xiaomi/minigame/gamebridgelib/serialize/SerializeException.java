package com.xiaomi.minigame.gamebridgelib.serialize;

/**
 * Thrown when a serialized parameter is missing or has another type than the one asked for. It is
 * unchecked: feature code reads serialized params both inside and outside handlers that catch it.
 */
public class SerializeException extends RuntimeException {
    public SerializeException(String message) {
        super(message);
    }
}
