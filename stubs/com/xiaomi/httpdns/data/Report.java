package com.xiaomi.httpdns.data;

/** Stand-in for the vendor HTTP-DNS SDK's record of one resolve request. */
public class Report {
    public String hosts;
    public long costTime;
    public String type;
    public int code;
    public String message;
    public String response;
    public String url;
    public String network;

    @Override
    public String toString() {
        return "Report{type=" + type + ", hosts=" + hosts + ", code=" + code + ", message=" + message + ", costTime="
                + costTime + ", network=" + network + ", url=" + url + "}";
    }
}
