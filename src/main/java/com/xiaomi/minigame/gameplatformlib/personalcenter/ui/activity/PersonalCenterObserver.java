/*
 * Receives the ViewState of the main-page load and splits it into a failure path and a success
 * path. On success it fills the statistics view and hands the VIP part to bindVipInfo. bindVipInfo
 * in turn decides on the keep-level tip through showKeepLevelTip, which reads the same
 * keepLevelCache that PersonalCenterClickListener writes when the tip is closed. Results are
 * written straight into the activity's public fields and views. assetsButtonWord is set before it
 * is reported.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.lifecycle.Observer;

import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cache.ICache;
import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.base.ViewState;
import com.xiaomi.minigame.gameplatformlib.keeplevel.KeepLevelManager;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.MainPageModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.manager.PersonalCenterReportHelper;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.PersonalCenterEmptyView;
import com.xiaomi.minigame.gameplatformlib.welfarecenter.model.VipInfoModel;

/**
 * Shows the loaded personal-center data (kind 0): the game record statistics, the VIP badge, the
 * dedicated customer service row and the keep-level tip for VIP users, and the assets hint. A
 * failed first load shows the error view; a failed reload only a toast.
 */
public final class PersonalCenterObserver implements Observer<ViewState> {
    public final PersonalCenterActivity activity;
    public final int kind;

    public PersonalCenterObserver(PersonalCenterActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(ViewState state) {
        if (state == null) {
            return;
        }
        // The flag is read and then cleared on every delivery, success or failure, so only the
        // very first result counts as the first load.
        boolean firstLoad = activity.firstLoad;
        activity.firstLoad = false;
        if (state.state != ViewState.STATE_SUCCESS || !(state.data instanceof MainPageModel)) {
            // Once the error view is visible it stays in charge, for example after a retry has put
            // it into the loading status. Otherwise a toast appears and the content already on
            // screen stays.
            if (firstLoad || activity.errorView.getVisibility() == View.VISIBLE) {
                activity.errorView.showStatus(PersonalCenterEmptyView.STATUS_ERROR, null, true);
            } else {
                CustomToast.show(activity, R.string.personal_center_network_error);
            }
            return;
        }
        activity.errorView.setVisibility(View.GONE);
        MainPageModel model = (MainPageModel) state.data;
        // A missing statistic leaves the view showing whatever it showed before.
        if (model.getStatistic() != null) {
            activity.gameRecordView.setStatistic(model.getStatistic());
        }
        bindVipInfo(model.getVipInfo());
        String expireTips = model.getExpireTips();
        if (TextUtils.isEmpty(expireTips)) {
            activity.personalAssetsTips.setVisibility(View.GONE);
            activity.assetsButtonWord = "my_assets";
        } else {
            activity.personalAssetsTips.setVisibility(View.VISIBLE);
            activity.personalAssetsTips.setText(expireTips);
            activity.assetsButtonWord = expireTips;
        }
        PersonalCenterReportHelper.reportButtonExpose(activity.packageName, activity.assetsButtonWord);
    }

    private void bindVipInfo(VipInfoModel vipInfo) {
        // A null info or a level of zero or below counts as no VIP: the stored level becomes 0 and
        // the badge, the customer service row and the tip are all hidden.
        if (vipInfo == null || vipInfo.getLevel() <= 0) {
            activity.vipLevel = 0;
            activity.vipIcon.setVisibility(View.GONE);
            activity.dedicatedCustomerService.setVisibility(View.GONE);
            activity.vipMaintainTip.setVisibility(View.GONE);
            return;
        }
        activity.vipLevel = vipInfo.getLevel();
        activity.vipIcon.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(vipInfo.getNickIcon())) {
            // A nick icon URL takes precedence over the bundled level drawables.
            GlideUtils.loadImage(vipInfo.getNickIcon(), activity.vipIcon);
        } else {
            TypedArray levels = activity.getResources().obtainTypedArray(R.array.vip_level_bg);
            // Levels beyond the array's end use its last entry; for example, with 6 entries, level
            // 9 gives index 5.
            int index = Math.min(vipInfo.getLevel(), levels.length() - 1);
            // Falls back to vip_level_0 when the entry holds no resource.
            activity.vipIcon.setImageResource(levels.getResourceId(index, R.drawable.vip_level_0));
            // A TypedArray has to be recycled once its values are read.
            levels.recycle();
        }
        activity.dedicatedCustomerService.setVisibility(View.VISIBLE);
        showKeepLevelTip(vipInfo);
    }

    /**
     * The tip stays hidden for the rest of a keep-level cycle once it was tapped or closed in it.
     */
    private void showKeepLevelTip(VipInfoModel vipInfo) {
        String cycle = KeepLevelManager.getCurrentCycle();
        ICache cache = CacheManager.getCache("keepLevelCache");
        // The tip stays hidden when the user is not in keep-level state, or when the current cycle
        // equals the cycle stored by a tap or by the close button.
        if (!vipInfo.isKeepLevel() || TextUtils.equals(cycle, cache.getString("KeepLevelClickedCycle", ""))
                || TextUtils.equals(cycle, cache.getString("KeepLevelLastCloseCycle", ""))) {
            activity.vipMaintainTip.setVisibility(View.GONE);
            return;
        }
        // Null parts become empty strings so that the lengths used for the span below are defined.
        String prefix = vipInfo.getTextPrefix() == null ? "" : vipInfo.getTextPrefix();
        String suffix = vipInfo.getTextSuffix() == null ? "" : vipInfo.getTextSuffix();
        SpannableString text = new SpannableString(prefix + suffix);
        // Only the suffix is clickable; for example, a prefix of length 4 and a suffix of length 6
        // give a span from 4 to 10.
        text.setSpan(new PersonalCenterActivity.KeepLevelClickSpan(activity, vipInfo), prefix.length(), prefix.length() + suffix.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.vipTip.setText(text);
        // Without LinkMovementMethod the TextView would not pass taps on to the span.
        activity.vipTip.setMovementMethod(LinkMovementMethod.getInstance());
        activity.vipMaintainTip.setVisibility(View.VISIBLE);
        // The suffix text is what gets reported as the exposed button word.
        PersonalCenterReportHelper.reportButtonExpose(activity.packageName, suffix);
    }
}
