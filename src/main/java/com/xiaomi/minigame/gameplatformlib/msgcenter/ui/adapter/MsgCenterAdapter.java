/*
 * Binds a RecyclerView list that mixes message cards and time-gap rows, both read from the shared
 * public mItems list, where each entry reports its view type as an enum ordinal.
 * onCreateViewHolder inflates a card or time layout by that ordinal, and onBindViewHolder fills
 * the holder from the entry at the position. It also stores the message on the card holder so the
 * listeners made once per holder act on whatever message is bound now. A card's bottom area opens
 * feedback or launches the app and reports the click. Its "more" view opens a bottom dialog that
 * requests a subscription change asynchronously and, on a matching result, rewrites the accept
 * type of related items, refreshes the list and updates the message cache on the io executor.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.core.motion.utils.CommonHelpers;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.u3d.webglhost.DispatchRunnable;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.AppUtils;
import com.xiaomi.minigame.gamebaselib.utils.DisplayUtil;
import com.xiaomi.minigame.gamebaselib.utils.GlideUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.datareport.ContentBuilder;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackActivity;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgCacheManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.IViewType;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.TimeEntity;
import com.xiaomi.minigame.gameplatformlib.msgcenter.ui.MsgCenterActivity;
import com.xiaomi.minigame.gameplatformlib.msgcenter.ui.task.MsgNoticeSettingAsyncTask;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for msg center list, two item view type contains: Msg View and Time View.
 *
 * @see MsgEntity
 * @see TimeEntity
 */
