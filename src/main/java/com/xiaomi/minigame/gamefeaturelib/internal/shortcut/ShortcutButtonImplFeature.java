/*
 * Turns bridge requests into changes on a per-game shortcut button that sits over the game's
 * loading frame. invokeInner finds the Instance created and registered earlier, then either
 * applies a config, queues view work on the UI executor, or adds a callback to one of the
 * Instance's two listener sets. The Instance holds the layout fields, the listeners and the last
 * config error. Failures are pushed to the listeners rather than returned, and a stored error is
 * replayed to an error listener added later. A tap on the button hands installation to the io
 * executor.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebridgelib.GameResourceFactory;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeException;
import com.xiaomi.minigame.gamefeaturelib.R;
import com.xiaomi.minigame.gamefeaturelib.datareport.RecommendReportTask;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation
public class ShortcutButtonImplFeature extends CallbackHybridFeature {

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        String action = request.action;
        // The id is the one the Instance read from its registration data, so lookups only succeed
        // after an Instance constructor has run.
        Instance instance =
                (Instance) InstanceManager.getInstance()
                        .findInstance(request.instanceId);
        if (instance == null) {
            // 203 is the only non-success Response; every other path, including an unrecognised
            // action, falls through to Response.SUCCESS.
            return new Response(203, "no such instance");
        }
        if ("resize".equals(action)) {
            JSONObject params = request.getParams();
            // Runs on the calling thread. applyConfig only stores fields and queues UI tasks, so
            // it touches no views here.
            instance.applyConfig(params, GameResourceManager.getInstance().getResourceFactory());
        } else if ("show".equals(action)) {
            // show passes 1 and hide passes 0 to ViewVisibilityTask, which is queued on the UI
            // executor rather than run inline.
            Executors.ui().execute(new ViewVisibilityTask(instance, 1));
        } else if ("hide".equals(action)) {
            Executors.ui().execute(new ViewVisibilityTask(instance, 0));
        } else if ("destroy".equals(action)) {
            Executors.ui().execute(new ShortcutViewRemoveTask(instance));
            // The sets are cleared at once while the view removal is still queued, so any later
            // notifyInstall or notifyError reaches nobody. Unlike release, the Instance stays
            // registered.
            instance.installListeners.clear();
            instance.errorListeners.clear();
        } else if ("__ontap".equals(action)) {
            // Each __ontap request adds another responder; they pile up until destroy or release
            // clears the set.
            instance.installListeners.add(new ShortcutInstallResponder(request));
        } else if ("__onerror".equals(action)) {
            ShortcutErrorResponder shortcutErrorResponder = new ShortcutErrorResponder(request);
            instance.errorListeners.add(shortcutErrorResponder);
            // errorCode starts at -1 and errorMessage at "", so nothing is replayed until
            // applyConfig has failed once. For example, a missing "a.png" gives 101 and "a.png not
            // found", which the new listener then receives at once.
            if (instance.errorCode > 0 && !TextUtils.isEmpty(instance.errorMessage)) {
                shortcutErrorResponder.onError(instance.errorCode, instance.errorMessage);
            }
        }

        return Response.SUCCESS;
    }

    @Override
    public final String getName() {
        // The same string is returned by Instance.getFeatureName.
        return "service.internal.shortcutbutton.impl";
    }

    /**
     * Mutable state for one button: its view, its position and size, its listeners and the last
     * config error. Fields are written from the bridge thread and read by queued UI tasks.
     */
    public static class Instance implements InstanceManager.IInstance {
        public final Activity activity;
        public final JavaSerializeObject serializeObject;
        public ShortcutButtonLayout buttonLayout;
        /**
         * -1 means unset. left and top both at -1 make updateLayoutParams dock the button at the
         * right edge, and width -1 is clamped up to 200 there.
         */
        public int left = -1;
        public int top = -1;
        public int width = -1;
        /**
         * 154 is the default height, which applyConfig restores whenever the config has no style.
         */
        public int height = 154;
        public boolean visible = false;
        public int instanceId = -1;
        public int errorCode = -1;
        public String errorMessage = "";
        /**
         * Concurrent-backed sets let listeners be added on the bridge thread while a notify loop
         * iterates them on another thread, without a ConcurrentModificationException.
         */
        public final Set<OnShortcutInstallListener> installListeners = Collections.newSetFromMap(new
                ConcurrentHashMap<>());
        public final Set<OnShortcutButtonErrorListener> errorListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

        public Instance(Activity activity) {
            this.activity = activity;
            // Registration happens in the constructor, so every Instance is findable by
            // invokeInner. If "instId" cannot be read, instanceId stays -1 and release removes
            // under -1.
            this.serializeObject = InstanceManager.getInstance().register(this);
            try {
                instanceId = serializeObject.data.getInt("instId");
            } catch (SerializeException ignored) {
            }
        }

        /**
         * Idempotent, because a second call returns once buttonLayout is set. A missing activity,
         * root view or FrameLayout also returns silently, leaving buttonLayout null so a later
         * call can retry.
         */
        public final void attachButton() {
            if (buttonLayout != null) {
                return;
            }
            if (activity == null) {
                return;
            }
            View rootView = GameResourceManager.getInstance().getRootView();
            FrameLayout frameLayout = null;

            // rootView is reassigned inside the condition to the loading frame it found, and the
            // instanceof check rejects a missing or non-FrameLayout view.
            if (rootView != null
                    && (rootView = rootView.findViewById(R.id.game_loading_frame_layout))
                    instanceof FrameLayout) {
                frameLayout = (FrameLayout) rootView;
            }
            if (frameLayout == null) {
                return;
            }
            buttonLayout = new ShortcutButtonLayout(activity);
            buttonLayout.setId(R.id.id_shortcut_button_layout);
            frameLayout.addView(buttonLayout);
            // A show processed before attach has set visible; otherwise the button starts GONE.
            if (!visible) {
                buttonLayout.setVisibility(View.GONE);
            }
            buttonLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both listener sets get the same code 200 and message, so an __ontap
                            // caller and an __onerror caller each learn of the failure.
                            if (GameResourceManager.getInstance().getRootView() == null) {
                                notifyInstall(200,
                                        "install shortcut failed:rootView is null");
                                notifyError(200,
                                        "install shortcut failed:rootView is null");
                                return;
                            }
                            ManifestAppInfo appInfo = GameResourceManager.getInstance().getAppInfo();
                            if (appInfo == null) {
                                notifyInstall(200,
                                        "install shortcut failed:appInfo is" +
                                                " null");
                                notifyError(200,
                                        "install " +
                                                "shortcut failed:appInfo is null");
                                return;
                            }
                            // Installation runs on the io executor and receives this Instance, so
                            // it can call notifyInstall and notifyError when it finishes.
                            Executors.io().execute(new InstallShortcutTask(Instance.this
                                    , appInfo));
                        }
                    });
        }

        public final void notifyError(int errorCode, String errorMessage) {
            for (OnShortcutButtonErrorListener listener : errorListeners) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        }

        public final void notifyInstall(int errorCode, String msg) {
            for (OnShortcutInstallListener listener : installListeners) {
                if (listener != null) {
                    listener.onInstall(errorCode, msg);
                }
            }
        }

        /**
         * Resolves the image to a url, then validates the style. A failure stores errorCode and
         * errorMessage, notifies the error listeners and returns before any position field changes
         * or any UI task is queued.
         */
        public final void applyConfig(JSONObject config, GameResourceFactory resourceManager) {
            String type = config.optString("type", "image");
            String image = config.optString("image", "");
            String url = "";
            // Remote images are passed through unchanged as the url.
            if (URLUtil.isHttpsUrl(image) || URLUtil.isHttpUrl(image)) {
                // 1.图片为URL下载模式
                url = image;
            } else if (!TextUtils.isEmpty(image)) {
                Resource resource =
                        resourceManager == null ? null : resourceManager.getResource(image);
                // A local name must resolve to an existing file. A null factory counts as not
                // found and gives error 101.
                if (resource == null || resource.getFile() == null ||
                        !resource.getFile().exists()) {
                    String error = image + " not found";
                    errorCode = 101;
                    errorMessage = error;
                    notifyError(101,
                            error);
                    return;
                }
                // 2.图片为包内预置资源
                url = resource.getUri().toString();
            }
            JSONObject style = config.optJSONObject("style");
            if (style != null) {
                int left = style.optInt("left", -1);
                int top = style.optInt("top", -1);
                int width = style.optInt("width", -1);
                int height = style.optInt("height", -1);
                // The default "#00000000" is fully transparent. Any string Color.parseColor
                // rejects gives error 104.
                String backgroundColorStr = style.optString("backgroundColor",
                        "#00000000");
                int backgroundColor;
                try {
                    backgroundColor = Color.parseColor(backgroundColorStr);
                } catch (Exception e) {
                    errorCode = 104;
                    errorMessage = "parse color failed";
                    notifyError(104,
                            "parse color failed");
                    return;  // error
                }
                String colorStr = style.optString("color", "#000000");
                int color;
                try {
                    color = Color.parseColor(colorStr);
                    int alpha = Color.alpha(color);
                    // A text colour at half alpha or less is made opaque while keeping its RGB.
                    // For example, "#40FF0000" (alpha 64) becomes opaque red, and "#80FF0000"
                    // (alpha 128) is left unchanged.
                    if (alpha <= 127) {
                        // 对于本功能，所有的文本颜色默认不透明
                        color = Color.argb(255,
                                Color.red(color),
                                Color.green(color),
                                Color.blue(color));
                    }
                } catch (Exception e) {
                    errorCode = 104;
                    errorMessage = "parse color failed";
                    notifyError(104,
                            "parse color failed");
                    return;  // error
                }
                int fontSize = style.optInt("fontSize", 8);
                // 调节字体大小下限
                fontSize = Math.max(fontSize, 8);

                // Any type other than exactly "image", including a misspelling, is treated as the
                // text style.
                boolean isImageType = "image".equals(type);
                // Style values are stored raw, including -1 for missing keys. Clamping happens
                // later in updateLayoutParams.
                this.left = left;
                this.top = top;
                this.width = width;
                this.height = height;

                Executors.ui().execute(new ButtonStyleTask(this, isImageType, url,
                        backgroundColor, color, fontSize));
            } else {
                boolean isImageType = "image".equals(type);
                // With no style, position and size go back to their defaults: docked at the right
                // edge with height 154.
                this.left = -1;
                this.top = -1;
                this.width = -1;
                this.height = 154;
                Executors.ui().execute(new RecommendReportTask(this, isImageType, url));
            }
        }

        /**
         * Clamps before use. For example, width -1 becomes 200, height 154 stays 154, and a height
         * of 1000 becomes 800.
         */
        public final void updateLayoutParams() {
            if (buttonLayout == null) {
                return;
            }

            // Clamp width to 200~800 and height to 120~800
            int w = Math.min(Math.max(width, 200), 800);
            int h = Math.min(Math.max(height, 120), 800);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            // Only both at -1 docks to the right edge. With left -1 and top 50 the button goes
            // top-left with a 50 top margin and no left margin.
            if (left == -1 && top == -1) {
                // right edge, vertically centered
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            } else {
                // absolute positioned: place at left/top with given margins
                params.gravity = Gravity.TOP | Gravity.LEFT;
                // Zero or negative offsets leave the margin at 0.
                if (left > 0) {
                    params.leftMargin = left;
                }
                if (top > 0) {
                    params.topMargin = top;
                }
            }

            buttonLayout.setLayoutParams(params);
        }

        @Override
        public final String getFeatureName() {
            return "service.internal.shortcutbutton.impl";
        }

        @Override
        public final void release() {
            // Same teardown as the destroy action, with one addition: the Instance is also removed
            // from InstanceManager under its boxed instanceId.
            Executors.ui().execute(new ShortcutViewRemoveTask(this));
            installListeners.clear();
            errorListeners.clear();
            InstanceManager.getInstance().instances.remove(
                    Integer.valueOf(instanceId));
        }
    }

    public interface OnShortcutInstallListener {
        void onInstall(int errorCode, String errorMsg);
    }

    public interface OnShortcutButtonErrorListener {
        void onError(int errorCode, String errorMsg);
    }
}
