/*
 * Models one message-center message as a Room row in message_cache_table and converts it to and
 * from JSON. The column-name constants double as JSON keys, so parse and toJSONObject use the same
 * names Room stores. The content list is kept as a JSON array string: ContentConverter maps it for
 * Room, and toJSONObject writes it as a string that parse accepts alongside a real JSON array.
 * Three fields are handled apart: Room generates id, the JSON methods neither read nor write
 * userId, and guideTips travels in JSON but is not persisted.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.model;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Room table name comes from TABLE_NAME, so renaming that constant points the entity at a
 * different table.
 */
@Entity(tableName = MsgEntity.TABLE_NAME)
public class MsgEntity implements IViewType {

    public static final String TAG = "MsgEntity";

    public static final String TABLE_NAME = "message_cache_table";

    /**
     * Every COLUMN_INFO constant except the user id one serves both as a Room column name and as a
     * JSON key in parse and toJSONObject, so renaming one changes both the stored schema and the
     * JSON format.
     */
    public static final String COLUMN_INFO_MSG_SEQ = "seq";

    public static final String COLUMN_INFO_TITLE = "title";

    /**
     * These two keys name the title and detail inside each content item's JSON object.
     */
    public static final String CONTENT_TITLE = "contentTitle";

    public static final String CONTENT_DETAIL = "contentDetail";

    public static final String COLUMN_INFO_MSG_TYPE = "msgType";

    public static final String COLUMN_INFO_MSG_TEMPLATE_ID = "msgTemplateID";

    public static final String COLUMN_INFO_MSG_PLAN_ID = "msgPlanID";

    public static final String COLUMN_INFO_MSG_CONTENT_ID = "msgContentID";

    public static final String COLUMN_INFO_MSG_TIMESTAMP = "msgTs";

    public static final String COLUMN_INFO_ICON_URL = "appIcon";

    public static final String COLUMN_INFO_APP_NAME = "appName";

    public static final String COLUMN_INFO_APP_PACKAGE = "packageName";

    public static final String COLUMN_INFO_DEEPLINK = "link";

    public static final String COLUMN_INFO_USER_ID = "msgUserId";

    public static final String COLUMN_INFO_MSG_CONTENT = "content";

    public static final String COLUMN_INFO_ACCEPT_TYPE = "acceptType";

    public static final String COLUMN_INFO_FEEDBACK_ID = "feedbackId";

    /**
     * Used only as a JSON key, because guideTips has no column.
     */
    public static final String INFO_MSG_GUIDES_TIPS = "guideTips";

    /**
     * Room assigns id on insert because autoGenerate is true; a new entity keeps 0, which Room
     * treats as unset.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long id;

    /**
     * parse reads this with getLong, so it is the only JSON field whose absence makes the whole
     * parse fail.
     */
    @ColumnInfo(name = COLUMN_INFO_MSG_SEQ)
    /** 消息顺序 */
    private long msgSeq;

    /** 消息标题 */
    @ColumnInfo(name = COLUMN_INFO_TITLE)
    private String title;

    /** 消息内容 */
    @ColumnInfo(name = COLUMN_INFO_MSG_CONTENT)
    @TypeConverters(MsgEntity.ContentConverter.class)
    private List<Content> content;

    /** 消息类型 */
    @ColumnInfo(name = COLUMN_INFO_MSG_TYPE)
    private String msgType;

    /** 消息模板ID */
    @ColumnInfo(name = COLUMN_INFO_MSG_TEMPLATE_ID)
    private String msgTemplateId;

    /** 消息计划ID */
    @ColumnInfo(name = COLUMN_INFO_MSG_PLAN_ID)
    private String msgPlanId;

    /** 消息内容ID */
    @ColumnInfo(name = COLUMN_INFO_MSG_CONTENT_ID)
    private String msgContentId;

    /** 消息时间戳 */
    @ColumnInfo(name = COLUMN_INFO_MSG_TIMESTAMP)
    private long timestamp;

