package com.ellelor.apimonitor.bean;

/**
 * Stand-in for the API-monitor SDK's network state, handed to the callback with each record.
 */
public enum NetState {
    UNKNOWN, NONE, WIFI, MOBILE
}
