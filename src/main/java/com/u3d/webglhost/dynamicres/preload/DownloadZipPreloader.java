/*
 * Acts as the DOWNLOAD step of a preload chain. execute only starts the download and returns; the
 * outcome comes back through the listener. On success, the file is verified, its path is saved
 * with STATUS_DOWNLOADED, and proceed receives the path plus a one-element list holding the zip.
 * Download errors and verification failures both go to handleError.
 */
package com.u3d.webglhost.dynamicres.preload;

import com.u3d.webglhost.dynamic.base.entity.DynamicPackageInfo;
import com.u3d.webglhost.dynamicres.download.DownloadListener;
import com.u3d.webglhost.runtime.HostError;
import com.u3d.webglhost.runtime.TJException;
import com.u3d.webglhost.util.FileUtils;
import com.u3d.webglhost.util.StringUtils;

import java.io.File;
import java.util.Collections;

/**
 * Downloads the package zip from its url into the download folder and checks its size and md5
 * (when the package states them); a zip that does not match is deleted and refused.
 */
public class DownloadZipPreloader extends Preloader {

    @Override
    public PreloadState getType() {
        return PreloadState.DOWNLOAD;
    }

    @Override
    public void execute(PreloadChain chain) throws Exception {
        DynamicPackageInfo packageInfo = chain.getTask().getPackageInfo();
        if (StringUtils.isEmpty(packageInfo.getUrl())) {
            // Thrown from execute itself, before any download starts.
            throw new TJException(HostError.INVALID_PARAMETER.getCode(), "package url is empty, name=" + packageInfo.getName());
        }
        // For example, name Host_arm64-v8a and version 3 give Host_arm64-v8a_3.zip, so each
        // version gets its own file name.
        String fileName = packageInfo.getName() + "_" + packageInfo.getVersion() + ".zip";
        chain.getHost().getDownloader().download(packageInfo.getUrl(), fileName, new DownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                onDownloaded(chain, packageInfo, filePath);
            }

            @Override
            public void onFailure(Throwable t) {
                // Throwables that are not Exceptions get wrapped, because handleError takes an
                // Exception.
                handleError(chain, t instanceof Exception ? (Exception) t : new Exception(t));
            }

            @Override
            public void onProgress(int progress) {
                // The chain posts this progress to its callbacks on the main thread.
                chain.notifyDownloading(progress);
            }
        });
    }

    private void onDownloaded(PreloadChain chain, DynamicPackageInfo packageInfo, String filePath) {
        long size = FileUtils.getFileSize(filePath);
        // A stated size of zero or less skips the size check. For example, a stated 1024 against a
        // 1000-byte file fails.
        boolean sizeOk = packageInfo.getSize() <= 0 || size == packageInfo.getSize();
        // An empty md5 skips the hash check; otherwise the hashes are compared ignoring case.
        boolean md5Ok = StringUtils.isEmpty(packageInfo.getMd5())
                || packageInfo.getMd5().equalsIgnoreCase(FileUtils.getFileMd5(filePath));
        if (!sizeOk || !md5Ok) {
            // The file that failed the check is deleted before the error is reported.
            FileUtils.deleteFile(filePath);
            handleError(chain, new TJException(HostError.DYNAMIC_RESOURCE_VERIFY_ZIP_ERROR.getCode(),
                    "Invalid dynamic resource package, name=" + packageInfo.getName() + " length=" + size));
            return;
        }
        // The status is saved before moving on to the next step.
        saveStatus(chain, STATUS_DOWNLOADED, filePath);
        proceed(chain, filePath, STATUS_DOWNLOADED, Collections.singletonList(new File(filePath)));
    }
}
