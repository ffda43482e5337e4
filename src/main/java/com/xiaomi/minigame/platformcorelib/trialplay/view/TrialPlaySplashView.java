package com.xiaomi.minigame.platformcorelib.trialplay.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.motion.ViewAnimatorUpdateListener;
import com.xiaomi.minigame.gamebaselib.bean.AppInfo;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.platformcorelib.R;

/**
 * Loading page of a trial play (layout layout_loading_trialplay): the game's icon and name, a progress bar
 * running to 99 % while the game loads, and an exit button that ends the trial.
 */
public class TrialPlaySplashView extends FrameLayout {
    public final ImageView gameIcon;
    public final TextView gameTitle;
    public final ProgressBar progressBar;
    public ValueAnimator progressAnimator;

    public TrialPlaySplashView(@NonNull Context context) {
        this(context, null);
    }

    public TrialPlaySplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Clickable so touches do not reach the game beneath.
        setClickable(true);
        View.inflate(context, R.layout.layout_loading_trialplay, this);
        gameIcon = findViewById(R.id.game_icon);
        gameTitle = findViewById(R.id.game_title);
        progressBar = findViewById(R.id.loading_progress_bar);
        View exitView = findViewById(R.id.iv_exit);
        exitView.setOnClickListener(v -> ((Activity) getContext()).finish());
    }

    /**
     * Shows the game and restarts the progress from 0. Without app info the page stays as it was.
     */
    public void setAppInfo(@NonNull AppMeteInfo appMeteInfo) {
        AppInfo appInfo = appMeteInfo.getAppInfo();
        if (appInfo == null) {
            return;
        }
        ManifestAppInfo manifest = appMeteInfo.getManifestInfo();
        String icon = appInfo.getIcon();
        GlideUtils.loadImage(TextUtils.isEmpty(icon) ? (manifest == null ? "" : manifest.getIconUri()) : icon, gameIcon);
        gameTitle.setText(appInfo.getAppName());
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, progressBar.getMax() - 1);
            progressAnimator.addUpdateListener(new ViewAnimatorUpdateListener(this, 5));
            progressAnimator.setDuration(1000);
        }
        progressAnimator.cancel();
        progressAnimator.start();
    }
}
