package com.xiaomi.httpdns.db;

import com.tencent.mmkv.MMKV;

/**
 * Stand-in for the vendor HTTP-DNS SDK's persistent store of resolved hosts (host -> "ip,ip,..."): an MMKV
 * store, null while MMKV is not initialized.
 */
public class DBManager {
    private MMKV mmkv;

    public static final class Holder {
        public static final DBManager INSTANCE = new DBManager();
    }

    public synchronized MMKV getMmkv() {
        if (mmkv == null && MMKV.getRootDir() != null) {
            mmkv = MMKV.mmkvWithID("httpdns");
        }
        return mmkv;
    }
}
