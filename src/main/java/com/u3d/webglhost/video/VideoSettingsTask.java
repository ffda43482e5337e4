/*
 * Bundles an opcode, two untyped references and two ints into a Runnable, and run casts the
 * references to whatever types the chosen branch needs. For opcode 0 they go to Video.rotate.
 * Otherwise the ints become a template id and a setting value inside a JSON request. A response is
 * handed to the settings manager, and a failure is reported through that manager's listener.
 */
package com.u3d.webglhost.video;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgRequestManager;
import com.xiaomi.minigame.gameplatformlib.settings.manager.MsgSettingReqManager;

import org.json.JSONException;
import org.json.JSONObject;

// Opcode 0 rotates a Video; any other opcode sends a message subscription setting update.
public final class VideoSettingsTask implements Runnable {
    public final int opcode;
    /**
     * Cast to Video for opcode 0 and to MsgSettingReqManager for any other opcode; a mismatch
     * throws ClassCastException when run is called, not at construction.
     */
    public final Object manager;
    /**
     * Must be an Activity for opcode 0 and the package name String for any other opcode.
     */
    public final Object target;
    public final int templateId;
    public final int value;

    public VideoSettingsTask(int templateId, Object manager, Object target, int value, int opcode) {
        this.opcode = opcode;
        this.manager = manager;
        this.target = target;
        this.templateId = templateId;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                Video.rotate((Video) this.manager, (Activity) this.target, this.templateId, this.value);
                return;
            default:
                String packageName = (String) this.target;
                int templateId = this.templateId;
                int settingValue = this.value;
                MsgSettingReqManager msgSettingReqManager = (MsgSettingReqManager) this.manager;
                // For package p, template 5 and value 1, this builds
                // {"packageName":"p","msgTypeSetting":{"msgTemplateID":5,"value":1}}.
                JSONObject request = new JSONObject();
                try {
                    request.put("packageName", packageName);
                    JSONObject typeSetting = new JSONObject();
                    typeSetting.put("msgTemplateID", templateId);
                    typeSetting.put("value", settingValue);
                    request.put("msgTypeSetting", typeSetting);
                    MsgRequestManager.getInstance();
                    // handleUpdateResponse runs only if updateMessageSettings returns without
                    // throwing; an exception skips it and goes to the catch block.
                    msgSettingReqManager.handleUpdateResponse(packageName, MsgRequestManager.updateMessageSettings(packageName, request));
                } catch (MsgException | JSONException e) {
                    if (e instanceof JSONException) {
                        Log.w("MsgSettingHelper", "updateSubscribeSettings json error...", e);
                    } else {
                        Log.w("MsgSettingHelper", "updateSubscribeSettings request error....", e);
                    }
                    // Both failure kinds end here after their own log line; with no listener set,
                    // the failure is only logged.
                    MsgSettingReqManager.OnLoadDataListener onLoadDataListener = msgSettingReqManager.listener;
                    if (onLoadDataListener != null) {
                        onLoadDataListener.onLoadFailed(msgSettingReqManager.context.getResources().getString(R.string.loading_fail_message_no_network));
                    }
                }
                return;
        }
    }
}