public class MsgCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater mInflater;
    /**
     * Shared with every MsgViewHolder through its adapter field: the settings listener reads this
     * list and changes the accept type of its MsgEntity entries in place before refreshing.
     */
    public final ArrayList<IViewType> mItems = new ArrayList<>();

    public MsgCenterAdapter(MsgCenterActivity activity, String packageName) {
        // Only the activity is used here, as the context for inflating both row layouts.
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        IViewType entity = mItems.get(position);
        // A null entry yields -1, which equals neither view type ordinal, so onBindViewHolder
        // binds nothing for it.
        return entity != null ? entity.getViewType() : -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArrayList<IViewType> items = mItems;
        // The type is recomputed from the position and compared with the same ordinals
        // onCreateViewHolder used, so the cast below matches the holder created for this type.
        if (holder != null && getItemViewType(position) == IViewType.ViewType.MSG_VIEW_TYPE.ordinal()) {
            MsgViewHolder msgViewHolder = (MsgViewHolder) holder;
            MsgEntity entity = (MsgEntity) items.get(position);
            if (entity != null) {
                // These fields are read later by the click listeners built in the constructor, so
                // a recycled holder acts on the message it was most recently bound to.
                msgViewHolder.entity = entity;
                msgViewHolder.iconUrl = entity.getIconUrl();
                msgViewHolder.appName = entity.getAppName();
                msgViewHolder.appNameView.setText(entity.getAppName());

                // The default head image serves as both placeholder and error image. CenterCrop
                // fills the view before RoundedCorners applies the 8dp radius computed once per
                // holder.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(msgViewHolder.context.getResources().getDrawable(R.drawable.vector_defult_head_image))
                        .error(msgViewHolder.context.getResources().getDrawable(R.drawable.vector_defult_head_image))
                        .transform(new CenterCrop(), new RoundedCorners(msgViewHolder.cornerRadius));
                Context context = msgViewHolder.context;
                Resources resources = context.getResources();
                GlideUtils.loadImageWithApply(entity.getIconUrl(), msgViewHolder.logoView, requestOptions);

                msgViewHolder.titleView.setText(entity.getTitle());
                // A null content list becomes an empty one, so the nested adapter drops rows left
                // over from the message this holder showed before.
                List<MsgEntity.Content> contents = entity.getContent() != null
                        ? entity.getContent() : new ArrayList<MsgEntity.Content>();
                if (contents != null) {
                    MsgContentAdapter contentAdapter = msgViewHolder.contentAdapter;
                    // Each card owns its own MsgContentAdapter, created in the holder constructor;
                    // its list is swapped directly and then fully redrawn.
                    contentAdapter.mContents = contents;
                    contentAdapter.notifyDataSetChanged();
                }

                String acceptState = entity.getAcceptType();
                // Only accept type "2" shows the label. Any other value, null included, hides it,
                // so a recycled view never keeps a stale label.
                if (TextUtils.equals(acceptState, "2")) {
                    msgViewHolder.acceptStateView.setVisibility(View.VISIBLE);
                } else {
                    msgViewHolder.acceptStateView.setVisibility(View.GONE);
                }
                String msgType = entity.getMsgType();
                String goToGameText;
                boolean isFeedbackTips = TextUtils.equals(msgType, "3");
                // Type "3" cards get feedback text chosen by the id, matching the bottom-area
                // click. For example, feedback id 42 gives the detail text and opens page 3, while
                // 0 gives the plain feedback text and opens page 2. The more view is hidden, so
                // the subscription dialog can't open for these cards.
                if (isFeedbackTips) {
                    if (entity.getFeedbackId() > 0) {
                        goToGameText = resources.getString(R.string.msg_go_to_feedback_detail);
                    } else {
                        goToGameText = resources.getString(R.string.msg_go_to_feedback);
                    }
                    msgViewHolder.moreView.setVisibility(View.GONE);
                } else {
                    // Other types show the message's own guide tips, falling back to the default
                    // go-to-game string when they are null or empty.
                    goToGameText = entity.getGuideTips();
                    if (TextUtils.isEmpty(goToGameText)) {
                        goToGameText = resources.getString(R.string.msg_go_to_game);
                    }
                    msgViewHolder.moreView.setVisibility(View.VISIBLE);
                }
                msgViewHolder.goToGameView.setText(goToGameText);
            }
        } else if (holder != null && getItemViewType(position) == IViewType.ViewType.TIME_VIEW_TYPE.ordinal()) {
            TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
            TimeEntity entity = (TimeEntity) items.get(position);
            if (entity != null) {
                // A new formatter is built on each bind and uses the default locale and time zone.
                // M and d are unpadded while HH:mm is padded, so March 5 at 9:07 gives month 3,
                // day 5 and 09:07.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.getDefault());
                // The entity's time is passed to Date, so it is taken as epoch milliseconds.
                String time = sdf.format(new Date(entity.getTime()));
                timeViewHolder.timeView.setText(time);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == IViewType.ViewType.MSG_VIEW_TYPE.ordinal()) {
            View view = mInflater.inflate(R.layout.msg_card_view, parent, false);
            MsgViewHolder holder = new MsgViewHolder(view);
            // The back-reference lets the card's asynchronous settings listener reach mItems and
            // refresh this adapter.
            holder.adapter = this;
            return holder;
        } else if (viewType == IViewType.ViewType.TIME_VIEW_TYPE.ordinal()) {
            View view = mInflater.inflate(R.layout.msg_time_gap, parent, false);
            return new TimeViewHolder(view);
        }
        return null;
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public static final int defaultValue = 0;
        /**
         * Cached once in the constructor so each bind only sets text.
         */
        public final TextView timeView;

        public TimeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time_gap);
        }
    }

    public static class MsgViewHolder extends RecyclerView.ViewHolder {
        public static final int defaultValue = 0;
        public MsgEntity entity;
        public Context context;
        public ImageView logoView;
        public TextView appNameView;
        public TextView titleView;
        public TextView acceptStateView;
        public TextView moreView;
        public TextView goToGameView;
        public MsgContentAdapter contentAdapter;
        public MsgCenterAdapter adapter;
        /**
         * The task is given only a WeakReference to its listener. This field keeps the most recent
         * listener strongly reachable from the holder while the request runs; each new request
         * replaces it.
         */
        private MsgNoticeSettingAsyncTask.RequestAsyncTaskListener<MsgSubscribeSettings> pendingListener;
        public String iconUrl;
        public String appName;
        public int cornerRadius;

        /**
         * Start feedback activity.
         *
         * @param sourceFragment 1 opens feedback for the msg's app, 2 the feedback page, 3 the feedback detail.
         * @see FeedbackActivity
         */
        public final void startFeedback(int sourceFragment) {
            // Value 1 needs the message's package and returns early without reporting when it is
            // empty. Values 2 and 3 open without a package, and 3 passes the message's feedback
            // id. Any other value logs and returns, so a click is reported only after a launch
            // call.
            String appPackage = entity.getAppPkg();
            switch (sourceFragment) {
                case 1:
                    if (TextUtils.isEmpty(appPackage)) {
                        LogUtils.e("MsgCenterAdapter", "startFeedbackActivity: appPkg is null or empty");
                        return;
                    }
                    if (TextUtils.isEmpty(appPackage)) {
                        LogUtils.e("FeedbackActivity", "appPackage cannot be null");
                    } else {
                        FeedbackActivity.startFeedbackActivity(context, 1,
                                appPackage, null, "message_center");
                    }
                    break;
                case 2:
                    FeedbackActivity.startFeedbackActivity(context, 2,
                            null, null, "message_center");
                    break;
                case 3:
                    FeedbackActivity.startFeedbackActivity(context, 3,
                            null, entity.getFeedbackId(), "message_center");
                    break;
                default:
                    LogUtils.w("MsgCenterAdapter", "Unknown feedback fragment type: " + sourceFragment);
                    return;
            }
            // reportMsgClick itself sends nothing when this package is empty.
            reportMsgClick(entity.getAppPkg(), entity);
        }

        /**
         * Static so that both startFeedback and the bottom-area listener can report the same set
         * of fields for a message.
         */
        public static void reportMsgClick(String pkgName, MsgEntity msg) {
            // The sequence, type, template, content and plan ids, timestamp, title, content list
            // and deep link are collected into one string sent as object_content.
            ContentBuilder contentBuilder = new ContentBuilder();
            contentBuilder.putLong("seq", msg.getMsgSeq());
            contentBuilder.putString("msgType", msg.getMsgType());
            contentBuilder.putString("msgTemplateID", msg.getMsgTemplateId());
            contentBuilder.putString("msgContentID", msg.getMsgContentId());
            contentBuilder.putString("msgPlanID", msg.getMsgPlanId());
            contentBuilder.putLong("msgTs", msg.getTimestamp());
            contentBuilder.putString("title", msg.getTitle());
            contentBuilder.putContents(msg.getContent());
            contentBuilder.putString("link", msg.getDeepLink());
            String objectContent = contentBuilder.content.toString();
            MainProcessPlatformReportManager reportManager = MainProcessPlatformReportManager.getInstance();
            // The content string is built before this check, so a message with an empty package
            // still builds it but reports nothing.
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }
            HashMap map = CommonHelpers.n("host_page", "message_center", "object_name", "message");
            // Stage, status, recommended package and the built content are added to this map, and
            // the whole map is reported under pkgName.
            map.put("stage", "game_on_background");
            map.put("object_status", "normal");
            map.put("rec_pkg_name", pkgName);
            map.put("object_content", objectContent);
            reportManager.report(pkgName, map);
        }

        public MsgViewHolder(@NonNull View itemView) {
            super(itemView);

            // Computed once from 8dp and reused by every bind of this holder's logo.
            cornerRadius = DisplayUtil.dp2px(itemView.getContext(), 8f);
            context = itemView.getContext();
            logoView = itemView.findViewById(R.id.app_logo);
            appNameView = itemView.findViewById(R.id.tv_app_name);
            titleView = itemView.findViewById(R.id.tv_title);
            acceptStateView = itemView.findViewById(R.id.tv_accept_state);
            moreView = itemView.findViewById(R.id.tv_more);
            // Each click builds a fresh settings listener and a fresh dialog; nothing from a
            // previous dialog is reused.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MsgNoticeSettingAsyncTask.RequestAsyncTaskListener<MsgSubscribeSettings> listener
                            = new MsgNoticeSettingAsyncTask.RequestAsyncTaskListener<MsgSubscribeSettings>() {
                        // This field shadows the holder's entity, so every use inside the
                        // listener, including showResult, refers to the message whose dialog was
                        // opened.
                        private final MsgEntity entity = MsgViewHolder.this.entity;

                        @Override
                        public void onSettingsLoaded(MsgSubscribeSettings settings) {
                            // The request completes asynchronously. By then the holder may have
                            // been rebound, so this uses the entity captured when the dialog was
                            // opened and bails out if there was none.
                            if (entity == null || adapter == null) {
                                return;
                            }
                            ArrayList<IViewType> adapterItems = adapter.mItems;
                            if (adapterItems.isEmpty()) {
                                return;
                            }
                            // For each non-null setting whose template id equals the message's,
                            // the outcome depends on the accept type the message had when the
                            // dialog opened. For example, accept type "1" and value 0 show the
                            // cancel-success toast and set matching items to "2", which makes
                            // onBindViewHolder show the accept-state label after the refresh. Any
                            // other accept type with value 1 restores matching items to "1".
                            List<MsgSubscribeSettings.MsgTypeSetting> typeSettingList = settings.getMsgTypeSettings();
                            if (typeSettingList != null) {
                                for (int i = 0; i < typeSettingList.size(); i++) {
                                    MsgSubscribeSettings.MsgTypeSetting typeSetting = typeSettingList.get(i);
                                    if (typeSetting == null) {
                                        continue;
                                    }
                                    if (TextUtils.equals(entity.getAcceptType(), "1")) {
                                        if (TextUtils.equals(typeSetting.getMsgTemplateId(), entity.getMsgTemplateId())) {
                                            int value = typeSetting.getValue();
                                            if (value == 0) {
                                                showResult(R.string.cancel_msg_sub_success, adapterItems, "2");
                                            }
                                        }
                                    } else {
                                        if (TextUtils.equals(typeSetting.getMsgTemplateId(), entity.getMsgTemplateId())) {
                                            int value = typeSetting.getValue();
                                            if (value == 1)
                                                showResult(R.string.restore_sub_msg_already, adapterItems, "1");
                                        }
                                    }
                                    // Update recycler view
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onRequestFailed() {
                            // Any failed request shows the same fail string and leaves every item
                            // and the cache unchanged.
                            Toast.makeText(context, context.getResources()
                                    .getString(R.string.cancel_msg_sub_fail), Toast.LENGTH_SHORT).show();
                        }

                        private void showResult(int stringRes, ArrayList<IViewType> adapterItems, String acceptType) {
                            // The message title fills the string's format argument.
                            String toastText = context.getResources().getString(stringRes, entity.getTitle());
                            Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
                            // Every MsgEntity with the same app package and template id is
                            // updated, not only the clicked one, so all cards from that template
                            // change together.
                            for (int i = 0; i < adapterItems.size(); i++) {
                                IViewType item = adapterItems.get(i);
                                if (item instanceof MsgEntity) {
                                    if (TextUtils.equals(entity.getAppPkg(), ((MsgEntity) item).getAppPkg())
                                            && TextUtils.equals(entity.getMsgTemplateId(), ((MsgEntity) item).getMsgTemplateId())) {
                                        ((MsgEntity) item).setAcceptType(acceptType);
                                    }
                                }
                            }
                            // Update MsgCacheManager cache
                            MsgCacheManager cacheManager = MsgCacheManager.getInstance();
                            String appPkg = entity.getAppPkg();
                            String msgTemplateId = entity.getMsgTemplateId();
                            // The cache update is skipped unless both keys are non-empty. It runs
                            // on the io executor, off the main thread.
                            if (!TextUtils.isEmpty(appPkg) && !TextUtils.isEmpty(msgTemplateId)) {
                                Executors.io().execute(new DispatchRunnable(cacheManager, appPkg, msgTemplateId, acceptType, 3));
                            }
                        }
                    };

                    // Show setting dialog
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);
                    // Inflated with no parent because the dialog supplies the parent once setView
                    // attaches it.
                    View settingDialog = LayoutInflater.from(context).inflate(R.layout.msg_more_function_dialog, null);
                    dialogBuilder.setView(settingDialog);
                    final AlertDialog dialog = dialogBuilder.create();
                    // Touches outside the dialog don't dismiss it; the buttons below close it.
                    dialog.setCanceledOnTouchOutside(false);
                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        // Set background to transparent
                        dialogWindow.getDecorView().setBackgroundColor(0);
                        // Show at the bottom with MATCH_PARENT width
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        lp.gravity = Gravity.BOTTOM;
                        // With bottom gravity, y offsets the window upward from the bottom edge,
                        // here by 28dp.
                        lp.y = DisplayUtil.dp2px(context, 28f);
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        dialogWindow.setAttributes(lp);
                        // Lay out behind the status bar and navigation bar
                        dialogWindow.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        );
                    } else {
                        LogUtils.e("MsgCenterAdapter", "showBottomDialog: window is null");
                    }
                    TextView confirmBtn = settingDialog.findViewById(R.id.tv_btn);
                    ImageView headImage = settingDialog.findViewById(R.id.iv_head_image);
                    TextView notAcceptTextView = settingDialog.findViewById(R.id.tv_msg_setting_content);
                    TextView feedbackTextView = settingDialog.findViewById(R.id.tv_feed_back_content);
                    TextView gameNameView = settingDialog.findViewById(R.id.tv_game_name);
                    gameNameView.setText(appName);
                    // Accept type "1" offers the do-not-subscribe text and any other value offers
                    // restore, each formatted with the message title.
                    notAcceptTextView.setText(context.getResources().getString(
                            TextUtils.equals(entity.getAcceptType(), "1")
                                    ? R.string.do_not_sub_msg_any_more : R.string.restore_sub_msg, entity.getTitle())
                    );
                    notAcceptTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This reads the holder's current entity. The request is skipped when
                            // the entity is null or yields no JSON object, and the dialog is
                            // dismissed either way.
                            if (entity != null && entity.toJSONObject() != null) {
                                String msgTemplateId = entity.getMsgTemplateId();
                                if (listener != null) {
                                    String packageName = entity.getAppPkg();
                                    String acceptState = entity.getAcceptType();
                                    MsgNoticeSettingAsyncTask task = new MsgNoticeSettingAsyncTask();
                                    task.packageName = packageName;
                                    task.msgTemplateId = msgTemplateId;
                                    // The current accept type is sent as the setting value. The
                                    // listener then compares the returned template value with that
                                    // accept type to decide what changed.
                                    task.settingValue = acceptState;
                                    task.listenerRef = new WeakReference<>(listener);
                                    pendingListener = listener;
                                    task.execute();
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    feedbackTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Page 1 opens feedback for this message's app and reports the click
                            // unless its package is empty.
                            startFeedback(1);
                            dialog.dismiss();
                        }
                    });

                    // The dialog's head image uses 12dp corners, larger than the card's 8dp, with
                    // the same default image as placeholder and error.
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(context.getResources().getDrawable(R.drawable.vector_defult_head_image))
                            .error(context.getResources().getDrawable(R.drawable.vector_defult_head_image))
                            .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dp2px(context, 12f)));
                    // iconUrl was stored at bind time, so the dialog shows the bound message's
                    // icon.
                    GlideUtils.loadImageWithApply(iconUrl, headImage, requestOptions);
                    confirmBtn.setOnClickListener(view -> dialog.dismiss());
                    dialog.show();
                }
            });

            goToGameView = itemView.findViewById(R.id.tv_go_to_game);
            RelativeLayout bottomContent = itemView.findViewById(R.id.msg_bottom_content);
            bottomContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that arrive before any bind have no message to act on.
                    if (entity == null) {
                        LogUtils.w("MsgCenterAdapter", "Msg bottom content area click but mEntity is null!");
                        return;
                    }
                    // To feedback detail or feedback page, or deep link start game.
                    if (TextUtils.equals(entity.getMsgType(), "3")) {
                        if (entity.getFeedbackId() <= 0) {
                            startFeedback(2);
                        } else {
                            startFeedback(3);
                        }
                        // startFeedback reports the click itself.
                        return;
                    } else {
                        // Start deep link.
                        if (!TextUtils.equals(entity.getMsgType(), "3") && !entity.getDeepLink().isEmpty()) {
                            // The launch link is built from the app package and this fixed channel
                            // id. The message's own deep link is only checked for being non-empty,
                            // never opened.
                            String channelId = "meng_1438_300_android";
                            String deepLink = AppUtils.buildDeepLinkWithChannelId(entity.getAppPkg(), channelId);
                            AppUtils.startDeepLink(context, deepLink, false);
                        }
                    }
                    // The click is reported on every non-feedback path past the null check,
                    // including when nothing was launched.
                    MsgViewHolder.reportMsgClick(entity.getAppPkg(), entity);
                }
            });
            // Each card holds its own vertical nested list. onBindViewHolder refills it through
            // contentAdapter instead of creating a new adapter.
            RecyclerView recyclerView = itemView.findViewById(R.id.recycler_msg);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            MsgContentAdapter adapter = new MsgContentAdapter(context);
            contentAdapter = adapter;
            recyclerView.setAdapter(adapter);
        }
    }
}
