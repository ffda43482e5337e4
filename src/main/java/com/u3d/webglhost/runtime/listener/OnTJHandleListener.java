package com.u3d.webglhost.runtime.listener;

/**
 * Failure callback of an asynchronous host operation.
 */
public interface OnTJHandleListener {
    void onFailure(Throwable error);
}
