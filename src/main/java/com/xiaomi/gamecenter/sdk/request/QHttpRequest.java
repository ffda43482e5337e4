/*
 * Describes one HTTP request for MiHttpUtils: URL, method, body, content type, headers and read
 * timeout. The constructor copies any non-null body, turns GET into POST and supplies a form
 * content type when none is given. The factory returns null for a POST that has no body.
 */
package com.xiaomi.gamecenter.sdk.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class QHttpRequest {
    /**
     * Default read timeout in milliseconds, applied by MiHttpUtils to both GET and POST.
     */
    public int requestReadTimeout = 20000;
    public byte[] postBody;
    public String contentType;
    public RequestMethod method;
    public String url;
    /**
     * Filled through setHeader and copied onto the connection only for POST.
     */
    public Map<String, String> headers = new HashMap();

    public enum RequestMethod {
        GET,
        POST
    }

    public QHttpRequest(String url, byte[] body, RequestMethod requestMethod, String contentType, boolean gzip) {
        this.url = url;
        this.method = requestMethod;
        // Any non-null body, even a zero-length one, makes this a POST with a content type, but
        // MiHttpUtils still sends GET for a zero-length body.
        if (body != null) {
            if (contentType == null || contentType.length() == 0) {
                contentType = "application/x-www-form-urlencoded";
            }
            // Copying keeps later changes to the caller's array out of the request.
            this.postBody = new byte[body.length];
            System.arraycopy(body, 0, this.postBody, 0, body.length);
            if (this.method == RequestMethod.GET) {
                this.method = RequestMethod.POST;
            }
        }
        this.contentType = contentType;
    }

    public static QHttpRequest newHttpRequest(String url, RequestMethod requestMethod, byte[] body, String contentType, boolean gzip) {
        // POST with a null body returns null, while GET with a null body is allowed.
        if (requestMethod != RequestMethod.POST || body != null) {
            // Only a POST with a null contentType gets the form type here; a GET with a body gets
            // it in the constructor.
            String type = (requestMethod != RequestMethod.POST || contentType != null) ? contentType : "application/x-www-form-urlencoded";
            return new QHttpRequest(url, body, requestMethod, type, gzip);
        }
        return null;
    }

    public String getContentType() {
        return this.contentType;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public byte[] getPost() {
        return this.postBody;
    }

    public int getRequestReadTimeout() {
        return this.requestReadTimeout;
    }

    public String getUrl() {
        return this.url;
    }

    public void setHeader(String key, String value) {
        // Null or empty keys or values are ignored, and a repeated key replaces the earlier value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.headers.put(key, value);
        }
    }

    public void setRequestReadTimeout(int timeout) {
        // Must be set before the request is executed, since the timeout is read when the
        // connection is created.
        this.requestReadTimeout = timeout;
    }
}
