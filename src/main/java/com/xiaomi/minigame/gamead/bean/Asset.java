/*
 * Asset describes one ad material item: a URL, a numeric material type, a pixel size and an
 * optional digest. parse turns one JSON object into an Asset, using the public key constants as
 * field names. The getters and setters then expose and change the fields. A parse that fails
 * yields null instead of a partial object.
 */
package com.xiaomi.minigame.gamead.bean;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Asset implements Serializable {
    /**
     * Key names read from the JSON object by parse.
     */
    public static final String ASSET_URL = "url";
    public static final String ASSET_MATERIAL_TYPE = "materialType";
    public static final String ASSET_WIDTH = "width";
    public static final String ASSET_HEIGHT = "height";
    public static final String ASSET_DIGEST = "digest";

    /**
     * Codes accepted in materialType. parse does not check the value against these, so any integer
     * from the JSON is kept as is.
     */
    public static final int ASSET_MATERIAL_TYPE_PICTURE = 1;
    public static final int ASSET_MATERIAL_TYPE_GIF = 2;
    public static final int ASSET_MATERIAL_TYPE_VIDEO = 3;
    public static final int ASSET_MATERIAL_TYPE_AUDIO = 4;
    private static final String TAG = "Asset";

    private String url;
    private int materialType;
    private int width;
    private int height;
    private String digest;

    public Asset(String url, int materialType, int width, int height, String digest) {
        this.url = url;
        this.materialType = materialType;
        this.width = width;
        this.height = height;
        this.digest = digest;
    }

    /**
     * url, materialType, width and height are required: getString and getInt throw JSONException
     * when a key is missing or cannot be converted. The exception is logged and the method returns
     * null, so every caller must check for null. A null assetObject is not caught and throws
     * NullPointerException.
     */
    public static Asset parse(JSONObject assetObject) {
        try {
            String url = assetObject.getString(ASSET_URL);
            int materialType = assetObject.getInt(ASSET_MATERIAL_TYPE);
            int width = assetObject.getInt(ASSET_WIDTH);
            int height = assetObject.getInt(ASSET_HEIGHT);
            // digest is optional; when the key is absent it becomes an empty string rather than
            // null.
            String digest = assetObject.optString(ASSET_DIGEST, "");
            return new Asset(url, materialType, width, height, digest);
        } catch (JSONException ex) {
            Log.e(TAG, "parse json to Ad Asset failed.", ex);
            return null;
        }
    }

    public String getDigest() {
        return digest;
    }

    public int getHeight() {
        return height;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "Asset{" +
                "url='" + url + '\'' +
                ", materialType=" + materialType +
                ", width=" + width +
                ", height=" + height +
                ", digest='" + digest + '\'' +
                '}';
    }
}