    @ColumnInfo(name = COLUMN_INFO_ICON_URL)
    private String iconUrl;

    @ColumnInfo(name = COLUMN_INFO_APP_NAME)
    private String appName;

    @ColumnInfo(name = COLUMN_INFO_APP_PACKAGE)
    private String appPkg;

    @ColumnInfo(name = COLUMN_INFO_DEEPLINK)
    private String deepLink;

    /**
     * Defaults to the empty string to satisfy NonNull; the JSON methods don't touch it, so a
     * parsed entity keeps this default until setUserId is called.
     */
    @NonNull
    @ColumnInfo(name = COLUMN_INFO_USER_ID)
    private String userId = "";

    /** 接收类型 */
    @ColumnInfo(name = COLUMN_INFO_ACCEPT_TYPE)
    private String acceptType;

    /** 反馈ID */
    @ColumnInfo(name = COLUMN_INFO_FEEDBACK_ID)
    private int feedbackId;

    /**
     * Ignore keeps this out of the table, so it survives a JSON round trip but not a database
     * round trip.
     */
    @Ignore
    private String guideTips;

    public long getMsgSeq() {
        return msgSeq;
    }

    public String getTitle() {
        return title;
    }

    public List<Content> getContent() {
        return content;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgTemplateId() {
        return msgTemplateId;
    }

    public String getMsgPlanId() {
        return msgPlanId;
    }

    public String getMsgContentId() {
        return msgContentId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public String getUserId() {
        return userId;
    }

    public String getAcceptType() {
        return acceptType;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    @Nullable
    public String getGuideTips() {
        return guideTips;
    }

    public void setMsgSeq(long msgSeq) {
        this.msgSeq = msgSeq;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setMsgTemplateId(String msgTemplateId) {
        this.msgTemplateId = msgTemplateId;
    }

    public void setMsgPlanId(String msgPlanId) {
        this.msgPlanId = msgPlanId;
    }

    public void setMsgContentId(String msgContentId) {
        this.msgContentId = msgContentId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setGuideTips(String guideTips) {
        this.guideTips = guideTips;
    }

    /**
     * Returns the ordinal of MSG_VIEW_TYPE, which is 0 while that constant stays first; reordering
     * ViewType changes this value.
     */
    @Override
    public int getViewType() {
        return ViewType.MSG_VIEW_TYPE.ordinal();
    }

    /**
     * One title and detail pair inside a message; lists of these are stored and sent as JSON array
     * strings.
     */
    public static class Content {
        private String contentTitle;
        private String contentDetail;

        public Content() {}

        public Content(String contentTitle, String contentDetail) {
            this.contentTitle = contentTitle;
            this.contentDetail = contentDetail;
        }

        public String getContentDetail() {
            return contentDetail;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public void setContentDetail(String contentDetail) {
            this.contentDetail = contentDetail;
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }

        @Override
        public String toString() {
            return "Content{"
                    + "contentTitle='"
                    + contentTitle
                    + '\''
                    + ", contentDetail='"
                    + contentDetail
                    + '\''
                    + '}';
        }

        /**
         * Empty or null input and malformed JSON both give null; missing keys give empty strings
         * through optString.
         */
        public static Content parse(String jsonString) {
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            try {
                return parse(new JSONObject(jsonString));
            } catch (JSONException error) {
                Log.e(TAG, "parse content jsonObject error ", error);
            }
            return null;
        }

        /**
         * Never returns null: optString turns a missing key into the empty string, so {} yields a
         * Content with two empty strings.
         */
        public static Content parse(JSONObject jsonObject) {
            Content content = new Content();
            content.setContentTitle(jsonObject.optString(CONTENT_TITLE));
            content.setContentDetail(jsonObject.optString(CONTENT_DETAIL));
            return content;
        }

        /**
         * Elements that aren't JSON objects are skipped, so [{"contentTitle":"a"},5] gives one
         * Content with title a and an empty detail; empty input or malformed JSON gives null
         * rather than an empty list.
         */
        public static List<Content> parseArrayString(String jsonArrayString) {
            if (TextUtils.isEmpty(jsonArrayString)) {
                return null;
            }
            try {
                List<Content> contentList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(jsonArrayString);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    if (jsonArray.get(i) instanceof JSONObject) {
                        Content content = parse((JSONObject) jsonArray.get(i));
                        if (content != null) {
                            contentList.add(content);
                        }
                    }
                }
                return contentList;
            } catch (JSONException error) {
                Log.e(TAG, "parse content jsonObject error ", error);
                return null;
            }
        }

        /**
         * A null or empty list gives null rather than "[]", and null entries are left out; a null
         * title or detail drops that key, because JSONObject.put with a null value removes the
         * mapping.
         */
        public static String toArrayString(List<Content> contentList) {
            if (contentList == null || contentList.isEmpty()) {
                return null;
            }
            try {
                JSONArray jsonArray = new JSONArray();
                for (Content content : contentList) {
                    if (content == null) {
                        continue;
                    }
                    JSONObject item = new JSONObject();
                    item.put(CONTENT_TITLE, content.getContentTitle());
                    item.put(CONTENT_DETAIL, content.getContentDetail());
                    jsonArray.put(item);
                }
                return jsonArray.toString();
            } catch (JSONException error) {
                Log.e(TAG, "toJSONOString error ", error);
                return null;
            }
        }
    }

    /**
     * Returns null for empty input or malformed JSON, and logs the parse error.
     */
    public static MsgEntity parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            return parse(new JSONObject(jsonString));
        } catch (JSONException error) {
            Log.e(TAG, "parse msg json error ", error);
        }
        return null;
    }

    /**
     * Builds an entity from a JSON object, or returns null if the object is null or has no seq
     * that reads as a long; every other field falls back to an empty string or 0.
     */
    public static MsgEntity parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            MsgEntity entity = new MsgEntity();
            entity.setMsgSeq(jsonObject.getLong(COLUMN_INFO_MSG_SEQ));
            entity.setAppName(jsonObject.optString(COLUMN_INFO_APP_NAME));
            entity.setIconUrl(jsonObject.optString(COLUMN_INFO_ICON_URL));
            entity.setAppPkg(jsonObject.optString(COLUMN_INFO_APP_PACKAGE));
            entity.setMsgType(jsonObject.optString(COLUMN_INFO_MSG_TYPE));
            entity.setMsgTemplateId(jsonObject.optString(COLUMN_INFO_MSG_TEMPLATE_ID));
            entity.setMsgContentId(jsonObject.optString(COLUMN_INFO_MSG_CONTENT_ID));
            entity.setMsgPlanId(jsonObject.optString(COLUMN_INFO_MSG_PLAN_ID));
            entity.setTitle(jsonObject.optString(COLUMN_INFO_TITLE));
            // Content errors are contained here: an unexpected exception sets content to null, but
            // the rest of the entity is still built.
            try {
                List<Content> contentList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray(COLUMN_INFO_MSG_CONTENT);
                // A value that isn't an array is tried as an array string; if that yields null, as
                // it does for an empty string or malformed text, the list stays empty.
                if (jsonArray == null) {
                    // toJSONObject writes content as a JSON array string.
                    List<Content> parsed =
                            Content.parseArrayString(jsonObject.optString(COLUMN_INFO_MSG_CONTENT));
                    if (parsed != null) {
                        contentList = parsed;
                    }
                }
                // A missing or unparsable content value yields an empty list, not null.
                final int count = jsonArray == null ? 0 : jsonArray.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    Content content = item == null ? null : Content.parse(item);
                    if (content != null) {
                        contentList.add(content);
                    }
                }
                entity.setContent(contentList);
            } catch (Exception error) {
                entity.setContent(null);
            }
            // A missing feedbackId or msgTs reads as 0 through optInt and optLong.
            entity.setDeepLink(jsonObject.optString(COLUMN_INFO_DEEPLINK));
            entity.setAcceptType(jsonObject.optString(COLUMN_INFO_ACCEPT_TYPE));
            entity.setFeedbackId(jsonObject.optInt(COLUMN_INFO_FEEDBACK_ID));
            entity.setTimestamp(jsonObject.optLong(COLUMN_INFO_MSG_TIMESTAMP));
            entity.setGuideTips(jsonObject.optString(INFO_MSG_GUIDES_TIPS));
            return entity;
        } catch (JSONException error) {
            Log.e(TAG, "parse msg jsonObject error ", error);
        }
        return null;
    }

