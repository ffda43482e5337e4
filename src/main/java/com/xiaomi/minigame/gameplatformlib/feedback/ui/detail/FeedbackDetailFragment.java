/*
 * Loads one feedback record when its view is created and fills the inflated layout from the
 * response. The success handler moves to the UI thread and calls show. show writes the game
 * header, the user's type, text and time, and shows the reply card only when a reply exists. A
 * failure is only logged, which leaves the layout as inflated. onResume sets the hub activity's
 * title to the detail title and updates its title bar colors.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.feedback.data.api.FeedbackNetworkManager;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.response.FeedbackDetailResponse;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One feedback record (argument arg_feedback_id): the game, what the user wrote, and the reply
 * when there is one.
 */
public class FeedbackDetailFragment extends Fragment {
    private static final String TAG = "FeedbackDetailFragment";
    /**
     * -1 when the argument or the arguments bundle is missing; the request is still sent with that
     * value.
     */
    public int feedbackId;
    /**
     * Kept so that show, which runs after the network reply, can find the views of the view passed
     * to onViewCreated.
     */
    public View rootView;

    public FeedbackDetailFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Read in onViewCreated, so every new view for this fragment, such as one made when it
        // returns from the back stack, requests the record again.
        feedbackId = getArguments() == null ? -1 : getArguments().getInt("arg_feedback_id", -1);
        FeedbackNetworkManager.getInstance().requestFeedbackDetail(feedbackId,
                new FeedbackNetworkManager.OnFeedbackConfigListener<FeedbackDetailResponse>() {
                    @Override
                    public void onSuccess(FeedbackDetailResponse data) {
                        // show runs as a UI-thread task, because view changes must happen on that
                        // thread.
                        Executors.ui().execute(() -> show(data));
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e(TAG, "load feedback " + feedbackId + " failed: " + message);
                    }
                });
    }

    public final void show(FeedbackDetailResponse detail) {
        // The reply can arrive after the fragment has left its activity; then nothing is drawn.
        if (detail == null || !isAdded() || rootView == null) {
            return;
        }
        // Times go through new Date as epoch milliseconds and are shown to the minute in the
        // device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        FeedbackDetailResponse.FeedbackGame game = detail.getFeedbackGame();
        // Each block is skipped when its part of the response is null, so those views keep their
        // layout defaults.
        if (game != null) {
            ((TextView) rootView.findViewById(R.id.tv_app_name)).setText(game.getGameName());
            GlideUtils.loadImage(game.getGameIcon(), (ImageView) rootView.findViewById(R.id.iv_app_icon));
        }
        FeedbackDetailResponse.FeedbackInfo info = detail.getFeedbackInfo();
        if (info != null) {
            ((TextView) rootView.findViewById(R.id.feedback_card_title)).setText(info.getFeedbackTypeName());
            ((TextView) rootView.findViewById(R.id.tv_content)).setText(info.getFeedbackDesc());
            ((TextView) rootView.findViewById(R.id.text_time)).setText(format.format(new Date(info.getFeedbackCreateTime())));
        }
        FeedbackDetailResponse.ReplyInfo reply = detail.getReplyInfo();
        View replyCard = rootView.findViewById(R.id.layout_reply_card);
        // Visibility is set on every call, so a response without a reply hides a card that an
        // earlier response showed.
        replyCard.setVisibility(reply == null ? View.GONE : View.VISIBLE);
        if (reply != null) {
            ((TextView) rootView.findViewById(R.id.reply_card_title)).setText(reply.getReplyTitle());
            ((TextView) rootView.findViewById(R.id.text_reply)).setText(reply.getReplyDesc());
            ((TextView) rootView.findViewById(R.id.text_reply_time)).setText(format.format(new Date(reply.getReplyTs())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the hub activity's title bar is updated; in any other host activity nothing
        // changes.
        if (getActivity() instanceof FeedbackActivity) {
            FeedbackActivity activity = (FeedbackActivity) getActivity();
            if (activity.titleBar != null) {
                activity.titleBar.setTitle(getString(R.string.user_feedback_center_feedback_detail));
            }
            activity.updateTitleBarColors(null);
        }
    }
}
