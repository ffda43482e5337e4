package com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.minigame.gamefeaturelib.platform.guide.adapter.GuideItemClickListener;
import com.xiaomi.minigame.gamefeaturelib.platform.guide.ui.GameMediaFullScreenActivity;

/**
 * A tap on the guide's media strip opens the media full screen at that item (request 10001); the
 * guide takes the page and video position back in its activity-result callback.
 */
public final class MediaPreviewClickListener implements GuideItemClickListener.OnItemClickListener {
    public final BaseGuideView guideView;

    public MediaPreviewClickListener(BaseGuideView guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onItemClick(int position, int type, String packageName) {
        Context context = guideView.context;
        if (!(context instanceof Activity) || guideView.mediaItems == null) {
            return;
        }
        Intent intent = new Intent(context, GameMediaFullScreenActivity.class);
        intent.putParcelableArrayListExtra("data", guideView.mediaItems);
        intent.putExtra(GameMediaFullScreenActivity.INITIAL_POSITION_KEY, position);
        ((Activity) context).startActivityForResult(intent, 10001);
    }
}
