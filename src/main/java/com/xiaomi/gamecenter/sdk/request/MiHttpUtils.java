/*
 * Runs HTTP requests described by QHttpRequest using HttpURLConnection. create_http_url_connection
 * picks GET when there is no body and POST otherwise. For POST it copies the headers, sets
 * fixed-length streaming and writes the body before returning the connection. httpDownloadFile
 * connects and sends counter events at start and on success. On 200 it stores the body as bytes;
 * on 400 or 403 it drains the error stream, and other codes read nothing. The connection is always
 * disconnected in a finally block.
 */
package com.xiaomi.gamecenter.sdk.request;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class MiHttpUtils {
    /**
     * Used as the value of the literal 15000 connect timeouts below.
     */
    public static final int REQUEST_TIME_OUT = 15000;

    public HttpURLConnection create_http_url_connection(QHttpRequest qHttpRequest, boolean gzip) throws Exception {
        // The method is chosen from postBody, not from the request's method field, so a null or
        // zero-length body means GET.
        if (qHttpRequest.postBody == null || qHttpRequest.postBody.length <= 0) {
            HttpURLConnection connection = (HttpURLConnection) new URL(qHttpRequest.url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(qHttpRequest.getRequestReadTimeout());
            connection.setRequestProperty("Connection", "close");
            return connection;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(qHttpRequest.url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", qHttpRequest.contentType);
        // Only sets the header; the body bytes are written exactly as given.
        connection.setRequestProperty("Content-Encoding", gzip ? "gzip" : "");
        Map<String, String> headerList = qHttpRequest.getHeaders();
        // Extra headers are applied on the POST path only.
        for (String str : headerList.keySet()) {
            connection.setRequestProperty(str, (String) headerList.get(str));
        }
        // Fixed-length mode needs the written bytes to match postBody.length exactly.
        connection.setFixedLengthStreamingMode(qHttpRequest.postBody.length);
        connection.setDoOutput(true);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(qHttpRequest.getRequestReadTimeout());
        connection.setRequestProperty("Connection", "close");
        BufferedOutputStream bufferedOutputStream = null;
        // The body is sent before the connection is returned; a write failure disconnects and
        // rethrows, and the stream is closed either way.
        try {
            bufferedOutputStream = new BufferedOutputStream(connection.getOutputStream());
            bufferedOutputStream.write(qHttpRequest.postBody);
            bufferedOutputStream.flush();
        } catch (Exception e) {
            connection.disconnect();
            throw e;
        } finally {
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
        }
        return connection;
    }

    /**
     * Exceptions from creating or connecting propagate to the caller; the response's code is set
     * right after the status line is read.
     */
    public QHttpResponse httpDownloadFile(QHttpRequest qHttpRequest, boolean gzip) throws Exception {
        QHttpResponse qHttpResponse = new QHttpResponse();
        Logger.d("MiHttpUtils", "HttpUtils start request :" + qHttpRequest.getUrl());
        DataCollectFactory.trackNum(new OneTrackNumBean.Builder()
                .num(7516)
                .eventType("milink")
                .trackId(qHttpRequest.getUrl()).build());
        HttpURLConnection connection = create_http_url_connection(qHttpRequest, gzip);
        try {
        connection.connect();
        int responseCode = connection.getResponseCode();
        qHttpResponse.responseCode = responseCode;
        Logger.d("MiHttpUtils", "HttpUtils response code:" + responseCode);
        // Any non-200 code leaves data null; the caller tells outcomes apart by responseCode.
        if (responseCode != 200) {
            if (responseCode == 403 || responseCode == 400) {
                // The error body is read to its end and thrown away.
                InputStream inputStream = connection.getErrorStream();
                if (inputStream != null) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    while (true) {
                        if (bufferedReader.readLine() == null) {
                            break;
                        }
                    }
                    bufferedReader.close();
                }
                Map<String, List<String>> headerFields = connection.getHeaderFields();
                if (headerFields != null && headerFields.size() > 0) {
                    for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                        entry.getValue().toString();
                    }
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } else {
            // Each line gets "\n" appended, so the data always ends with a newline when non-empty
            // and "\r\n" endings become "\n".
            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            try {
                while (true) {
                    String readLine = reader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    sb.append("\n");
                }
            } finally {
                reader.close();
            }
            // The text is turned back into bytes with the platform default charset.
            qHttpResponse.data = sb.toString().getBytes();
            if (inputStream != null) {
                inputStream.close();
            }
            DataCollectFactory.trackNum(new OneTrackNumBean.Builder()
                    .num(7517)
                    .eventType("milink")
                    .trackId(qHttpRequest.url).build());
        }
        return qHttpResponse;
        } finally {
            // Runs after the return value is computed and also on exceptions, so every path
            // releases the connection.
            connection.disconnect();
        }
    }
}
