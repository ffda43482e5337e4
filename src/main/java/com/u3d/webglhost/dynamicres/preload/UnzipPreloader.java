/*
 * Unpacks the zip that the step before handed on as resourceDir into a folder named after the
 * package under the host's unzip dir. It then passes that folder and the list of written files to
 * the next step. On any failure it deletes the zip and the saved state, and reports the verify-zip
 * error code unless the error is already a TJException.
 */
package com.u3d.webglhost.dynamicres.preload;

import com.u3d.webglhost.dynamic.base.entity.DynamicPackageInfo;
import com.u3d.webglhost.runtime.HostError;
import com.u3d.webglhost.runtime.TJException;
import com.u3d.webglhost.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks the downloaded zip into unzipDir/packageName (replacing an older copy). Entries that
 * would land outside that folder are refused.
 */
public class UnzipPreloader extends Preloader {

    @Override
    public PreloadState getType() {
        return PreloadState.UNZIP;
    }

    @Override
    public void execute(PreloadChain chain) throws Exception {
        DynamicPackageInfo packageInfo = chain.getTask().getPackageInfo();
        File zip = FileUtils.toFile(resourceDir);
        if (zip == null || !zip.isFile()) {
            throw new TJException(HostError.DYNAMIC_RESOURCE_MISSING.getCode(), "package zip is missing, path=" + resourceDir);
        }
        // Deleting first keeps files from an older unpack from mixing with this one.
        File target = new File(chain.getHost().getUnzipDir(), packageInfo.getName());
        FileUtils.deleteDirectory(target);
        if (!FileUtils.ensureDir(target)) {
            throw new IOException("Cannot create " + target);
        }
        List<File> files = new ArrayList<>();
        // The trailing separator makes the check below exact. With target /data/unzip/game the
        // root is "/data/unzip/game/", so an entry "../game2/a.js", which resolves to
        // /data/unzip/game2/a.js, fails even though it shares the "game" prefix.
        String root = target.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                // Canonical paths resolve ".." and links, so an entry that escapes the root fails
                // the whole unpack, not just that entry.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new TJException(HostError.DYNAMIC_RESOURCE_VERIFY_ZIP_ERROR.getCode(),
                            "zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    FileUtils.ensureDir(out);
                    continue;
                }
                // A zip need not list a folder entry before its files, so each file's parent
                // folder is created here.
                FileUtils.ensureDir(out.getParentFile());
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
                // Only files go into the list; folder entries are skipped above.
                files.add(out);
            }
        }
        // proceed only logs the status; this step saves no state on success.
        proceed(chain, target.getAbsolutePath(), STATUS_DOWNLOADED, files);
    }

    /**
     * A zip that cannot be unpacked is deleted, so the next try downloads it again.
     */
    @Override
    public void handleError(PreloadChain chain, Exception e) {
        // resourceDir is still the zip path here, so the zip is removed and the next attempt has
        // no downloaded file to reuse.
        FileUtils.deleteFile(resourceDir);
        resetStatus(chain, chain.getTask().getPackageInfo().getKey());
        super.handleError(chain, e);
    }

    @Override
    public int getErrorCode() {
        return HostError.DYNAMIC_RESOURCE_VERIFY_ZIP_ERROR.getCode();
    }
}
