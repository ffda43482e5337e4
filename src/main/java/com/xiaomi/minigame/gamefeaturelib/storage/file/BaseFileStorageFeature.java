/*
 * Serves the "system.file" bridge feature by mapping each request action to a file operation on a
 * resource resolved from a uri: move, copy, list, get, delete, text and byte reads and writes,
 * mkdir, rmdir and access. Each branch checks its parameters, gets a Resource from the factory
 * returned by getResourceFactory, builds a Response and passes it to request.callback, while
 * invokeInner itself returns Response.SUCCESS on every path. move, copy and access hand off to the
 * shared fileStorage field; the other actions call Resource methods directly. writeArrayBuffer,
 * mkdir, rmdir and access read a SerializeObject, and the remaining actions read JSON parameters.
 */
package com.xiaomi.minigame.gamefeaturelib.storage.file;

import android.text.TextUtils;
import android.util.Log;

import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.FeatureExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.bridge.file.IResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;
import com.xiaomi.minigame.gamebridgelib.bridge.file.ResourceInfo;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeObject;
import com.xiaomi.minigame.gamebridgelib.serialize.TypedArrayProxy;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation
public class BaseFileStorageFeature extends FeatureExtension {
    /**
     * Set once per instance by calling createFileStorage during field initialization. Because this
     * runs inside construction, a subclass override of createFileStorage executes before that
     * subclass's own fields are initialized.
     */
    public final FileStorage fileStorage = createFileStorage();

    /**
     * Overridable hook that supplies the FileStorage used by the move, copy and access actions.
     */
    public FileStorage createFileStorage() {
        return new FileStorage();
    }

    @Override
    public String getName() {
        // Feature name under which this extension's actions are addressed.
        return "system.file";
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        String action = request.action;
        JSONObject argument;
        String uri;
        String text;
        String encoding;
        boolean append;
        if ("move".equals(action)) {
            argument = request.getJsonParams();
            String srcUri = argument.optString("srcUri");
            // TextUtils.isEmpty rejects both a missing key and an empty string. The check returns
            // early so that no resource lookup happens without a source.
            if (TextUtils.isEmpty(srcUri)) {
                CommonHelpers.q(202, "srcUri not define", request.callback);
                return Response.SUCCESS;
            }

            String dstUri = argument.optString("dstUri");
            if (TextUtils.isEmpty(dstUri)) {
                CommonHelpers.q(202, "dstUri not define", request.callback);
                return Response.SUCCESS;
            }

            // The Response built by fileStorage.move, whether success or error, is forwarded
            // unchanged to the callback.
            Response response = fileStorage.move(getResourceFactory(), srcUri, dstUri);
            request.callback.onResult(response);
        } else if ("copy".equals(action)) {
            argument = request.getJsonParams();
            String srcUri = argument.optString("srcUri");
            if (TextUtils.isEmpty(srcUri)) {
                CommonHelpers.q(202, "srcUri not define", request.callback);
                return Response.SUCCESS;
            }

            String dstUri = argument.optString("dstUri");
            if (TextUtils.isEmpty(dstUri)) {
                CommonHelpers.q(202, "dstUri not define", request.callback);
                return Response.SUCCESS;
            }

            // Same shape as move: both uris are validated first, then the Response from
            // fileStorage.copy is forwarded unchanged.
            Response response = fileStorage.copy(getResourceFactory(), srcUri, dstUri);
            request.callback.onResult(response);
        } else if ("list".equals(action)) {
            argument = request.getJsonParams();
            uri = argument.optString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
                return Response.SUCCESS;
            }

            IResourceFactory factory = getResourceFactory();
            Log.v("FileStorage", "list: uri=" + uri);
            Resource resource = factory.getResource(uri);
            Response response;
            // A uri the factory cannot resolve yields code 300 with the uri in the message, the
            // same as a failed listing below.
            if (resource == null) {
                String message = "can not resolve uri " + uri;
                Log.i("FileStorage", message);
                response = new Response(300, message);
            } else {
                // A null listing counts as failure. An empty list succeeds and produces an empty
                // fileList array.
                List<ResourceInfo> infos = resource.list();
                if (infos == null) {
                    String message = "list " + uri + " failed, result is null.";
                    Log.i("FileStorage", message);
                    response = new Response(300, message);
                } else {
                    JSONArray fileList = new JSONArray();
                    for (ResourceInfo info : infos) {
                        fileList.put(info.toJson());
                    }
                    JSONObject result = new JSONObject();
                    // If the put fails it is only logged, and the caller then receives an empty
                    // result object instead of an error.
                    try {
                        result.put("fileList", fileList);
                    } catch (JSONException e) {
                        Log.w("FileInfo", "Convert to json failed!", e);
                    }
                    response = new Response(result);
                }
            }
            request.callback.onResult(response);
        } else if ("get".equals(action)) {
            handleGet(request);
        } else if ("delete".equals(action)) {
            argument = request.getJsonParams();
            uri = argument.optString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
                return Response.SUCCESS;
            }

