/*
 * Holds one language's privacy popup text and popup type; Gson fills it by field name when a
 * PrivacyGrantUpdateResponse is parsed, and language is matched against the system locale tag.
 */
package com.xiaomi.minigame.gamebaselib.bean;

public class PrivacyGrantUpdateTranslation {
    private String popText;
    private String language;
    private String popType;

    public String getLanguage() {
        return language;
    }

    public String getPopText() {
        return popText;
    }

    public String getPopType() {
        return popType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPopText(String popText) {
        this.popText = popText;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }
}
