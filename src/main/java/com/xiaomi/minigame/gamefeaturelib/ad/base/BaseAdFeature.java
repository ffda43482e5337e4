/*
 * Dispatches bridge calls on ad instances by action name. Each call first finds the BaseAdInstance
 * registered in InstanceManager under request.instanceId, then loads, shows, hides or destroys the
 * ad, binds event callbacks, or passes bidding prices and results to it. Some results come back as
 * the returned Response; event results arrive later through request.callbackContext via the nested
 * listener classes. Show events are also passed to listeners added with addShowListener, a set the
 * feature shares with AdShowDispatcher and empties in onDestroy.
 */
package com.xiaomi.minigame.gamefeaturelib.ad.base;

import com.xiaomi.minigame.gamead.base.AdInterface;
import com.xiaomi.minigame.gamead.bean.AdEntity;
import com.xiaomi.minigame.gamead.bean.AdMuteResult;
import com.xiaomi.minigame.gamead.utils.MimoAdBidUtils;
import com.xiaomi.minigame.gamead.utils.MimoUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.ad.AdEventCallback;

import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础广告能力类
 */
public abstract class BaseAdFeature extends CallbackHybridFeature {

    private static final String TAG = "BaseAdFeature";

    /**
     * setMute for an instance looked up by id, which may be missing (203).
     */
    public Response handleSetMute(Request request, BaseAdInstance instance) {
        // A null instance means the id lookup failed, so the reply is status 203 with the same
        // text that invokeInner uses.
        if (instance == null) {
            return new Response(203, "no such instance");
        }
        return setMute(request, instance);
    }

    /**
     * Gives three kinds of failure result: params missing entirely, isMuted key absent, or isMuted
     * not readable as a boolean (getBoolean throws JSONException). Otherwise it returns whatever
     * ad.mute reports.
     */
    public static Response setMute(Request request, BaseAdInstance instance) {
        try {
            JSONObject data = request.getJSONParams();
            if (data != null) {
                if (!data.has("isMuted")) {
                    return new Response(new AdMuteResult(false, "Missing parameter: isMuted"));
                }

                boolean isMuted = data.getBoolean("isMuted");

                AdMuteResult mute = instance.ad.mute(isMuted);
                return new Response(mute);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "setMute fail: ", e);
            return new Response(new AdMuteResult(false, "Invalid parameter type for isMuted. Expected Boolean."));
        }
        // Reached only when getJSONParams returned null.
        return new Response(new AdMuteResult(false, "Parameters is empty"));
    }

