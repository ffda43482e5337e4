/*
 * Click handler shared by the dialog's two see-all buttons and by GuessLikeActivity. The action
 * picks both the behavior and the type that target must have.
 */
package com.xiaomi.minigame.gameplatformlib.moregame;

import android.content.Intent;
import android.view.View;

import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity.RecentPlayActivity;

public final class MoreGameClickListener implements View.OnClickListener {
    private final int action;
    private final Object target;

    public MoreGameClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Actions 0 and 1 expect a MoreGameDialog target, and any other value expects a
        // GuessLikeActivity; a mismatched target fails at the cast.
        switch (action) {
            case MoreGameDialog.RECENT_CODE:
                MoreGameDialog moreGameDialog = (MoreGameDialog) target;
                moreGameDialog.reportSeeAll("recently_game");
                moreGameDialog.dismiss();
                RecentPlayActivity.start(moreGameDialog.context, moreGameDialog.source);
                break;

            case MoreGameDialog.RECENT_CODE + 1:
                MoreGameDialog guessDialog = (MoreGameDialog) target;
                guessDialog.reportSeeAll("guess_like");
                guessDialog.dismiss();
                Intent intent = new Intent(guessDialog.context, GuessLikeActivity.class);
                // The dialog's context need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                guessDialog.context.startActivity(intent);
                break;

            default:
                GuessLikeActivity activity = (GuessLikeActivity) target;
                // Goes through the back dispatcher so that any registered back callbacks run
                // instead of the activity being finished directly.
                activity.getOnBackPressedDispatcher().onBackPressed();
                break;
        }
    }
}
