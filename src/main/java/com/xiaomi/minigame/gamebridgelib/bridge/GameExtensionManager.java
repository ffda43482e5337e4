package com.xiaomi.minigame.gamebridgelib.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Routes a game's bridge calls: the feature or module name picks the extension (made once per
 * manager, from {@link MetaDataSet} and {@link ModuleBridge}), the action and params go to it as a
 * {@link Request}. Answers given later go back to the game's script through the engine handle, on
 * the main thread, as execInvokeCallback({"callback": id, "data": {"code", "content"}}).
 */
public class GameExtensionManager {
    private static final String TAG = "GameExtensionManager";

    public final Context context;
    public final IJsExecute jsExecute;
    private final HashMap<String, AbstractExtension> extensions = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GameExtensionManager(Context context, IJsExecute jsExecute) {
        this.context = context;
        this.jsExecute = jsExecute;
    }

    /**
     * The script that registers the extensions in metaData with the game's script.
     */
    public static String buildScript(String metaData) {
        return "registerModules('" + metaData + "','feature');";
    }

    /**
     * Calls action of the extension named name. The answer is never null: an unknown name gives
     * 200, a failure the response for its exception.
     */
    public Response invoke(String name, String action, String rawParams, int instanceId, String callbackId) {
        AbstractExtension extension = getExtension(name);
        if (extension == null) {
            Log.w(TAG, "no extension named " + name);
            return new Response(200, "no such feature: " + name);
        }
        Request request = new Request(action, rawParams, instanceId, new RequestCallback(this, callbackId));
        try {
            Response response = extension.handleRequest(request);
            return response != null ? response : Response.NO_ACTION;
        } catch (Exception e) {
            Log.e(TAG, "invoke " + name + "." + action + " failed", e);
            return AbstractExtension.getExceptionResponse(action, e);
        }
    }

    public synchronized AbstractExtension getExtension(String name) {
        AbstractExtension extension = extensions.get(name);
        if (extension == null) {
            String className = MetaDataSet.getInstance().getExtensionClass(name);
            if (className == null) {
                return null;
            }
            try {
                extension = (AbstractExtension) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.e(TAG, "cannot create " + className, e);
                return null;
            }
            extensions.put(name, extension);
        }
        return extension;
    }

    /**
     * Passes a later answer to the game's script.
     */
    public void sendCallback(String callbackId, Response response) {
        JSONObject message = new JSONObject();
        try {
            message.put("callback", callbackId);
            message.put("data", response.toJSON());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String script = message.toString();
        mainHandler.post(() -> jsExecute.invokeCallback(script));
    }

    /**
     * Frees the extensions when the game goes away.
     */
    public synchronized void destroy() {
        for (AbstractExtension extension : extensions.values()) {
            extension.dispose();
            if (extension instanceof FeatureExtension) {
                ((FeatureExtension) extension).onDestroy();
            }
        }
        extensions.clear();
    }
}