    /**
     * Writes the same keys parse reads, but leaves out id and userId; null fields are omitted
     * because put with null removes the key.
     */
    public JSONObject toJSONObject() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(COLUMN_INFO_MSG_SEQ, msgSeq);
            jsonObject.put(COLUMN_INFO_APP_NAME, appName);
            jsonObject.put(COLUMN_INFO_ICON_URL, iconUrl);
            jsonObject.put(COLUMN_INFO_APP_PACKAGE, appPkg);
            jsonObject.put(COLUMN_INFO_MSG_TYPE, msgType);
            jsonObject.put(COLUMN_INFO_MSG_TEMPLATE_ID, msgTemplateId);
            jsonObject.put(COLUMN_INFO_MSG_CONTENT_ID, msgContentId);
            jsonObject.put(COLUMN_INFO_MSG_PLAN_ID, msgPlanId);
            jsonObject.put(COLUMN_INFO_TITLE, title);
            // Content goes in as a string, not a nested array, so a null or empty list leaves the
            // key out and parse then yields an empty list.
            jsonObject.put(COLUMN_INFO_MSG_CONTENT, Content.toArrayString(content));
            jsonObject.put(COLUMN_INFO_DEEPLINK, deepLink);
            jsonObject.put(COLUMN_INFO_ACCEPT_TYPE, acceptType);
            jsonObject.put(COLUMN_INFO_FEEDBACK_ID, feedbackId);
            jsonObject.put(COLUMN_INFO_MSG_TIMESTAMP, timestamp);
            jsonObject.put(INFO_MSG_GUIDES_TIPS, guideTips);
            return jsonObject;
        } catch (JSONException error) {
            // Logs the error and returns null.
            Log.e(TAG, "toJSONOString error ", error);
        }
        return null;
    }

    /**
     * Lists every field, including id and userId, which toJSONObject leaves out.
     */
    @Override
    public String toString() {
        return "MsgEntity{" +
                "id = " + id +
                ", msgSeq=" + msgSeq +
                ", title='" + title + '\'' +
                ", content=" + content +
                ", msgType='" + msgType + '\'' +
                ", msgTemplateId='" + msgTemplateId + '\'' +
                ", msgPlanId='" + msgPlanId + '\'' +
                ", msgContentId='" + msgContentId + '\'' +
                ", timestamp=" + timestamp +
                ", iconUrl='" + iconUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", appPkg='" + appPkg + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", userId='" + userId + '\'' +
                ", acceptType='" + acceptType + '\'' +
                ", feedbackId='" + feedbackId + '\'' +
                ", guideTips='" + guideTips + '\'' +
                '}';
    }

    /**
     * Room converters for the content column; an empty list is stored as null and reads back as
     * null, so a stored empty list loads as null rather than empty.
     */
    public static class ContentConverter {
        @TypeConverter
        public static String fromContentList(List<Content> contentList) {
            return Content.toArrayString(contentList);
        }

        @TypeConverter
        public static List<Content> toContentList(String jsonString) {
            return Content.parseArrayString(jsonString);
        }
    }
}
