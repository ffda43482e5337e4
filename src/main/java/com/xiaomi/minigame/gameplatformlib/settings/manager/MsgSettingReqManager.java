package com.xiaomi.minigame.gameplatformlib.settings.manager;

import android.content.Context;

import androidx.camera.core.processing.PayloadRunnable;
import androidx.constraintlayout.motion.widget.DispatchRunnable;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;
import com.xiaomi.minigame.gameplatformlib.settings.model.PreferenceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and updates one game's message subscription settings off the main thread and reports the
 * results to its listener. The requests themselves run in PayloadRunnable (kind 14, load),
 * profileinstaller.IntValueRunnable (kind 5, subscribe switch) and VideoSettingsTask (message-type
 * switch), each handed to runTask.
 */
public class MsgSettingReqManager {
    /**
     * Source reported with a subscription state that this manager delivers.
     */
    public static final String SOURCE_SETTING = "setting_page";

    public boolean loading;
    public Context context;
    public String pkgName;
    /**
     * The message-type switches of the last settings the server returned.
     */
    public ArrayList<PreferenceData> dataList;
    /**
     * The message-type switches as they were before the last settings were applied.
     */
    public ArrayList<PreferenceData> cacheList;
    /**
     * True while a task handed to runTask is running; cleared by DispatchRunnable (kind 28).
     */
    public volatile boolean isRequesting;
    public OnLoadDataListener listener;

    public interface OnLoadDataListener {
        void onLoadFinished();

        void onSubscribeChanged(int subscribed, String source);

        void onError(String msg);

        void onRequestFailed(String msg);

        default void onLoadFailed(String msg) {
            onRequestFailed(msg);
        }

        default void onLoadFailed(int value, String msg) {
            onRequestFailed(msg);
        }
    }

    /**
     * Loads the settings of pkg; onFailure runs when the request fails. A load that is already
     * running covers this one.
     */
    public void requestSettings(String pkg, SubscribeCallback onFailure) {
        if (isRequesting && loading) {
            return;
        }
        loading = true;
        runTask(new PayloadRunnable(this, 14, pkg, onFailure));
    }

    /**
     * Runs a settings request on the io executor.
     */
    public void runTask(Runnable task) {
        isRequesting = true;
        Executors.io().execute(new DispatchRunnable(28, this, task));
    }

    /**
     * Result of a load (null when the server sent no settings).
     */
    public void onSettingsLoaded(String pkg, MsgSubscribeSettings settings) {
        loading = false;
        if (settings == null) {
            OnLoadDataListener l = listener;
            if (l != null) {
                l.onLoadFailed(noNetworkMessage());
            }
            return;
        }
        applyMessageTypes(settings);
        notifySubscribeSettings(pkg, settings);
        // Posted after the state update that onSubscribeChanged posts, so the listener sees the
        // loaded state before it counts the first load as finished.
        Executors.ui().execute(() -> {
            OnLoadDataListener l = listener;
            if (l != null) {
                l.onLoadFinished();
            }
        });
    }

    /**
     * Result of a message-type switch update (null when it failed).
     */
    public void handleUpdateResponse(String pkg, MsgSubscribeSettings settings) {
        if (settings == null) {
            OnLoadDataListener l = listener;
            if (l != null) {
                l.onRequestFailed(noNetworkMessage());
            }
            return;
        }
        applyMessageTypes(settings);
    }

    /**
     * Hands the subscription state of settings to the listener; null settings count as a failed
     * request.
     */
    public void notifySubscribeSettings(String pkg, MsgSubscribeSettings settings) {
        OnLoadDataListener l = listener;
        if (l == null) {
            return;
        }
        if (settings == null) {
            l.onRequestFailed(noNetworkMessage());
            return;
        }
        l.onSubscribeChanged(settings.getSubscribeMsg(), SOURCE_SETTING);
    }

    private void applyMessageTypes(MsgSubscribeSettings settings) {
        cacheList.clear();
        cacheList.addAll(dataList);
        dataList.clear();
        List<MsgSubscribeSettings.MsgTypeSetting> types = settings.getMsgTypeSettings();
        if (types == null) {
            return;
        }
        for (MsgSubscribeSettings.MsgTypeSetting type : types) {
            String templateId = type.getMsgTemplateId();
            dataList.add(new PreferenceData(pkgName + "_key_msg_type_" + templateId, templateId,
                    type.getTemplateName(), type.getValue()));
        }
    }

    private String noNetworkMessage() {
        return context == null ? "" : context.getString(R.string.loading_fail_message_no_network);
    }
}
