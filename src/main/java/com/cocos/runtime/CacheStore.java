package com.cocos.runtime;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The runtime's records of what its managers installed (key to value), kept in one file of the given
 * directory so that they outlive the process.
 */
public class CacheStore {
    private final File file;
    private final Properties records = new Properties();

    public CacheStore(String dir) {
        file = new File(dir, "rt_cache_store.properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                records.load(in);
            } catch (IOException e) {
                Log.w("rt_cache_store", "read failed: " + file.getAbsolutePath(), e);
            }
        }
    }

    public synchronized String get(String key) {
        return records.getProperty(key);
    }

    public synchronized void put(String key, String value) {
        records.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            records.store(out, null);
        } catch (IOException e) {
            Log.w("rt_cache_store", "write failed: " + file.getAbsolutePath(), e);
        }
    }
}