    @Override
    public Response invokeInner(Request request) {
        String action = request.action;
        int instanceId = request.instanceId;

        // The registry may hold other instance types; the cast assumes this id belongs to an ad
        // instance.
        BaseAdInstance instance = (BaseAdInstance) InstanceManager.getInstance().get(instanceId);
        if (instance == null) {
            return new Response(203, "no such instance");
        }

        // A null action would make this string switch throw NullPointerException. Unknown actions
        // fall through to SUCCESS.
        switch (action) {
            case "load":
                // The listener is added before load starts so that a quick load result still
                // reaches it; it answers this request once and then removes itself.
                instance.ad.addOnAdLoadListener(new OneShotLoadListener(request, instance));
                instance.ad.load(GameResourceManager.getInstance().getActivity(), instance.requestInfo);
                break;

            case "show":
                showAd(request, instance);
                break;
            case "hide":
                instance.ad.hide();
                break;
            case "__onload":
                bindLoadListener(request, instance);
                break;
            case "__onclose":
                bindClose(request, instance);
                break;
            case "__onclick":
                // The lambda can answer the same request each time the ad invokes it; it logs only
                // in debug builds.
                instance.ad.bindLifecycle(() -> {
                    if (DebugUtils.isDebug()) {
                        LogUtils.d(TAG, "ad click");
                    }
                    request.callbackContext.callback(Response.SUCCESS);
                });
                break;
            case "__onerror":
                instance.ad.setOnAdErrorListener(new AdEventCallback(request, 4));
                break;
            case "notifyRankWin":
                try {
                    JSONObject jsObj = request.getJSONParams();
                    Long lossPrice = null;
                    if (jsObj != null) {
                        // Long.MIN_VALUE is a sentinel: optLong returns it when the key is absent
                        // or not numeric, and then lossPrice stays null. For example,
                        // {"lossPrice":120} passes 120, while {} passes null.
                        long price = jsObj.optLong("lossPrice", Long.MIN_VALUE);
                        if (price != Long.MIN_VALUE) {
                            lossPrice = price;
                        }
                    }
                    // A null ad counts as a failed report, the same as reportWin returning false;
                    // both reach the fail response below.
                    if (instance.ad != null ? instance.ad.reportWin(lossPrice) : false) {
                        return Response.SUCCESS;
                    }
                } catch (JSONException e) {
                    // Thrown only by getJSONParams, since optLong itself does not throw; the reply
                    // is status 202.
                    return new Response(202, "Invalid params!");
                }
                return MimoAdBidUtils.buildFailResponse(null);
            case "notifyRankLoss":
                try {
                    JSONObject jsObj = request.getJSONParams();
                    Integer code = null;
                    if (jsObj != null) {
                        // Same sentinel scheme as lossPrice, but with Integer.MIN_VALUE, so a
                        // missing code is reported as null.
                        int c = jsObj.optInt("code", Integer.MIN_VALUE);
                        if (c != Integer.MIN_VALUE) {
                            code = c;
                        }
                    }
                    if (instance.ad != null ? instance.ad.reportLoss(code) : false) {
                        return Response.SUCCESS;
                    }
                } catch (JSONException e) {
                    return new Response(202, "Invalid params!");
                }
                return MimoAdBidUtils.buildFailResponse(null);
            case "setBidECPM":
                try {
                    JSONObject jsObj = request.getJSONParams();
                    Long price = null;
                    if (jsObj != null) {
                        // The ecpm key is parsed like lossPrice; {"ecpm":500} passes 500 to
                        // reportPrice.
                        long p = jsObj.optLong("ecpm", Long.MIN_VALUE);
                        if (p != Long.MIN_VALUE) {
                            price = p;
                        }
                    }
                    if (instance.ad != null ? instance.ad.reportPrice(price) : false) {
                        return Response.SUCCESS;
                    }
                } catch (JSONException e) {
                    return new Response(202, "Invalid params!");
                }
                return MimoAdBidUtils.buildFailResponse(null);
            case "getECPM":
                // With no ad, the Response wraps null rather than failing.
                return new Response(instance.ad != null ? instance.ad.getPrice2() : null);
            case "destroy":
                // Destroys the ad first, then drops the registration under the request's id. The
                // boxed Integer makes remove act on the key object.
                instance.ad.destroy();
                InstanceManager.getInstance().instances.remove(Integer.valueOf(request.instanceId));
                break;
        }
        return Response.SUCCESS;
    }

    /**
     * Null until the first addShowListener call; AdShowDispatcher iterates it on every successful
     * show.
     */
    public HashSet listeners = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no show listener was ever added.
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void bindClose(Request request, BaseAdInstance instance) {
        instance.ad.setOnAdCloseListener(new AdEventCallback(request, 5));
    }

    public void bindLoadListener(Request request, BaseAdInstance instance) {
        instance.ad.setOnAdLoadListener(new LoadEventListener(request));
    }

    public void showAd(Request request, BaseAdInstance instance) {
        // Both callbacks are set before show, so that success or error during show answers this
        // request. Each show call replaces the callbacks bound by the previous one.
        instance.ad.setFeatureCallback(new AdShowDispatcher(this, request));
        instance.ad.setOnAdErrorListener(new ShowErrorListener(request));

        if (DebugUtils.isDebug()) {
            LogUtils.d(TAG, "show ad");
        }
        instance.ad.show(GameResourceManager.getInstance().getActivity());
    }

    /**
     * Synchronized on the feature so that concurrent adds do not race on the lazy creation. Null
     * listeners are ignored, and adding the same listener twice keeps only one entry.
     */
    public final synchronized void addShowListener(AdInterface.OnAdShowListener onShow) {
        if (onShow == null) {
            return;
        }
        if (listeners == null) {
            listeners = new HashSet();
        }
        listeners.add(onShow);
    }

