/*
 * Carries a reflected HostManager method, its request id and its arguments across an asynchronous
 * privacy check. When the check passes, the call runs through HostManager.invokeWithArgs. When it
 * fails, the checker's error number and message go back to the engine as a failed result on the
 * game thread.
 */
package com.u3d.webglhost;

import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.runtime.privacy.PrivacyCallback;
import com.u3d.webglhost.runtime.privacy.PrivacyResult;

import java.lang.reflect.Method;

class PrivacyResultCallback implements PrivacyCallback {
    public final Method method;
    public final int requestId;
    public final Object[] args;

    public PrivacyResultCallback(Method method, int requestId, Object[] args) {
        this.method = method;
        this.requestId = requestId;
        this.args = args;
    }

    private static void reportPrivacyResult(int requestId, PrivacyResult privacyResult) {
        Host host = Host.getCurrentHost();
        Host.onJavaResult(host.getHostPtr(), requestId, false, privacyResult.getErrorNo(), privacyResult.getErrorMessage());
    }

    public static void notifyPrivacyResult(int requestId, PrivacyResult privacyResult) {
        reportPrivacyResult(requestId, privacyResult);
    }

    @Override
    public void onPrivacyResult(String privacyKey, PrivacyResult privacyResult) {
        // A passing call runs on whatever thread delivers onPrivacyResult; only the failure report
        // is moved to the game thread.
        if (privacyResult.isPassed()) {
            ULog.info("HostManager", "Privacy check passed: " + privacyKey);

            HostManager.invokeWithArgs(method, requestId, args);
        } else {
            ULog.info("HostManager", "Privacy check failed: " + privacyKey + ", error: " + privacyResult.getErrorMessage());

            int id = requestId;
            Host.RunOnGameThread(() -> notifyPrivacyResult(id, privacyResult));
        }
    }
}
