package com.xiaomi.market.sdk;

/**
 * Stand-in for the market update SDK's description of a found update: versionCode is the new version.
 */
public class UpdateResponse {
    public int versionCode;
}
