package com.xiaomi.gamecenter.sdk.base;

/**
 * Fields every tracked event carries.
 */
public class BaseBean {
    public String trackId;
    public String extra;
    public String fuid;
}
