/*
 * Lists a user's order records for one package, with pull-down refresh and pull-up load-more. init
 * copies the session extras into the shared report manager and builds the adapter with order and
 * footer item types. It also attaches the spring-back trigger, whose load actions call back into
 * onRefresh and onLoadMore, and observes viewModel.dataEvent. Refresh and the empty-view retry
 * both call loadRecords with true; load-more passes false. The observer and init share firstLoad,
 * which hides the loading page on the first data event.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.views.CommonTitleBar;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.RecyclerViewExposureTracker;
import com.xiaomi.minigame.gameplatformlib.common.report.MainProcessPlatformReportManager;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackActivity;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.OrderModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.viewmodel.ConsumptionRecordViewModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.ConsumptionAdapter;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter.ListItemDecoration;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.springback.LoadAction;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.springback.LoadUpAction;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.springback.OnLoadActionListener;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.PersonalCenterEmptyView;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

import miuix.recyclerview.widget.RecyclerView;
import miuix.springback.trigger.DefaultTrigger;
import miuix.springback.view.SpringBackLayout;

public class ConsumptionRecordActivity extends BaseActivity implements OnLoadActionListener {

  // 当前滚动view 包裹布局managerView，自带归位功能。
  public SpringBackLayout springBackLayout;

  public RecyclerView recyclerView;
  public CommonTitleBar titleBar;

  public PersonalCenterEmptyView emptyView;
  public TextView feedbackText;

  public ConsumptionRecordViewModel viewModel;
  public ConsumptionAdapter adapter;
  public String packageName;
  public RecyclerViewExposureTracker exposureTracker;


  // 拉动view 后 的响应状态：是刷新还是加载
  public LoadAction loadAction;
  public LoadUpAction loadUpAction;

  // 页面第一次加载
  public boolean firstLoad = true;

  public static final int defaultCode = 0;

  @Override
  public final boolean needFullScreen() {
    return false;
  }

  @Override
  public final View createContentView() {
    return LayoutInflater.from(this).inflate(R.layout.activity_consumption_record, null);
  }

  @Override
  public final void init(Bundle savedInstanceState) {
    // The content draws behind the system bars, and the status bar is made transparent so the
    // layout shows through it.
    WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    getWindow().setStatusBarColor(Color.TRANSPARENT);

    Intent intent = getIntent();
    if (intent != null) {
      packageName = intent.getStringExtra("packageName");
      String tenantSessionId = intent.getStringExtra("tenant_session_id");
      String packageRuntime = intent.getStringExtra("host_runtime");
      MainProcessPlatformReportManager reporter = MainProcessPlatformReportManager.getInstance();
      // These singleton fields are overwritten on every init. A missing extra sets them to null,
      // because getStringExtra returns null when the key is absent.
      reporter.tenantSessionId = tenantSessionId;
      reporter.hostRuntime = packageRuntime;
    }

    titleBar = findViewById(R.id.title_bar);
    springBackLayout = findViewById(R.id.spring_back);
    recyclerView = findViewById(R.id.rv_record_content);
    emptyView = findViewById(R.id.empty_error_view);
    feedbackText = findViewById(R.id.tv_consumption_feedback);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    // 创建适配器并设置packageName
    adapter = new ConsumptionAdapter();
    // packageName must be read from the intent before this point, otherwise the adapter gets null.
    adapter.packageName = packageName;

    // 注册不同类型的items
    adapter.register(OrderModel.class,
        new ConsumptionItemViewHolder.ViewFactory(),
        new ConsumptionItemViewHolder.Binding());
    // The footer row is registered under a string key instead of a model class.
    adapter.register("type_footer",
        new ConsumptionFooterViewHolder.Factory(),
        new ConsumptionFooterViewHolder.Binding());

    recyclerView.setAdapter(adapter);

    // The spacing between list items is the pixel value of the view_dimen_dp_12 dimension, passed
    // to the item decoration.
    int recordContentItemSpace = getResources().getDimensionPixelOffset(R.dimen.view_dimen_dp_12);
    ListItemDecoration decoration = new ListItemDecoration(recordContentItemSpace);
    recyclerView.addItemDecoration(decoration);

    DefaultTrigger trigger = new DefaultTrigger(this);
    trigger.i(springBackLayout);

    loadAction = new LoadAction();
    // Both load actions use this activity as their listener, so the spring-back gestures end in
    // onRefresh and onLoadMore.
    loadAction.onLoadActionListener = this;
    loadUpAction = new LoadUpAction();
    loadUpAction.onLoadActionListener = this;

    trigger.m(loadAction);
    trigger.m(loadUpAction);

    titleBar.setTitle(getResources().getString(R.string.more_func_my_consumption));
    titleBar.setBackBtnClickListener(v -> {
      PersonalCenterDataReport.reportClick(packageName,
          AccountConstant.Page.PAGE_CONSUMPTION_RECORD,
          AccountConstant.Action.CLICK_BACK);
      finish();
    });
    // The retry button reloads from the first page, the same way as onRefresh. The lambda reads
    // viewModel only when clicked, after init has assigned it.
    emptyView.setRefreshBtnClickListener(v -> viewModel.loadRecords(packageName, true));
    feedbackText.setOnClickListener(v-> {
      PersonalCenterDataReport.reportClick(packageName,
          AccountConstant.Page.PAGE_CONSUMPTION_RECORD,
          AccountConstant.Action.CLICK_FEEDBACK);
      FeedbackActivity.startFeedbackActivity(this, 1, packageName, null, "consumption_record");
    });
    // The tracker is created only once and is stopped in onRecycle.
    if (exposureTracker == null) {
      exposureTracker = new RecyclerViewExposureTracker(recyclerView, new EntryWriter(this));
      exposureTracker.start();
    }
    // The back and feedback controls are always on screen, so their exposure is reported once per
    // init instead of through the list tracker.
    MainProcessPlatformReportManager.getInstance().reportExposure(packageName, "consumption_record", "back");
    MainProcessPlatformReportManager.getInstance().reportExposure(packageName, "consumption_record", "feedback");

    // 初始化ViewModel
    viewModel = new ViewModelProvider(this).get(ConsumptionRecordViewModel.class);
    // 观察数据变化
    viewModel.dataEvent.observe(this, event -> {
      // The first non-null event hides the loading page, which is shown right after the first
      // request. An event without any order shows the empty or error page again.
      if (event == null) {
        // A null event leaves firstLoad set, so the loading page stays visible.
        return;
      }
      // 首次数据返回后隐藏加载页
      if (firstLoad) {
        firstLoad = false;
        emptyView.setVisibility(View.GONE);
      }
      // The orders go to the list; with none, the empty or error page shows instead.
      adapter.setRecords(event.records, event.hasMore);
      // No records with success shows the empty status and the no-data text. No records with
      // failure shows the error status with no text, and its refresh button retries.
      if (event.records.isEmpty()) {
        emptyView.showStatus(event.success ? PersonalCenterEmptyView.STATUS_EMPTY : PersonalCenterEmptyView.STATUS_ERROR,
            event.success ? getString(R.string.consumption_record_no_data) : null, true);
      } else {
        emptyView.setVisibility(View.GONE);
        // If a later page fails while records already exist, the list is kept and only a
        // network-error toast appears.
        if (!event.success) {
          CustomToast.show(this, R.string.personal_center_network_error);
        }
      }
    });
    // 加载初始数据
    viewModel.loadRecords(packageName, true);
    // 显示加载页
    emptyView.showStatus(1, null, true);
  }

  @Override
  public final void onRefresh() {
    viewModel.loadRecords(packageName, true);
  }

  @Override
  public final void onLoadMore() {
    // false asks the view model for the next page instead of starting over.
    viewModel.loadRecords(packageName, false);
  }

  @Override
  public final void onRecycle() {
    // exposureTracker is null only if init never ran, so the check avoids stopping a tracker that
    // was never created.
    if (exposureTracker != null) {
      exposureTracker.stop();
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    System.currentTimeMillis();
  }
}
