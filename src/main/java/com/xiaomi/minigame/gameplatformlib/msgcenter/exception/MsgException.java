package com.xiaomi.minigame.gameplatformlib.msgcenter.exception;

/**
 * A message-center request that failed. Codes: -1000 other, -1001 not logged in, -1002 JSON
 * error, -1003 I/O or no response; other codes are the server's.
 */
public class MsgException extends Exception {
    public static final int CODE_OTHER = -1000;
    public static final int CODE_NOT_LOGIN = -1001;
    public static final int CODE_JSON = -1002;
    public static final int CODE_IO = -1003;
    /** The server's answer for a token that is no longer valid. */
    public static final int CODE_TOKEN_EXPIRED = 401;

    private final int code;

    public MsgException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isTokenExpired() {
        return code == CODE_TOKEN_EXPIRED;
    }

    public boolean isNotLogin() {
        return code == CODE_NOT_LOGIN;
    }

    @Override
    public String toString() {
        return "MsgException{code=" + code + ", msg=" + getMessage() + '}';
    }
}
