/*
 * Shows the signed-in user's avatar, nickname, user id and real-name verification status. init
 * reads the package name from the intent, wires the item views and their click listeners, and
 * observes the view model's account status before filling the items from the cached user info.
 * onStart asks the view model to refresh. A successful status carries a RealNameModel, which the
 * observer stores for the real-name click handler. Clicking the id copies it to the clipboard, and
 * clicking the real-name row opens the verification page only while the user is unverified.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.views.CommonTitleBar;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.common.base.ViewState;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.model.RealNameModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.data.viewmodel.AccountInfoViewModel;
import com.xiaomi.minigame.gameplatformlib.personalcenter.ui.view.AccountInfoItem;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

public class AccountInfoActivity extends BaseActivity {
  public static final int defaultCode = 0;
  public AccountInfoItem avatarItem;
  public CommonTitleBar titleBar;
  public AccountInfoItem nicknameItem;
  public AccountInfoItem uuidItem;
  public AccountInfoItem realNameItem;
  public UserInfo userInfo;
  public AccountInfoViewModel viewModel;
  public String packageName;
  public RealNameModel realNameModel;

  @Override
  public final void onStart() {
    super.onStart();
    System.currentTimeMillis();
    // viewModel is only assigned in init, so the refresh is skipped while it is still unset.
    if (viewModel != null) {
      viewModel.refreshAccountInfo();
    }
  }

  @Override
  public final boolean needFullScreen() {
    return false;
  }

  @Override
  public final void onRecycle() {
  }

  /**
   * A null context is ignored, so no intent is built.
   */
  public static void start(Context context, String pkg) {
    if (context == null) {
      return;
    }
    Intent intent = new Intent(context, AccountInfoActivity.class);
    intent.putExtra("packageName", pkg);
    // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
    // Activity, such as an application or service context.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  public final View createContentView() {
    return LayoutInflater.from(this).inflate(R.layout.activity_account_info, null);
  }

  @Override
  public final void init(Bundle savedInstanceState) {
    Intent intent = getIntent();
    if (intent != null) {
      packageName = intent.getStringExtra("packageName");
    }

    titleBar = findViewById(R.id.title_bar);
    titleBar.setTitle(getString(R.string.account_info));
    avatarItem = findViewById(R.id.account_avatar);
    nicknameItem = findViewById(R.id.account_nickname);
    uuidItem = findViewById(R.id.account_uuid);
    realNameItem = findViewById(R.id.account_real_name);

    // The listener reads userInfo when it is clicked, not when it is registered. It therefore sees
    // the value assigned further down in init, and it copies nothing while that value is null.
    uuidItem.setOnClickListener(v -> {
      PersonalCenterDataReport.reportAccountInfoItemExposure(this.packageName, AccountConstant.ItemName.ID);
      // The user id is copied for the user.
      ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
      if (userInfo != null && clipboard != null) {
        clipboard.setPrimaryClip(ClipData.newPlainText("uuid", userInfo.getUserId()));
        CustomToast.show(this, R.string.account_info_uuid_copied);
      }
    });

    // realNameModel stays null until the first successful status arrives. Clicks before that only
    // report the exposure.
    realNameItem.setOnClickListener(v -> {
      PersonalCenterDataReport.reportAccountInfoItemExposure(this.packageName, AccountConstant.ItemName.REAL_NAME);
      // Not yet verified: the verification page of the server's landing url opens.
      if (realNameModel != null && !realNameModel.isRealNamed() && !TextUtils.isEmpty(realNameModel.getLandUrl())) {
        startActivity(new Intent(this, RealNameAuthActivity.class).putExtra("url", realNameModel.getLandUrl()));
      }
    });

    titleBar.setBackBtnClickListener(v -> {
      PersonalCenterDataReport.reportClick(packageName,
          AccountConstant.Page.PAGE_ACCOUNT_INFO,
          AccountConstant.Action.CLICK_BACK);
      finish();
    });

    viewModel = new ViewModelProvider(this).get(AccountInfoViewModel.class);
    viewModel.accountInfoStatus.observe(this, status -> {
      // Null, unsuccessful or non-RealNameModel statuses are dropped, so realNameModel and the row
      // text keep the last successful value.
      if (status == null || status.state != ViewState.STATE_SUCCESS || !(status.data instanceof RealNameModel)) {
        return;
      }
      realNameModel = (RealNameModel) status.data;
      realNameItem.setContentText(getString(realNameModel.isRealNamed()
          ? R.string.account_info_real_name_verified : R.string.account_info_real_name_not_verified));
    });

    // With no cached user, only the nickname row is set and init returns early. The avatar, id and
    // real-name rows then stay unfilled and keep their default background.
    userInfo = GameAccountManager.getCachedUserInfo();
    if (userInfo == null) {
      nicknameItem.setContentText(getString(R.string.personal_center_unlogin_title));
      return;
    }
    String nickName = userInfo.getNickname();
    // If the nickname is empty, a non-empty user id means the user is signed in and gets the
    // default user name. An empty id falls back to the not-logged-in title.
    if(TextUtils.isEmpty(nickName)){
      String userId = userInfo.getUserId();
      if(TextUtils.isEmpty(userId)){
        nickName = getString(R.string.personal_center_unlogin_title);
      } else{
        nickName = getString(R.string.personal_center_default_user_name);
      }
      nicknameItem.setContentText(nickName);
    } else {
      nicknameItem.setContentText(nickName);
    }
    avatarItem.setAvatar(userInfo.getAvatarUrl());
    uuidItem.setContentText(userInfo.getUserId());
    // The id and real-name rows get the ripple background only for a known user, since those are
    // the rows that react to clicks.
    uuidItem.setBackgroundResource(com.xiaomi.minigame.gameplatformlib.R.drawable.recent_game_ripple);
    realNameItem.setBackgroundResource(com.xiaomi.minigame.gameplatformlib.R.drawable.recent_game_ripple);
  }

}
