/*
 * Builds a two-button dialog from the current revisit plan, using a default string resource for
 * each text the plan lacks. The plan is read once in onCreate and captured by both click handlers.
 * Confirm tries the plan's deep link and shows a failure toast when there is no link or it cannot
 * be started. Both buttons dismiss the dialog first and then send the app to the back through
 * FloatingManager.
 */
package com.xiaomi.minigame.gameplatformlib.revisit;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.floating.manager.FloatingManager;

/**
 * Asked when the user leaves a game that another app sent them to: go back there (the plan's
 * deep link) or just leave. Either way the game goes to the background.
 */
public class RevisitDialog extends Dialog {
    public final Activity activity;

    public RevisitDialog(Activity activity) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.revisit_dialog);
        // Null when revisit is turned off or no plan was saved; then every text uses its default
        // and no image loads.
        RevisitPlanModel plan = RevisitPlanManager.getInstance().getPlanModel();
        TextView titleView = findViewById(R.id.tv_title);
        TextView descriptionView = findViewById(R.id.revisit_dialog_description);
        TextView positiveView = findViewById(R.id.tv_confirm);
        TextView negativeView = findViewById(R.id.tv_cancel);
        ImageView imageView = findViewById(R.id.revisit_dialog_video_img);
        titleView.setText(plan != null && !TextUtils.isEmpty(plan.getTitle()) ? plan.getTitle()
                : activity.getString(R.string.default_revisit_dialog_title));
        descriptionView.setText(plan != null && !TextUtils.isEmpty(plan.getDescription()) ? plan.getDescription()
                : activity.getString(R.string.default_revisit_dialog_desc));
        positiveView.setText(plan != null && !TextUtils.isEmpty(plan.getPositiveText()) ? plan.getPositiveText()
                : activity.getString(R.string.default_revisit_dialog_pos_btn));
        negativeView.setText(plan != null && !TextUtils.isEmpty(plan.getNegativeText()) ? plan.getNegativeText()
                : activity.getString(R.string.default_revisit_dialog_neg_btn));
        // Without an image URL the image view keeps whatever the layout gives it.
        if (plan != null && !TextUtils.isEmpty(plan.getImageUrl())) {
            GlideUtils.loadImage(plan.getImageUrl(), imageView);
        }
        positiveView.setOnClickListener(v -> {
            // The dialog closes before the link is tried, so it is gone whether or not the jump
            // works.
            dismiss();
            String deepLink = plan == null ? null : plan.getDeepLink();
            // startDeepLink is called only for a non-empty link; an empty link or a false result
            // from it shows the failure toast.
            if (TextUtils.isEmpty(deepLink) || !AppUtils.startDeepLink(activity, deepLink)) {
                Toast.makeText(activity, R.string.game_revisit_jump_fail, Toast.LENGTH_SHORT).show();
            }
            FloatingManager.getInstance().moveAppToBack();
        });
        negativeView.setOnClickListener(v -> {
            dismiss();
            FloatingManager.getInstance().moveAppToBack();
        });
    }
}
