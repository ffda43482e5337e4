/*
 * Carries one package's entry for a batch request: its package name, version code and the
 * last-modify time of its server settings. toJSONObject turns these into a JSONObject with three
 * keys.
 */
package com.xiaomi.minigame.gamedownloadlib.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchAppInfosRequestParam {

    private String packageName;
    private int versionCode;
    private long serverSettingsLastModify;

    public BatchAppInfosRequestParam(String packageName, int versionCode, long serverLastModify) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.serverSettingsLastModify = serverLastModify;
    }

    public BatchAppInfosRequestParam() {

    }

    public String getPackageName() {
        return packageName;
    }

    public long getServerSettingsLastModify() {
        return serverSettingsLastModify;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServerSettingsLastModify(long serverSettingsLastModify) {
        this.serverSettingsLastModify = serverSettingsLastModify;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * A null packageName makes put leave that key out. versionCode and the time are always
     * written, as 0 if never set.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("packageName", packageName);
        json.put("versionCode", versionCode);
        json.put("serverSettingsLastModify", serverSettingsLastModify);

        return json;
    }
}
