/*
 * Implements "system.clipboard": "set" writes a plain-text clip, and any other action reads the
 * current one. Each replies through the request's callback. While clipboardManager is null,
 * requests are passed to ClipboardTask on the UI thread and answered with SUCCESS immediately.
 */
package com.xiaomi.minigame.gamefeaturelib;

import android.content.ClipData;
import android.content.ClipboardManager;

import androidx.annotation.NonNull;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebridgelib.bridge.FeatureExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation
public class Clipboard extends FeatureExtension {
    /**
     * Volatile, so later calls see a manager assigned on another thread.
     */
    public volatile ClipboardManager clipboardManager;

    @NonNull
    @Override
    public final String getName() {
        return "system.clipboard";
    }

    @Override
    public final Response invokeInner(@NonNull Request request)
            throws JSONException {

        if (clipboardManager == null) {
            // Returns before any clipboard access; the request goes to ClipboardTask with mode 0.
            Executors.ui().execute(new ClipboardTask(this, request, 0));
            return Response.SUCCESS;
        }

        if ("set".equals(request.action)) {
            JSONObject data = request.getJsonParams();
            // "text"参数必填
            if (!data.has("text")) {
                // Only a missing key is rejected, with code 202; an empty string is accepted and
                // copied as an empty clip.
                request.callback.callback(
                        new Response(202, "Param text is required."));
                return Response.SUCCESS;
            }
            ClipData clipData = ClipData.newPlainText(
                    "text", data.optString("text"));
            clipboardManager.setPrimaryClip(clipData);
            request.callback.callback(Response.SUCCESS);
        } else {
            // Only the first item's text is read; a missing clip, item or text leaves txt null.
            ClipData clipData = clipboardManager.getPrimaryClip();
            String txt = null;
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    CharSequence charSequence = item.getText();
                    if (charSequence != null) {
                        txt = charSequence.toString();
                    }
                }
            }
            JSONObject data = new JSONObject();
            // JSONObject.put with a null value removes the key, so an empty clipboard yields a
            // response with no "text" field.
            data.put("text", txt);
            request.callback.callback(new Response(data));
        }

        return Response.SUCCESS;
    }

}
