package com.u3d.webglhost.dynamicres.preload;

import com.u3d.webglhost.dynamic.base.entity.DynamicPackageInfo;
import com.u3d.webglhost.dynamicres.entity.LocalResourceStateInfo;
import com.u3d.webglhost.runtime.HostError;
import com.u3d.webglhost.runtime.TJException;
import com.u3d.webglhost.util.FileUtils;

import java.util.ArrayList;

/**
 * First step: looks what the device already has of the package and adds the steps still needed.
 * An unpacked package is only verified again, a downloaded one is unpacked and verified, and
 * otherwise it is downloaded first (when downloads are allowed).
 */
public class LocalPreloadStep extends Preloader {

    @Override
    public PreloadState getType() {
        return PreloadState.LOCAL;
    }

    @Override
    public void execute(PreloadChain chain) throws Exception {
        DynamicPackageInfo packageInfo = chain.getTask().getPackageInfo();
        LocalResourceStateInfo state = chain.getHost().getResourceState().getState(packageInfo.getKey());
        if (state != null && state.getState() == STATUS_READY && FileUtils.isDirectory(state.getFilePath())) {
            chain.addStep(new VerifyZipPreloader());
            proceed(chain, state.getFilePath(), STATUS_READY, new ArrayList<>());
            return;
        }
        if (state != null && state.getState() == STATUS_DOWNLOADED && FileUtils.exists(state.getFilePath())) {
            chain.addStep(new UnzipPreloader());
            chain.addStep(new VerifyZipPreloader());
            proceed(chain, state.getFilePath(), STATUS_DOWNLOADED, new ArrayList<>());
            return;
        }
        if (!chain.getDispatcher().isDownloadEnabled()) {
            throw new TJException(HostError.DYNAMIC_RESOURCE_MISSING.getCode(),
                    "dynamic resource is not on the device and downloading is off, name=" + packageInfo.getName());
        }
        chain.addStep(new DownloadZipPreloader());
        chain.addStep(new UnzipPreloader());
        chain.addStep(new VerifyZipPreloader());
        proceed(chain, chain.getHost().getDownloadPath(), 0, new ArrayList<>());
    }
}
