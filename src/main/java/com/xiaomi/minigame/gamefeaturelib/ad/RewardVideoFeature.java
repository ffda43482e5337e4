/*
 * Serves reward video ad requests and keeps shown ads in step with the host activity's lifecycle.
 * An "__ontrack" request registers a persistent callback context whose callback relays status-1
 * Responses to the script. "setMute" goes to the base mute handler. Every show adds the instance
 * to a list that a lazily registered lifecycle callback resumes, pauses and destroys. When the
 * activity is destroyed, the list is emptied and the callback is unregistered.
 */
package com.xiaomi.minigame.gamefeaturelib.ad;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamead.rewardad.MimoRewardAd;
import com.xiaomi.minigame.gamebaselib.GameLifecycleManager;
import com.xiaomi.minigame.gamebaselib.callback.SimpleActivityLifecycleCallbacks;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackContext;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackContextHolder;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdFeature;
import com.xiaomi.minigame.gamefeaturelib.ad.base.BaseAdInstance;

@FeatureExtensionAnnotation
public class RewardVideoFeature extends BaseAdFeature {

    /**
     * Null until the first showAd and again after onActivityDestroyed; the null check in showAd
     * uses this to register at most once at a time.
     */
    public SimpleActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Copy-on-write, so the lifecycle loops can iterate while showAd adds instances without a
     * ConcurrentModificationException.
     */
    private final List<BaseAdInstance> lifecycleInstances = new CopyOnWriteArrayList<>();

    @Override
    public final String getName() {
        return "service.internal.ad.rewardvideo";
    }

    public static class EventCallbackContext extends CallbackContext {
        public EventCallbackContext(CallbackContextHolder holder, String eventName, Request request, boolean isPersistent) {
            super(holder, eventName, request, isPersistent);
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            // After the base teardown, a 203 "no such instance" reply is sent if the request's
            // instance is no longer registered.
            BaseAdInstance instance = InstanceManager.getInstance().get(request.instanceId);
            if (null == instance) {
                request.callback.onResult(new Response(203, "no such instance"));
            }
        }

        @Override
        public final void onCreate() {
            super.onCreate();
            BaseAdInstance instance = InstanceManager.getInstance().get(request.instanceId);
            if (null == instance) {
                request.callback.onResult(new Response(203, "no such instance"));
            }
        }

        @Override
        public final void callback(int status, Object data) {
            // Only status 1 is forwarded; data is cast to Response, so a caller sending status 1
            // must pass a Response. Other statuses are dropped.
            if (status == 1) {
                request.callback.onResult((Response) data);
            }
        }
    }

    @Override
    public final Response invokeInner(final Request request) {
        String action = request.action;
        Instance instance = InstanceManager.getInstance().get(request.instanceId);
        if ("__ontrack".equals(action)) {
            // A valid callback registers a persistent context under the action name. An invalid
            // one removes whatever context that name held, so sending "__ontrack" again replaces
            // or cancels tracking.
            if (request.callback.isValid()) {
                this.putCallbackContext(new EventCallbackContext(this, request.action, request, true));
            } else {
                this.removeCallbackContext(request.action);
            }
            // NO_ACTION means the script gets no immediate reply; tracking events arrive later
            // through the context's callback.
            return Response.NO_ACTION;
        } else if ("setMute".equals(action)) {
            // The instance may be null here; it is passed unchecked to handleSetMute.
            return handleSetMute(request, instance);
        }

        return super.invokeInner(request);
    }

    public static class Instance extends BaseAdInstance {
        @Override
        public final String getFeatureName() {
            return "service.internal.ad.rewardvideo";
        }

        public Instance(String explorationId, int providerId) {
            super(explorationId, providerId);
        }

        @Override
        public final void release() {
        }

        @Override
        public final AdInterface createAdInterface() {
            return new MimoRewardAd();
        }
    }

    @Override
    public final void showAd(Request request, final BaseAdInstance instance) {
        super.showAd(request, instance);
        // Registered once per activity lifetime. The callbacks cover every instance shown since
        // then, and are registered again by the next show after onActivityDestroyed.
        if (!lifecycleInstances.contains(instance)) {
            lifecycleInstances.add(instance);
        }
        if (null == this.lifecycleCallbacks) {
            lifecycleCallbacks =  new SimpleActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    for (BaseAdInstance item : lifecycleInstances) {
                        item.ad.resume();
                    }
                }
                @Override
                public void onActivityPaused(Activity activity) {
                    for (BaseAdInstance item : lifecycleInstances) {
                        item.ad.pause();
                    }
                }
                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Each tracked ad is destroyed before the list is cleared. Unregistering and
                    // nulling the field means the next showAd starts a fresh list and callback.
                    for (BaseAdInstance item : lifecycleInstances) {
                        item.ad.destroy();
                    }
                    lifecycleInstances.clear();
                    GameLifecycleManager.Holder.INSTANCE.unregisterCallbacks(lifecycleCallbacks);
                    lifecycleCallbacks = null;
                }
            };
            GameLifecycleManager.Holder.INSTANCE.registerCallbacks(lifecycleCallbacks);
        }
    }
}
