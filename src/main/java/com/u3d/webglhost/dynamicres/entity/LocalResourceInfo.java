/*
 * Immutable record of a stored resource's URL, version, file name, size and MD5, converted to and
 * from JSON with Gson for storage by resource id.
 */
package com.u3d.webglhost.dynamicres.entity;

import com.google.gson.Gson;

public class LocalResourceInfo {

    private final String url;
    private final int version;
    private final String fileName;
    private final int fileSize;
    private final String md5;

    public LocalResourceInfo(String url, int version, String fileName, int size, String md5){
        this.url = url;
        this.version = version;
        this.fileName = fileName;
        this.fileSize = size;
        this.md5 = md5;
    }

    /**
     * Records without a checksum get an empty MD5 string rather than null.
     */
    public LocalResourceInfo(String url, int version, String fileName, int size){
        this(url, version, fileName, size, "");
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Gson maps field names to JSON keys, so renaming a field stops older saved entries from
     * reading back into it.
     */
    public String toJson2(){
        return new Gson().toJson(this);
    }

    public static LocalResourceInfo fromJson2(String json){
        return new Gson().fromJson(json, LocalResourceInfo.class);
    }
}
