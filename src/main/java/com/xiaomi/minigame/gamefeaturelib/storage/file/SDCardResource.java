package com.xiaomi.minigame.gamefeaturelib.storage.file;

import android.os.Environment;
import android.util.Log;

import com.xiaomi.minigame.gamebridgelib.bridge.file.FileResource;
import com.xiaomi.minigame.gamebridgelib.bridge.file.ResourceInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: sdcard 目录资源.
 */
public class SDCardResource extends FileResource {

    public SDCardResource(String sdcardUri) {
        super(Environment.getExternalStorageDirectory(), toFile(sdcardUri), sdcardUri);
    }

    /**
     * 文件转化为sdcard资源.
     *
     * @return uri
     */
    public static String toSdcardUri(File file) {
        File root = Environment.getExternalStorageDirectory();
        if (root == null) {
            Log.w("SDCardResource", "failed to get sdcard root");
            return null;
        }

        try {
            String rootPath = root.getCanonicalPath();
            String childPath = file.getCanonicalPath();
            // Appending the separator keeps a sibling such as /storage/emulated/01 from matching
            // root /storage/emulated/0 by plain string prefix.
            String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            if (childPath.equals(rootPath) || childPath.startsWith(rootPrefix)) {
                String relativePath = childPath.substring(rootPath.length());
                if (relativePath.startsWith("/")) {
                    relativePath = relativePath.substring(1);
                }
                return "sdcard://" + relativePath;
            }

            Log.w("SDCardResource", "not sdcard file: " + childPath);
        } catch (IOException e) {
            Log.e("SDCardResource", "failed to getSdcardUri", e);
        }

        return null;
    }

    /**
     * sdcard资源转化为文件.
     *
     * @return file
     */
    public static File toFile(String sdcardResource) {
        if (!sdcardResource.startsWith("sdcard://")) {
            Log.w("SDCardResource", "not sdcard uri: " + sdcardResource);
            return null;
        }

        File root = Environment.getExternalStorageDirectory();
        if (root == null) {
            Log.w("SDCardResource", "failed to get sdcard root");
            return null;
        }

        String path = sdcardResource.substring("sdcard://".length());
        File file = new File(root, path);
        try {
            String rootPath = root.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            if (!filePath.equals(rootPath) && !filePath.startsWith(rootPrefix)) {
                Log.w("SDCardResource", "not sdcard uri: " + sdcardResource);
                return null;
            }
        } catch (IOException e) {
            Log.e("SDCardResource", "failed to resolve sdcard uri", e);
            return null;
        }
        return file;
    }

    @Override
    public final List<ResourceInfo> listResources() {
        // A non-directory gives null, while a directory always gives a list, possibly empty.
        if (!mFile.isDirectory()) {
            return null;
        }

        File[] files = mFile.listFiles();
        List<ResourceInfo> infos = new ArrayList<>();
        // listFiles() returns null when the directory cannot be read
        if (files != null) {
            for (File f : files) {
                // The uri can be null when a child's canonical path falls outside the root, for
                // example through a link.
                ResourceInfo ri = ResourceInfo.create(f, toSdcardUri(f), false);
                infos.add(ri);
            }
        }
        return infos;
    }
}
