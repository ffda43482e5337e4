package com.u3d.webglhost.dynamicres.preload;

/**
 * Steps of a preload (LOCAL, DOWNLOAD, UNZIP, VERIFY_ZIP) and its outcome (SUCCESS, FAILURE),
 * reported through DynamicResCallback.onStateChanged.
 */
public enum PreloadState {
    LOCAL, DOWNLOAD, UNZIP, VERIFY_ZIP, SUCCESS, FAILURE
}
