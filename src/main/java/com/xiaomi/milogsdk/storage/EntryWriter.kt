package com.xiaomi.milogsdk.storage

/**
 * Base of the providers of the SDK's storage entries (DebugPathProvider: the log directory).
 */
abstract class EntryWriter<T>
