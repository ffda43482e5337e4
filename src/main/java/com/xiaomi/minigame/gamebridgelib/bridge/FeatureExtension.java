package com.xiaomi.minigame.gamebridgelib.bridge;

import org.json.JSONException;

import java.io.IOException;

/**
 * A feature a game calls by name (see {@link com.xiaomi.minigame.annotationlib.annotation
 * .FeatureExtensionAnnotation}). A feature names itself through getName or getFeatureName and
 * handles its actions in invokeInner, or in handleRequest when it adds actions to a parent.
 */
public abstract class FeatureExtension extends AbstractExtension {

    public String getName() {
        return null;
    }

    public String getFeatureName() {
        return getName();
    }

    /**
     * Handles the actions of the feature; the default has nothing to do.
     */
    public Response invokeInner(Request request) throws JSONException, IOException {
        return Response.NO_ACTION;
    }

    /**
     * Runs invokeInner; an I/O failure becomes the answer for it.
     */
    @Override
    public Response handleRequest(Request request) throws JSONException {
        try {
            return invokeInner(request);
        } catch (IOException e) {
            return getExceptionResponse(request.action, e);
        }
    }

    /**
     * Called after dispose when the game goes away.
     */
    public void onDestroy() {
    }
}
