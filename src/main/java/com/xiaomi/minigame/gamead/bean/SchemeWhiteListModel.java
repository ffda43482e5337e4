/*
 * Pairs a whitelist match setting with an installed package name. Both are fixed by the
 * constructor and exposed only through getters.
 */
package com.xiaomi.minigame.gamead.bean;

import java.io.Serializable;

/*
 * 融合控制参数与安装包名，是否白名单
 */
public class SchemeWhiteListModel implements Serializable {
    private String mPackageName;
    private WhiteListMatchModel mWhiteListMatchModel;

    /**
     * The match model comes first and the package name second.
     */
    public SchemeWhiteListModel(WhiteListMatchModel whiteListMatchModel, String packageName) {
        mWhiteListMatchModel = whiteListMatchModel;
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public WhiteListMatchModel getWhiteListMatchModel() {
        return  mWhiteListMatchModel;
    }
}
