package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.xiaomi.minigame.gamebaselib.GameApiConstants;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gameplatformlib.common.web.DefaultWebActivity;
import com.xiaomi.minigame.gameplatformlib.keeplevel.KeepLevelManager;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.PersonalCenterReportHelper;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.model.VipInfoModel;

class PersonalCenterActivity$1 extends ClickableSpan {
   public final VipInfoModel model;
   public final PersonalCenterActivity activity;

    @Override
    public final void onClick( View view) {

        activity.vipMaintainTip.setVisibility(View.GONE);

        String url = model.getKeepLevelUrl();
        String buttonWord = model.getTextSuffix();
        String cycle = KeepLevelManager.getCurrentCycle();
        CacheManager.getCache("keepLevelCache").putString("KeepLevelClickedCycle", cycle);
        CacheManager.getCache("keepLevelCache").putInt("KeepLevelCloseCount", 0);
        CacheManager.getCache("keepLevelCache").putString("KeepLevelLastCloseCycle", "");

        if (TextUtils.isEmpty(url)) {
            url = GameApiConstants.KEEP_LEVEL_URL;
        }
        DefaultWebActivity.start(activity,DefaultWebActivity.class,
                "",url,"");
        PersonalCenterReportHelper.reportKeepLevelClick(activity.packageName, buttonWord, false);

    }

    public PersonalCenterActivity$1(PersonalCenterActivity activity, VipInfoModel model) {
        super();
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void updateDrawState( TextPaint ps) {
        super.updateDrawState(ps);
        ps.setColor(activity.vipTip.getTextColors().getDefaultColor());
    }
}
