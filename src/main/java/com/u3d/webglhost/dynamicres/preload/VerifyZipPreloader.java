/*
 * Collects the files of an extracted dynamic package under resourceDir and hands them to the next
 * preload step. When the chain's config skips verification, it lists every regular file below the
 * directory recursively. Otherwise it walks the package's recorded tree of folders and files,
 * checks each described file on disk against its recorded name, length and MD5, and collects only
 * those files. Either way it saves status 2 for the directory and proceeds with the list. If a
 * step fails, the whole extracted directory is deleted and the package's status is reset.
 */
package com.u3d.webglhost.dynamicres.preload;

import com.u3d.webglhost.MessageBuilder;
import com.u3d.webglhost.dynamic.base.entity.DynamicPackageInfo;
import com.u3d.webglhost.dynamic.base.entity.DynamicResourceFile;
import com.u3d.webglhost.log.ULog;
import com.u3d.webglhost.runtime.HostError;
import com.u3d.webglhost.runtime.TJException;
import com.u3d.webglhost.util.FileUtils;
import com.u3d.webglhost.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VerifyZipPreloader extends Preloader {

    @Override
    public PreloadState getType() {
        return PreloadState.VERIFY_ZIP;
    }

    @Override
    public void execute(PreloadChain chain) throws Exception {
        final String dir = resourceDir;
        List<File> files;
        // Without verification, files on disk that the package description does not list are
        // passed on as well.
        if (chain.getConfig().isSkipVerify()) {
            // kind 0 accepts regular files only
            FileKindFilter fileFilter =
                    new FileKindFilter(0);
            files = FileUtils.listFiles(FileUtils.toFile(dir), fileFilter, true);
        } else {
            files = new ArrayList<>();
            DynamicPackageInfo packageInfo = chain.getTask().getPackageInfo();
            // File type 3 marks a whole package, and each of its top-level entries is walked as a
            // folder, so an entry of type 1 makes verifyFolder throw.
            if (packageInfo.getFileType() == 3) {
                for (DynamicResourceFile file : packageInfo.getSubFiles()) {
                    verifyFolder(dir, file, files);
                }
            } else {
                // Any other package is itself treated as the root folder of dir.
                verifyFolder(dir, packageInfo, files);
            }
        }

        saveStatus(chain, 2, dir);
        proceed(chain, dir, 2, files);
    }

    /**
     * Checks the directory and the descriptor first, then recurses. A type 1 child is verified and
     * added, a type 2 child is walked at dir/name, and children of any other type are skipped. For
     * example, dir "/r" with a child file "a.so" verifies and adds "/r/a.so".
     */
    private void verifyFolder(String dir, DynamicResourceFile folder,
                              List<File> outputFiles) throws TJException {
        if (StringUtils.isEmpty(dir)) {
            throw new TJException(HostError.INVALID_PARAMETER.getCode(),
                    "directory path is empty");
        }

        if (!FileUtils.isDirectory(dir)) {
            throw new TJException(HostError.INVALID_PARAMETER.getCode(),
                    "The path is not a directory, path=" + dir);
        }

        if (folder == null) {
            throw new TJException(HostError.INVALID_PARAMETER.getCode(),
                    "resource file is null");
        }
        if (folder.getFileType() == 1) {
            throw new TJException(HostError.INVALID_PARAMETER.getCode(),
                    "required a folder , not a file");
        } else if (!folder.hasSubFiles()) {
            if (folder.getFileType() == 3) {
                throw new TJException(HostError.DYNAMIC_RESOURCE_VERIFY_ZIP_ERROR.getCode(),
                        "dynamic resource package is empty");
            }
            ULog.debug("Host_Dynamic_Loader",
                    MessageBuilder.start("The folder is empty, path=")
                            .append(folder.getName()).toString());
            return;
        } else {
            List<DynamicResourceFile> files = folder.getSubFiles();
            for (DynamicResourceFile file : files) {
                String subPath = MessageBuilder.start(dir).append(File.separator).append(file.getName()).toString();
                if (file.getFileType() == 1) {
                    verifyFile(subPath, file);
                    // A file is added only after verifyFile returns, so a mismatch aborts the walk
                    // with outputFiles partly filled.
                    outputFiles.add(FileUtils.toFile(subPath));
                } else if (file.getFileType() == 2) {
                    verifyFolder(subPath, file, outputFiles);
                }
            }
        }
    }

    /**
     * Throws unless the file exists, its on-disk length and MD5 equal the descriptor's, and its
     * name matches the descriptor's name.
     */
    private void verifyFile(String path, DynamicResourceFile resource) throws TJException {
        if (StringUtils.isEmpty(path)) {
            throw new TJException(HostError.INVALID_PARAMETER.getCode(),
                    "path is empty");
        }
        if (!FileUtils.exists(path)) {
            throw new TJException(HostError.INVALID_PARAMETER.getCode(),
                    "file does not exist, path=" + path);
        }
        if (resource == null) {
            throw new TJException(HostError.INVALID_PARAMETER.getCode(),
                    "resource file is null");
        }
        if (resource.getFileType() == 2) {
            throw new TJException(HostError.INVALID_PARAMETER.getCode(),
                    "required a file , not a folder");
        }


        String md5 = FileUtils.computeMd5(path);
        long len = FileUtils.getLength(path);
        String name = FileUtils.getFileName(path);
        boolean isEquals = StringUtils.equals(name, resource.getName());
        boolean verifyVersion = len == resource.getLength();
        boolean verifyMd5 = StringUtils.equals(resource.getMd5(), md5);

        // type 3 skips the name check
        if (resource.getFileType() == 3) {
            isEquals = true;
        }
        ULog.verbose("Host_Dynamic_Loader",
                "verifyResource name=" + name + " length=" + len + " md5=" + md5);

        if (!verifyVersion || !verifyMd5 || !isEquals) {
            ULog.warn("Host_Dynamic_Loader", "Invalid dynamic resource file, path=" + path);
            throw new TJException(HostError.DYNAMIC_RESOURCE_VERIFY_ZIP_ERROR.getCode(),
                    "Invalid dynamic resource file, name="+name+" length="+len+" md5="+md5);
        }
    }

    @Override
    public void handleError(PreloadChain chain, Exception e) {
        // The base handler runs first. Then the extracted directory is removed and the status
        // stored under the package key is reset, so nothing partly verified stays on disk.
        super.handleError(chain, e);
        FileUtils.deleteFile(resourceDir);
        resetStatus(chain, chain.getTask().getPackageInfo().getKey());

    }

    @Override
    public int getErrorCode() {
        return HostError.DYNAMIC_RESOURCE_VERIFY_ZIP_ERROR.getCode();
    }
}
