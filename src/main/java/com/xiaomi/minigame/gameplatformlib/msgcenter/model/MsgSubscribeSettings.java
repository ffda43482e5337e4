package com.xiaomi.minigame.gameplatformlib.msgcenter.model;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * A game's message subscription as the server keeps it: subscribed (1) or not, whether the
 * subscribe pop-up is off, and the switch of each message template.
 */
public class MsgSubscribeSettings {
    private int subscribeMsg;
    private int disableSubscribePopup;
    @SerializedName("msgTypeSettings")
    private List<MsgTypeSetting> msgTypeSettings;

    public static MsgSubscribeSettings parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        return GsonUtils.fromJson(json.toString(), MsgSubscribeSettings.class);
    }

    public int getSubscribeMsg() {
        return subscribeMsg;
    }

    public int getDisableSubscribePopup() {
        return disableSubscribePopup;
    }

    public List<MsgTypeSetting> getMsgTypeSettings() {
        return msgTypeSettings;
    }

    /**
     * The switch of one message template: value 1 on, 0 off.
     */
    public static class MsgTypeSetting {
        @SerializedName("msgTemplateID")
        private String msgTemplateId;
        private String templateName;
        private int value;

        public String getMsgTemplateId() {
            return msgTemplateId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public int getValue() {
            return value;
        }
    }
}
