/*
 * Runs as a periodic job that posts an empty form to the config URL. When the answer succeeds with
 * non-empty data, it parses the data as a JSON object and stores each key through
 * CloudConfigManager. A failed or empty answer, or text that is not a JSON object, is only logged,
 * so the config last stored stays in place.
 */
package com.xiaomi.minigame.gamecloudconfiglib;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.minigame.gamebaselib.jobservice.BaseGameJob;
import com.xiaomi.minigame.gamebaselib.net.bean.NetResponse;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamecloudconfiglib.netmodel.CloudConfigModel;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * The periodic fetch of the common cloud config into {@link CloudConfigManager}.
 */
public class CloudConfigJob extends BaseGameJob {
    private static final String TAG = "CloudConfigJob";
    public static final int JOB_ID = 1001;

    public CloudConfigJob() {
        // The period is in milliseconds: 6 × 60 × 60 × 1000 = 21,600,000, which is six hours.
        super(JOB_ID, 6 * 60 * 60 * 1000L);
    }

    @Override
    public void run(Context context) {
        Request request = new Request.Builder()
                .url(CloudConfigModel.CONFIG_URL)
                .post(new FormBody.Builder().build())
                .build();
        NetResponse<String> response = CloudConfigModel.requestConfig(request);
        if (!response.isSuccess() || TextUtils.isEmpty(response.getData())) {
            LogUtils.w(TAG, "cloud config not updated, code=" + response.getCode() + ", msg=" + response.getMsg());
            return;
        }
        try {
            CloudConfigManager.getInstance().saveConfig(new JSONObject(response.getData()));
        } catch (JSONException e) {
            LogUtils.e(TAG, "cloud config is no JSON object", e);
        }
    }
}
