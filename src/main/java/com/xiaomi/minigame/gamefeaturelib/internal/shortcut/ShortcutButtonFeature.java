package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.app.Activity;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebridgelib.bridge.FeatureExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

/**
 * Lets the game put an "add to home screen" button over its screen: create answers the handle of a
 * new button, whose actions (resize, show, hide, destroy, __ontap, __onerror) ShortcutButtonImplFeature
 * takes.
 */
@FeatureExtensionAnnotation
public class ShortcutButtonFeature extends FeatureExtension {

    @Override
    public String getName() {
        return "service.internal.shortcutbutton";
    }

    @Override
    public Response invokeInner(Request request) {
        if (!"create".equals(request.action)) {
            return Response.SUCCESS;
        }
        Activity activity = GameResourceManager.getInstance().getActivity();
        if (activity == null) {
            return new Response(200, "no game screen");
        }
        return new Response(new ShortcutButtonImplFeature.Instance(activity).serializeObject.serialize());
    }
}
