/*
 * Reads the ad's optional "parameters" JSON into typed fields once, so callers use plain getters
 * instead of checking keys. Each value is written only by parse and only read afterwards.
 */
package com.xiaomi.minigame.gamead.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The ad's extra parameters ("parameters"). A missing object or key gives the default: no progress
 * download, transparency threshold 0.5, no skip delay, no secondary dialog, no forced compliance
 * check, no button texts.
 */
public class AdInfoParameters implements Serializable {
    private boolean needProgressDownload;
    /**
     * Set here as well as in parse, so an instance made from a null object keeps the same 0.5 that
     * optDouble falls back to.
     */
    private double adTransparencyThreshold = 0.5;
    private int skipButtonTime;
    private boolean secondaryPopUp;
    private int customRendingForceCheckType;
    private String installButtonText;
    private String uninstallButtonText;
    private String detailButtonText;

    /**
     * Never null.
     */
    public static AdInfoParameters parse(JSONObject jsonObject) {
        // A fresh instance already holds the numeric and boolean defaults, so a null object
        // returns it as is.
        AdInfoParameters parameters = new AdInfoParameters();
        if (jsonObject == null) {
            return parameters;
        }
        parameters.needProgressDownload = jsonObject.optBoolean("needProgressDownload", false);
        parameters.adTransparencyThreshold = jsonObject.optDouble("adTransparencyThreshold", 0.5);
        parameters.skipButtonTime = jsonObject.optInt("skipButtonTime", 0);
        parameters.secondaryPopUp = jsonObject.optBoolean("secondaryPopUp", false);
        parameters.customRendingForceCheckType = jsonObject.optInt("customRendingForceCheckType", 0);
        // With an object present, a missing text key gives an empty string. After a parse of null,
        // the three texts stay null, so callers must still check them.
        parameters.installButtonText = jsonObject.optString("installButtonText", "");
        parameters.uninstallButtonText = jsonObject.optString("uninstallButtonText", "");
        parameters.detailButtonText = jsonObject.optString("detailButtonText", "");
        return parameters;
    }

    public boolean isNeedProgressDownload() {
        return needProgressDownload;
    }

    public double getAdTransparencyThreshold() {
        return adTransparencyThreshold;
    }

    public int getSkipButtonTime() {
        return skipButtonTime;
    }

    public boolean isSecondaryPopUp() {
        return secondaryPopUp;
    }

    public int getCustomRendingForceCheckType() {
        return customRendingForceCheckType;
    }

    public String getInstallButtonText() {
        return installButtonText;
    }

    public String getUninstallButtonText() {
        return uninstallButtonText;
    }

    public String getDetailButtonText() {
        return detailButtonText;
    }
}
