package com.u3d.webglhost.customCommand;

/**
 * The answer channel of one custom command from the game, handed in by the engine: push the
 * return values, then end with success or fail.
 */
public interface CustomCommandHandle {
    void pushResult(String value);

    void pushResult(long value);

    void pushResult(double value);

    void pushResult(boolean value);

    void success();

    void fail(int code, String message);
}
