/*
 * Callback surface for runtime messages, phase progress counts, named JSON events, thrown errors
 * and numeric codes.
 */
package com.cocos.runtime;

public interface LogSink {
    void info(String msg);

    void progress(String phase, long done, long total);

    void event(String name, String kvJson);

    void logError(String where, Throwable t);

    void logCode(String where, int code);
}
