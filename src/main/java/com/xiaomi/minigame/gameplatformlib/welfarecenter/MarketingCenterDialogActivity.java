/*
 * Started through start() with a parcelable config, this screen shows a MarketingCenterDialog over
 * an empty FrameLayout and finishes when the dialog is dismissed. A missing config finishes the
 * screen at once, and onRecycle dismisses a dialog that is still showing.
 */
package com.xiaomi.minigame.gameplatformlib.welfarecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.minigame.gameplatformlib.welfarecenter.model.MarketingDialogConfig;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

/**
 * A see-through screen that holds the welfare sheet over the game and closes with it.
 */
public class MarketingCenterDialogActivity extends BaseActivity {
    public static final String EXTRA_CONFIG = "marketing_dialog_config";
    public MarketingCenterDialog dialog;

    /**
     * The three values are packed into one MarketingDialogConfig extra, which init reads back
     * under EXTRA_CONFIG.
     */
    public static void start(Activity activity, String packageName, String fromPage, String welfareType) {
        MarketingDialogConfig config = new MarketingDialogConfig();
        config.setGamePackageName(packageName);
        config.setFromPage(fromPage);
        config.setModuleId(welfareType);
        Intent intent = new Intent(activity, MarketingCenterDialogActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivity(intent);
    }

    @Override
    public View createContentView() {
        return new FrameLayout(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        MarketingDialogConfig config = getIntent().getParcelableExtra(EXTRA_CONFIG);
        if (config == null) {
            finish();
            return;
        }
        dialog = new MarketingCenterDialog(this, config);
        // Closing the sheet by any route ends the activity too.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }

    @Override
    public void onRecycle() {
        if (dialog != null && dialog.isShowing()) {
            // The listener is dropped first so this dismissal does not call finish() again.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        dialog = null;
    }
}
