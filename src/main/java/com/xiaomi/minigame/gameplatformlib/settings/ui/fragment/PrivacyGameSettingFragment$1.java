package com.xiaomi.minigame.gameplatformlib.settings.ui.fragment;

import androidx.lifecycle.Observer;

import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.R;

/**
 * Handles the revoke request result. Null responses are ignored. Success revokes and closes every
 * page. Failure only shows a network toast and logs the code and message, so the grant stays in
 * place.
 */
class PrivacyGameSettingFragment$1 implements Observer<NetResponse> {
    public final PrivacyGameSettingFragment fragment;

    public PrivacyGameSettingFragment$1(PrivacyGameSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(NetResponse netResponse) {
        if (netResponse == null) {
            return;
        }

        if (netResponse.isSuccess()) {
            PrivacyGameSettingFragment.revokePrivacyGrant();
        } else {
            CustomToast.show(this.fragment.activity, R.string.network_unavailable);
            LogUtils.e("PrivacyGameSettingFragment", "撤销隐私接口请求失败，code=" + netResponse.getCode() + " msg=" + netResponse.getMsg());
        }

    }
}
