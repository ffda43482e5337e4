/*
 * Shows the message list for the signed-in user. init builds the list, stores the current user in
 * MsgCenterViewModel, observes its viewState and asks for the first page. loadMore runs
 * MessageSyncTask on the io executor from the view model's cursor, guarded by the loading and
 * hasMore flags. onViewState appends each delivered page to the adapter with TimeEntity rows
 * between messages, or stops paging when a load fails.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.views.CommonTitleBar;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.base.ViewState;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.IViewType;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgEntity;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.TimeEntity;
import com.xiaomi.minigame.gameplatformlib.msgcenter.ui.adapter.MsgCenterAdapter;
import com.xiaomi.minigame.gameplatformlib.msgcenter.ui.viewmodel.MsgCenterViewModel;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

import java.util.List;

import app.tasks.MessageSyncTask;

/**
 * The message center: the user's messages, newest first, with a time row wherever five minutes
 * or more lie between two messages. Older pages load when the list is scrolled to its end.
 */
public class MsgCenterActivity extends BaseActivity {
    private static final String TAG = "MsgCenterActivity";
    public static final String EXTRA_PACKAGE_NAME = "packageName";
    public static final String EXTRA_FROM = "from";
    /**
     * Five minutes: 5 × 60 × 1000 = 300000 ms.
     */
    private static final long TIME_GAP_MS = 5 * 60 * 1000L;

    public MsgCenterViewModel viewModel;
    public MsgCenterAdapter adapter;
    public RecyclerView recyclerView;
    public View emptyView;
    public String packageName;
    public String from;
    public long lastItemTime;

    public static void start(Context context, String packageName, String from) {
        Intent intent = new Intent(context, MsgCenterActivity.class);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_FROM, from);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_msg_center, null);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        from = getIntent().getStringExtra(EXTRA_FROM);
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.msg_center));
        titleBar.setBackBtnClickListener(v -> finish());
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgCenterAdapter(this, packageName);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) returning
                // false means the end of the list is reached. Repeated events at the end are
                // absorbed by the guard in loadMore.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });

        viewModel = new ViewModelProvider(this).get(MsgCenterViewModel.class);
        UserInfo userInfo = GameAccountManager.getCurrentUserInfo();
        // Null when no user is signed in; the view model keeps the id for the page requests.
        viewModel.userId = userInfo == null ? null : userInfo.getUserId();
        viewModel.viewState.observe(this, this::onViewState);
        loadMore();
    }

    public final void loadMore() {
        if (viewModel.loading || !viewModel.hasMore) {
            return;
        }
        // Set before posting so that later scroll events can't start a second request for the same
        // cursor.
        viewModel.loading = true;
        Executors.io().execute(new MessageSyncTask(0, viewModel.cursor, viewModel));
    }

    public final void onViewState(ViewState state) {
        if (state == null) {
            return;
        }
        if (state.state == ViewState.STATE_SUCCESS) {
            List<?> messages = (List<?>) state.data;
            for (Object item : messages) {
                MsgEntity msg = (MsgEntity) item;
                // lastItemTime carries over between pages, so the gap is also measured across page
                // boundaries, and abs makes the check independent of order. Example: messages at
                // 10:00, 09:57 and 09:51 get a time row before the first (the list is empty), none
                // before the second (a 3-minute gap) and one before the third (a 6-minute gap).
                if (adapter.mItems.isEmpty() || Math.abs(lastItemTime - msg.getTimestamp()) >= TIME_GAP_MS) {
                    adapter.mItems.add(new TimeEntity(msg.getTimestamp()));
                }
                lastItemTime = msg.getTimestamp();
                adapter.mItems.add((IViewType) msg);
            }
            adapter.notifyDataSetChanged();
        } else {
            LogUtils.w(TAG, "load messages failed: " + state.code + " " + state.msg);
            // A failed page ends paging for this screen, and the items already shown stay.
            viewModel.hasMore = false;
        }
        // Checked after both outcomes, so a failed first load shows the empty view.
        boolean empty = adapter.mItems.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRecycle() {
        // The null check covers a screen where init never set the list.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }
}
