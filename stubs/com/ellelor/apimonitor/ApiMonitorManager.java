package com.ellelor.apimonitor;

import com.ellelor.apimonitor.bean.ApiMonitorDataBean;
import com.ellelor.apimonitor.bean.NetState;
import com.ellelor.apimonitor.okhttp.ApiMonitorCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the core of the API-monitor SDK, which no registry serves: it hands each finished call's record
 * to the callback set by the app (callBack) with the network state (netState). A failed call's record is also
 * kept in localData under its scheme and path until a later call to the same path succeeds.
 */
public class ApiMonitorManager {
    public static volatile ApiMonitorManager instance;

    public final Object localDataLock = new Object();
    public final Map<String, ApiMonitorDataBean> localData = new HashMap<>();
    public volatile ApiMonitorCallBack callBack;
    public volatile NetState netState = NetState.UNKNOWN;

    public static ApiMonitorManager getInstance() {
        if (instance == null) {
            synchronized (ApiMonitorManager.class) {
                if (instance == null) {
                    instance = new ApiMonitorManager();
                }
            }
        }
        return instance;
    }

    public void reportFailure(ApiMonitorDataBean bean) {
        synchronized (localDataLock) {
            localData.put(bean.getScheme() + bean.getPath(), bean);
        }
        ApiMonitorCallBack callBack = this.callBack;
        if (callBack != null) {
            callBack.onApiFailure(bean, netState);
        }
    }
}
