package com.u3d.webglhost.dynamicres.entity;

import java.io.File;
import java.util.List;

/**
 * The outcome of a finished preload: the package name and version, the folder and its files.
 */
public class ResourceEntity {
    public final String name;
    public final int version;
    public final String dir;
    public final List<File> files;

    public ResourceEntity(String name, int version, String dir, List<File> files) {
        this.name = name;
        this.version = version;
        this.dir = dir;
        this.files = files;
    }
}
