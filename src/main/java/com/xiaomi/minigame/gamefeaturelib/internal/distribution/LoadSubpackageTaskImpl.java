/*
 * Holds the state of one subpackage load started by Distribution: the game and subpackage names,
 * the install listener with the random task id it is registered under, and the script handlers
 * that LoadSubpackageTask stores by action name. The inner listener turns install and download
 * events into callbacks on those stored handlers. release() unregisters the listener and drops
 * every handler.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.distribution;

import android.os.RemoteException;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.ISubDownloadInstallInterface;
import com.xiaomi.minigame.gamedownloadlib.subdownloadinstall.SubDownloadInstallManager;

import java.util.concurrent.ConcurrentHashMap;

public class LoadSubpackageTaskImpl implements InstanceManager.IInstance {

    private static final String TAG = "LoadSubpackageTaskImpl";

    public String packageName;
    public String subpackageName;
    public ISubDownloadInstallInterface installListener;
    public String installTaskId;

    /**
     * Keys are the action names __onload, __onerror and __onprogress, and each value is the
     * Request whose callback receives the event. The map is declared raw, so reads cast to
     * Request. The listener reads it without taking the task lock.
     */
    public ConcurrentHashMap pendingRequests;
    public LoadSubpackageTaskImpl(String packageName, String subpackageName) {
        pendingRequests = new ConcurrentHashMap<String, Request>();
        this.packageName = packageName;
        this.subpackageName = subpackageName;
    }

    /**
     * Sends a payload with errorCode and message keys through the request's callback; immediate
     * checks, listener failures and Distribution all use it.
     */
    public static void sendError(Request request, int ecode, String emsg) {
        JavaSerializeObject so = new JavaSerializeObject();
        so.putInt(ecode, "errorCode");
        so.putString("message", emsg);
        LogUtils.d("LoadSubpackageTaskImpl", "callbackOnError, errorCode: " + ecode + ", message: " + emsg);
        request.callback.invoke(new Response(so));
    }

    @Override
    public final String getInstanceKey() {
        return LoadSubpackageTask.MODULE_NAME;
    }

    @Override
    public final synchronized void release() {
        if (installListener != null) {
            SubDownloadInstallManager.getInstance().unRegisterSubDownloadInstallListener(installTaskId);
            installListener = null;
        }
        pendingRequests.clear();
    }

    /**
     * As an inner class, each callback reads the enclosing task's current fields. An event reaches
     * a handler only if one is stored at that moment, and invoking a handler does not remove it.
     */
    public class InstallResultListenerImpl extends ISubDownloadInstallInterface.Stub {

        @Override
        public void installStart() throws RemoteException {
        }

        @Override
        public void installSuccess() throws RemoteException {
            LogUtils.d(TAG, "onPackageInstallSuccess pkg=" + packageName + ", subpackage=" + subpackageName);
            Request request = (Request) pendingRequests.get("__onload");
            if (request != null) {
                request.callback.invoke(Response.SUCCESS);
            }
        }

        @Override
        public void installFail(String errorMsg) throws RemoteException {
            LogUtils.d(TAG, "onPackageInstallFail pkg=" + packageName + ", subpackage=" + subpackageName + ", errorMsg=" + errorMsg);
            // The errorMsg is only logged; the script gets code 200 with a fixed message, while
            // downloadFail appends the message.
            Request request = (Request) pendingRequests.get("__onerror");
            if (request != null) {
                sendError(request, 200, "install failed to load subpackage: " + subpackageName);
            }
        }

        @Override
        public void downloadProgressChange(long downloadSize, long totalSize, float rate) throws RemoteException {
            Request request = (Request) pendingRequests.get("__onprogress");
            if (request != null) {
                // The rate is capped at 100 and truncated, so 57.8 becomes 57 and 120.5 becomes
                // 100.
                int progress = (int) Math.min(100.0F, rate);
                JavaSerializeObject so = new JavaSerializeObject();
                so.putInt(progress, "progress");
                so.putLong(downloadSize, "loadSize");
                so.putLong(totalSize, "totalSize");
                request.callback.invoke(new Response(so));
            }
        }

        @Override
        public void downloadStart() throws RemoteException {
        }

        /**
         * A finished download reports nothing; __onload fires only from installSuccess.
         */
        @Override
        public void downloadSuccess() throws RemoteException {
        }

        @Override
        public void downloadFail(String errorMsg) throws RemoteException {
            LogUtils.d(TAG, "onPackageDownloadFail pkg=" + packageName + ", subpackage=" + subpackageName + ", errorMsg=" + errorMsg);
            Request request = (Request) pendingRequests.get("__onerror");
            if (request != null) {
                sendError(request, 200, "download failed to load subpackage: " + subpackageName + " errorMsg " + errorMsg);
            }
        }

        @Override
        public void cancel() throws RemoteException {
            LogUtils.d(TAG, "onPackageInstallCancel pkg=" + packageName + ", subpackage=" + subpackageName);
            // Cancellation reaches the script through __onerror as a failure, with the same code
            // 200 as the other failures.
            Request request = (Request) pendingRequests.get("__onerror");
            if (request != null) {
                sendError(request, 200, "cancel load subpackage: " + subpackageName);
            }
        }
    }
}
