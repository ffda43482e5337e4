package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import com.xiaomi.minigame.gamefeaturelib.platform.guide.helper.InstallGuideChecker;

/**
 * Told whether the install guide could be shown (not covered by an overlay).
 */
public interface GuideResultCallback {
    void onResult(InstallGuideChecker.GuideResult result);
}
