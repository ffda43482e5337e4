/*
 * Carries the result of an install as a mutable holder of the package name, the name of the
 * installed sub-package and a ParamInfo. isMainSub sorts the sub-package name into main or not.
 */
package com.xiaomi.minigame.gamedownloadlib.bean.event;

import android.text.TextUtils;

import com.xiaomi.minigame.gamedownloadlib.bean.ParamInfo;

public class InstallFinishEvent {

    private String packageName;//包名
    private String subName;//安装的子包   base 表示主子包，其他游戏名字命名的子包
    private ParamInfo paramInfo;

    public InstallFinishEvent(String packageName, String subName,ParamInfo paramInfo) {
        this.packageName = packageName;
        this.subName = subName;
        this.paramInfo = paramInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public ParamInfo getParamInfo() {
        return paramInfo;
    }

    public String getSubName() {
        return subName;
    }

    public boolean isMainSub(){
        // TextUtils.equals also accepts nulls, so a null subName matches none of the three names
        // and yields false; "venus_whole" is the name the whole-package builders assign.
        return TextUtils.equals(subName, "venus_whole") || TextUtils.equals(subName,"base") ||TextUtils.equals(subName,"main.separate");
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setParamInfo(ParamInfo paramInfo) {
        this.paramInfo = paramInfo;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
