/*
 * Mutable holder for a named, versioned set of files; the constructor keeps the given list itself,
 * not a copy.
 */
package com.u3d.webglhost.dynamicres.entity;

import java.io.File;
import java.util.List;

public class ResourceBundle {
    public String name;
    public int version;
    public List<File> files;
    public ResourceBundle(String name, int version, List<File> files) {
        this.name = name;
        this.version = version;
        this.files = files;
    }
}
