/*
 * Fetches the latest cloud configuration on the io executor and lists its top-level keys as
 * foldable rows. init sets up the title bar and list, observes configData, then calls fetchConfig,
 * whose request posts its reply into configData. onConfigFetched either offers a retry dialog or
 * turns the data into sorted entries with toEntries and passes them to ConfigAdapter on the ui
 * executor. fetchingView shows the fetch status and is hidden once a fetch succeeds.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.DispatchRunnable;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.views.CommonTitleBar;
import com.xiaomi.minigame.gamecloudconfiglib.netmodel.CloudConfigModel;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import miuix.appcompat.app.AlertDialog;

/**
 * Developer options: fetches the latest cloud configuration and lists its keys and values. A
 * failed fetch offers a retry.
 */
public class CloudConfigDisplayActivity extends BaseActivity {
    private static final String TAG = "CloudConfigDisplayActivity";

    /**
     * Created with the activity so init can attach it before any data arrives; it shows no rows
     * until setData runs.
     */
    public final ConfigAdapter configAdapter = new ConfigAdapter();
    public TextView fetchingView;
    /**
     * Carries each fetch reply from the io thread to onConfigFetched; observed with the activity
     * as lifecycle owner, so replies only reach it while the activity is active.
     */
    public final MutableLiveData<NetResponse> configData = new MutableLiveData<>();

    @Override
    public View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_cloud_config_display, null);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.cloud_config));
        titleBar.setBackBtnClickListener(v -> finish());
        fetchingView = findViewById(R.id.fetching_lasted_config);
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(configAdapter);
        configData.observe(this, this::onConfigFetched);
        fetchConfig();
    }

    /**
     * Also run from the retry dialog; each call resets the status text and starts a new request
     * with a fresh CloudConfigModel.
     */
    public final void fetchConfig() {
        fetchingView.setVisibility(View.VISIBLE);
        fetchingView.setText(R.string.fetching_lasted_cloud_config);
        // DispatchRunnable kind 13 sends the config request and posts the reply to configData.
        Executors.io().execute(new DispatchRunnable(13, new CloudConfigModel(), configData));
    }

    public final void onConfigFetched(NetResponse response) {
        // A reply can arrive after the user has left, and the dialog and toast below need a live
        // window, so it is dropped then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A null reply and an unsuccessful one are handled alike: the status stays visible with
        // the failure text, the positive button calls fetchConfig again and the negative one
        // closes the screen.
        if (response == null || !response.isSuccess()) {
            fetchingView.setText(R.string.fetching_lasted_cloud_config_failure);
            new AlertDialog.Builder(this)
                    .I(R.string.dev_mode_retry_update_config_title)
                    .C(R.string.dev_mode_retry_update_config_positive, (dialog, which) -> fetchConfig())
                    .t(R.string.dev_mode_retry_update_config_negative, (dialog, which) -> finish())
                    .b()
                    .show();
            return;
        }
        fetchingView.setVisibility(View.GONE);
        Toast.makeText(this, R.string.fetching_lasted_cloud_config_successfully, Toast.LENGTH_SHORT).show();
        // DispatchRunnable's last kind hands the entries to configAdapter.
        Executors.ui().execute(new DispatchRunnable(29, this, toEntries(response.getData())));
    }

    /**
     * The configuration's top-level keys, sorted, with their values as text.
     */
    public static Map<String, String> toEntries(Object data) {
        // A TreeMap keeps keys in natural string order, so keys "b" and "a" are listed as "a", "b"
        // on every fetch.
        TreeMap<String, String> entries = new TreeMap<>();
        if (data == null) {
            return entries;
        }
        try {
            // A String is parsed as JSON text as it is, any other object is first turned into JSON
            // by GsonUtils; data that is no JSON object makes the constructor throw, which is
            // logged and returns the map empty.
            JSONObject json = new JSONObject(data instanceof String ? (String) data : GsonUtils.toJson(data));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested objects and arrays are kept as their JSON text, and a JSON null becomes
                // the text "null".
                entries.put(key, String.valueOf(json.opt(key)));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "cloud config is no JSON object: " + data, e);
        }
        return entries;
    }

    @Override
    public void onRecycle() {
    }

    public static class ConfigAdapter extends RecyclerView.Adapter<ConfigAdapter.ViewHolder> {
        public final List<Map.Entry<String, String>> entries = new ArrayList<>();

        /**
         * Replaces the rows with the map's entries in its iteration order; null leaves the list
         * empty.
         */
        public void setData(Map<String, String> data) {
            entries.clear();
            if (data != null) {
                entries.addAll(data.entrySet());
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_config, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Map.Entry<String, String> entry = entries.get(position);
            holder.keyView.setText(entry.getKey());
            holder.valueView.setText(entry.getValue());
            // Each bind resets the row to folded, three lines with the arrow at 0 degrees, because
            // a recycled holder can still carry another row's unfolded state.
            holder.valueView.setMaxLines(3);
            holder.arrowView.setRotation(0f);
            // A tap shows a long value in full, a second one folds it again.
            holder.itemView.setOnClickListener(v -> {
                // A row counts as folded only while its limit is exactly 3; a tap switches it to
                // no limit with the arrow at 90 degrees, or back.
                boolean folded = holder.valueView.getMaxLines() == 3;
                holder.valueView.setMaxLines(folded ? Integer.MAX_VALUE : 3);
                holder.arrowView.setRotation(folded ? 90f : 0f);
            });
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView keyView;
            public final TextView valueView;
            public final View arrowView;

            public ViewHolder(View itemView) {
                super(itemView);
                keyView = itemView.findViewById(R.id.item_cloud_config_key);
                valueView = itemView.findViewById(R.id.item_cloud_config_value);
                arrowView = itemView.findViewById(R.id.item_cloud_config_arrow);
            }
        }
    }
}
