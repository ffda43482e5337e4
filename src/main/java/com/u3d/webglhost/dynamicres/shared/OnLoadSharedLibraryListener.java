package com.u3d.webglhost.dynamicres.shared;

/**
 * Outcome of loading the engine library: the folder it was loaded from, the download progress
 * (percent), or the failure (a TJException with a HostError code).
 */
public interface OnLoadSharedLibraryListener {
    void onSuccess(String path);

    void onFailure(Throwable error);

    void onDownloading(int progress);
}
