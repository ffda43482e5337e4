/*
 * Handles the writeBase64, readBase64 and stat actions of a file storage feature, moving bytes
 * between Base64 text in the request and resources found through the resource factory. Each
 * handled action checks its parameters first, replies with code 202 when one is missing or
 * negative, and answers through request.callback. After any branch the request is still passed to
 * the parent handler, and the parent's result is what handleRequest returns.
 */
package com.xiaomi.minigame.gamefeaturelib.storage.file;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebridgelib.GameResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.bridge.file.IResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation
public class FileStorageFeature extends BaseFileStorageFeature {

    @Override
    public final Response handleRequest(Request request) throws JSONException {
        String action = request.action;
        if ("writeBase64".equals(action)) {
            JSONObject params = request.getJsonParams();
            String uri = params.optString("uri");
            String text = params.optString("text");
            // Writing defaults to position 0 without append; how the two combine is left to
            // Resource.openOutputStream.
            boolean append = params.optBoolean("append", false);
            int position = params.optInt("position", 0);
            // Checks run in order: empty uri, then empty text, then negative position, each
            // rejected with 202. optString returns an empty string for an absent key, so a missing
            // uri or text fails here too.
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
            } else if (TextUtils.isEmpty(text)) {
                CommonHelpers.q(202, "text not define", request.callback);
            } else if (position < 0) {
                CommonHelpers.q(202, "Invalid position", request.callback);
            } else {
                IResourceFactory factory = getResourceFactory();
                Response response;
                // The factory is cast to GameResourceFactory to reach getResource, and a null
                // resource answers 300.
                Resource resource = ((GameResourceFactory) factory).getResource(uri);
                if (resource == null) {
                    response = new Response(300, androidx.activity.StringJoins.C("Fail to get resource by ", uri));
                } else {
                    OutputStream outputStream = null;
                    try {
                        if ((outputStream = resource.openOutputStream(position, append)) == null) {
                            response = new Response(300, "" +
                                    "Fail to open output stream by " + uri);
                        } else {
                            // Text that isn't valid Base64 makes decode throw
                            // IllegalArgumentException, which becomes 300; every four characters
                            // decode to at most three bytes.
                            outputStream.write(Base64.decode(text, Base64.NO_WRAP));
                            response = Response.SUCCESS;
                        }
                    } catch (IllegalArgumentException e) {
                        response = new Response(300, e.getMessage());
                    } catch (IOException e) {
                        response = new Response(300, e.getMessage());
                    } finally {
                        FileUtils.closeQuietly(outputStream);
                    }
                }
                // The callback runs once for each request that passed validation, with either the
                // success or the error response.
                request.callback.callback(response);
            }
        } else if ("readBase64".equals(action)) {
            JSONObject params = request.getJsonParams();
            String uri = params.optString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
            } else {
                // An absent position reads from 0 and an absent length asks for Integer.MAX_VALUE
                // bytes, so by default the read starts at the beginning with no limit of its own.
                int position = params.optInt("position");
                int length = params.optInt("length", Integer.MAX_VALUE);
                if (position < 0) {
                    CommonHelpers.q(202, "Invalid position", request.callback);
                } else if (length < 0) {
                    CommonHelpers.q(202, "Invalid length", request.callback);
                } else {
                    IResourceFactory factory = getResourceFactory();
                    Response response;
                    try {
                        Resource resource = ((GameResourceFactory) factory).getResource(uri);
                        if (resource == null) {
                            response = new Response(300, "Fail to get resource by " + uri);
                        } else {
                            InputStream inputStream = resource.openInputStream();
                            byte[] bytesRead = FileUtils.readStreamAsBytes(inputStream, position, length, true);
                            String dest = Base64.encodeToString(bytesRead, Base64.NO_WRAP);
                            JSONObject result = new JSONObject().put("text", dest);
                            response = new Response(result);
                        }
                    } catch (FileNotFoundException e) {
                        // A missing file answers 301, running out of memory 400, and other I/O or
                        // JSON errors 300.
                        response = new Response(301, e.getMessage());
                    } catch (OutOfMemoryError e) {
                        response = new Response(400, e.getMessage());
                    } catch (IOException e) {
                        response = new Response(300, e.getMessage());
                    } catch (JSONException e) {
                        response = new Response(300, e.getMessage());
                    }
                    request.callback.callback(response);
                }
            }
        } else if ("stat".equals(action)) {
            // stat is served by handleGet, which sends its own callback.
            handleGet(request);
        }
        // Reached for every action, handled or not, so the parent handler also sees requests
        // answered above.
        return super.handleRequest(request);
    }

    /**
     * Reads uri and the recursive flag from the serialized params, resolves the uri to a File
     * through GameResourceManager and answers with StatResourceInfo's JSON. An empty uri answers
     * 202; an unresolved uri or a file that does not exist answers 300.
     */
    @Override
    public final void handleGet(Request request) {
        SerializeObject params = request.getSerializeParams();
        String uri = params.getString("uri");
        if (TextUtils.isEmpty(uri)) {
            CommonHelpers.q(202, "uri not define", request.callback);
            return;
        }
        // optBoolean gives false when recursive is absent.
        boolean recursive = params.optBoolean("recursive");
        Log.v("FileStorageFeature", "stat: uri=" + uri);
        Response response;
        File file = GameResourceManager.getInstance().getFile(uri);
        if (file == null) {
            response = new Response(300, androidx.activity.StringJoins.C("can not resolve uri ", uri));
        } else {
            if (!file.exists()) {
                response = new Response(300, "file does not exists");
            } else {
                response = new Response(StatResourceInfo.fromFile(file, recursive).toJson());
            }
        }
        request.callback.callback(response);
    }
}
