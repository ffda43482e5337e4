package com.xiaomi.minigame.gamefeaturelib.media;

import android.app.Activity;
import android.net.Uri;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebridgelib.bridge.FeatureExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's image preview: previewImage {uris, current} shows the images full screen (the game's
 * own files by their uris, or urls), where a long press saves one to the gallery. No images: 202.
 */
@FeatureExtensionAnnotation
public class MediaFeature extends FeatureExtension {

    @Override
    public String getName() {
        return "system.media";
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        if (!"previewImage".equals(request.action)) {
            return Response.SUCCESS;
        }
        JSONObject params = request.getJsonParams();
        JSONArray uris = params == null ? null : params.optJSONArray("uris");
        // Missing params or an absent or empty uris array all end here.
        if (uris == null || uris.length() == 0) {
            return new Response(202, "uris is empty");
        }
        List<String> images = new ArrayList<>();
        for (int i = 0; i < uris.length(); i++) {
            String uri = uris.optString(i);
            Resource resource = uri.startsWith("http") ? null
                    : GameResourceManager.getInstance().getResourceFactory().getResource(uri);
            images.add(resource == null || resource.getFile() == null ? uri : Uri.fromFile(resource.getFile()).toString());
        }
        Activity activity = GameResourceManager.getInstance().getActivity();
        // Checked after the uris are resolved, so a missing screen still costs the lookups but
        // shows nothing.
        if (activity == null) {
            return new Response(200, "no game screen");
        }
        // current defaults to 0; the dialog ignores values outside the list.
        int current = params.optInt("current", 0);
        Executors.ui().execute(() -> new PreviewImageDialog(activity, images, current).show());
        return Response.SUCCESS;
    }
}
