/*
 * Creates one ApiMonitorEventListener per OkHttp call, resets its state and decides from the
 * request host whether the call is monitored. For a monitored call it seeds the listener's data
 * builder with the creation time and the URL's scheme, host, port and encoded path.
 */
package com.ellelor.apimonitor.okhttp;

import android.text.TextUtils;

import com.ellelor.apimonitor.ApiMonitorManager;
import com.ellelor.apimonitor.bean.ApiMonitorDataBean;

import java.util.HashSet;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;

/**
 * 统计信息收集类
 */
public class ApiMonitorEventListenerFactory implements EventListener.Factory {

    /**
     * Host filters that are read on every create call; a null or empty set imposes no restriction.
     */
    public HashSet<String> includeHosts;
    public HashSet<String> excludeHosts;

    /**
     * 生成对应的数据收集实体 ApiMonitorEventListener
     */
    @Override
    public final EventListener create(Call call) {
        HashSet<String> includeHosts = this.includeHosts;
        HashSet<String> excludeHosts = this.excludeHosts;
        ApiMonitorEventListener apiMonitorEventListener = new ApiMonitorEventListener();
        apiMonitorEventListener.enabled = false;
        apiMonitorEventListener.redirected = false;
        apiMonitorEventListener.reported = false;
        apiMonitorEventListener.stopReport = false;
        apiMonitorEventListener.collectAddress = true;
        apiMonitorEventListener.businessCode = null;
        apiMonitorEventListener.dataBuilder = new ApiMonitorDataBean.Builder();
        apiMonitorEventListener.startTime = 0;
        apiMonitorEventListener.lastTime = 0;
        apiMonitorEventListener.address = null;
        apiMonitorEventListener.secureStartTime = 0L;
        apiMonitorEventListener.stopReport = false;
        apiMonitorEventListener.reported = false;
        apiMonitorEventListener.call = call;
        // Later assignments win, so each listener starts with collectAddress false and with
        // stopReport and reported false.
        apiMonitorEventListener.collectAddress = false;
        //根据request的url 初始化统计数据实体
        if (call != null && call.request() != null && call.request().url() != null) {
            HttpUrl httpUrl = call.request().url();
            String host = httpUrl.host();
            // The host must be non-empty, absent from a non-empty excludeHosts, and present in
            // includeHosts if that set is non-empty. For example, includeHosts {"a.com"} with host
            // "b.com" gives false, while two empty sets enable every host.
            boolean enable = !TextUtils.isEmpty(host) && (excludeHosts == null || excludeHosts.size() == 0 || !excludeHosts.contains(host)) && (includeHosts == null || includeHosts.size() == 0 || includeHosts.contains(host));
            apiMonitorEventListener.enabled = enable;
            if (enable) {
                ApiMonitorManager.getInstance();
                ApiMonitorManager.getInstance();
                ApiMonitorManager.getInstance();
                ApiMonitorManager.getInstance();
                apiMonitorEventListener.dataBuilder.sdkVersionCode = 2;//sdk内部版本号2
                ApiMonitorManager.getInstance();
                // This timestamp marks when the listener was created, not any later network event.
                apiMonitorEventListener.dataBuilder.dateTime = System.currentTimeMillis();
                apiMonitorEventListener.dataBuilder.scheme = httpUrl.scheme();
                apiMonitorEventListener.dataBuilder.host = httpUrl.host();
                // The port is only recorded when positive; otherwise the builder keeps its own
                // default.
                if (httpUrl.port() > 0) {
                    apiMonitorEventListener.dataBuilder.port = httpUrl.port();
                }
                String path = httpUrl.encodedPath();
                apiMonitorEventListener.dataBuilder.path = path;
            }
        }
        return apiMonitorEventListener;
    }

}