            IResourceFactory factory = getResourceFactory();
            Log.v("FileStorage", "delete: uri=" + uri);
            Resource resource = factory.getResource(uri);
            Response response;
            if (resource == null) {
                String message = "can not resolve uri " + uri;
                Log.i("FileStorage", message);
                response = new Response(300, message);
            } else {
                // deleted starts false and message starts as "io error". A plain false return from
                // delete therefore reports "io error", while an IOException replaces the message
                // with its own text.
                boolean deleted = false;
                String message = "io error";
                try {
                    deleted = resource.delete();
                } catch (IOException e) {
                    message = e.getMessage();
                }
                if (!deleted) {
                    Log.v("FileStorage", message);
                    response = new Response(300, message);
                } else {
                    response = Response.SUCCESS;
                }
            }
            request.callback.onResult(response);
        } else if ("writeText".equals(action)) {
            argument = request.getJsonParams();
            uri = argument.optString("uri");
            text = argument.optString("text");
            // Defaults apply when the keys are absent: UTF-8 encoding and overwrite rather than
            // append.
            encoding = argument.optString("encoding", "UTF-8");
            append = argument.optBoolean("append", false);
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
                return Response.SUCCESS;
            }

            // An empty text is rejected. This action therefore cannot write zero bytes, for
            // example to truncate a file with append false.
            if (TextUtils.isEmpty(text)) {
                CommonHelpers.q(202, "text not define", request.callback);
                return Response.SUCCESS;
            }

            IResourceFactory factory = getResourceFactory();
            Resource resource = factory.getResource(uri);
            Response response;
            if (resource == null) {
                response = new Response(300, "Fail to get resource by " + uri);
            } else {
                OutputStream stream = null;
                try {
                    // -1 means no explicit write position
                    stream = resource.openOutputStream(-1L, append);
                    if (stream == null) {
                        response = new Response(300, "Fail to open output stream by " + uri);
                    } else {
                        // getBytes throws UnsupportedEncodingException for an unknown charset
                        // name. That case is reported separately, with code 202, below.
                        stream.write(text.getBytes(encoding));
                        response = Response.SUCCESS;
                    }
                } catch (UnsupportedEncodingException e) {
                    // UnsupportedEncodingException is a subclass of IOException, so its catch must
                    // come before the IOException one. Otherwise Java rejects the unreachable
                    // handler.
                    response = new Response(202, "Unsupported Encoding : " + encoding);
                } catch (IOException e) {
                    response = new Response(300, e.getMessage());
                } finally {
                    // Runs on success and on failure. The stream may still be null if
                    // openOutputStream failed or returned null.
                    FileUtils.closeQuietly(stream);
                }
            }
            request.callback.onResult(response);
        } else if ("readText".equals(action)) {
            argument = request.getJsonParams();
            uri = argument.optString("uri");
            encoding = argument.optString("encoding", "UTF-8");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
                return Response.SUCCESS;
            }

            IResourceFactory factory = getResourceFactory();
            Response response;
            try {
                Resource resource = factory.getResource(uri);
                if (resource == null) {
                    response = new Response(300, "Fail to get resource by " + uri);
                } else {
                    // The decoded content is returned to the caller as a JSON object with a single
                    // "text" field.
                    String content = FileUtils.readStreamAsString(resource.openInputStream(), encoding, true);
                    response = new Response(new JSONObject().put("text", content));
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException is caught before its superclass IOException so that a
                // missing file gets code 301 instead of 300. OutOfMemoryError on a large file maps
                // to 400, and a JSON build failure maps to 300.
                response = new Response(301, e.getMessage());
            } catch (IOException e) {
                response = new Response(300, e.getMessage());
            } catch (OutOfMemoryError e) {
                response = new Response(400, e.getMessage());
            } catch (JSONException e) {
                response = new Response(300, e.getMessage());
            }
            request.callback.onResult(response);
        } else if ("writeArrayBuffer".equals(action)) {
            SerializeObject bufferArgument = request.getSerializeParams();
            // Binary writes arrive as a SerializeObject, not JSON. A null object means no
            // parameters were sent at all.
            if (bufferArgument == null) {
                CommonHelpers.q(202, "no params", request.callback);
                return Response.SUCCESS;
            }

            uri = bufferArgument.getString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
                return Response.SUCCESS;
            }

            TypedArrayProxy bufferProxy = bufferArgument.getBufferProxy();
            if (bufferProxy == null) {
                CommonHelpers.q(202, "buffer not define", request.callback);
                return Response.SUCCESS;
            }

            int position = bufferArgument.optInt(0, "position");
            // Negative positions are rejected before any resource is looked up. Unlike writeText's
            // -1, the given position is passed to openOutputStream.
            if (position < 0) {
                CommonHelpers.q(202, "Invalid position", request.callback);
                return Response.SUCCESS;
            }

            append = bufferArgument.optBoolean("append");
            IResourceFactory factory = getResourceFactory();
            // Wrap the raw bytes in a direct buffer on first use
            if (bufferProxy.byteBuffer == null) {
                byte[] bytes = bufferProxy.bytes;
                // put leaves the buffer's position at bytes.length, so the rewind below resets it
                // to 0. Without that reset, hasRemaining would be false and the loop would write
                // nothing. Casting to Buffer binds the call to Buffer.rewind(), which exists on
                // every runtime, rather than ByteBuffer's covariant override from Java 9.
                ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
                buffer.put(bytes);
                ((Buffer) buffer).rewind();
                // The direct buffer is stored on the proxy, so a proxy that already carries a
                // byteBuffer skips the copy above.
                bufferProxy.byteBuffer = buffer;
            }
            ByteBuffer data = bufferProxy.byteBuffer;
            Resource resource = factory.getResource(uri);
            Response response;
            if (resource == null) {
                response = new Response(300, "Fail to get resource by " + uri);
            } else {
                OutputStream stream = null;
                try {
                    stream = resource.openOutputStream(position, append);
                    if (stream == null) {
                        response = new Response(300, "Fail to open output stream by " + uri);
                    } else {
                        // Copies out in 2048-byte pieces through one reused array. For example,
                        // 5000 remaining bytes are written as 2048, then 2048, then 904, after
                        // which hasRemaining is false.
                        byte[] chunk = new byte[2048];
                        while (data.hasRemaining()) {
                            int count = Math.min(2048, data.remaining());
                            data.get(chunk, 0, count);
                            stream.write(chunk, 0, count);
                        }
                        response = Response.SUCCESS;
                    }
                } catch (IOException | BufferUnderflowException | IndexOutOfBoundsException e) {
                    // Buffer and index errors from the chunk copy are reported like I/O failures,
                    // with code 300 and the exception message.
                    response = new Response(300, e.getMessage());
                } finally {
                    FileUtils.closeQuietly(stream);
                }
            }
            request.callback.onResult(response);
        } else if ("readArrayBuffer".equals(action)) {
            argument = request.getJsonParams();
            uri = argument.optString("uri");
            // An absent position reads as 0 and an absent length as Integer.MAX_VALUE. Both are
            // then checked for negatives before any resource is opened.
            int position = argument.optInt("position");
            int length = argument.optInt("length", Integer.MAX_VALUE);
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
                return Response.SUCCESS;
            }

            if (position < 0) {
                CommonHelpers.q(202, "Invalid position", request.callback);
                return Response.SUCCESS;
            }

            if (length < 0) {
                CommonHelpers.q(202, "Invalid length", request.callback);
                return Response.SUCCESS;
            }

            IResourceFactory factory = getResourceFactory();
            Response response;
            try {
                Resource resource = factory.getResource(uri);
                if (resource == null) {
                    response = new Response(300, "Fail to get resource by " + uri);
                } else {
                    byte[] bytes = FileUtils.readStreamAsBytes(resource.openInputStream(), position, length, true);
                    JavaSerializeObject result = new JavaSerializeObject();
                    // The bytes are returned as binary, wrapped in a TypedArrayProxy under
                    // "buffer" inside a JavaSerializeObject, rather than as JSON.
                    result.put("buffer", new TypedArrayProxy(bytes));
                    response = new Response(result);
                }
            } catch (FileNotFoundException e) {
                response = new Response(301, e.getMessage());
            } catch (IOException e) {
                response = new Response(300, e.getMessage());
            } catch (OutOfMemoryError e) {
                response = new Response(400, e.getMessage());
            }
            request.callback.onResult(response);
        } else if ("mkdir".equals(action)) {
            SerializeObject mkdirArgument = request.getSerializeParams();
            if (mkdirArgument == null) {
                CommonHelpers.q(202, "no params", request.callback);
                return Response.SUCCESS;
            }

            uri = mkdirArgument.getString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
                return Response.SUCCESS;
            }

            // recursive is passed straight to Resource.mkdir. A false return without an exception
            // is reported as "io error" with code 300.
            boolean recursive = mkdirArgument.optBoolean("recursive");
            IResourceFactory factory = getResourceFactory();
            Resource resource = factory.getResource(uri);
            Response response;
            if (resource == null) {
                response = new Response(300, "Fail to get resource by " + uri);
            } else {
                try {
                    if (resource.mkdir(recursive)) {
                        response = Response.SUCCESS;
                    } else {
                        response = new Response(300, "io error");
                    }
                } catch (IOException e) {
                    response = new Response(300, e.getMessage());
                }
            }
            request.callback.onResult(response);
        } else if ("rmdir".equals(action)) {
            SerializeObject rmdirArgument = request.getSerializeParams();
            if (rmdirArgument == null) {
                CommonHelpers.q(202, "no params", request.callback);
                return Response.SUCCESS;
            }

            uri = rmdirArgument.getString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
                return Response.SUCCESS;
            }

            // Mirrors mkdir: recursive goes to Resource.rmdir, a false return becomes "io error",
            // and an IOException passes on its own message.
            boolean recursive = rmdirArgument.optBoolean("recursive");
            IResourceFactory factory = getResourceFactory();
            Resource resource = factory.getResource(uri);
            Response response;
            if (resource == null) {
                response = new Response(300, "Fail to get resource by " + uri);
            } else {
                try {
                    if (resource.rmdir(recursive)) {
                        response = Response.SUCCESS;
                    } else {
                        response = new Response(300, "io error");
                    }
                } catch (IOException e) {
                    response = new Response(300, e.getMessage());
                }
            }
            request.callback.onResult(response);
        } else if ("access".equals(action)) {
            // access reads its uri from a SerializeObject, like mkdir and rmdir, and then hands
            // off to fileStorage.access.
            SerializeObject uriArgument = request.getSerializeParams();
            if (uriArgument == null) {
                CommonHelpers.q(202, "no params", request.callback);
                return Response.SUCCESS;
            }

            uri = uriArgument.getString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
                return Response.SUCCESS;
            }

            Response response = fileStorage.access(getResourceFactory(), uri);
            request.callback.onResult(response);
        }
        // Reached by every action that did not return early, including unknown actions, so the
        // caller always sees success here.
        return Response.SUCCESS;
    }

    /**
     * Handles the "get" action: it validates uri, resolves the resource and replies with its
     * ResourceInfo as JSON. recursive defaults to false and is passed to getInfo. An unresolvable
     * uri and a null info both give code 300, and a missing uri returns early after q with 202.
     */
    public void handleGet(Request request) throws JSONException {
        JSONObject argument = request.getJsonParams();
        String uri = argument.optString("uri");
        if (TextUtils.isEmpty(uri)) {
            CommonHelpers.q(202, "uri not define", request.callback);
            return;
        }

        boolean recursive = argument.optBoolean("recursive", false);
        IResourceFactory factory = getResourceFactory();
        Log.v("FileStorage", "get: uri=" + uri);
        Resource resource = factory.getResource(uri);
        Response response;
        if (resource == null) {
            String message = "can not resolve uri " + uri;
            Log.i("FileStorage", message);
            response = new Response(300, message);
        } else {
            ResourceInfo info = resource.getInfo(recursive);
            if (info == null) {
                String message = "get resource info failed by " + uri;
                Log.i("FileStorage", message);
                response = new Response(300, message);
            } else {
                response = new Response(info.toJson());
            }
        }
        request.callback.onResult(response);
    }

    /**
     * Fetched from the GameResourceManager singleton on each call instead of being cached. Each
     * action that reaches a resource lookup calls it once, and a subclass can override it to
     * supply another factory.
     */
    public IResourceFactory getResourceFactory() {
        return GameResourceManager.getInstance().getResourceFactory();
    }
}
