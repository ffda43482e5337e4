package com.ellelor.apimonitor.bean;

/**
 * Stand-in for the API-monitor SDK's request tag: a request tagged STOP_REPORT (Request.Builder.tag(
 * ApiMonitorTag.class, ApiMonitorTag.STOP_REPORT)) is not reported.
 */
public enum ApiMonitorTag {
    STOP_REPORT
}
