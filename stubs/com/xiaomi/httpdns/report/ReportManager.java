package com.xiaomi.httpdns.report;

import android.util.Log;

import com.xiaomi.httpdns.data.Report;

/**
 * Stand-in for the vendor HTTP-DNS SDK's request statistics: the vendor's collection service is not
 * rebuilt, so each report goes to the log.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void submit(Report report) {
        Log.d("HttpDnsReport", String.valueOf(report));
    }
}
