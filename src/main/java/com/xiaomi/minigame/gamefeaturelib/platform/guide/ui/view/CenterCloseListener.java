package com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view;

import android.view.View;

/**
 * The close button of the centered guide: the guide is hidden.
 */
public final class CenterCloseListener implements View.OnClickListener {
    public final CenterGuideView guideView;
    public final int guideType;

    public CenterCloseListener(CenterGuideView guideView, int guideType) {
        this.guideView = guideView;
        this.guideType = guideType;
    }

    @Override
    public void onClick(View view) {
        guideView.invokeHideCallback();
    }
}
