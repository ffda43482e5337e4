/*
 * Callbacks for a download's saved path, failure cause and percentage progress.
 */
package com.u3d.webglhost.dynamicres.download;

public interface DownloadListener {
    void onSuccess(String filePath);

    void onFailure(Throwable t);

    void onProgress(int progress);
}
