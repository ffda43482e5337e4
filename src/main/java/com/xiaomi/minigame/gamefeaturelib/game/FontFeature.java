package com.xiaomi.minigame.gamefeaturelib.game;

import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebridgelib.bridge.FeatureExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The game's fonts: loadFont {uri} loads a font file of the game (by its game uri) into the
 * game's font manager, off the main thread. The answer comes when it is loaded; 300 when the file
 * is no font, 202 without a uri.
 */
@FeatureExtensionAnnotation
public class FontFeature extends FeatureExtension {
    public final FontFileHolder holder = new FontFileHolder();

    @Override
    public String getName() {
        return "system.game.font";
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        if (!"loadFont".equals(request.action)) {
            return Response.SUCCESS;
        }
        JSONObject params = request.getJsonParams();
        String uri = params == null ? "" : params.optString("uri");
        if (TextUtils.isEmpty(uri)) {
            return new Response(202, "uri not define");
        }
        Resource resource = GameResourceManager.getInstance().getResourceFactory().getResource(uri);
        File file = resource == null ? null : resource.getFile();
        Executors.io().execute(() -> {
            new FontFileTask(holder, Uri.parse(uri), file).run();
            request.callback.callback(holder.manager.fonts.containsKey(uri) ? Response.SUCCESS
                    : new Response(300, "load font failed: " + uri));
        });
        return Response.SUCCESS;
    }
}
