/*
 * Holds the result of one request as MiHttpUtils fills it: the status code, the body bytes and an
 * error message, with cookie and header collections beside them. Several getters return fixed
 * placeholder values instead of reading any field.
 */
package com.xiaomi.gamecenter.sdk.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Http接口返回
 */
public class QHttpResponse {
    public String errorMessage;
    public byte[] data;
    public int responseCode;
    public ArrayList<String> cookies = new ArrayList(1);
    public HashMap<String, List<String>> headerMap = new HashMap(6);

    public QHttpResponse() {
        // -1 stands for no status received; MiHttpUtils replaces it once the server answers.
        this.responseCode = -1;
        this.errorMessage = "";
    }

    /**
     * Always null; the same holds for getContentType, and getContentLength always returns 0.
     */
    public String getCharset() {
        return null;
    }

    public long getContentLength() {
        return 0;
    }

    public String getContentType() {
        return null;
    }

    public String[] getCookies() {
        // Copies the cookie list into a new array on each call.
        return (String[]) this.cookies.toArray(new String[0]);
    }

    public byte[] getData() {
        return this.data;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public final Map<String, List<String>> getHeaders() {
        return this.headerMap;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public void release() {
        // After release the fields are null, so getCookies would fail on the cleared list; the
        // object should not be read again.
        this.cookies.clear();
        this.cookies = null;
        this.data = null;
        if (this.headerMap != null) {
            this.headerMap.clear();
        }
        this.headerMap = null;
    }

    @Override
    public String toString() {
        // The url, length, type and charset parts are fixed text; only errorMessage, responseCode,
        // cookies and headers come from the fields.
        return "QHttpResponse{url='" +
                "null" +
                '\'' +
                ", contentLength=" +
                0 +
                ", contentType='" +
                "null" +
                '\'' +
                ", charset='" +
                "null" +
                '\'' +
                ", errorMessage='" +
                this.errorMessage +
                '\'' +
                ", responseCode=" +
                this.responseCode +
                ", cookies=" +
                this.cookies +
                ", headers=" +
                this.headerMap +
                '}';
    }
}
