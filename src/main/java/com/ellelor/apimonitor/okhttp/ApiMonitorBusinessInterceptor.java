/*
 * OkHttp interceptor that tags every request with a unique business_code_key header. After a 2xx
 * response, it stores the subclass's business code under that id in
 * ApiMonitorBusinessCodeManager.codeMap, where the event listener later looks it up.
 */
package com.ellelor.apimonitor.okhttp;

import com.ellelor.apimonitor.ApiMonitorBusinessCodeManager;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Response;

public abstract class ApiMonitorBusinessInterceptor implements Interceptor {

    public abstract boolean isCodeDisabled();

    public abstract Integer getBusinessCode();

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // Joining the current millis with a random UUID keeps ids distinct even within one
        // millisecond.
        String apiMonitorBisId = System.currentTimeMillis() + UUID.randomUUID().toString();
        Response response = chain.proceed(chain.request().newBuilder().addHeader("business_code_key", apiMonitorBisId).build());
        if (response != null && response.isSuccessful()) {
            try {
                // getBusinessCode runs before the disabled check, and any exception is swallowed
                // so the response still returns.
                Integer code = getBusinessCode();
                if (isCodeDisabled()) {
                    //如果配置了不上报业务code，直接返回请求结果
                    return response;
                }
                ApiMonitorBusinessCodeManager manager = ApiMonitorBusinessCodeManager.getInstance();
                synchronized (manager) {
                    if (code == null) {
                        return response;
                    }
                    //非0的业务code按符号偏移1000000
                    if (code < 0) {
                        // For example, 5 becomes 1000005, -3 becomes -1000003, and 0 stays 0.
                        code = code - 1000000;
                    } else if (code > 0) {
                        code = code + 1000000;
                    }
                    manager.codeMap.put(apiMonitorBisId, code);
                    return response;
                }
            } catch (Exception e) {
            }
        }
        return response;
    }
}
