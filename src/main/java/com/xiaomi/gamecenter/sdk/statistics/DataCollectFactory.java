/*
 * Collects SDK statistics. `init` stores the client name and SDK jar version in static fields, and
 * `updateTrackId` sets a fallback track id. `trackNum` turns a `OneTrackNumBean` into a key-value
 * map, sends it through `ServiceClient.getDataStats().track`, and also writes a line to
 * `RuntimeLogger`. The shared statics are volatile because `trackNum` reads them later on a
 * background thread, so the values in place when that task runs are the ones sent. `init` should
 * run before `trackNum`, or `client` and `sdk_jar_version` go out as empty strings.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import android.content.Context;
import android.text.TextUtils;
import androidx.activity.StringJoins;

import com.xiaomi.gamecenter.sdk.Client;
import com.xiaomi.gamecenter.sdk.ServiceClient;
import com.xiaomi.gamecenter.sdk.base.EventDetail;
import com.xiaomi.gamecenter.sdk.log.LogConfig;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.RuntimeLogger;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import java.util.HashMap;

public class DataCollectFactory {
    public static volatile String client = "";
    /**
     * Fallback `track_id`, used only when a bean has no `trackId` of its own; while it is empty,
     * no `track_id` key is sent.
     */
    public static volatile String defaultTrackId = "";
    public static volatile String sdkJarVersion = "";

    public static void init(Context context, String client, String sdkJarVersion) {
        context.getApplicationContext();
        DataCollectFactory.client = client;
        DataCollectFactory.sdkJarVersion = sdkJarVersion;
    }

    /**
     * Returns at once, because all map building and sending happens on the background executor. If
     * the data-stats client is null here, the event is dropped with only an error log. The bean
     * must not be null: its fields are read inside the task, so a `NullPointerException` would
     * surface on the worker thread rather than in the caller.
     */
    public static void trackNum(final OneTrackNumBean oneTrackNumBean) {
        if (ServiceClient.getDataStats() == null) {
            Logger.e(Logger.DEF_TAG, "trackNum but client null!");
        }
        else {
            AppExecutors.getInstance().backgroundIO().execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    String fuid;
                    String trackId;
                    HashMap hashMap = new HashMap();
                    // `fuid` comes from the bean first, then from `LogConfig` only if that value
                    // is positive. For example, an empty bean `fuid` with a config `fuid` of 12345
                    // sends "12345", while a config value of 0 sends no `fuid` key.
                    if (!TextUtils.isEmpty(oneTrackNumBean.fuid)) {
                        fuid = oneTrackNumBean.fuid;
                        hashMap.put("fuid", fuid);
                    } else {
                        if (LogConfig.getFuid().longValue() > 0) {
                            fuid = Long.toString(LogConfig.getFuid().longValue());
                            hashMap.put("fuid", fuid);
                        }
                    }
                    if (!TextUtils.isEmpty(LogConfig.getAppId())) {
                        hashMap.put("dev_appid", LogConfig.getAppId());
                    }
                    // `track_id` follows the same order: the bean's value, then `defaultTrackId`,
                    // otherwise the key is left out.
                    if (!TextUtils.isEmpty(oneTrackNumBean.trackId)) {
                        trackId = oneTrackNumBean.trackId;
                        hashMap.put("track_id", trackId);
                    } else {
                        if (!TextUtils.isEmpty(DataCollectFactory.defaultTrackId)) {
                            trackId = DataCollectFactory.defaultTrackId;
                            hashMap.put("track_id", trackId);
                        }
                    }
                    if (!TextUtils.isEmpty(oneTrackNumBean.extra)) {
                        hashMap.put("extra", oneTrackNumBean.extra);
                    }
                    if (!TextUtils.isEmpty(oneTrackNumBean.mid)) {
                        hashMap.put("mid", oneTrackNumBean.mid);
                    }
                    if (!TextUtils.isEmpty(oneTrackNumBean.step)) {
                        hashMap.put("step", oneTrackNumBean.step);
                    }
                    if (!TextUtils.isEmpty(oneTrackNumBean.exStack)) {
                        hashMap.put("ex_stack", oneTrackNumBean.exStack);
                    }
                    if (!TextUtils.isEmpty(oneTrackNumBean.orderId)) {
                        hashMap.put("order_id", oneTrackNumBean.orderId);
                    }
                    // A `num` of 0 or less, including the builder default of 0, leaves the `num`
                    // key out.
                    int num = oneTrackNumBean.num;
                    if (num > 0) {
                        hashMap.put("num", Integer.valueOf(num));
                    }
                    // Any `Throwable` here is swallowed. Keys already put stay in the map, and the
                    // event is still tracked below with whatever was collected.
                    try {
                        hashMap.put("cid", ServiceClient.getAppChannel());
                        hashMap.put("ua", Client.UA);
                        hashMap.put("sdk_jar_version", DataCollectFactory.sdkJarVersion);
                        String serviceVersionName = Client.getServiceVersionName();
                        // A service version name "N" becomes "SDK_TY_N". An empty or null name is
                        // sent as an empty string, never as the bare prefix.
                        if (!TextUtils.isEmpty(serviceVersionName)) {
                            serviceVersionName = "SDK_TY_" + serviceVersionName;
                        }
                        else {
                            serviceVersionName = "";
                        }
                        hashMap.put("game_sdk_ver", serviceVersionName);
                        hashMap.put("game_version", ServiceClient.getAppVersionCode());
                        hashMap.put("client", DataCollectFactory.client);
                        hashMap.put("ac", "xmsdk");
                    } catch (Throwable unused) {
                    }
                    // An empty or null `eventType` is tracked as `EVENT_LOGIN`.
                    if (!TextUtils.isEmpty(oneTrackNumBean.eventType)) {
                        ServiceClient.getDataStats().track(oneTrackNumBean.eventType, hashMap);
                    }
                    else {
                        ServiceClient.getDataStats().track("EVENT_LOGIN", hashMap);
                    }
                    OneTrackNumBean numBean = oneTrackNumBean;
                    // `EventDetail` gets the raw `eventType`, so the `EVENT_LOGIN` fallback above
                    // does not apply to the log entry.
                    EventDetail eventDetail = new EventDetail(numBean.eventType, DataCollectFactory.client, LogConfig.getAppId(), numBean.num, LogConfig.getPackageName());
                    // Only `EVENT_PAY` gives the "pay" tag; every other type, null included, is
                    // logged as "login".
                    String str = TextUtils.equals(numBean.eventType, "EVENT_PAY") ? "pay" : "login";
                    // The log text is the tag, then "&", then the event detail's log data,
                    // appended under the current app id.
                    RuntimeLogger.getInstance().appendLog(LogConfig.getAppId(), "", StringJoins.z(str, "&").append(eventDetail.toLogData().toString()).toString());
                }
            });
        }
    }

    /**
     * Null or empty ids are ignored, so the earlier default is kept.
     */
    public static void updateTrackId(String trackId) {
        if (!TextUtils.isEmpty(trackId)) {
            defaultTrackId = trackId;
        }
    }
}
