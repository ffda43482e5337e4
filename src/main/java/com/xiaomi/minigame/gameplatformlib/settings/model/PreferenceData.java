package com.xiaomi.minigame.gameplatformlib.settings.model;

/**
 * One message-type switch of a game's notification settings: the preference key it is stored
 * under, the server's template id, its title and its value (1 on).
 */
public class PreferenceData {
    public String key;
    public String templateId;
    public String title;
    public int value;

    public PreferenceData(String key, String templateId, String title, int value) {
        this.key = key;
        this.templateId = templateId;
        this.title = title;
        this.value = value;
    }
}
