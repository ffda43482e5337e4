package com.u3d.webglhost.dynamicres.preload;

import com.u3d.webglhost.dynamicres.entity.LocalResourceStateInfo;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.runtime.HostError;
import com.u3d.webglhost.runtime.TJException;

import java.io.File;
import java.util.List;

/**
 * One step of a preload chain. It works on resourceDir (what the step before handed on), records
 * how far the package got (status 1 downloaded, 2 unpacked and verified) and hands its folder and
 * files to the next step.
 */
public abstract class Preloader {
    public static final int STATUS_DOWNLOADED = 1;
    public static final int STATUS_READY = 2;

    protected String resourceDir;

    public abstract PreloadState getType();

    public abstract void execute(PreloadChain chain) throws Exception;

    public void setResourceDir(String resourceDir) {
        this.resourceDir = resourceDir;
    }

    protected void saveStatus(PreloadChain chain, int status, String dir) {
        String key = chain.getTask().getPackageInfo().getKey();
        chain.getHost().getResourceState().saveState(key, new LocalResourceStateInfo(key, status, dir));
    }

    protected void resetStatus(PreloadChain chain, String key) {
        chain.getHost().getResourceState().removeState(key);
    }

    protected void proceed(PreloadChain chain, String dir, int status, List<File> files) {
        ULog.verbose("Host_Dynamic_Loader", getType() + " done, status=" + status + ", dir=" + dir);
        chain.next(this, dir, files);
    }

    /**
     * Ends the chain with the error; errors other than TJException get this step's error code.
     */
    public void handleError(PreloadChain chain, Exception e) {
        ULog.warn("Host_Dynamic_Loader", getType() + " failed", e);
        chain.fail(e instanceof TJException ? e : new TJException(getErrorCode(), String.valueOf(e.getMessage())));
    }

    public int getErrorCode() {
        return HostError.DYNAMIC_RESOURCE_MISSING.getCode();
    }
}
