package com.xiaomi.market.sdk;

/**
 * Stand-in for the market update SDK's listener: told the result code of an update check (0 an update was
 * found, 1 none, 2 to 4 network or server errors, 5 the app's own package info could not be read) and, with an
 * update, what it is.
 */
public interface XiaomiUpdateListener {
    void onUpdateReturned(int updateResult, UpdateResponse updateInfo);
}
