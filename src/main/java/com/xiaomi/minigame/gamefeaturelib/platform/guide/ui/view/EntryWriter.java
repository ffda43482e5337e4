package com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamefeaturelib.R;
import com.xiaomi.minigame.gamefeaturelib.config.GameNavigationHelper;

/**
 * The buttons of the install guide, by kind: 0 "never ask" (toggles; saved when the guide goes),
 * 1 "continue game", 2 "open full version" (the installed app), 3 "install full version" (its page
 * in the app store). 1 to 3 also hide the guide.
 */
public final class EntryWriter implements View.OnClickListener {
    public final BaseGuideView guideView;
    public final int kind;

    public EntryWriter(BaseGuideView guideView, int kind) {
        this.guideView = guideView;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        BaseGuideView guide = guideView;
        switch (kind) {
            case 0:
                guide.neverShow = !guide.neverShow;
                View check = guide.rootView == null ? null : guide.rootView.findViewById(R.id.no_ask_img);
                if (check != null) {
                    check.setSelected(guide.neverShow);
                    if (check instanceof ImageView) {
                        guide.imageView = (ImageView) check;
                    }
                }
                return;
            case 2:
                AppUtils.launchApp(guide.context, guide.packageName);
                break;
            case 3:
                GameNavigationHelper.openAppInMarket(guide.context, 3, "apk_install_guide", guide.packageName);
                break;
            default:
                break;
        }
        guide.invokeHideCallback();
    }
}
