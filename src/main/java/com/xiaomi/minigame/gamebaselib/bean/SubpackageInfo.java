/*
 * Describes one game subpackage (source, md5, size, display name, resource path, legacy root,
 * standalone flag) and builds it from JSON or from a Parcel. JSON text goes through the string
 * parsers into the JSONObject and JSONArray parsers. Those read each field with lenient defaults
 * and return null rather than throw on empty or malformed input. writeToParcel and the Parcel
 * constructor must keep the same field order. getGameRes picks the resource path and falls back to
 * root, except for the two main-package names.
 */
package com.xiaomi.minigame.gamebaselib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubpackageInfo implements Parcelable {
    private static final String TAG = "SubpackageInfo";
    /**
     * 小游戏包名,或base
     */
    private String src;
    /**
     * 小游戏包名md5
     */
    private String md5;
    /**
     * 小游戏包大小
     */
    private long size;
    /**
     * 用于入口配置页面显示
     */
    private String name;
    /**
     * 小游戏包资源路径名，与原来字段root一致。
     */
    private String resource;
    /**
     * 已废弃，为了兼容老包的渲染回退到资源root
     */
    private String root;
    /**
     * 子包自包含
     */
    private boolean standalone;

    /**
     * 主包子包名
     */
    public static final String FLAG_MAIN_SUB_PACKAGE_NAME = "base";

    /**
     * 主包分包名
     */
    public static final String FLAG_MAIN_SEPARATE_PACKAGE_NAME = "main.separate";

    /**
     * Used by parseSubpackageInfo(JSONObject), which then fills every field through the setters.
     */
    public SubpackageInfo() {

    }

    /**
     * @param jsonString json格式的子包文件
     * @return 子包实体
     */
    public static SubpackageInfo parseSubpackageInfo(String jsonString) {
        // Null or empty text yields null instead of an exception, so callers must null-check the
        // result.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        try {
            JSONObject subpackageJSONObj = new JSONObject(jsonString);

            return parseSubpackageInfo(subpackageJSONObj);
        } catch (JSONException e) {
            // Malformed JSON is only logged; the method then returns null just as for empty input.
            LogUtils.e(TAG, "pauseSubpackageInfo error=" + e.toString(), e);
            return null;
        }
    }

    /**
     * @param jsonString json格式的子包文件
     * @return 子包实体
     */
    public static List<SubpackageInfo> parseSubpackageInfos(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        try {
            // The text must be a JSON array at the top level; an object or bad syntax throws
            // JSONException and ends in null below.
            JSONArray subpagesJSONArray = new JSONArray(jsonString);

            return parseSubpackageInfos(subpagesJSONArray);
        } catch (JSONException e) {
            LogUtils.e(TAG, "parseSubpackageInfos error=" + e.toString(), e);
            return null;
        }
    }

    public static SubpackageInfo parseSubpackageInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        SubpackageInfo subPackage = new SubpackageInfo();

        // String fields go through getJsonString so a missing key or JSON null stays null instead
        // of turning into an empty string or the text null.
        String name = getJsonString(jsonObject, "name");

        subPackage.setName(name);

        String resource = getJsonString(jsonObject, "resource");

        subPackage.setResource(resource);

        // A missing or non-numeric size becomes 0, and a missing standalone flag below becomes
        // false.
        subPackage.setSize(jsonObject.optLong("size"));

        String md5 = getJsonString(jsonObject, "md5");

        subPackage.setMd5(md5);

        String root = getJsonString(jsonObject, "root");

        subPackage.setRoot(root);

        String src = getJsonString(jsonObject, "src");

        subPackage.setSrc(src);

        boolean isStandaloneSubPackage = jsonObject.optBoolean("standalone");

        subPackage.setStandalone(isStandaloneSubPackage);

        return subPackage;
    }

    public static List<SubpackageInfo> parseSubpackageInfos(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<SubpackageInfo> subPackageList = new ArrayList<SubpackageInfo>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and the parser then
            // returns null, which is still added. For [{"name":"a"}, 3] the list has two entries,
            // the second null, so indices match the array.
            JSONObject obj = jsonArray.optJSONObject(i);
            SubpackageInfo subPackage = parseSubpackageInfo(obj);

            subPackageList.add(subPackage);
        }

        return subPackageList;
    }

    public SubpackageInfo(String src, String md5, long size, String name, String resource, String root,
            boolean standalone) {
        this.src = src;
        this.md5 = md5;
        this.size = size;
        this.name = name;
        this.resource = resource;
        this.root = root;
        this.standalone = standalone;
    }

    /**
     * 读取字符串字段，字段缺失或为null时返回null
     */
    private static String getJsonString(JSONObject jsonObject, String name) {
        if (jsonObject == null) {
            return null;
        }
        // isNull is true both for an absent key and for an explicit JSON null; without this check
        // optString would return an empty string or the text null.
        if (jsonObject.isNull(name)) {
            return null;
        }
        // A non-string value such as 12 comes back in its string form "12".
        return jsonObject.optString(name);
    }

    // ////////////////////////////Parcelable start////////////////////////////////
    @Override
    public int describeContents() {
        // Only strings, a long and a byte are written, with no file descriptors, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one for one;
        // adding or reordering a field means changing both places.
        dest.writeString(this.src);
        dest.writeString(this.md5);
        dest.writeLong(this.size);
        dest.writeString(this.name);
        dest.writeString(this.resource);
        dest.writeString(this.root);
        // The boolean travels as one byte, 1 or 0, and is read back with any nonzero byte meaning
        // true.
        dest.writeByte(this.standalone ? (byte) 1 : (byte) 0);
    }

    public SubpackageInfo(Parcel in) {
        this.src = in.readString();
        this.md5 = in.readString();
        this.size = in.readLong();
        this.name = in.readString();
        this.resource = in.readString();
        this.root = in.readString();
        this.standalone = in.readByte() != 0;
    }

    /**
     * The Parcelable framework uses this creator to rebuild instances through the Parcel
     * constructor and to allocate typed arrays.
     */
    public static final Parcelable.Creator<SubpackageInfo> CREATOR =
            new Parcelable.Creator<SubpackageInfo>() {
                @Override
                public SubpackageInfo createFromParcel(Parcel source) {
                    return new SubpackageInfo(source);
                }

                @Override
                public SubpackageInfo[] newArray(int size) {
                    return new SubpackageInfo[size];
                }
            };

    // ////////////////////////////Parcelable end////////////////////////////////
    public String getGameRes() {
        // The main-package names "base" and "main.separate" give null. Otherwise a non-empty
        // resource wins, else root. Example: name "level1", resource "" and root "r1" gives "r1";
        // if root is also null the result is null.
        if (TextUtils.equals(FLAG_MAIN_SUB_PACKAGE_NAME, this.name) || TextUtils.equals(
                FLAG_MAIN_SEPARATE_PACKAGE_NAME, this.name)) {
            return null;
        } else if (!TextUtils.isEmpty(this.resource)) {
            return this.resource;
        } else {
            return this.root;
        }
    }

    // ================getter setter=========================

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public String getResource() {
        return resource;
    }

    public String getRoot() {
        return root;
    }

    public long getSize() {
        return size;
    }

    public String getSrc() {
        return src;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    @Override
    public String toString() {
        return "SubpackageInfo{" + "src='" + src + '\'' + ", md5='" + md5 + '\'' + ", size=" + size + ", name='"
                + name + '\'' + ", resource='" + resource + '\'' + ", root='" + root + '\'' + ", standalone="
                + standalone + '}';
    }
}
