/*
 * Network requests for the message center, mostly as static methods. Each request first requires a
 * logged-in user and otherwise throws MsgException -1001. It then posts JSON through NetworkUtils
 * along with buildCommonParams and parses the reply with MsgResponse.parse. JSON errors become
 * -1002, IO errors and null replies become -1003, anything else becomes -1000, and a failed reply
 * carries the server's code except in queryCurrentGameNewMessage. Status queries save their result
 * through LatestMsgStatusManager and MsgCacheManager. Message lists and settings updates are
 * handed to MsgCenterJob on the io executor, and read marks are merged with locally stored read
 * state before being sent.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.manager;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.GameBasicAttributeManager;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.msgcenter.MsgCenterConfig;
import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.LatestMsgStatus;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgResponse;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心网络请求管理器
 */
public class MsgRequestManager {
    private static final String TAG = "MsgRequestManager";
    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, another thread
     * could see a reference to a partly constructed object.
     */
    public static volatile MsgRequestManager instance;

    private MsgRequestManager() {
    }

    public static MsgRequestManager getInstance() {
        if (instance == null) {
            synchronized (MsgRequestManager.class) {
                if (instance == null) {
                    instance = new MsgRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * The user id and token are added only when a user is logged in. "mock" is set to "1" only in
     * staging, and the platform version is always sent as a string.
     */
    public static HashMap buildCommonParams() {
        HashMap params = new HashMap();
        UserInfo userInfo = GameAccountManager.getCurrentUserInfo();
        if (userInfo != null) {
            params.put("fuid", userInfo.getUserId());
            params.put("token", userInfo.getToken());
        }
        if (DebugUtils.isStaging()){
            params.put("mock", "1");
        }
        params.put("version",String.valueOf(GameBasicAttributeManager
                .getInstance().platformVersion));
        return params;
    }

    /**
     * 更新消息已读情况
     *
     * @param maxReadSeq 用户已读的消息最大唯一标识
     */
    public static void markMessageRead(long maxReadSeq) {
        // A missing user or a sequence below 1 returns silently, before any local state is
        // touched.
        UserInfo userInfo = GameAccountManager.getCurrentUserInfo();
        if (userInfo == null || maxReadSeq < 1) {
            return;
        }
        long readSeq = maxReadSeq;
        try {
            LatestMsgStatus msgStatus = LatestMsgStatusManager.Holder.instance.getLatestMsgStatus(userInfo.getUserId());
            // 合并未成功同步的最近的已读
            if (msgStatus != null && readSeq <= msgStatus.getMaxReadSeq()) {
                readSeq = msgStatus.getMaxReadSeq();
                if (DebugUtils.isDebug()) {
                    LogUtils.i(TAG, "markMessageRead,seq=" + maxReadSeq + ",maxReadSeq=" + readSeq);
                }
                if (msgStatus.isReadSynced()) {
                    if (DebugUtils.isDebug()) {
                        LogUtils.i(TAG, "markMessageRead,readSynced,maxReadSeq=" + readSeq);
                    }
                    return;
                }
            }
            // The sequence is stored as unsynced before the request. A failed request then leaves
            // it in place for the next call to merge and resend.
            LatestMsgStatusManager.Holder.instance.updateReadSeq(readSeq, userInfo.getUserId(), false);
            // 访问网络请求
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("latestSeq", readSeq);
            String result = NetworkUtils.postJson(GameApiConstants.MSG_READ_URL, jsonObject, buildCommonParams());
            MsgResponse<JSONObject> response = MsgResponse.parse(result);
            if (response != null && response.isSuccess()) {
                // The stored sequence is flagged as synced only after the server reports success.
                LatestMsgStatusManager.Holder.instance.updateReadSeq(readSeq, userInfo.getUserId(), true);
            }
        } catch (Exception e) {
            // Every failure, including the network call, is only logged. The caller cannot tell
            // whether the mark reached the server.
            LogUtils.e(TAG, "updateMessageReadStatus error", e);
        }
    }

    /**
     * 查询当前游戏所有新消息
     *
     * @return 消息状态查询结果
     */
    public static LatestMsgStatus queryCurrentGameNewMessage(String gamePackage) throws MsgException {
        UserInfo userInfo = GameAccountManager.getCurrentUserInfo();
        // The login check runs before the package check, so a logged-out caller gets an exception
        // even with an empty package.
        if (null == userInfo) {
            throw new MsgException(-1001, "not login");
        }
        if (TextUtils.isEmpty(gamePackage)) {
            Log.e(TAG, "getCurrentGameNewMessage: can not passing an empty gamePackage");
            // An empty package returns null without an exception and without any request.
            return null;
        }
        MsgResponse<JSONObject> response;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("packageName", gamePackage);
            String result = NetworkUtils.postJson(GameApiConstants.MSG_GAME_LATEST_URL, jsonObject, buildCommonParams());
            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "queryCurrentGameNewMessage gamePackage = " + gamePackage + ", resp = " + result);
            }
            response = MsgResponse.parse(result);
        } catch (JSONException e) {
            // JSONException is caught before the general Exception, so JSON errors keep their own
            // code -1002.
            throw new MsgException(-1002, e.getMessage());
        } catch (IOException e) {
            throw new MsgException(-1003, e.getMessage());
        } catch (Exception e) {
            throw new MsgException(-1000, e.getMessage());
        }
        if (response == null) {
            throw new MsgException(-1003, "response is null");
        }
        if (!response.isSuccess()) {
            // Unlike the other methods, a failed reply here is always -1003, with the server's
            // trace id appended instead of its code.
            throw new MsgException(-1003, response.getMsg() + ", traceId = " + response.getTraceId());
        }
        JSONObject status = response.getData();
        // A successful reply with no data returns null and saves nothing locally.
        if (status == null) {
            return null;
        }

        LatestMsgStatus latestMsgStatus = new LatestMsgStatus();
        long maxReadSeq = status.optLong("maxReadSeq");
        latestMsgStatus.setMaxReadSeq(maxReadSeq);
        MsgEntity latestMsg = MsgEntity.parse(status.optJSONObject("latestMsg"));
        // With no latest message, latestSeq is set to the read sequence and there is nothing
        // unread. Otherwise hasUnread comes from the server, defaults to false, and latestSeq is
        // not set here.
        if (latestMsg == null) {
            latestMsgStatus.setLatestSeq(maxReadSeq);
            latestMsgStatus.setHasUnread(false);
        } else {
            latestMsg.setUserId(userInfo.getUserId());
            ArrayList<MsgEntity> latestMsgList = new ArrayList<>(1);
            latestMsgList.add(latestMsg);
            latestMsgStatus.setHasUnread(status.optBoolean("hasUnread", false));
            latestMsgStatus.setLatestTitle(latestMsg.getTitle());
            reportMsgArrived(latestMsgList);
        }
        latestMsgStatus.setMessage(latestMsg);
        latestMsgStatus.setUserId(userInfo.getUserId());
        // The values come straight from the server, so the stored status is marked as already
        // synced.
        latestMsgStatus.setReadSynced(true);
        LatestMsgStatusManager.Holder.instance.saveLatestMsgStatus(latestMsgStatus);
        // Called with latestMsg even when it is null.
        MsgCacheManager.Holder.instance.updateLatestMsg(latestMsg);
        return latestMsgStatus;
    }

    /**
     * 获取消息免打扰状态配置
     *
     * @return 消息免打扰状态配置
     */
    public static MsgSubscribeSettings queryMessageSettings(String gamePackage) throws MsgException {
        // Only login is checked. The package is posted as given, even when empty.
        if (null == GameAccountManager.getCurrentUserInfo()) {
            throw new MsgException(-1001, "not login");
        }
        MsgResponse<JSONObject> response;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("packageName", gamePackage);
            String result = NetworkUtils.postJson(GameApiConstants.MSG_SETTINGS_URL, jsonObject, buildCommonParams());
            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "queryMessageSettings,resp=" + result);
            }
            response = MsgResponse.parse(result);
        } catch (IOException e) {
            throw new MsgException(-1003,
                    e.getMessage());
        } catch (JSONException e) {
            throw new MsgException(-1002, e.getMessage());
        } catch (Exception e) {
            throw new MsgException(-1000, e.getMessage());
        }
        if (response == null) {
            throw new MsgException(-1003,
                    "response is null");
        }
        if (!response.isSuccess()) {
            // The server's own code and message are passed through in the exception.
            throw new MsgException(response.getCode(), response.getMsg());
        }
        MsgSubscribeSettings settings = MsgSubscribeSettings.parse(response.getData());
        // Settings are cached per package only after a successful reply. Any exception thrown
        // above leaves the cache untouched.
        MsgCenterConfig.saveSubscribeSettings(gamePackage, settings);
        return settings;
    }

    /**
     * The game's subscribe settings from the server (as queryMessageSettings).
     */
    public static MsgSubscribeSettings getMessageSettings(String gamePackage) throws MsgException {
        // Behaves exactly like queryMessageSettings, including caching the result.
        return queryMessageSettings(gamePackage);
    }

    /**
     * Sends the game's changed subscribe settings (as updateMessageSettings).
     */
    public static MsgSubscribeSettings updateSubscribeSettings(String gamePackage, JSONObject jsonObject) throws MsgException {
        // Behaves exactly like updateMessageSettings.
        return updateMessageSettings(gamePackage, jsonObject);
    }

    /**
     * 查询消息状态
     */
    public static void queryMessageStatus() throws MsgException {
        // Queries the status across all games. The request body is an empty JSON object, and
        // ForegroundPollingTask calls this on every poll that is not skipped.
        UserInfo userInfo = GameAccountManager.getCurrentUserInfo();
        if (userInfo == null) {
            throw new MsgException(-1001, "not login");
        }
        MsgResponse<JSONObject> response;
        try {
            JSONObject jsonObject = new JSONObject();
            String result = NetworkUtils.postJson(GameApiConstants.MSG_STATUS_URL,
                    jsonObject, buildCommonParams());
            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "queryMessageStatus,resp=" + result);
            }
            response = MsgResponse.parse(result);
        } catch (IOException e) {
            throw new MsgException(-1003, e.getMessage());
        } catch (JSONException e) {
            throw new MsgException(-1002, e.getMessage());
        } catch (Exception e) {
            throw new MsgException(-1000, e.getMessage());
        }
        if (response == null) {
            throw new MsgException(-1003,
                    "response is null");
        }
        if (!response.isSuccess()) {
            throw new MsgException(response.getCode(), response.getMsg());
        }
        JSONObject status = response.getData();
        // Returns without saving anything when the reply has no data.
        if (status == null) {
            return;
        }

        LatestMsgStatus latestMsgStatus = new LatestMsgStatus();
        long maxReadSeq = status.optLong("maxReadSeq");
        latestMsgStatus.setMaxReadSeq(maxReadSeq);
        MsgEntity latestMsg = MsgEntity.parse(status.optJSONObject("latestMsg"));
        // Unlike the per-game query, this sets neither hasUnread nor a latest title.
        if (latestMsg == null) {
            latestMsgStatus.setLatestSeq(maxReadSeq);
        } else {
            latestMsg.setUserId(userInfo.getUserId());
            ArrayList<MsgEntity> latestMsgList = new ArrayList<>(1);
            latestMsgList.add(latestMsg);
            reportMsgArrived(latestMsgList);
        }
        latestMsgStatus.setMessage(latestMsg);
        latestMsgStatus.setUserId(userInfo.getUserId());
        latestMsgStatus.setReadSynced(true);
        LatestMsgStatusManager.Holder.instance.saveLatestMsgStatus(latestMsgStatus);
        MsgCacheManager.Holder.instance.updateLatestMsg(latestMsg);
    }

    /**
     * 上报消息送达
     */
    public static void reportMsgArrived(ArrayList<MsgEntity> msgList) {
        // The list must not be null, since isEmpty is called on it directly.
        if (msgList.isEmpty()) {
            return;
        }
        for (MsgEntity msg : msgList) {
            // Entries that are null or have a non-positive sequence are skipped. For the rest, a
            // cache count query runs on the calling thread.
            if (msg != null && msg.getMsgSeq() > 0) {
                // A message already cached for the same sequence and user counts as already
                // delivered.
                if (MsgCacheManager.Holder.instance.messageCacheDao
                        .countByMsgSeq(msg.getMsgSeq(), msg.getUserId()) > 0) {
                    // 已缓存的消息跳过
                    continue;
                } else {
                    // For uncached messages, only a debug log of the sequence follows, and only
                    // when toJSONObject returns non-null.
                    if (msg.toJSONObject() != null && DebugUtils.isDebug()) {
                        LogUtils.i(TAG, "reportMsgArrived,msgSeq=" + msg.getMsgSeq());
                    }
                }
            }
        }
    }

    /**
     * 更新消息免打扰状态配置
     *
     * @return 消息免打扰状态配置
     */
    public static MsgSubscribeSettings updateMessageSettings(String gamePackage, JSONObject jsonObject) throws MsgException {
        // The caller's JSON is posted unchanged, and no check is made on its contents.
        if (null == GameAccountManager.getCurrentUserInfo()) {
            throw new MsgException(-1001, "not login");
        }
        MsgResponse<JSONObject> response;
        try {
            String result = NetworkUtils.postJson(GameApiConstants.MSG_UPDATE_SETTINGS_URL, jsonObject,
                    buildCommonParams());
            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "updateMessageSettings,resp=" + result);
            }
            response = MsgResponse.parse(result);
        } catch (IOException e) {
            throw new MsgException(-1003, e.getMessage());
        } catch (JSONException e) {
            throw new MsgException(-1002, e.getMessage());
        } catch (Exception e) {
            throw new MsgException(-1000, e.getMessage());
        }
        if (response == null) {
            throw new MsgException(-1003,
                    "response is null");
        }
        if (!response.isSuccess()) {
            throw new MsgException(response.getCode(), response.getMsg());
        }
        MsgSubscribeSettings settings = MsgSubscribeSettings.parse(response.getData());
        // The job is queued and the parsed settings are returned at once, so the caller may get
        // the result before the job has run.
        MsgCenterJob task = new MsgCenterJob(5,
                gamePackage, settings);
        Executors.io().execute(task);
        return settings;
    }

    /**
     * 拉取指定消息起始标识的消息
     */
    public final ArrayList<MsgEntity> queryMessageList(long seq, String gamePackage) throws MsgException {
        // This is the only instance method here. It passes this to the MsgCenterJob it creates.
        UserInfo userInfo = GameAccountManager.getCurrentUserInfo();
        if (userInfo == null) {
            throw new MsgException(-1001, "not login");
        }
        int msgSize = 5;
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, "queryMessageList,appPackage=" + gamePackage + ",lastSeq=" + seq + ",msgSize=" + msgSize);
        }
        ArrayList<MsgEntity> msgServerList = new ArrayList<>();
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, "queryMessageList from server");
        }
        // 从服务端拉取消息开始
        JSONObject postParams = new JSONObject();
        try {
            // seq is the starting sequence the server is asked to list from.
            postParams.put("seq", seq);
        } catch (JSONException e) {
            throw new MsgException(-1002, "json parse error");
        }
        MsgResponse<JSONObject> response;
        try {
            String resp = NetworkUtils.postJson(GameApiConstants.MSG_LIST_URL, postParams, buildCommonParams());
            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "queryMessageList resp = " + resp);
            }
            response = MsgResponse.parse(resp);
        } catch (IOException e) {
            throw new MsgException(-1003, e.getMessage());
        } catch (JSONException e) {
            throw new MsgException(-1002, e.getMessage());
        } catch (Exception e) {
            throw new MsgException(-1000, e.getMessage());
        }
        if (response == null) {
            throw new MsgException(-1003,
                    "response is null");
        }

        if (!response.isSuccess()) {
            // The code and message are logged back to back before the server code is rethrown.
            LogUtils.e(TAG, "queryMessageList: " + response.getCode() + response.getMsg());
            throw new MsgException(response.getCode(), response.getMsg());
        }
        if (response.getData() != null) {
            JSONObject data = response.getData();
            JSONArray msgJson = data.optJSONArray("msgList");
            // A missing msgList array is treated as zero messages, so the call returns an empty
            // list.
            int size = msgJson == null ? 0
                    : msgJson.length();
            for (int i = 0; i < size; i++) {
                // Entries that MsgEntity.parse cannot turn into a message are dropped. Each
                // message that is kept gets the current user's id.
                MsgEntity msg = MsgEntity.parse(msgJson.optJSONObject(i));
                if (msg != null) {
                    msg.setUserId(userInfo.getUserId());
                    msgServerList.add(msg);
                }
            }
        }
        // A job is queued only when at least one message was parsed. The same list instance is
        // both handed to the job and returned to the caller.
        if (msgServerList.size() > 0) {
            MsgCenterJob task = new MsgCenterJob(this,
                    gamePackage, msgServerList);
            Executors.io().execute(task);
        }
        return msgServerList;
    }

}
