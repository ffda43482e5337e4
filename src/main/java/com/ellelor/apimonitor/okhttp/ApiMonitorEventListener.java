/*
 * Times each phase of an OkHttp call with SystemClock.elapsedRealtime and writes the results into
 * a shared ApiMonitorDataBean.Builder. Each start callback stamps lastTime, and the matching end
 * callback adds now minus lastTime to a running total, so repeated phases on the same listener
 * accumulate. callEnd sends 2xx calls to the manager's callback, first swapping in any business
 * code that ApiMonitorBusinessInterceptor stored under the request's business_code_key header.
 * Non-2xx endings and callFailed go through report(), which sends at most one failure. Every
 * callback does nothing unless enabled is true, and when it is, dataBuilder must be set.
 */
package com.ellelor.apimonitor.okhttp;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ellelor.apimonitor.ApiMonitorBusinessCodeManager;
import com.ellelor.apimonitor.ApiMonitorManager;
import com.ellelor.apimonitor.bean.ApiMonitorDataBean;
import com.ellelor.apimonitor.bean.ApiMonitorTag;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class ApiMonitorEventListener extends EventListener {

    /**
     * 网络时长记录
     */
    public long startTime;
    /**
     * Marks the start of the phase being timed; each end callback measures from it and then moves
     * it forward to now.
     */
    public long lastTime;
    /**
     * Kept separate from lastTime because the TLS handshake happens inside the connect phase;
     * connectEnd measures from connectStart's stamp, so the connect time includes the handshake
     * time.
     */
    public long secureStartTime;

    /**
     * When false, every callback only forwards to the superclass.
     */
    public boolean enabled;

    /**
     * Must be non-null while enabled, because callbacks write to it without checking.
     */
    public ApiMonitorDataBean.Builder dataBuilder;

    /**
     * 是否已上报
     */
    public boolean reported;

    /**
     * 重定向
     */
    public boolean redirected;

    /**
     * 完成回调后，不需要上报的数据
     * 如果业务层标记【不进行数据统计】，则不再进行上报
     */
    public boolean stopReport;

    /**
     * 是否收集IP地址
     */
    public boolean collectAddress;

    /**
     * 远端地址：host|ip:端口
     */
    public String address;

    /**
     * Captured once, from the first request or response that carries the header, and used as the
     * key into the business code map.
     */
    public String businessCode;

    public Call call;

    /**
     * The reported flag limits sending to one failure per listener; a stop-report tag or a
     * negative duration skips sending but still marks the listener as reported.
     */
    public final void report() {
        if (!reported) {
            reported = true;
            if (!stopReport && dataBuilder.allDuration >= 0) {
                ApiMonitorManager.getInstance().reportFailure(dataBuilder.build());
            }
        }
    }

    @Override
    public final void callStart(Call call) {
        if (enabled) {
            // Every allDuration is measured from startTime, which is set only here.
            lastTime = startTime = SystemClock.elapsedRealtime();
            address = null;
            ApiMonitorManager manager = ApiMonitorManager.instance;
        }
        super.callStart(call);
    }

    @Override
    public final void dnsStart(Call call, String domainName) {
        if (enabled) {
            address = null;
            // Clears byte counts left from an earlier attempt; requestHeadersStart and
            // responseBodyEnd fill them again.
            dataBuilder.lastRequestHeadLength = null;
            dataBuilder.lastRequestBodyLength = null;
            dataBuilder.lastResponseByteLength = null;

            lastTime = SystemClock.elapsedRealtime();
            ApiMonitorManager manager = ApiMonitorManager.instance;
        }
        super.dnsStart(call, domainName);
    }

    @Override
    public final void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (enabled) {
            address = null;
            long now = SystemClock.elapsedRealtime();
            // For example, dnsStart at 1000 ms and dnsEnd at 1040 ms add 40 ms to dns.
            long duration = now - lastTime;
            dataBuilder.addDns(duration);
            lastTime = now;

            ApiMonitorManager manager = ApiMonitorManager.instance;
        }
        super.dnsEnd(call, domainName, inetAddressList);
    }

    @Override
    public final void secureConnectStart(Call call) {
        if (enabled) {
            secureStartTime = SystemClock.elapsedRealtime();
        }
        super.secureConnectStart(call);
    }

    @Override
    public final void secureConnectEnd(Call call, Handshake handshake) {
        if (enabled) {
            long now = SystemClock.elapsedRealtime();
            // For example, a handshake that starts at 500 ms and ends at 620 ms adds 120 ms.
            long duration = now - secureStartTime;
            dataBuilder.addHandShake(duration);
            secureStartTime = now;
        }
        super.secureConnectEnd(call, handshake);
    }

    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (enabled) {
            address = null;
            // Makes dns non-null when no DNS callbacks came before the connect, without changing
            // an existing total.
            dataBuilder.addDns(0L);
            lastTime = SystemClock.elapsedRealtime();

            ApiMonitorManager manager = ApiMonitorManager.instance;
        }
        super.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public final void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        if (enabled) {
            long now = SystemClock.elapsedRealtime();
            // A failed connect fills in the total time and failure flag now, in case no later
            // callback overwrites them.
            long duration = now - startTime;
            dataBuilder.allDuration = duration;
            dataBuilder.isSuccess = false;
            lastTime = now;

            //1、连接的时候失败，设置上远端IP地址信息
            if (collectAddress && inetSocketAddress != null) {
                // The entry has the form hostname|ip:port, or just hostname when the socket
                // address has no resolved InetAddress.
                dataBuilder.addIp(inetSocketAddress.getHostName() + (inetSocketAddress.getAddress() != null ? "|" + inetSocketAddress.getAddress().getHostAddress() + ":" + inetSocketAddress.getPort() : ""));
                ApiMonitorManager manager = ApiMonitorManager.instance;
            }
            // Records the exception's class name and message, or empty strings when there is no
            // exception.
            dataBuilder.errorMsg = ioe == null ? "" : ioe.getClass().getName();
            dataBuilder.errorMsgDesc = ioe == null ? "" : ioe.getMessage();
            ApiMonitorManager manager = ApiMonitorManager.instance;
        }
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public final void connectionAcquired(Call call, Connection connection) {
        if (enabled) {
            // A pooled connection skips the DNS and connect callbacks, so zero-filling dns,
            // handShake and connect here keeps them non-null while leaving existing totals
            // unchanged.
            dataBuilder.addDns(0L);
            dataBuilder.addHandShake(0L);
            if (dataBuilder.connect == null) {
                dataBuilder.connect = 0L;
            } else {
                dataBuilder.connect = dataBuilder.connect.longValue();
            }

            if (collectAddress && connection != null && connection.route() != null && connection.route().socketAddress() != null) {
                InetSocketAddress remoteSocketAddress = connection.route().socketAddress();
                // Remembered so that callEnd or callFailed can still record an IP for a pooled
                // connection, where connectEnd never runs.
                address = remoteSocketAddress.getHostName() + (remoteSocketAddress.getAddress() != null ? "|" + remoteSocketAddress.getAddress().getHostAddress() + ":" + remoteSocketAddress.getPort() : "");
            }
        }
        super.connectionAcquired(call, connection);
    }

    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (enabled) {
            // Plain HTTP has no TLS callbacks, so this makes handShake 0 rather than null.
            dataBuilder.addHandShake(0L);
            long now = SystemClock.elapsedRealtime();
            // Covers the time from connectStart to here, TLS included; for example 1040 to 1300 ms
            // adds 260 ms.
            long duration = now - lastTime;
            if (dataBuilder.connect == null) {
                dataBuilder.connect = duration;
            } else {
                dataBuilder.connect = dataBuilder.connect + duration;
            }
            lastTime = now;
            ApiMonitorManager manager = ApiMonitorManager.instance;
            //2、TCP连接成功，收集对应的ip 端口
            if (collectAddress && inetSocketAddress != null) {
                address = inetSocketAddress.getHostName() + (inetSocketAddress.getAddress() != null ? "|" + inetSocketAddress.getAddress().getHostAddress() + ":" + inetSocketAddress.getPort() : "");
                dataBuilder.addIp(address);
            }
        }
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public final void requestHeadersStart(Call call) {
        if (enabled) {
            // Both lengths start at 0 and are replaced only by known values, so a body whose
            // contentLength is -1 or 0 leaves 0.
            dataBuilder.lastRequestHeadLength = 0L;
            dataBuilder.lastRequestBodyLength = 0L;

            if (call != null && call.request() != null) {
                if (call.request().headers() != null) {
                    dataBuilder.lastRequestHeadLength = call.request().headers().byteCount();
                }
                if (call.request().body() != null) {
                    try {
                        long l = call.request().body().contentLength();
                        if (l > 0) {
                            dataBuilder.lastRequestBodyLength = l;
                        }
                    } catch (IOException e) {
                        // Integer.MIN_VALUE marks a body length whose contentLength call threw.
                        dataBuilder.lastRequestBodyLength = (long) Integer.MIN_VALUE;
                        e.printStackTrace();
                    }
                }
            }
            lastTime = SystemClock.elapsedRealtime();
            ApiMonitorManager manager = ApiMonitorManager.instance;
        }
        super.requestHeadersStart(call);
    }

    @Override
    public final void requestHeadersEnd(Call call, Request request) {
        if (enabled) {
            boolean httpRequestHasStopReportTag = false;
            try {
                if (request != null) {
                    ApiMonitorTag tag = request.tag(ApiMonitorTag.class);
                    if (tag != null) {
                        if (tag == ApiMonitorTag.STOP_REPORT) {
                            httpRequestHasStopReportTag = true;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Recomputed on each request, so the tag on the latest request decides; the tag is
            // matched by identity against STOP_REPORT.
            this.stopReport = httpRequestHasStopReportTag;


            if (businessCode == null && request != null) {
                businessCode = request.header("business_code_key");
            }

            long now = SystemClock.elapsedRealtime();
            // Header write time counts toward requestDataSend, and requestBodyEnd adds the body
            // write time to the same total.
            long duration = now - lastTime;
            if (dataBuilder.requestDataSend == null) {
                dataBuilder.requestDataSend = duration;
            } else {
                dataBuilder.requestDataSend = dataBuilder.requestDataSend + duration;
            }
            lastTime = now;
            ApiMonitorManager manager = ApiMonitorManager.instance;
        }
        super.requestHeadersEnd(call, request);
    }

    @Override
    public final void requestBodyStart(Call call) {
        if (enabled) {
            lastTime = SystemClock.elapsedRealtime();
            ApiMonitorManager manager = ApiMonitorManager.instance;
        }
        super.requestBodyStart(call);
    }

    @Override
    public final void requestBodyEnd(Call call, long byteCount) {
        if (enabled) {
            long now = SystemClock.elapsedRealtime();
            // For example, a body written from 1800 to 1850 ms adds 50 ms to requestDataSend.
            long duration = now - lastTime;
            if (dataBuilder.requestDataSend == null) {
                dataBuilder.requestDataSend = duration;
            } else {
                dataBuilder.requestDataSend = dataBuilder.requestDataSend + duration;
            }
            lastTime = now;
            ApiMonitorManager manager = ApiMonitorManager.instance;
        }
        super.requestBodyEnd(call, byteCount);
    }

    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        if (enabled) {
            if (response != null) {
                boolean httpRequestHasStopReportTag = false;
                try {
                    Request request = response.request();
                    if (request != null) {
                        ApiMonitorTag tag = request.tag(ApiMonitorTag.class);
                        if (tag != null) {
                            if (tag == ApiMonitorTag.STOP_REPORT) {
                                httpRequestHasStopReportTag = true;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                // The response's request can override the value set in requestHeadersEnd.
                this.stopReport = httpRequestHasStopReportTag;


                if (businessCode == null && response.request() != null) {
                    businessCode = response.request().header("business_code_key");
                }
            }

            // The assignment runs for every non-null response and stores whether it is a redirect;
            // netCode comes only from non-redirect responses, so a followed 3xx is not kept.
            if (response != null && !(redirected = response.isRedirect())) {
                dataBuilder.netCode = response.code();
            }

            long now = SystemClock.elapsedRealtime();
            // Measures from the end of the request headers or body to the response headers; for
            // example, body end at 2000 ms and headers at 2150 ms add 150 ms.
            long duration = now - lastTime;
            if (dataBuilder.responseFirstByte == null) {
                dataBuilder.responseFirstByte = duration;
            } else {
                dataBuilder.responseFirstByte = dataBuilder.responseFirstByte + duration;
            }
            lastTime = now;
            ApiMonitorManager manager = ApiMonitorManager.instance;
        }
        super.responseHeadersEnd(call, response);
    }

    @Override
    public final void responseBodyStart(Call call) {
        if (enabled) {
            lastTime = SystemClock.elapsedRealtime();
            ApiMonitorManager manager = ApiMonitorManager.instance;
        }
        super.responseBodyStart(call);
    }

    @Override
    public final void responseBodyEnd(Call call, long byteCount) {
        if (enabled) {
            long now = SystemClock.elapsedRealtime();
            // Body read time accumulates across responses, for example across a redirect and its
            // follow-up.
            long duration = now - lastTime;
            if (dataBuilder.responseAllByte == null) {
                dataBuilder.responseAllByte = duration;
            } else {
                dataBuilder.responseAllByte = dataBuilder.responseAllByte + duration;
            }
            // Overwritten each time, so only the last body's byte count remains.
            dataBuilder.lastResponseByteLength = byteCount;
            lastTime = now;
            ApiMonitorManager manager = ApiMonitorManager.instance;
        }
        super.responseBodyEnd(call, byteCount);
    }

    @Override
    public final void callEnd(Call call) {
        if (enabled) {
            // If the last response was a redirect, nothing is recorded or reported.
            long now = lastTime = SystemClock.elapsedRealtime();
            //重定向不进行上报
            if (!redirected) {
                long duration = now - startTime;
                dataBuilder.allDuration = duration;
                dataBuilder.isSuccess = true;

                //3、网络请求结束之前设置上远端IP地址信息（防止没有收到connectFailed回调和 connectEnd回调，但是请求成功的）
                if (!TextUtils.isEmpty(address)) {
                    // Used only when no IP was collected, so an address already added by
                    // connectEnd is not added twice.
                    if (dataBuilder.ips == null || dataBuilder.ips.isEmpty()) {
                        dataBuilder.addIp(address);
                    }
                }
                address = null;

                ApiMonitorManager instance = ApiMonitorManager.instance;

                // A status of 204 passes; 304, 500 or null fall through to report().
                boolean isHttpCodeSuccess = dataBuilder.netCode != null && dataBuilder.netCode >= 200 && dataBuilder.netCode < 300;
                if (isHttpCodeSuccess) {
                    dataBuilder.errorMsg = null;
                    dataBuilder.errorMsgDesc = null;

                    if (businessCode == null && call != null && call.request() != null) {
                        businessCode = call.request().header("business_code_key");
                    }

                    if (!TextUtils.isEmpty(businessCode)) {
                        ApiMonitorBusinessCodeManager codeManager = ApiMonitorBusinessCodeManager.getInstance();
                        Integer code;
                        synchronized (codeManager) {
                            // Removing the entry consumes the stored code, so the map does not
                            // keep it; for example, a status of 200 can become 1000005.
                            code = (Integer) codeManager.codeMap.remove(businessCode);
                        }
                        if (code != null) {
                            dataBuilder.netCode = code;
                        }
                    }


                    if (!stopReport && dataBuilder.allDuration >= 0) {
                        ApiMonitorManager manager = ApiMonitorManager.getInstance();
                        ApiMonitorDataBean bean = dataBuilder.build();
                        if (manager.callBack != null) {
                            // Drops any pending local entry for scheme plus path under the
                            // manager's lock before the success callback runs.
                            String key = bean.getScheme() + bean.getPath();
                            synchronized (manager.localDataLock) {
                                manager.localData.remove(key);
                            }
                            manager.callBack.onApiSuccess(bean, manager.netState);
                        }
                    }
                } else {
                    // Non-2xx endings are reported as failures, even though isSuccess was set to
                    // true above.
                    report();
                }
            }
        }
        super.callEnd(call);
    }

    @Override
    public final void callFailed(Call call, IOException ioe) {
        if (enabled) {
            long now = lastTime = SystemClock.elapsedRealtime();
            // Total time from callStart to the failure; for example, 1000 to 4000 ms gives 3000.
            long duration = now - startTime;
            dataBuilder.allDuration = duration;
            dataBuilder.isSuccess = false;

            //3、网络请求结束之前设置上远端IP地址信息（防止没有收到connectFailed回调和 connectEnd回调）
            if (!TextUtils.isEmpty(address)) {
                if (dataBuilder.ips == null || dataBuilder.ips.isEmpty()) {
                    dataBuilder.addIp(address);
                }
            }
            address = null;

            // Overwrites any error text left by connectFailed with the final exception.
            dataBuilder.errorMsg = ioe == null ? "" : ioe.getClass().getName();
            dataBuilder.errorMsgDesc = ioe == null ? "" : ioe.getMessage();
            ApiMonitorManager manager = ApiMonitorManager.instance;
            //4、网络请求失败
            report();
        }
        super.callFailed(call, ioe);
    }
}
