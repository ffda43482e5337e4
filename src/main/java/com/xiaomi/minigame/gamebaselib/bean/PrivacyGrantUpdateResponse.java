/*
 * Holds a privacy policy update response that Gson builds from a JSON string, keeping the version,
 * policy name, reference versions and a list of translations, one per language. parse rejects
 * input that has no brace or yields no translations. getLocalTranslation then picks the entry for
 * the current system language.
 */
package com.xiaomi.minigame.gamebaselib.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

public class PrivacyGrantUpdateResponse {
    private String version;
    private String policyName;
    private String referAppVersion;
    private String referMiuiVersion;
    private List<PrivacyGrantUpdateTranslation> translations;


    /**
     * Input that is empty or has no '{' throws straight to the caller. A Gson failure or an empty
     * result is rethrown wrapped, with the original as cause. A result that parses always has at
     * least one translation.
     */
    public static PrivacyGrantUpdateResponse parse(String result) throws Exception {
        if (TextUtils.isEmpty(result) || !result.contains("{")) {
            throw new Exception("隐私协议更新失败or无更新");
        }
        try {
            PrivacyGrantUpdateResponse response = new Gson().fromJson(result, PrivacyGrantUpdateResponse.class);
            if (response == null || response.getTranslations() == null || response.getTranslations().isEmpty()) {
                // Thrown inside the try, so the catch below wraps it again and the caller sees the
                // outer exception with this one as cause.
                throw new Exception("隐私协议解析失败，response is null");
            }
            return response;
        } catch (Exception e) {
            throw new Exception("隐私协议解析失败", e);
        }
    }

    /**
     * Matching against the default locale's tag is exact and case-sensitive: with tag "zh-CN", an
     * entry with language "zh" does not match and the first entry is returned. Returns null only
     * when the list is null or empty.
     */
    public PrivacyGrantUpdateTranslation getLocalTranslation() {
        String langTag = Locale.getDefault().toLanguageTag(); // 获取当前系统默认语言
        if (translations == null || translations.isEmpty()) {
            return null;
        }
        // 遍历translations数组，尝试找到匹配当前语言的translation
        for (PrivacyGrantUpdateTranslation translation : translations) {
            if (TextUtils.equals(translation.getLanguage(), langTag)) {
                return translation;
            }
        }
        // 如果没有找到对应的语言，则返回第一个translation
        return translations.get(0);
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getReferAppVersion() {
        return referAppVersion;
    }

    public String getReferMiuiVersion() {
        return referMiuiVersion;
    }

    public List<PrivacyGrantUpdateTranslation> getTranslations() {
        return translations;
    }

    public String getVersion() {
        return version;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public void setReferAppVersion(String referAppVersion) {
        this.referAppVersion = referAppVersion;
    }

    public void setReferMiuiVersion(String referMiuiVersion) {
        this.referMiuiVersion = referMiuiVersion;
    }

    public void setTranslations(List<PrivacyGrantUpdateTranslation> translations) {
        this.translations = translations;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
