package com.xiaomi.minigame.gamebaselib.net.http.exception;

/**
 * A request that failed: no connection, or an HTTP status outside 2xx.
 */
public class NetResponseException extends Exception {

    public NetResponseException(String message) {
        super(message);
    }

    public NetResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
