/*
 * Holds the record of one monitored API call: app and SDK identity, request target, collected
 * remote IPs, the result code, timings for each phase, the outcome, the error text and byte sizes.
 * The nested Builder is filled field by field while a call runs, and its add methods sum repeated
 * DNS and handshake times. build() then copies the builder's values into a bean that exposes
 * getters only. The bean moves between components as a Parcelable, so writeToParcel and the Parcel
 * constructor must handle fields in exactly the same order, and each nullable number is preceded
 * by a presence byte.
 */
package com.ellelor.apimonitor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ApiMonitorDataBean implements Parcelable {

    /**
     * Rebuilds beans through the Parcel constructor; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<ApiMonitorDataBean> CREATOR = new Parcelable.Creator<ApiMonitorDataBean>() {
        @Override
        public ApiMonitorDataBean createFromParcel(Parcel source) {
            return new ApiMonitorDataBean( source );
        }

        @Override
        public ApiMonitorDataBean[] newArray(int size) {
            return new ApiMonitorDataBean[size];
        }
    };
    /**
     * appId, userId, appVersionCode and channel are set only through the full constructor or a
     * parcel; Builder.build() passes null, null, 0 and null for them.
     */
    private String appId;
    private String userId;
    private int appVersionCode;
    private int sdkVersionCode;
    private String channel;
    /**
     * This is a primitive, so it is parcelled without a presence byte and can never be null.
     */
    private long dateTime;

    private String scheme;
    private String host;
    /**
     * Boxed so it can be null, but a bean made by the Builder always has a value here, because
     * Builder.port is an int that defaults to 0.
     */
    private Integer port;
    private String path;
    /**
     * The constructor stores the list by reference, so a bean built from a Builder shares the
     * builder's ArrayList, and later addIp calls on that builder also change this list.
     */
    private List<String> ips;

    /**
     * Holds the HTTP status, or, for a 2xx call, a business code offset by
     * ApiMonitorBusinessInterceptor; it stays null when no non-redirect response headers arrived.
     */
    private Integer netCode;

    /**
     * These phase times are in milliseconds from SystemClock.elapsedRealtime; null means the phase
     * was never seen, and repeated phases are summed.
     */
    private Long dns;
    private Long handShake;
    private Long connect;
    private Long requestDataSend;
    private Long responseFirstByte;
    private Long responseAllByte;
    private Long allDuration;


    /**
     * The listener sets this true for any call that ends without an IOException, even when the
     * status is not 2xx.
     */
    private boolean isSuccess;
    /**
     * 异常信息
     */
    private String errorMsg;
    private String errorMsgDesc;

    /**
     * Byte counts of the latest attempt: the request header byte count, the request body content
     * length, and the response body byte count.
     */
    private Long lastRequestHeadLength;
    private Long lastRequestBodyLength;
    private Long lastResponseByteLength;

    /**
     * This field is not written to the parcel, so a bean rebuilt from a Parcel has it null;
     * Builder.build() also passes null.
     */
    private Request okHttpRequest;

    public ApiMonitorDataBean() {
    }

    /**
     * Stores each argument as given, with no null checks or copies; Builder.build() relies on this
     * exact positional order.
     */
    public ApiMonitorDataBean(String appId, String userId, int appVersionCode, int sdkVersionCode, String channel, long dateTime, String scheme, String host, Integer port, String path, List<String> ips, Integer netCode, Long dns, Long handShake, Long connect, Long requestDataSend, Long responseFirstByte, Long responseAllByte, Long allDuration, boolean isSuccess, String errorMsg, String errorMsgDesc, Long lastRequestHeadLength, Long lastRequestBodyLength, Long lastResponseByteLength, Request okHttpRequest) {
        this.appId = appId;
        this.userId = userId;
        this.appVersionCode = appVersionCode;
        this.sdkVersionCode = sdkVersionCode;
        this.channel = channel;
        this.dateTime = dateTime;
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.path = path;
        this.ips = ips;
        this.netCode = netCode;
        this.dns = dns;
        this.handShake = handShake;
        this.connect = connect;
        this.requestDataSend = requestDataSend;
        this.responseFirstByte = responseFirstByte;
        this.responseAllByte = responseAllByte;
        this.allDuration = allDuration;
        this.isSuccess = isSuccess;
        this.errorMsg = errorMsg;
        this.errorMsgDesc = errorMsgDesc;
        this.lastRequestHeadLength = lastRequestHeadLength;
        this.lastRequestBodyLength = lastRequestBodyLength;
        this.lastResponseByteLength = lastResponseByteLength;
        this.okHttpRequest = okHttpRequest;
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving or adding a field in only one of the
     * two methods shifts every later read. For each boxed number, a 0 byte means null and no value
     * follows.
     */
    public ApiMonitorDataBean(Parcel in) {
        this.appId = in.readString();
        this.userId = in.readString();
        this.appVersionCode = in.readInt();
        this.sdkVersionCode = in.readInt();
        this.channel = in.readString();
        this.dateTime = in.readLong();
        this.scheme = in.readString();
        this.host = in.readString();
        if (in.readByte() == 0) {
            port = null;
        } else {
            port = in.readInt();
        }
        this.path = in.readString();
        // Pairs with writeStringList; a null list written there comes back as null here.
        this.ips = in.createStringArrayList();
        if (in.readByte() == 0) {
            netCode = null;
        } else {
            netCode = in.readInt();
        }

        if (in.readByte() == 0) {
            dns = null;
        } else {
            dns = in.readLong();
        }
        if (in.readByte() == 0) {
            handShake = null;
        } else {
            handShake = in.readLong();
        }
        if (in.readByte() == 0) {
            connect = null;
        } else {
            connect = in.readLong();
        }
        if (in.readByte() == 0) {
            requestDataSend = null;
        } else {
            requestDataSend = in.readLong();
        }
        if (in.readByte() == 0) {
            responseFirstByte = null;
        } else {
            responseFirstByte = in.readLong();
        }
        if (in.readByte() == 0) {
            responseAllByte = null;
        } else {
            responseAllByte = in.readLong();
        }
        if (in.readByte() == 0) {
            allDuration = null;
        } else {
            allDuration = in.readLong();
        }

        // One byte, where any nonzero value means true.
        this.isSuccess = in.readByte() != 0;
        this.errorMsg = in.readString();
        this.errorMsgDesc = in.readString();
        // The three length fields use the same presence-byte scheme as the timings above.
        if (in.readByte() == 0) {
            lastRequestHeadLength = null;
        } else {
            lastRequestHeadLength = in.readLong();
        }
        if (in.readByte() == 0) {
            lastRequestBodyLength = null;
        } else {
            lastRequestBodyLength = in.readLong();
        }
        if (in.readByte() == 0) {
            lastResponseByteLength = null;
        } else {
            lastResponseByteLength = in.readLong();
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public String getChannel() {
        return channel;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public Integer getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public List<String> getIps() {
        return ips;
    }

    public Integer getNetCode() {
        return netCode;
    }

    public Long getDns() {
        return dns;
    }

    public Long getHandShake() {
        return handShake;
    }

    public Long getConnect() {
        return connect;
    }

    public Long getRequestDataSend() {
        return requestDataSend;
    }

    public Long getResponseFirstByte() {
        return responseFirstByte;
    }

    public Long getResponseAllByte() {
        return responseAllByte;
    }

    public Long getAllDuration() {
        return allDuration;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorMsgDesc() {
        return errorMsgDesc;
    }

    public Long getLastRequestHeadLength() {
        return lastRequestHeadLength;
    }

    public Long getLastRequestBodyLength() {
        return lastRequestBodyLength;
    }

    public Long getLastResponseByteLength() {
        return lastResponseByteLength;
    }

    public Request getOkHttpRequest() {
        return okHttpRequest;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract for the Parcel constructor, and okHttpRequest is deliberately
     * left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.userId);
        dest.writeInt(this.appVersionCode);
        dest.writeInt(this.sdkVersionCode);
        dest.writeString(this.channel);
        dest.writeLong(this.dateTime);

        dest.writeString(this.scheme);
        dest.writeString(this.host);
        // For example, port 443 is written as byte 1 followed by int 443, while a null port is
        // written as byte 0 alone.
        if (port == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(port);
        }
        dest.writeString(this.path);
        dest.writeStringList(this.ips);
        if (netCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(netCode);
        }


        // Each timing follows the same pattern: byte 0 for null, otherwise byte 1 followed by the
        // long.
        if (dns == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(dns);
        }
        if (handShake == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(handShake);
        }
        if (connect == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(connect);
        }
        if (requestDataSend == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(requestDataSend);
        }
        if (responseFirstByte == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(responseFirstByte);
        }
        if (responseAllByte == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(responseAllByte);
        }
        if (allDuration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(allDuration);
        }

        // The boolean is stored as 1 or 0 because Parcel writes are done per primitive here.
        dest.writeByte((byte) (isSuccess ? 1 : 0));
        dest.writeString(this.errorMsg);
        dest.writeString(this.errorMsgDesc);

        if (lastRequestHeadLength == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(lastRequestHeadLength);
        }
        if (lastRequestBodyLength == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(lastRequestBodyLength);
        }
        if (lastResponseByteLength == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(lastResponseByteLength);
        }
    }

    /**
     * Mutable public fields are written directly by ApiMonitorEventListener during a call; build()
     * can be called at any point and takes a snapshot of the scalar fields.
     */
    public static class Builder {

        public int sdkVersionCode;
        public long dateTime;

        public String scheme;
        public String host;
        /**
         * An int rather than Integer, so an unset port becomes 0 in the built bean instead of
         * null.
         */
        public int port;
        public String path;
        /**
         * Created lazily by addIp and stays null until the first non-empty address is added.
         */
        public ArrayList<String> ips;
        public Integer netCode;
        //每个域名进行DNS解析花费的时间
        public Long dns;
        //进行SSL/TLS安全握手过程花费的时间
        public Long handShake;
        //与服务器建立Socket的连接时间
        public Long connect;
        //发送请求数据花费的时间
        public Long requestDataSend;
        //读取服务器返回的响应数据的第一个byte花费的时间
        public Long responseFirstByte;
        //服务器在传数据过程中，所有时间的和
        public Long responseAllByte;
        /**
         * 全流程总时间
         */
        public Long allDuration;

        public boolean isSuccess;
        public String errorMsg;
        public String errorMsgDesc;
        public Long lastRequestHeadLength;
        public Long lastRequestBodyLength;
        public Long lastResponseByteLength;

        /**
         * Keeps a running total: null takes the first value, and later calls add to it. Passing 0
         * only turns null into 0; for example null→0, then +35→35, then +12→47.
         */
        public final void addDns(long dnsTime) {
            if (dns == null) {
                dns = dnsTime;
            } else {
                dns += dnsTime;
            }
        }

        /**
         * Sums like addDns, so a call that performs several TLS handshakes reports their combined
         * time.
         */
        public final void addHandShake(long handShakeTime) {
            if (handShake == null) {
                handShake = handShakeTime;
            } else {
                handShake += handShakeTime;
            }
        }

        /**
         * Skips null or empty strings, creates the list on first use, and keeps duplicates.
         */
        public final void addIp(String ip) {
            if (!TextUtils.isEmpty(ip)) {
                if (ips == null) {
                    ips = new ArrayList<>();
                }
                ips.add(ip);
            }
        }

        /**
         * Fills the app-level fields and okHttpRequest with null or 0; anything that needs them
         * must set them outside this builder.
         */
        public final ApiMonitorDataBean build() {
            return new ApiMonitorDataBean(null, null, 0, sdkVersionCode, null, dateTime, scheme, host, port, path, ips, netCode, dns, handShake, connect, requestDataSend, responseFirstByte, responseAllByte, allDuration, isSuccess, errorMsg, errorMsgDesc, lastRequestHeadLength, lastRequestBodyLength, lastResponseByteLength, null);
        }
    }


}
