package com.u3d.webglhost.dynamicres.preload;

import androidx.lifecycle.LifecycleOwner;

import com.u3d.webglhost.dynamicres.DynamicResCallback;
import com.u3d.webglhost.dynamicres.DynamicResourceManager;
import com.u3d.webglhost.dynamicres.TJDynamicConfig;
import com.u3d.webglhost.dynamicres.entity.ResourceEntity;

import java.io.File;
import java.util.List;

/**
 * The steps that bring one package to the device, run one after the other. A step hands its
 * folder and files on with {@link #next}; after the last step the chain succeeds with them.
 */
public interface PreloadChain {
    PreloadRequest getTask();

    /**
     * The platform configuration, or defaults when none is set.
     */
    TJDynamicConfig getConfig();

    DynamicResourceManager getHost();

    PreloadResourceDispatcher getDispatcher();

    PreloadResult getResult();

    List<Preloader> getSteps();

    void addStep(Preloader step);

    void execute(DynamicResCallback callback, LifecycleOwner owner);

    /**
     * Runs the step after the given one on the dir it hands on, or finishes with the files.
     */
    void next(Preloader from, String dir, List<File> files);

    void notifyDownloading(int progress);

    void succeed(ResourceEntity entity);

    void fail(Throwable error);
}
