/*
 * Routes calls on an existing loading screen: invokeInner finds, by the request's instanceId, the
 * Instance that CustomizeLoadingFeature registered, and posts each view change to the UI executor.
 * Instance.show and hide move the view into and out of the game screen's loading frame. They post
 * GameInternalSplashLoading so receivers know whether the game's own loading is up, and release
 * only schedules hide.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.customizeloading;

import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.processing.PayloadRunnable;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;
import com.xiaomi.minigame.gamefeaturelib.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The actions on a customized loading screen that CustomizeLoadingFeature created: setProgress
 * {progress, message}, updateInfo {name, icon}, hide, destroy. Unknown instance: 203.
 */
@FeatureExtensionAnnotation
public class CustomizeLoadingImplFeature extends CallbackHybridFeature {

    @Override
    public String getName() {
        return "service.internal.customizeloading.impl";
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        // The lookup comes first, so an unknown id answers 203 before any params are read.
        Instance instance = (Instance) InstanceManager.getInstance().findInstance(request.instanceId);
        if (instance == null) {
            return new Response(203, "no such instance");
        }
        JSONObject params = request.getJsonParams();
        switch (request.action) {
            case "setProgress": {
                // No params gives progress 0 and an empty message, and an empty message hides the
                // message line.
                int progress = params == null ? 0 : params.optInt("progress");
                String message = params == null ? "" : params.optString("message");
                Executors.ui().execute(() -> {
                    // The game's own value stops the automatic 0..100 run; otherwise the
                    // animator's next frame would overwrite it.
                    if (instance.loadingView.progressAnimator != null) {
                        instance.loadingView.progressAnimator.cancel();
                    }
                    instance.loadingView.bringToFront();
                    instance.loadingView.setMessage(message);
                    instance.loadingView.setProgress(progress);
                });
                break;
            }
            case "updateInfo": {
                String name = params == null ? "" : params.optString("name");
                String icon = params == null ? "" : params.optString("icon");
                Executors.ui().execute(new PayloadRunnable(instance, 20, name, icon));
                break;
            }
            case "hide":
                Executors.ui().execute(instance::hide);
                break;
            case "destroy":
                // release posts hide to the UI executor, so destroy can return before the view is
                // gone.
                instance.release();
                break;
            default:
                break;
        }
        return Response.SUCCESS;
    }

    /**
     * One loading screen: its view is put into the game screen's loading frame on the main thread.
     */
    public static class Instance implements InstanceManager.IInstance {
        public final CustomizeLoadingView loadingView;
        public JavaSerializeObject serializer;

        public Instance(CustomizeLoadingView loadingView) {
            this.loadingView = loadingView;
        }

        /**
         * Shows the view over the game and tells the game screen its own loading is showing.
         */
        public void show() {
            View root = GameResourceManager.getInstance().getRootView();
            ViewGroup frame = root == null ? null : root.findViewById(R.id.game_loading_frame_layout);
            // Without a root view or loading frame nothing is shown and no event is posted.
            if (frame == null) {
                return;
            }
            // A view with the loading id left by another instance is removed, so only this screen
            // sits in the frame. This view is kept if it is already there.
            View old = frame.findViewById(R.id.game_customize_loading_layout);
            if (old != null && old != loadingView) {
                frame.removeView(old);
            }
            // Adding only when unparented lets show run twice, since adding a view that already
            // has a parent throws.
            if (loadingView.getParent() == null) {
                frame.addView(loadingView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            loadingView.bringToFront();
            // The showing event is posted on every show, also when the view was already in place.
            EventBus.getDefault().post(new GameInternalSplashLoading(true));
        }

        public void hide() {
            if (loadingView.progressAnimator != null) {
                loadingView.progressAnimator.cancel();
            }
            // The hidden event is posted only when the view was actually removed, so repeated hide
            // calls post it once.
            ViewGroup parent = (ViewGroup) loadingView.getParent();
            if (parent != null) {
                parent.removeView(loadingView);
                EventBus.getDefault().post(new GameInternalSplashLoading(false));
            }
        }

        @Override
        public String getFeatureName() {
            return "service.internal.customizeloading.impl";
        }

        @Override
        public void release() {
            // release can be reached from invokeInner's thread through destroy, so the view
            // removal is moved to the UI executor.
            Executors.ui().execute(this::hide);
        }
    }
}
