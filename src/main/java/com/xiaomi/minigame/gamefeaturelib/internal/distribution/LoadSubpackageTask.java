/*
 * Handles the __onload, __onerror and __onprogress actions for a subpackage load task, finding the
 * LoadSubpackageTaskImpl by the request's instance id. A request with a valid callback registers a
 * handler. The handler is stored in the task's pendingRequests, where the install listener finds
 * it later, and it may be answered at once from the current install state. A request whose
 * callback is no longer valid removes its handler. Once neither __onload nor __onerror remains,
 * the install listener is unregistered from SubDownloadInstallManager. Both branches lock the
 * task, the same monitor its synchronized release() uses.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.distribution;

import android.text.TextUtils;

import com.xiaomi.minigame.annotationlib.annotation.ModuleExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.ModuleExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.SubDownloadInstallManager;
import com.xiaomi.minigame.gamedownloadlib.subinstall.SubInstallManager;

@ModuleExtensionAnnotation
public class LoadSubpackageTask extends ModuleExtension {

    public static final String MODULE_NAME = "system.loadsubpackagetask";

    @Override
    public final Response handleRequest(Request request) {
        LoadSubpackageTaskImpl impl;
        String func = request.action;
        // Unknown actions and instance ids that no longer resolve are ignored, and the return
        // value is always Response.SUCCESS because answers travel through callbacks.
        switch (func) {
            case "__onload":
            case "__onerror":
            case "__onprogress":
                impl = (LoadSubpackageTaskImpl) InstanceManager.getInstance().getInstanceById(request.instanceId);
                if (impl != null) {
                    if (request.callback.isValid()) {
                        synchronized (impl) {
                            String id = request.action;
                            // Storing by action name replaces any earlier handler for the same
                            // event. It happens before the meta info check, so with missing meta
                            // info the handler stays registered after receiving code 203.
                            impl.pendingRequests.put(id, request);
                            AppMeteInfo appMeteInfo = GameResourceManager.getInstance().appMeteInfo;
                            if (appMeteInfo == null || appMeteInfo.getAppInfo() == null) {
                                LoadSubpackageTaskImpl.sendError(request, 203, "app mete info is null");
                                return Response.SUCCESS;
                            }
                            int gameVersionCode = appMeteInfo.getAppInfo().getAppVersionCode();
                            switch (id) {
                                case "__onload":
                                    String packageName = impl.packageName;
                                    String subPackage = impl.subpackageName;
                                    // This covers an install that finished, or was never needed,
                                    // before the handler was registered; otherwise success arrives
                                    // later from installSuccess. Nothing is sent here when the
                                    // subpackage is not loaded.
                                    boolean loaded = SubInstallManager.getInstance().checkSubInstall(packageName, subPackage, gameVersionCode);
                                    if (loaded && LoadSubpackageUtils.hasSubpackage(impl.subpackageName)) {
                                        if (DebugUtils.isDebug()) {
                                            LogUtils.d("LoadSubpackageTaskImpl", "subpackage = " + impl.subpackageName + " load success");
                                        }
                                        request.callback.invoke(Response.SUCCESS);
                                    }
                                    break;
                                case "__onerror":
                                    // Repeats the name checks loadSubpackage made, sending 202 for
                                    // an empty name and 1000 for a name with no subpackage entry;
                                    // a valid name gets no immediate callback.
                                    if (TextUtils.isEmpty(impl.subpackageName)) {
                                        LoadSubpackageTaskImpl.sendError(request, 202, "subpackage is not define");
                                    } else {
                                        if (!LoadSubpackageUtils.hasSubpackage(impl.subpackageName)) {
                                            LoadSubpackageTaskImpl.sendError(request, 1000, "subpackage = " + impl.subpackageName + " not exists");
                                        }
                                    }
                                    break;
                                case "__onprogress":
                                    // There is no current value to report here; progress comes
                                    // only from downloadProgressChange.
                                    break;
                                default:
                            }
                        }
                    } else {
                        synchronized (impl) {
                            String id = request.action;
                            // Example: with __onload and __onerror registered, removing __onload
                            // keeps the listener because __onerror remains. Removing __onerror
                            // then unregisters it and sets installListener to null, so later
                            // removals skip the unregister call.
                            impl.pendingRequests.remove(id);

                            switch (id) {
                                case "__onload":
                                case "__onerror":
                                    if (impl.installListener != null && impl.pendingRequests.get("__onload") == null && impl.pendingRequests.get("__onerror") == null) {
                                        SubDownloadInstallManager.getInstance().unRegisterSubDownloadInstallListener(impl.installTaskId);
                                        impl.installListener = null;
                                    }
                                    break;
                                case "__onprogress":
                                    // Removing __onprogress unregisters the listener only when
                                    // neither __onload nor __onerror is still registered.
                                    if (impl.installListener != null && impl.pendingRequests.get("__onload") == null && impl.pendingRequests.get("__onerror") == null) {
                                        SubDownloadInstallManager.getInstance().unRegisterSubDownloadInstallListener(impl.installTaskId);
                                        impl.installListener = null;
                                    }
                                    break;
                                default:
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return Response.SUCCESS;
    }

    @Override
    public final String getModuleName() {
        return MODULE_NAME;
    }
}
