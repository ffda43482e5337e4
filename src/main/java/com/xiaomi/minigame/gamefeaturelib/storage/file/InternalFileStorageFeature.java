package com.xiaomi.minigame.gamefeaturelib.storage.file;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.FileHelper;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.GameResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.bridge.file.IResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;

import java.io.File;

import miui.android.support.v4.content.FileProvider;

import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation
public class InternalFileStorageFeature extends BaseFileStorageFeature {
    /**
     * Created on first need, either by getResourceFactory or by tmpToSdcardUri, and reused
     * afterwards.
     */
    public SDCardResourceFactory sdcardResourceFactory;

    /**
     * Builds the SDCard factory once, with the game resource factory as fallbackFactory, and
     * returns the same instance on every later call.
     */
    @Override
    public final IResourceFactory getResourceFactory() {
        if (null == sdcardResourceFactory) {
            GameResourceFactory fallbackResourceFactory = GameResourceManager.getInstance().getResourceFactory();
            SDCardResourceFactory sdcardResourceFactory = new SDCardResourceFactory();
            sdcardResourceFactory.fallbackFactory = fallbackResourceFactory;
            this.sdcardResourceFactory = sdcardResourceFactory;
        }
        return sdcardResourceFactory;
    }

    @Override
    public final String getFeatureName() {
        return "system.internal.file";
    }

    @Override
    public final Response handleRequest(Request request) throws JSONException {
        String action = request.action;
        if ("sdcardToInternalUri".equals(action)) {
            JSONObject params = request.getJsonParams();
            String uri = params.optString("uri");
            // optString returns an empty string for an absent uri, so a missing uri and an empty
            // one are both rejected with 202.
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
            } else {
                Response response;
                // This lookup uses the game resource factory directly, not the SDCard factory held
                // by this feature.
                GameResourceFactory resourceFactory = GameResourceManager.getInstance().getResourceFactory();
                File file = SDCardResource.toFile(uri);
                // A uri that SDCardResource can't map to a file answers 300, while a mapped file
                // that does not exist answers 301.
                if (file == null) {
                    String message = "cannot resolve uri: ".concat(uri);
                    Log.w("SdcardFileStorage", message);
                    response = new Response(300, message);
                } else if (!file.exists()) {
                    String message = "file not found: ".concat(uri);
                    Log.w("SdcardFileStorage", message);
                    response = new Response(301, message);
                } else {
                    String internalUri = null;
                    Resource resource = resourceFactory.getResourceByFile(file);
                    if (resource != null) {
                        internalUri = resource.uri;
                    }
                    // Without a resource for the file, or with a resource that has no uri, the
                    // reply is 300, and the failure is logged as an error rather than a warning.
                    if (internalUri == null) {
                        String message = "Fail to get internal uri by " + file.getAbsolutePath();
                        Log.e("SdcardFileStorage", message);
                        response = new Response(300, message);
                    } else {
                        JavaSerializeObject result = new JavaSerializeObject();
                        result.putString("uri", internalUri);
                        response = new Response(result);
                    }
                }
                request.callback.callback(response);
            }
        } else if ("tmpToSdcardUri".equals(action)) {
            JSONObject params = request.getJsonParams();
            String uri = params.optString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
            } else {
                Context context = CommonHelpers.c();
                if (DebugUtils.isDebug()) {
                    CommonHelpers.y("tmpToSdcardUri uri=", uri, "InternalFileStorageFeature");
                }
                // Built the same way as in getResourceFactory, so whichever path runs first
                // creates the factory the other reuses.
                if (sdcardResourceFactory == null) {
                    GameResourceFactory fallbackResourceFactory = GameResourceManager.getInstance().getResourceFactory();
                    SDCardResourceFactory newFactory = new SDCardResourceFactory();
                    newFactory.fallbackFactory = fallbackResourceFactory;
                    sdcardResourceFactory = newFactory;
                }
                SDCardResourceFactory factory = sdcardResourceFactory;
                Response response;
                if (!uri.startsWith("internal://tmp/")) {
                    String message = "not tmp uri: ".concat(uri);
                    Log.w("SdcardFileStorage", message);
                    response = new Response(202, message);
                } else {
                    String path = null;
                    Resource resource = factory.getResource(uri);
                    Uri contentUri;
                    if (resource != null) {
                        contentUri = resource.getContentUri();
                    } else {
                        contentUri = null;
                    }
                    // With no resource or no content uri, path stays null and the request ends
                    // below as 301.
                    if (contentUri != null) {
                        // Files shared through the app's own provider are resolved directly
                        String authority = context.getPackageName() + ".file";
                        // Uris under the app's own authority, the package name plus .file such as
                        // com.example.game.file, go to FileProvider.a; any other authority is
                        // resolved through FileHelper.getFileFromContentUri.
                        if (authority.equals(contentUri.getAuthority())) {
                            path = FileProvider.a(context, authority, contentUri).getAbsolutePath();
                        } else {
                            path = FileHelper.getFileFromContentUri(context, contentUri);
                        }
                    }
                    // An empty path, like a path that doesn't exist, answers 301, the same code as
                    // a missing file in sdcardToInternalUri.
                    if (TextUtils.isEmpty(path)) {
                        String message = "file not found: ".concat(uri);
                        Log.w("SdcardFileStorage", message);
                        response = new Response(301, message);
                    } else {
                        File file = new File(path);
                        if (!file.exists()) {
                            String message = "file not found: ".concat(uri);
                            Log.w("SdcardFileStorage", message);
                            response = new Response(301, message);
                        } else if (!file.isFile()) {
                            String message = "cannot resolve uri: ".concat(uri);
                            Log.w("SdcardFileStorage", message);
                            response = new Response(300, message);
                        } else {
                            String sdcardUri = SDCardResource.toSdcardUri(file);
                            // toSdcardUri gives null for a file it can't express as an sdcard uri,
                            // which answers 300.
                            if (sdcardUri == null) {
                                String message = "not sdcard uri. uri: ".concat(uri);
                                Log.w("SdcardFileStorage", message);
                                response = new Response(300, message);
                            } else {
                                JavaSerializeObject result = new JavaSerializeObject();
                                result.putString("uri", sdcardUri);
                                response = new Response(result);
                            }
                        }
                    }
                }
                request.callback.callback(response);
            }
        } else {
            // The parent's response is dropped; the method returns Response.SUCCESS on every path,
            // and the real result travels only through the callback.
            super.handleRequest(request);
        }
        return Response.SUCCESS;
    }

}
