/*
 * Shared helpers for the network features: converting the game's header object into OkHttp
 * Headers, screening a url by the addresses its host resolves to, and turning response Headers
 * back into a serializable object. Download runs buildHeaders and isValidUrl on every "__init__"
 * before any call is made, and headersToSerializeObject builds the "__onheadersreceived" reply.
 */
package com.xiaomi.minigame.gamefeaturelib.net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeArray;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeArray;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeHelper;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;

import okhttp3.Headers;

public class RequestHelper {


    /**
     * Returned for a null header object; Headers is immutable, so one shared instance serves every
     * call.
     */
    public static final Headers emptyHeaders = new Headers.Builder().build();

    // A Referer header pointing to one of these hosts is cleared
    public static final String[] blockedHosts = new String[]{
            new String(android.util.Base64.decode("c3RhdHJlcy5xdWlja2FwcC5jbg==", android.util.Base64.DEFAULT)),
            new String(android.util.Base64.decode("YXBwLm1hcmtldC54aWFvbWkuY29t", android.util.Base64.DEFAULT)),
            new String(android.util.Base64.decode("ZmUubWFya2V0LnB0LnhpYW9taS5jb20=", android.util.Base64.DEFAULT))
    };

    public static final String[] blockedIps = new String[]{
            "203.0.113.7",
            "203.0.113.132",
    };

    /**
     * Each key becomes one header line, or one line per element when its value is an array; e.g.
     * {"Accept": ["a", "b"]} gives two Accept lines.
     */
    public static Headers buildHeaders(SerializeObject header) {
        if (header == null) {
            return emptyHeaders;
        }
        String referer = header.getStringOrDefault("Referer", "");
        if (!TextUtils.isEmpty(referer)) {
            Uri refererUri = Uri.parse(referer);
            if (refererUri != null) {
                String host = refererUri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    for (String blockedHost : blockedHosts) {
                        // contains is a substring test, so any host whose name includes a listed
                        // entry matches, subdomains among them.
                        if (host.contains(blockedHost)) {
                            Log.e("RequestHelper", "clear referer." + "Referer:" + referer);
                            // Writes into the caller's object; the Referer key stays and is then
                            // sent with an empty value by the loop below.
                            header.put("Referer", "");
                            break;
                        }
                    }
                }
            }
        }
        Headers.Builder headersBuilder = new Headers.Builder();
        Iterator<String> iterator = header.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = header.opt(key);
            if (value instanceof SerializeArray) {
                SerializeArray array = (SerializeArray) value;
                for (int i = 0, length = array.length(); i < length; i++) {
                    headersBuilder.add(key, array.optString(i));
                }
            } else {
                // Any non-array value is turned into a string, with "" as the fallback passed to
                // asString.
                String strValue = SerializeHelper.asString(value, "");
                headersBuilder.add(key, strValue);
            }
        }
        return headersBuilder.build();
    }


    /**
     * Rejects an empty url and a url whose host resolves to a blocked ip address.
     * A host that can not be resolved passes the check.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Starts true, so only a match against blockedIps can make the url invalid.
        boolean valid = true;
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }

        final String host = uri.getHost();
        try {
            // Every resolved address is checked, so one blocked address among several is enough to
            // reject the url.
            InetAddress[] addressArray = InetAddress.getAllByName(host);
            int len = addressArray.length;
            for (int i = 0; i < len; i++) {
                InetAddress address = addressArray[i];
                if (address == null) {
                    continue;
                }
                for (String blockedIp : blockedIps) {
                    if (blockedIp.equals(address.getHostAddress())) {
                        Log.e("RequestHelper", "Invalid url: " + url);
                        valid = false;
                        break;//for inner
                    }
                }

            }
        } catch (UnknownHostException e) {
            Log.e("RequestHelper", "can not resolve ip address: " + host);
        }

        return valid;
    }

    /**
     * Names keep OkHttp's spelling and repeated names collapse into one entry: two Set-Cookie
     * lines a and b become "Set-Cookie": [a, b], while a name seen once stays a plain string.
     */
    public static JavaSerializeObject headersToSerializeObject(Headers headers) {
        JavaSerializeObject objHeader = new JavaSerializeObject();
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            Object dupValue = objHeader.opt(name);
            if (dupValue == null) {
                objHeader.put(name, value);
            } else {
                //把相同key下的多个value整合起来放到array中
                SerializeArray valueArray;
                if (dupValue instanceof SerializeArray) {
                    valueArray = (SerializeArray) dupValue;
                } else {
                    JavaSerializeArray newArray = new JavaSerializeArray();
                    newArray.add((String) dupValue);
                    // Moves the name from valueMap to objectMap, so it is not left in both maps;
                    // the first value was already copied into the new array.
                    objHeader.valueMap.remove(name);
                    newArray.getType();
                    objHeader.objectMap.put(name, newArray);
                    valueArray = newArray;
                }
                // For a third or later value, dupValue is already the array, so the value is
                // appended to it in place.
                valueArray.add(value);
            }
        }
        return objHeader;
    }
}
