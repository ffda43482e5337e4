package com.tencent.mmkv;

/**
 * Stand-in for MMKV's log levels (the store itself is stubs/com/tencent/mmkv/MMKV); the stand-in logs nothing.
 */
public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
