package com.xiaomi.minigame.gamebaselib.performance.bean;

/**
 * One network request of a game as it goes into a request report (serialized with Gson): its url and the
 * request and response data the game reported.
 */
public class NetworkBean {
    public String url;
    public String request;
    public String response;

    public NetworkBean(String url, String request) {
        this.url = url;
        this.request = request;
    }
}
