package com.xiaomi.gamecenter.sdk.log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's runtime log: the latest lines written through Logger and the event tracking, kept in memory.
 */
public class RuntimeLogger {
    private static final int MAX_LINES = 500;
    private static final RuntimeLogger INSTANCE = new RuntimeLogger();

    private final ArrayDeque<String> lines = new ArrayDeque<>();

    public static RuntimeLogger getInstance() {
        return INSTANCE;
    }

    /** Keeps "appId|extra|line"; the oldest line goes when the log is full. */
    public synchronized void appendLog(String appId, String extra, String line) {
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(appId + "|" + extra + "|" + line);
    }

    public synchronized List<String> getLines() {
        return new ArrayList<>(lines);
    }
}
