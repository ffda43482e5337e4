package com.xiaomi.minigame.gamefeaturelib.internal.customizeloading;

import android.app.Activity;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.FeatureExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;

import org.json.JSONException;

/**
 * Lets the game replace the platform's loading screen with its own: create shows a customized
 * loading screen (its progress runs 0..100 over 4 s until the game sets one) and answers its handle
 * for CustomizeLoadingImplFeature.
 */
@FeatureExtensionAnnotation
public class CustomizeLoadingFeature extends FeatureExtension {

    @Override
    public String getName() {
        return "service.internal.customizeloading";
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        if (!"create".equals(request.action)) {
            return Response.SUCCESS;
        }
        Activity activity = GameResourceManager.getInstance().getActivity();
        if (activity == null) {
            return new Response(200, "no game screen");
        }
        CustomizeLoadingView view = new CustomizeLoadingView(activity);
        CustomizeLoadingImplFeature.Instance instance = new CustomizeLoadingImplFeature.Instance(view);
        instance.serializer = InstanceManager.getInstance().addInstance(instance);
        Executors.ui().execute(() -> {
            instance.show();
            view.startProgressAnimation();
        });
        return new Response(instance.serializer.serialize());
    }
}
