/*
 * Describes a dynamic resource entry by name, md5 and length, optionally holding nested entries as
 * a tree. Entries with fileType 1 are meant to carry no children, so both the constructor and
 * addSubFiles skip the list in that case.
 */
package com.u3d.webglhost.dynamic.base.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicResourceFile {

    public String md5;
    public String name;
    public long length;
    public int fileType = 0; // 为 1 时不带下级文件

    public List<DynamicResourceFile> subFiles;

    public long getLength() {
        return length;
    }
    
    public void addSubFiles(DynamicResourceFile... subFiles) {
        // When fileType is 1 this call does nothing; otherwise the list is created on first use
        // and a null array adds nothing.
        if (getFileType() != 1) {
            if (this.subFiles == null) {
                this.subFiles = new ArrayList<>();
            }
            if (subFiles != null) {
                this.subFiles.addAll(Arrays.asList(subFiles));
            }
        }
    }

    public DynamicResourceFile(String name, String md5, long length, DynamicResourceFile... subFiles) {
        this.name = name;
        this.md5 = md5;
        this.length = length;
        // fileType 为 1 时不创建下级文件列表
        if (getFileType() != 1) {
            this.subFiles = new ArrayList<>();
            if (subFiles != null) {
                this.subFiles.addAll(Arrays.asList(subFiles));
            }
        }
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public int getFileType() {
        return fileType;
    }

    public List<DynamicResourceFile> getSubFiles() {
        return subFiles;
    }

    public boolean hasSubFiles() {
        // Returns false both when the list was never created and when it is empty.
        return subFiles != null && !subFiles.isEmpty();
    }
}
