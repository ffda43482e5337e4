/*
 * Receives finished monitor records along with the manager's network state; the listener calls
 * onApiSuccess for reportable 2xx calls.
 */
package com.ellelor.apimonitor.okhttp;

import com.ellelor.apimonitor.bean.ApiMonitorDataBean;
import com.ellelor.apimonitor.bean.NetState;

public interface ApiMonitorCallBack {
    void onApiFailure(ApiMonitorDataBean apiMonitorDataBean, NetState netState);

    void onApiSuccess(ApiMonitorDataBean apiMonitorDataBean, NetState netState);
}
