package com.xiaomi.minigame.gamead.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The ad's control parameters ("adControl"), kept as the JSON text they came in.
 */
public class AdControl implements Serializable {
    private String json;

    /**
     * A null object gives null.
     */
    public static AdControl parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AdControl adControl = new AdControl();
        adControl.json = jsonObject.toString();
        return adControl;
    }

    @Override
    public String toString() {
        return json;
    }
}
