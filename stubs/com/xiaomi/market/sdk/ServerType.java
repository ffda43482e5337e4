package com.xiaomi.market.sdk;

/**
 * Stand-in for the market update SDK's choice of update server; STAGING is the test server.
 */
public enum ServerType {
    STAGING
}
