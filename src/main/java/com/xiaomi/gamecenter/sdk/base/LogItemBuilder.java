/*
 * Fills a new LogItem from its eight arguments in the order of its JSON keys, so one call makes a
 * whole entry; no argument is checked and nulls are kept.
 */
package com.xiaomi.gamecenter.sdk.base;

/**
 * Builds log list entries.
 */
public class LogItemBuilder {
    public static LogItem build(String summary, String tag, String type, String content, String extra, String fuid,
                                long time, String source) {
        LogItem item = new LogItem();
        item.summary = summary;
        item.tag = tag;
        item.type = type;
        item.content = content;
        item.extra = extra;
        item.fuid = fuid;
        item.time = time;
        item.source = source;
        return item;
    }
}
