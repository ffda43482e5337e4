/*
 * Issues the feedback service's HTTP calls and turns each {code, msg, data} reply into a listener
 * call. Config, submit, list and detail requests are queued on Executors.io(), while the pre-sign
 * request and the file upload run on the caller's thread; the listener runs on whichever thread
 * made the request. GET and POST both add the current user's fuid and token through
 * buildAuthParams, and both parse the reply with deliver, which chooses between success and
 * failure.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.data.api;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.minigame.gamebaselib.NetConstants;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.GsonUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.common.base.api.ApiResponse;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.request.FeedbackCreateRequest;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.request.UploadPreSignRequest;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.response.FeedbackConfigResponse;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.response.FeedbackDetailResponse;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.response.FeedbackListResponse;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.response.UploadPreSignResponse;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests of the feedback service: the category config, a pre-signed upload address and the
 * upload itself, creating a feedback, and the user's feedback list and details. Replies are
 * {code, msg, data}.
 */
public class FeedbackNetworkManager {
    private static final String TAG = "FeedbackNetworkManager";
    /** Not final, so that a test can point them at a local server. */
    public static String CONFIG_URL = NetConstants.SERVICE_URL + "/feedback/config";
    public static String UPLOAD_PRE_SIGN_URL = NetConstants.SERVICE_URL + "/feedback/upload/preSign";
    public static String CREATE_URL = NetConstants.SERVICE_URL + "/feedback/create";
    public static String LIST_URL = NetConstants.SERVICE_URL + "/feedback/list";
    public static String DETAIL_URL = NetConstants.SERVICE_URL + "/feedback/detail";
    /**
     * A fixed page size is sent with every list request; the page number itself is passed as
     * given.
     */
    private static final int PAGE_SIZE = 20;

    public interface OnFeedbackConfigListener<T> {
        void onSuccess(T data);

        void onFailure(String message);
    }

    public interface UploadCallback {
        void onSuccess();

        void onFailure(String message);
    }

    private FeedbackNetworkManager() {
    }

    public static FeedbackNetworkManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final FeedbackNetworkManager INSTANCE = new FeedbackNetworkManager();

        private Holder() {
        }
    }

    public void requestFeedbackConfig(OnFeedbackConfigListener<FeedbackConfigResponse> listener) {
        // Each request gets a fresh params map, which get then fills with the auth fields.
        Executors.io().execute(() -> get(CONFIG_URL, new HashMap<>(),
                new TypeToken<ApiResponse<FeedbackConfigResponse>>() {
                }.getType(), listener));
    }

    /**
     * Runs on the calling thread (an upload task's).
     */
    public static void requestUploadPreSign(UploadPreSignRequest request, OnFeedbackConfigListener<UploadPreSignResponse> listener) {
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<UploadPreSignResponse>, so Gson fills data with the right class instead of a
        // generic map.
        post(UPLOAD_PRE_SIGN_URL, request, new TypeToken<ApiResponse<UploadPreSignResponse>>() {
        }.getType(), listener);
    }

    /**
     * PUTs the file to its pre-signed address, on the calling thread.
     */
    public void uploadFile(String url, String contentType, String md5Base64, byte[] data, UploadCallback callback) {
        // A null content type sends the body without a media type of its own.
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        Request request = new Request.Builder()
                .url(url)
                .header("Content-MD5", md5Base64)
                .put(RequestBody.create(data, mediaType))
                .build();
        // try-with-resources closes the response in every branch. Any 2xx status counts as
        // success; a 403, for example, gives "upload failed: HTTP 403".
        try (Response response = NetworkUtils.getOkHttpClient().newCall(request).execute()) {
            if (response.isSuccessful()) {
                callback.onSuccess();
            } else {
                callback.onFailure("upload failed: HTTP " + response.code());
            }
        } catch (Exception e) {
            // Network errors come here; the exception message can be null, which gives "upload
            // failed: null".
            LogUtils.e(TAG, "uploadFile error", e);
            callback.onFailure("upload failed: " + e.getMessage());
        }
    }

    public void submitFeedback(FeedbackCreateRequest request, OnFeedbackConfigListener<Void> listener) {
        Executors.io().execute(() -> post(CREATE_URL, request, new TypeToken<ApiResponse<Void>>() {
        }.getType(), listener));
    }

    public void requestFeedbackList(int page, OnFeedbackConfigListener<FeedbackListResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        Executors.io().execute(() -> get(LIST_URL, params, new TypeToken<ApiResponse<FeedbackListResponse>>() {
        }.getType(), listener));
    }

    /**
     * The id is sent as a decimal string under feedbackID, so 42 becomes "42".
     */
    public void requestFeedbackDetail(int feedbackId, OnFeedbackConfigListener<FeedbackDetailResponse> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("feedbackID", String.valueOf(feedbackId));
        Executors.io().execute(() -> get(DETAIL_URL, params, new TypeToken<ApiResponse<FeedbackDetailResponse>>() {
        }.getType(), listener));
    }

    /**
     * The user is read anew on each call, so a change of user takes effect with the next request.
     */
    private static HashMap<String, String> buildAuthParams() {
        HashMap<String, String> params = new HashMap<>();
        // When there is no current user, the map stays empty and the request goes out without fuid
        // and token.
        UserInfo userInfo = GameAccountManager.getCurrentUserInfo();
        if (userInfo != null) {
            params.put("fuid", userInfo.getUserId());
            params.put("token", userInfo.getToken());
        }
        return params;
    }

    private static <T> void get(String url, HashMap<String, String> params, Type type, OnFeedbackConfigListener<T> listener) {
        // The auth fields are merged into the request params and override any same-named keys the
        // caller set.
        params.putAll(buildAuthParams());
        try {
            deliver(NetworkUtils.doGet(url, params), type, listener);
        } catch (Exception e) {
            LogUtils.e(TAG, "GET " + url + " error", e);
            listener.onFailure(e.getMessage());
        }
    }

    private static <T> void post(String url, Object body, Type type, OnFeedbackConfigListener<T> listener) {
        try {
            // The body object is serialised with Gson and re-read as a JSONObject for postJson;
            // the auth fields go as postJson's separate argument, not inside the body.
            String resp = NetworkUtils.postJson(url, new JSONObject(GsonUtils.toJson(body)), buildAuthParams());
            deliver(resp, type, listener);
        } catch (Exception e) {
            LogUtils.e(TAG, "POST " + url + " error", e);
            // e.getMessage() can be null, so listeners must accept a null message.
            listener.onFailure(e.getMessage());
        }
    }

    private static <T> void deliver(String resp, Type type, OnFeedbackConfigListener<T> listener) {
        // A null parse result ends in "empty response", and a non-success reply with code 500 and
        // msg "busy" fails with "500 busy"; otherwise data is passed on and may itself be null.
        ApiResponse<T> response = GsonUtils.fromJson(resp, type);
        if (response == null) {
            listener.onFailure("empty response");
        } else if (!response.isSuccess()) {
            listener.onFailure(response.getCode() + " " + response.getMsg());
        } else {
            listener.onSuccess(response.getData());
        }
    }
}
