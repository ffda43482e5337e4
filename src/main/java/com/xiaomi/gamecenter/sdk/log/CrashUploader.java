/*
 * Collects a crash report and uploads it, as a Runnable that does nothing unless the static
 * uploadCrashConfig switch is on. The record holds the header, the thread name and each
 * stack-trace line, joined by "&&". It is saved to a log file under the given directory, and the
 * whole file is then read back as the content of a single log item. The crash is labelled as an
 * SDK or a game crash from the package names in its trace, and that label goes to a counter event
 * and to the item. The item is posted as JSON, and the file is deleted only after an OK reply, so
 * a failed upload leaves it on disk.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.ServiceClient;
import com.xiaomi.gamecenter.sdk.base.ApiRequest;
import com.xiaomi.gamecenter.sdk.base.SdkRuntime;
import com.xiaomi.gamecenter.sdk.base.ResultCode;
import com.xiaomi.gamecenter.sdk.base.ApiResponse;
import com.xiaomi.gamecenter.sdk.base.LogItemBuilder;
import com.xiaomi.gamecenter.sdk.base.LogItem;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.IOData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashUploader implements Runnable {

    /**
     * File name joined to the constructor's directory to form logFilePath.
     */
    public static final String LOG_FILE_NAME = "iapCrashLog";
    public final String logFilePath;
    /**
     * Read at the start of run; while false, run writes, tracks and uploads nothing.
     */
    public static boolean uploadCrashConfig = true;//上传配置
    public final Throwable throwable;
    public final Thread thread;
    public final String gameSdkVersion;
    /**
     * Collects this crash's record before it is written to the file; it is never cleared.
     */
    public final StringBuilder logBuffer = new StringBuilder();
    public final String header;

    /**
     * Builds the path as dirPath, the platform separator and LOG_FILE_NAME; with "/" as separator,
     * "logs" gives "logs/iapCrashLog".
     */
    public CrashUploader(String dirPath, String header, String gameSdkVersion, Thread thread, Throwable throwable) {
        StringBuilder path = new StringBuilder();
        path.append(dirPath);
        path.append(File.separator);
        path.append(LOG_FILE_NAME);
        this.logFilePath = path.toString();
        this.thread = thread;
        this.throwable = throwable;
        this.gameSdkVersion = gameSdkVersion;
        this.header = header;
    }

    @Override
    public void run() {
        boolean isSdkCrash;
        if (uploadCrashConfig) {
            // Record layout: header&&Thread: name&&line1&&line2&&… with "&&" after every part.
            this.logBuffer.append(this.header)
                    .append("&&")
                    .append("Thread: ")
                    .append(this.thread.getName()).append("&&");
            // The Android helper returns an empty string for a null throwable, which leads to the
            // else branch below.
            String stackTraceString = Log.getStackTraceString(this.throwable);
            String firstLine = "";
            boolean isEmpty = TextUtils.isEmpty(stackTraceString);
            boolean isNotEmpty = !isEmpty;
            // With an empty trace the crash counts as a game crash and firstLine stays "".
            if (isNotEmpty) {
                // The package strings are searched in the full trace text, so a match in any frame
                // or cause line marks the crash as an SDK crash.
                boolean containsSdk = stackTraceString.contains("com.xiaomi.gamecenter.sdk")
                        || stackTraceString.contains("com.xiaomi.gamecenter.service.sdk");
                // isEmpty doubles as a flag so that only the first line is kept
                for (String line : stackTraceString.split("\n")) {
                    if (!isEmpty) {
                        firstLine = line;
                    }
                    this.logBuffer.append(line).append("&&");
                    isEmpty = true;
                }
                // The loop above always appends every line, while firstLine holds only the first
                // one.
                isSdkCrash = containsSdk;
            } else {
                isSdkCrash = false;
            }
            // The buffer is written first, and the file is then read back, so the uploaded content
            // is the file's full text, not just this record.
            IOData.saveDataTofile(this.logFilePath, this.logBuffer.toString(), true);
            String fileContent = IOData.getFileContent(this.logFilePath);
            // The same label is the counter event's step and the item's last field.
            String source = isSdkCrash ? "IAP_SDK" : "Game";
            DataCollectFactory.trackNum(new OneTrackNumBean.Builder()
                    .num(13006)
                    .gameSdkVer(this.gameSdkVersion)
                    .step(source)
                    .fuid(LogConfig.getFuid().toString()).build());
            List<LogItem> logItems = new ArrayList<>();
            // Only one item is built per run, stamped with the current time in milliseconds.
            logItems.add(LogItemBuilder.build(firstLine, LogConfig.logTag, "crash", fileContent, "GameVersion:" + this.gameSdkVersion, LogConfig.getFuid().toString(), System.currentTimeMillis(), source));
            SdkRuntime.getInstance();
            ApiRequest apiRequest;
            // In debug builds the staging host gets the report instead of the release URL.
            boolean isDebug = ServiceClient.isDebug();
            String releaseUrl = "https://reporting.example/sdkservice/api/log/reportsdkonlinelog";
            if (isDebug) {
                apiRequest = new ApiRequest("http://staging.reporting.example" + "/sdkservice/api/log/reportsdkonlinelog");
            } else {
                apiRequest = new ApiRequest(releaseUrl);
            }
            // With useGet false, the call below always takes the doPost path.
            apiRequest.useGet = false;
            JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            // Body shape is {"logList":[item]}; a JSONException is swallowed and the body is sent
            // with whatever was put before it.
            try {
                for (LogItem item : logItems) {
                    jSONArray.put(item.toJson());
                }
                jSONObject.put("logList", jSONArray);
            } catch (JSONException unused) {
            }

            String body = jSONObject.toString();
            // Static fields, so these 3000 ms limits are set on the ApiRequest class, not on this
            // request object.
            ApiRequest.connectTimeout = 3000;
            ApiRequest.readTimeout = 3000;
            ApiResponse response = apiRequest.useGet ? apiRequest.doGet() : apiRequest.doPost(body);
            // A null response or any code other than OK keeps the file; only success deletes it.
            if (response == null || response.resultCode != ResultCode.OK) {
                Logger.e(Logger.DEF_TAG, "upload failed");
            } else {
                new File(this.logFilePath).delete();
                Logger.i(Logger.DEF_TAG, "upload succeed");
            }
        }
    }
}
