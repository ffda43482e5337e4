/*
 * Shows a dialog that loads the game's subscribe settings on the io executor, fills a switch list
 * from the result and sends the chosen switches back on confirm. The fragment registers itself as
 * the SubscribeRequestManager's listener in onViewCreated and removes itself in onDestroyView;
 * results come back on the manager's main handler. Each switch change flows from the adapter
 * through onPreferenceChanged to updateConfirmState. Cancel, a failed load and a successful update
 * all close the dialog.
 */
package com.xiaomi.minigame.gameplatformlib.subscribe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.processing.PayloadRunnable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.CustomToast;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamedownloadlib.bean.AppMeteInfo;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.msgcenter.exception.MsgException;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.MsgSubscribeSettings;
import com.xiaomi.minigame.gameplatformlib.subscribe.fragment.adapter.SubscribePreferenceAdapter;
import com.xiaomi.minigame.gameplatformlib.subscribe.manager.LoadResultNotifier;
import com.xiaomi.minigame.gameplatformlib.subscribe.manager.SubscribePreferenceTask;
import com.xiaomi.minigame.gameplatformlib.subscribe.manager.SubscribeRequestManager;
import com.xiaomi.minigame.gameplatformlib.subscribe.model.PreferenceInfo;

import java.util.ArrayList;

/**
 * Asks the user which kinds of messages of the running game to receive: one switch per message
 * template, and "keep my choice" to stop the pop-up. Confirm sends the choice to the server.
 */
public class SubscribeMsgDialogFragment extends DialogFragment
        implements SubscribeRequestManager.OnLoadListener, PreferenceFragmentCallback {
    private static final String TAG = "SubscribeMsgDialog";
    public static final String ARG_PACKAGE_NAME = "packageName";

    public ImageView iconView;
    public TextView descView;
    public TextView confirmView;
    public CheckBox keepChoiceView;
    public SubscribePreferenceAdapter adapter;
    public String packageName;

    /**
     * The package name travels in the arguments bundle, so it is there again when the fragment is
     * recreated; onViewCreated reads it back.
     */
    public static SubscribeMsgDialogFragment newInstance(String packageName) {
        SubscribeMsgDialogFragment fragment = new SubscribeMsgDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PACKAGE_NAME, packageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_subscribe_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, packageName stays null and is still passed on to the load and to
        // confirm.
        packageName = getArguments() == null ? null : getArguments().getString(ARG_PACKAGE_NAME);
        iconView = view.findViewById(R.id.iv_icon);
        descView = view.findViewById(R.id.tv_desc);
        confirmView = view.findViewById(R.id.tv_confirm);
        keepChoiceView = view.findViewById(R.id.cb_select);
        RecyclerView recyclerView = view.findViewById(R.id.rv_subscribe_preference);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new SubscribePreferenceAdapter(requireContext());
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        confirmView.setOnClickListener(v -> confirm());
        // Confirm stays off until a loaded list has at least one switch on.
        confirmView.setEnabled(false);

        AppMeteInfo appMeteInfo = GameResourceManager.getInstance().appMeteInfo;
        if (appMeteInfo != null && appMeteInfo.getAppInfo() != null) {
            // Runs synchronously on this thread, and only when the shared game resource data has
            // app info.
            new PayloadRunnable(this, 17, appMeteInfo.getAppInfo(), getString(R.string.subscribe_dialog_request)).run();
        }

        SubscribeRequestManager manager = SubscribeRequestManager.getInstance();
        // The manager's listener is set before the load is queued, so it is already this fragment
        // when the io task posts its result.
        manager.listener = this;
        String pkg = packageName;
        Executors.io().execute(() -> {
            try {
                MsgSubscribeSettings settings = SubscribeRequestManager.loadSubscribeSettings(pkg);
                // Both outcomes are posted to the manager's main handler, so the UI work happens
                // on the main thread. Only MsgException is caught here.
                manager.mainHandler.post(new LoadResultNotifier(manager, settings, 0));
            } catch (MsgException e) {
                LogUtils.e(TAG, "loadSubscribeSettings failed", e);
                manager.mainHandler.post(this::onLoadFailed);
            }
        });
    }

    public final void confirm() {
        // Disabled at once so further taps send nothing while the request runs; any later switch
        // change re-enables it through updateConfirmState.
        confirmView.setEnabled(false);
        // 1 when keep-my-choice is ticked; 0 when unticked or when the checkbox is missing from
        // the layout.
        int disablePopup = keepChoiceView != null && keepChoiceView.isChecked() ? 1 : 0;
        // The list is copied on the main thread. Switch changes replace entries rather than edit
        // them, so the io task sees the statuses as of this tap.
        Executors.io().execute(new SubscribePreferenceTask(SubscribeRequestManager.getInstance(), packageName,
                new ArrayList<>(adapter.dataList), disablePopup));
    }

    @Override
    public void onLoadSuccess(ArrayList preferenceInfos) {
        // A result arriving before the views exist is dropped.
        if (adapter == null) {
            return;
        }
        // The raw list is copied, so later edits by the switch rows do not touch the caller's
        // list.
        adapter.dataList = new ArrayList<>(preferenceInfos);
        adapter.notifyDataSetChanged();
        updateConfirmState();
    }

    @Override
    public void onUpdateSuccess() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onLoadFailed() {
        // getContext is null once the fragment is detached. The toast is then skipped, but the
        // dismiss still runs, and dismissAllowingStateLoss also works after state has been saved.
        if (getContext() != null) {
            CustomToast.show(getContext(), getString(R.string.loading_fail_message_no_network), 0);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onPreferenceChanged(int position, boolean checked) {
        updateConfirmState();
    }

    /**
     * Confirm is enabled while at least one template is switched on.
     */
    public final void updateConfirmState() {
        boolean anyOn = false;
        // Only PreferenceInfo entries with status 1 count. Statuses [0, 1] enable confirm; [0, 0]
        // or an empty list disable it.
        for (Object item : adapter.dataList) {
            if (item instanceof PreferenceInfo && ((PreferenceInfo) item).getPreferenceStatus() == 1) {
                anyOn = true;
                break;
            }
        }
        confirmView.setEnabled(anyOn);
        confirmView.setBackgroundResource(anyOn ? R.drawable.dialog_subscribe_positive_button_enable_bg
                : R.drawable.dialog_subscribe_positive_button_disable_bg);
    }

    @Override
    public void onDestroyView() {
        SubscribeRequestManager manager = SubscribeRequestManager.getInstance();
        // Clears the listener only if it is still this dialog, so a listener set later by another
        // instance is left in place.
        if (manager.listener == this) {
            manager.listener = null;
        }
        super.onDestroyView();
    }
}
