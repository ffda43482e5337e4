package com.u3d.webglhost.dynamic.base.entity;

import com.u3d.webglhost.dynamic.base.DynamicResType;

import java.util.List;

/**
 * A dynamic resource package as the resource JSON describes it: a zip at url, of the given size
 * and md5, whose content is the tree of files below it (file type 3, a package).
 */
public class DynamicPackageInfo extends DynamicResourceFile {
    private String displayName;
    private DynamicResType type;
    private String url;
    private int version;
    private long size;

    public DynamicPackageInfo(String name, String displayName, DynamicResType type, String url, int version,
            long size, String md5, DynamicResourceFile... files) {
        super(name, md5, size, files);
        this.fileType = 3;
        this.displayName = displayName;
        this.type = type;
        this.url = url;
        this.version = version;
        this.size = size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public DynamicResType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public long getSize() {
        return size;
    }

    /**
     * Names one version of the package, e.g. "Host_arm64-v8a@3".
     */
    public String getKey() {
        return getName() + "@" + version;
    }

    public List<DynamicResourceFile> getFiles() {
        return getSubFiles();
    }
}
