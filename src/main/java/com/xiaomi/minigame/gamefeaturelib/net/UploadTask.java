/*
 * Holds the state of one upload started by Upload: the OkHttp call, the listener requests keyed by
 * action name, the context and the method. Upload fills these fields, OkHttp's threads read the
 * listeners while sending and answering, and release empties the map, after which no event is
 * delivered. ProgressRequestBody wraps the multipart body so that every chunk written reports
 * progress to the "__onprogressupdate" listener.
 */
package com.xiaomi.minigame.gamefeaturelib.net;

import android.content.Context;
import android.util.Log;

import com.xiaomi.minigame.gamebridgelib.InstanceManager;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask implements InstanceManager.IInstance {
	public Call call;
	/**
	 * Upload stores only the four listener action names as keys; the map must be set before
	 * notifyError or release runs.
	 */
	public HashMap<String, Request> callbacks;
	public Context context;

	public String action;
	public ArrayList<FormFile> files;

	@Override
	public final String getInstanceName() {
		return "hap.net.UploadTask";
	}

	/**
	 * The error goes out as a JSON object with the message under "data", and the task is released
	 * whether or not a listener existed.
	 */
	public final void notifyError(int code, String errMsg) {
		// onError
		Request request = callbacks.get("__onerror");
		if (request != null) {
			JSONObject err = new JSONObject();
			try {
				err.put("code", code);
				err.put("data", errMsg);
				request.callback.callback(new Response(err));
			} catch (JSONException e) {
				Log.e("UploadTask", "onError", e);
			}
		}

		release();
	}

	@Override
	public final void release() {
		call = null;
		callbacks.clear();
	}

	public class ProgressRequestBody extends RequestBody {

		public final MultipartBody body;
		public BufferedSink bufferedSink;

		public ProgressRequestBody(MultipartBody body) {
			this.body = body;
		}

		@Override
		public final MediaType contentType() {
			return body.contentType();
		}

		@Override
		public final long contentLength() throws IOException {
			return body.contentLength();
		}

		@Override
		public final void writeTo(BufferedSink sink) throws IOException {
			// The wrapper is created anew on every call, so each write goes to the current sink
			// and the byte count starts from zero.
			bufferedSink = null;
			if (bufferedSink == null) {
				// 用 ForwardingSink 包装 sink，写入时回调上传进度
				bufferedSink = Okio.buffer(new ForwardingSink(sink) {
					long bytesWritten = 0L;
					long contentLength;

					{
						contentLength = body.contentLength();
					}

					@Override
					public final void write(Buffer source, long byteCount) {
						try {
							super.write(source, byteCount);
							bytesWritten += byteCount;
							Request request = callbacks.get("__onprogressupdate");
							if (request != null) {
								long totalSize = contentLength;
								long sentSize = bytesWritten;
								double progress = 0;
								// A length of 0 or -1 (unknown) leaves progress at 0 instead of
								// dividing by it; otherwise 500 of 2000 bytes gives 25.0.
								if (totalSize != 0 && totalSize != -1) {
									progress = ((1.0 * sentSize) / totalSize) * 100;
								}
								try {
									JSONObject progressJsonObject = new JSONObject();
									progressJsonObject.put("progress", progress);
									progressJsonObject.put("sentSize", sentSize);
									progressJsonObject.put("totalSize", totalSize);
									request.callback.callback(new Response(progressJsonObject));
								} catch (JSONException e) {
									Log.e("UploadTask", "onProgressUpdate", e);
								}
							}
						} catch (Throwable e) {
							// This override declares no checked exception, so an IOException from
							// the real sink is rethrown unchanged through rethrowUnchecked.
							throw rethrowUnchecked(e);
						}
					}
				});
			}
			body.writeTo(bufferedSink);
			// Flushing pushes the bytes still buffered in the wrapper to the real sink; without it
			// the last chunk and its progress report would not be written.
			bufferedSink.flush();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
		throw (T) e;
	}
}
