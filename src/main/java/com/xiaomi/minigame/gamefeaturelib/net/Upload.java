/*
 * Serves the game-side upload bridge: an "__init__" request turns the given url, headers, method,
 * form fields and file URIs into one multipart OkHttp call, enqueues it and registers an
 * UploadTask, whose instance id it returns. Later requests carrying that id either store a
 * listener in the task's callbacks map or abort the call. OkHttp's callback thread reads the
 * stored listeners to report headers, the completion code and body, or an error, and then releases
 * the task. Listeners are stored only after "__init__" returns, so an event that fires before its
 * listener is stored is not delivered.
 */
package com.xiaomi.minigame.gamefeaturelib.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.CallbackHybridFeature;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeArray;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeException;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import util.UtilHelpers;

@FeatureExtensionAnnotation
public class Upload extends CallbackHybridFeature {

	@Override
	public final String getFeatureName() {
		return "hap.net.UploadTask";
	}

	@Override
	public final Response invokeInner(Request request) throws SerializeException, FileNotFoundException {

		String action = request.action;
		if (DebugUtils.isDebug()) {
			LogUtils.d("Upload", "invokeInner action = " + action + " request = " + request);
		}
		// Unknown actions match no case and fall through to Response.SUCCESS.
		switch (action) {
		case "__init__": {
			String appRootPath = GameResourceManager.getInstance().rootPath;
			final SerializeObject data = request.getParams();
			final String url = data.getString("url");
			if (!RequestHelper.isValidUrl(url)) {
				return new Response(202, "Invalid url.");
			}

			// 获取文件列表
			ArrayList<FormFile> files = null;
			HashMap<FormFile, String> partFileNames = new HashMap<>();
			SerializeArray fileList = data.optFiles();
			// Without a files array, files stays null and the action returns 202 below. An empty
			// array gives an empty list, so the request is still sent with only form fields.
			if (fileList != null) {
				files = new ArrayList<>(fileList.length());
				for (int i = 0; i < fileList.length(); i++) {
					SerializeObject file = fileList.optSerializeObject(i);
					if (file != null) {
						String fileName = file.optString("filename");
						String name = file.optString("name");
						String type = file.optString("type");
						String uriString = file.optString("uri");
						// A missing uri ends the whole action with an exception rather than
						// skipping that entry, and so does a uri the resource manager cannot
						// resolve.
						if (TextUtils.isEmpty(uriString)) {
							throw new IllegalArgumentException("uri is null");
						}
						Uri uri = GameResourceManager.getInstance().getUri(uriString);
						if (uri == null) {
							throw new FileNotFoundException("uri does not exist: " + uriString);
						}
						if (TextUtils.isEmpty(name)) {
							name = "file";
						}
						// The part filename is fixed here, before fileName may be replaced by the
						// URI's last segment, so that segment only feeds the MIME lookup. Example:
						// with no filename, no name and a uri ending in a.png, the field and part
						// filename are both "file", while the type comes from "a.png".
						String partFileName = TextUtils.isEmpty(fileName) ? name : fileName;
						MediaType mediaType;
						if (TextUtils.isEmpty(type)) {
							if (TextUtils.isEmpty(fileName)) {
								fileName = uri.getLastPathSegment();
							}
							// 根据文件名推断 MIME 类型，无法识别时使用 application/octet-stream
							FileNameMap fileNameMap = URLConnection.getFileNameMap();
							String contentType;
							// The catch also covers a null fileName when the URI has no last
							// segment, because URLEncoder.encode then throws, and the type falls
							// back to the default below.
							try {
								contentType = fileNameMap.getContentTypeFor(URLEncoder.encode(fileName, "UTF-8"));
							} catch (Exception e) {
								Log.e("RequestHelper", "getMimeType", e);
								contentType = null;
							}
							if (contentType == null) {
								contentType = "application/octet-stream";
							}
							mediaType = MediaType.parse(contentType);
						} else {
							mediaType = MediaType.parse(type);
						}
						FormFile file1 = new FormFile();
						file1.name = name;
						file1.uri = uri;
						file1.mediaType = mediaType;
						files.add(file1);
						// The map is keyed by the FormFile object itself, which is how each part
						// filename reaches the loop that builds the file parts.
						partFileNames.put(file1, partFileName);
					}
				}
			}

			if (files == null) {
				return new Response(202, "no files");
			}

			Headers headers = RequestHelper.buildHeaders(data.optHeaders());
			// The method defaults to POST and is upper-cased, so "put" becomes "PUT" before it is
			// handed to OkHttp.
			String method = data.optString("method", "POST").toUpperCase();
			SerializeArray formData = data.optSerializeArray("data");

			ArrayList<FormData> formData1 = null;
			if (formData != null) {
				formData1 = new ArrayList<>();
				for (int i = 0; i < formData.length(); i++) {
					SerializeObject formItem = formData.getSerializeObject(i);

					if (formItem != null) {
						String name = formItem.getString("name");
						String value = formItem.getString("value");

						FormData item = new FormData();
						item.name = name;
						item.value = value;

						formData1.add(item);
					}
				}
			}

			Context context = UtilHelpers.getAppContext();

			final UploadTask task = new UploadTask();
		    task.callbacks = new HashMap<>();
			task.context = context;
			task.action = method;
			task.files = files;

			okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).headers(headers);

			MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
			multipartBuilder.setType(MultipartBody.FORM);

			// Form fields are added before the file parts, so they come first in the multipart
			// body.
			if (formData1 != null) {
				for (FormData item : formData1) {
					multipartBuilder.addFormDataPart(item.name, item.value);
				}
			}

			if (task.files != null) {
				for (FormFile file : task.files) {
					String fileName = file.name;
					FileRequestBody fileBody = new FileRequestBody();
					fileBody.uri = file.uri;
					fileBody.mediaType = file.mediaType;
					fileBody.context = task.context;
					// 打开文件流并读取长度，失败时长度记为 -1
					try {
						// The stream is opened on the calling thread before the call is enqueued,
						// and available() stands in for the part length.
						fileBody.inputStream = fileBody.context.getContentResolver().openInputStream(fileBody.uri);
						fileBody.length = fileBody.inputStream.available();
					} catch (IOException e) {
						fileBody.length = -1L;
					}
					// The supplied filename is the part's filename attribute, or the field name
					// when none is given.
					multipartBuilder.addFormDataPart(fileName, partFileNames.get(file), fileBody);
				}
			}

			MultipartBody multipartBody = multipartBuilder.build();

			// Wrapping the whole multipart body counts every byte sent for progress: fields, files
			// and boundaries alike.
			RequestBody requestBody = task.new ProgressRequestBody(multipartBody);

			okhttp3.Request request1 = builder.method(task.action, requestBody).build();

			task.call = NetworkUtils.getOkHttpClient().newCall(request1);

			// enqueue returns at once, and the methods below run later on an OkHttp thread.
			task.call.enqueue(new Callback() {
				@Override
				public final void onFailure(Call call, IOException e) {
					Log.e("UploadTask", "onFailure: ", e);
					// A cancelled call is the game's abort, which reports its own error (1000).
					if (!call.isCanceled()) {
						task.notifyError(300, e.getMessage());
					}
				}

				@Override
				public final void onResponse(Call call, okhttp3.Response response) throws IOException {
					Headers cookies = response.headers();

					// onHeadersReceived
					Request request = task.callbacks.get("__onheadersreceived");
					if (request != null) {
					    JavaSerializeObject obj = new JavaSerializeObject();
						obj.putObject("headers", RequestHelper.headersToSerializeObject(cookies));
						request.callback.callback(new Response(obj));
					}

					// The whole body is read into one string; an IOException here leaves
					// onResponse before __oncomplete and release run.
					String data = response.body().string();
					int code = response.code();

					// onComplete
					request = task.callbacks.get("__oncomplete");
					if (request != null) {
					    JavaSerializeObject obj = new JavaSerializeObject();
						obj.putInt(code, "code");
						obj.putString("data", data);
						request.callback.callback(new Response(obj));
					}

					task.release();
				}
			});

			// The id in this JSON is what the game must pass in later listener and abort requests
			// to reach this task.
			JSONObject instance = InstanceManager.getInstance().register(task).toJSONObject();
			return new Response(instance);
		}

		case "abort": {
			UploadTask task = (UploadTask) InstanceManager.getInstance().get(request.instanceId);
			if (task != null) {
				// Once cancelled, onFailure sees isCanceled and skips its 300 error, so only the
				// 1000 error below is reported.
				if (task.call != null && !task.call.isCanceled()) {
					task.call.cancel();
				}
				task.notifyError(1000, "upload task is abort");
				task.release();
				return Response.SUCCESS;
			}
			return new Response(200, "no such task instance");
		}

		case "__oncomplete":
		case "__onprogressupdate":
		case "__onheadersreceived":
		case "__onerror": {
			// The whole request is kept so that its callback can be invoked later, repeatedly for
			// progress. A second request with the same action replaces the first.
			UploadTask task = (UploadTask) InstanceManager.getInstance().get(request.instanceId);
			if (task != null) {
				String callbackName = request.action;
				switch (callbackName) {
				case "__oncomplete":
				case "__onprogressupdate":
				case "__onheadersreceived":
				case "__onerror":
					task.callbacks.put(callbackName, request);
				}
			} else {
				CommonHelpers.q(200, "no such task instance", request.callback);
			}
		}

		}
		return Response.SUCCESS;
	}
}
