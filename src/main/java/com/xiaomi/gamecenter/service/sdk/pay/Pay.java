/*
 * Static entry points that forward initialization and payment requests unchanged to the shared
 * IapFacadeMgr instance, holding no state of their own.
 */
package com.xiaomi.gamecenter.service.sdk.pay;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ISdkDependency;
import com.xiaomi.gamecenter.service.sdk.ActionResultListener;
import com.xiaomi.gamecenter.service.sdk.IapFacadeMgr;

public final class Pay {
    public static void init(Context context, ISdkDependency sdkDependency) {
        IapFacadeMgr.getInstance().init(context, sdkDependency);
    }

    public static void pay(String bizParamsJson, ActionResultListener actionResultListener) {
        IapFacadeMgr.getInstance().pay(bizParamsJson, actionResultListener);
    }
}