    /**
     * Listener bound by "__onload". Unlike OneShotLoadListener it never removes itself, so it replies to
     * every load event it receives.
     */
    static class LoadEventListener implements AdInterface.OnAdLoadListener {
        public final Request request;

        public LoadEventListener(Request request) {
            this.request = request;
        }

        @Override
        public final void onLoad(AdEntity adEntity, String adTag, Long errorCode, Map extras) {
            LogUtils.i("BaseAdFeature", "handleLoadEvent onLoadSuccess");
            // adTag and errorCode are fallbacks used when the entity is null or invalid; a valid
            // entity replaces them with its ad info id and price.
            String ecpm = adTag;
            Long price = errorCode;
            if (adEntity != null && !adEntity.isInvalid()) {
                ecpm = String.valueOf(adEntity.getAdInfo().getId());
                price = adEntity.getAdInfo().getPrice();
            }
            this.request.callbackContext.callback(new Response(MimoUtils.buildLoadResult(ecpm, price, extras)));
        }

        @Override
        public final void onLoadFail(int errorCode, String errorMsg) {
            LogUtils.i("BaseAdFeature", "handleLoadEvent onLoadFail code=" + errorCode + ",message=" + errorMsg);
            // The failure is still sent as status 200, with errCode and errMsg in the body; a put
            // failure is ignored so the callback still fires.
            JSONObject data = new JSONObject();
            try {
                data.put("errCode", errorCode);
                data.put("errMsg", errorMsg);
            } catch (JSONException e) { }
            this.request.callbackContext.callback(new Response(200, data));
        }
    }

    /**
     * Installed by showAd. It answers the show request with status 200 and an errCode/errMsg body
     * when the ad reports an error.
     */
    static class ShowErrorListener implements AdInterface.OnAdErrorListener {
        public final Request request;

        public ShowErrorListener(Request request) {
            this.request = request;
        }

        @Override
        public final void onError(int errorCode, String errorMsg) {
            LogUtils.e("BaseAdFeature", "onRenderFail: code:" + errorCode + " msg:" + errorMsg);
            JSONObject data = new JSONObject();
            try {
                data.put("errCode", errorCode);
                data.put("errMsg", errorMsg);
            } catch (JSONException e) { }
            this.request.callbackContext.callback(new Response(200, data));
        }
    }

    /**
     * Added by the "load" action. It answers that request for only one load outcome, then detaches
     * itself on both success and failure, so later loads do not reach an answered request.
     */
    static class OneShotLoadListener implements AdInterface.OnAdLoadListener {
        public final Request request;
        public final BaseAdInstance instance;

        public OneShotLoadListener(Request request, BaseAdInstance instance) {
            this.request = request;
            this.instance = instance;
        }

        @Override
        public final void onLoad(AdEntity adEntity, String adTag, Long errorCode, Map extras) {
            LogUtils.i("BaseAdFeature", "load onLoadSuccess");
            String ecpm = adTag;
            Long price = errorCode;
            if (adEntity != null && !adEntity.isInvalid()) {
                ecpm = String.valueOf(adEntity.getAdInfo().getId());
                price = adEntity.getAdInfo().getPrice();
            }
            this.request.callbackContext.callback(new Response(MimoUtils.buildLoadResult(ecpm, price, extras)));
            // Removal comes after the callback, so the reply is sent even if detaching fails.
            this.instance.ad.removeOnAdLoadListener(this);
        }

        @Override
        public final void onLoadFail(int errorCode, String errorMsg) {
            LogUtils.e("BaseAdFeature", "load onLoadFail: code:" + errorCode + " msg:" + errorMsg);
            JSONObject data = new JSONObject();
            try {
                data.put("errCode", errorCode);
                data.put("errMsg", errorMsg);
            } catch (JSONException e) { }
            this.request.callbackContext.callback(new Response(200, data));
            this.instance.ad.removeOnAdLoadListener(this);
        }
    }
}
