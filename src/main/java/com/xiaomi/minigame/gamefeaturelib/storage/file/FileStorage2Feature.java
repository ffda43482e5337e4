/*
 * Serves file requests from game code by dispatching on the request's action name to access, copy,
 * move, Base64 read and write, descriptor-based open/read/write/close/fstat, stat, zip entry
 * reads, compressed file reads, file digests and temporary image saves. URIs are resolved to
 * Resource objects or Files through the resource factory or GameResourceManager. Results are
 * passed to request.callback, not returned. The open and close actions share state: open stores
 * each descriptor and its File in the FdFileStorage maps under the descriptor number. The read,
 * write, fstat and close actions then look that number up, so open must come first.
 */
package com.xiaomi.minigame.gamefeaturelib.storage.file;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import androidx.constraintlayout.core.motion.utils.CommonHelpers;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebaselib.utils.StringUtils;
import com.xiaomi.minigame.gamebridgelib.GameResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;
import com.xiaomi.minigame.gamebridgelib.serialize.SerializeObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a feature extension; the storage it creates is an FdFileStorage, which every
 * descriptor-based action in handleRequest casts to.
 */
@FeatureExtensionAnnotation
public class FileStorage2Feature extends BaseFileStorageFeature {

    @Override
    public final String getFeatureName() {
        // Feature name requests are routed by.
        return "system.internal.file2";
    }

    @Override
    public final FileStorage createFileStorage() {
        // Supplies the storage held in fileStorage; the FdFileStorage casts in handleRequest would
        // throw ClassCastException if this returned another FileStorage type.
        return new FdFileStorage();
    }

    /**
     * Picks a branch by action string; actions not named here fall to the superclass. The returned
     * value is Response.SUCCESS on every path that doesn't throw, so callers must read the outcome
     * from request.callback.
     */
    @Override
    public final Response handleRequest(Request request) throws JSONException {
        // Local alias of the storage; some branches below read the field fileStorage directly
        // instead, which refers to the same object.
        FileStorage storage = fileStorage;

        String action = request.action;
        // Unlike copy and move, this branch reads serialized params and checks them for null
        // before reading the uri.
        if ("access".equals(action)) {
            SerializeObject params = request.getSerializeParams();
            if (params == null) {
                CommonHelpers.q(202, "no params", request.callback);
            } else {
                String uri = params.getString("uri");
                if (TextUtils.isEmpty(uri)) {
                    CommonHelpers.q(202, "uri not define", request.callback);
                } else {
                    // Delegates the existence check to FdFileStorage with the resource factory,
                    // passing its Response straight to the callback.
                    Response resp = ((FdFileStorage) storage).access(getResourceFactory(), uri);
                    request.callback.onResult(resp);
                }
            }
        } else if ("copy".equals(action)) {
            // No null check on the JSON params here, so a request without params would throw from
            // optString; both srcUri and dstUri must be non-empty before copy runs.
            JSONObject params = request.getJsonParams();
            String srcUri = params.optString("srcUri");
            if (TextUtils.isEmpty(srcUri)) {
                CommonHelpers.q(202, "srcUri not define", request.callback);
            } else {
                String destUri = params.optString("dstUri");
                if (TextUtils.isEmpty(destUri)) {
                    CommonHelpers.q(202, "dstUri not define", request.callback);
                } else {
                    Response resp = ((FdFileStorage) storage).copy(getResourceFactory(), srcUri, destUri);
                    request.callback.onResult(resp);
                }
            }
        } else if ("move".equals(action)) {
            JSONObject params = request.getJsonParams();
            String srcUri = params.optString("srcUri");
            if (TextUtils.isEmpty(srcUri)) {
                CommonHelpers.q(202, "srcUri not define", request.callback);
            } else {
                String destUri = params.optString("dstUri");
                if (TextUtils.isEmpty(destUri)) {
                    CommonHelpers.q(202, "dstUri not define", request.callback);
                } else {
                    // Same validation as copy, with srcUri checked before dstUri so an empty
                    // source is reported first.
                    Response resp = ((FdFileStorage) storage).move(getResourceFactory(), srcUri, destUri);
                    request.callback.onResult(resp);
                }
            }
        } else if ("writeBase64".equals(action)) {
            // The text is Base64; position defaults to 0 and append to false, and a negative
            // position is rejected before any resource lookup.
            JSONObject params = request.getJsonParams();
            String uri = params.optString("uri");
            String text = params.optString("text");
            boolean appendMode = params.optBoolean("append", false);
            int position = params.optInt("position", 0);
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
            } else if (TextUtils.isEmpty(text)) {
                CommonHelpers.q(202, "text not define", request.callback);
            } else if (position < 0) {
                CommonHelpers.q(202, "Invalid position", request.callback);
            } else {
                // Resolves the URI to a Resource; a null result gives code 300 without opening
                // anything.
                Resource resource = ((GameResourceFactory) getResourceFactory()).getResource(uri);
                Response resp;
                if (resource != null) {
                    OutputStream os = null;
                    try {
                        // The Resource decides how position and append combine; a null stream is
                        // treated as a failure, not an exception.
                        os = resource.openOutputStream(position, appendMode);
                        if (os == null) {
                            resp = new Response(300, "Fail to open output stream by " + uri);
                        } else {
                            // Decodes with NO_WRAP; malformed Base64 makes Base64.decode throw
                            // IllegalArgumentException, caught below as code 300.
                            os.write(Base64.decode(text, Base64.NO_WRAP));
                            resp = Response.SUCCESS;
                        }
                    } catch (IllegalArgumentException e) {
                        resp = new Response(300, e.getMessage());
                    } catch (IOException e) {
                        resp = new Response(300, e.getMessage());
                    } finally {
                        FileUtils.closeQuietly(os);
                    }
                } else {
                    resp = new Response(300, "Fail to get resource by " + uri);
                }

                request.callback.onResult(resp);
            }
        } else if ("readBase64".equals(action)) {
            JSONObject params = request.getJsonParams();
            String uri = params.optString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
            } else {

                // Position defaults to 0 and length to Integer.MAX_VALUE when absent; both are
                // validated as non-negative before the file is touched.
                int position = params.optInt("position");
                int length = params.optInt("length", Integer.MAX_VALUE);
                if (position < 0) {
                    CommonHelpers.q(202, "Invalid position", request.callback);
                } else if (length < 0) {
                    CommonHelpers.q(202, "Invalid length", request.callback);
                } else {
                    Response resp;

                    try {
                        Resource resource = ((GameResourceFactory) getResourceFactory()).getResource(uri);
                        if (resource == null) {
                            resp = new Response(300, "Fail to get resource by "  + uri);
                        } else {
                            // Reads the requested slice from the resource's input stream, then
                            // Base64-encodes it without line breaks into the "text" field of the
                            // JSON result.
                            byte[] bytes = FileUtils.readStreamAsBytes(resource.openInputStream(), position, length, true);
                            String base64Text = Base64.encodeToString(bytes, Base64.NO_WRAP);
                            JSONObject response = new JSONObject();
                            response.put("text", base64Text);
                            resp = new Response(response);
                        }

                    } catch (FileNotFoundException e) {
                        resp = new Response(301, e.getMessage());
                    } catch (IOException e) {
                        resp = new Response(300, e.getMessage());
                    } catch (OutOfMemoryError e) {
                        resp = new Response(400, e.getMessage());
                    } catch (JSONException e) {
                        resp = new Response(300, e.getMessage());
                    }
                    request.callback.onResult(resp);
                }
            }
        } else if ("stat".equals(action)) {
            // Stat requests are handled by handleGet, which resolves the URI through
            // GameResourceManager instead of the resource factory.
            handleGet(request);
        } else if ("open".equals(action)) {
            JSONObject params = request.getJsonParams();
            String uri = params.optString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
            } else {
                // "mode" wins over "flag"; when both are empty the file is opened as "r", which
                // reaches the default read-only case below.
                String flag = params.optString("mode");
                if (TextUtils.isEmpty(flag)) {
                    String mode = params.optString("flag");
                    if (!TextUtils.isEmpty(mode)) {
                        flag = mode;
                    } else {
                        flag = "r";
                    }
                }

                FdFileStorage fdStorage = (FdFileStorage) storage;
                Response resp;
                try {
                    Resource resource = ((GameResourceFactory) getResourceFactory()).getResource(uri);
                    if (resource == null) {
                        resp = new Response(300, "Fail to get resource by " + uri);
                    } else {
                        File file = resource.getFile();
                        // Translate the open flag into ParcelFileDescriptor mode bits
                        int openMode = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE
                                | ParcelFileDescriptor.MODE_TRUNCATE;
                        // Maps the flag to ParcelFileDescriptor bits, starting from read-write,
                        // create and truncate. For example "a" becomes write-only, create and
                        // append, and "r+" becomes read-write without create.
                        switch (flag) {
                            case "a":
                                openMode = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
                                        | ParcelFileDescriptor.MODE_APPEND;
                                break;
                            case "w":
                                openMode = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
                                        | ParcelFileDescriptor.MODE_TRUNCATE;
                                break;
                            case "a+":
                                openMode = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE
                                        | ParcelFileDescriptor.MODE_APPEND;
                                break;
                            case "ax":
                                openMode = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_APPEND;
                                break;
                            case "r+":
                                openMode = ParcelFileDescriptor.MODE_READ_WRITE;
                                break;
                            case "rw":
                                openMode = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE;
                                break;
                            // Both "w+" and "wx+" leave the starting mode unchanged, giving
                            // read-write, create and truncate.
                            case "w+":
                            case "wx+":
                                break;
                            case "wx":
                                openMode = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_TRUNCATE;
                                break;
                            case "ax+":
                                openMode = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_APPEND;
                                break;
                            // Any unrecognised flag, including "r", opens the file read-only.
                            default:
                                openMode = ParcelFileDescriptor.MODE_READ_ONLY;
                                break;
                        }
                        // Opening with a mode lacking MODE_CREATE on a missing file throws
                        // FileNotFoundException, reported as 301.
                        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, openMode);
                        int fd = descriptor.getFd();
                        // The descriptor and its File are stored under the same fd key so close
                        // can release both; the descriptor must stay open here because later read,
                        // write and fstat calls refer to it by number.
                        fdStorage.getFdMap().put(fd, descriptor);
                        fdStorage.getFileMap().put(fd, file);
                        JavaSerializeObject result = new JavaSerializeObject();
                        result.putInt(fd, "fd");
                        resp = new Response(result);
                    }
                } catch (FileNotFoundException e) {
                    resp = new Response(301, e.getMessage());
                } catch (OutOfMemoryError e) {
                    resp = new Response(400, e.getMessage());
                } catch (Exception e) {
                    resp = new Response(200, e.getMessage());
                }
                request.callback.onResult(resp);
            }
        } else if ("close".equals(action)) {
            JSONObject params = request.getJsonParams();
            String fdStr = params.optString("fd");
            try {
                // An empty or non-numeric fd makes parseInt throw NumberFormatException, reported
                // as "fd is not a number".
                int fd = Integer.parseInt(fdStr);
                FdFileStorage fdStorage = (FdFileStorage) storage;
                Response resp;
                try {
                    SparseArray descriptors = fdStorage.getFdMap();
                    ParcelFileDescriptor descriptor = (ParcelFileDescriptor) descriptors.get(fd);
                    if (descriptor != null) {
                        // Closes before removing from the maps, so if close throws both entries
                        // remain and the response is code 200; an fd with no stored descriptor
                        // still yields success.
                        descriptor.close();
                        descriptors.remove(fd);
                        fdStorage.getFileMap().remove(fd);
                    }
                    resp = Response.SUCCESS;
                } catch (Exception e) {
                    resp = new Response(200, e.getMessage());
                }
                request.callback.onResult(resp);
            } catch (NumberFormatException e) {
                CommonHelpers.q(202, "fd is not a number", request.callback);
            }
        } else if ("read".equals(action)) {
            JSONObject params = request.getJsonParams();
            String fdStr = params.optString("fd");
            // Checks for an empty fd before parsing, so an absent fd gets a different message than
            // a non-numeric one.
            if (TextUtils.isEmpty(fdStr)) {
                CommonHelpers.q(202, "fd is not define", request.callback);
            } else {
                try {
                    int fd = Integer.parseInt(fdStr);
                    int position = params.optInt("position");
                    int length = params.optInt("length", Integer.MAX_VALUE);
                    if(position < 0) {
                        request.callback.onResult(new Response(202, "Invalid position"));
                    } else if(length < 0) {
                        request.callback.onResult(new Response(202, "Invalid length"));
                    } else {
                        // Position defaults to 0 and length to Integer.MAX_VALUE; the read itself
                        // and the Base64 encoding happen in FdFileStorage.readFdBase64.
                        Response resp = ((FdFileStorage)fileStorage).readFdBase64(fd, position, length);
                        request.callback.onResult(resp);
                    }
                } catch (NumberFormatException e) {
                    CommonHelpers.q(202, "fd is not a number", request.callback);
                }
            }
        } else if ("write".equals(action)) {
            SerializeObject params = request.getSerializeParams();
            if (params == null) {
                CommonHelpers.q(202, "no params", request.callback);
            } else {
                // Reads serialized params rather than JSON, like the access branch.
                String fdStr = params.getString("fd");
                if (TextUtils.isEmpty(fdStr)) {
                    CommonHelpers.q(202, "fd is not define", request.callback);
                } else {
                    try {
                        int fd = Integer.parseInt(fdStr);
                        // An empty text is answered through onResult with 202, unlike the other
                        // validation failures in this branch.
                        String text = params.optString("text", "");
                        if (TextUtils.isEmpty(text)) {
                            request.callback.onResult(new Response(202, "text not define"));
                        } else {
                            // Malformed Base64 throws IllegalArgumentException, caught below as
                            // 300; a very large payload can fail allocation and is reported as
                            // 400.
                            byte[] data = Base64.decode(text, Base64.NO_WRAP);
                            ByteBuffer buffer = ByteBuffer.allocate(data.length);
                            buffer.put(data);
                            // Resets the buffer position to 0 after put so the written bytes lie
                            // between position and limit; without it writeFd would see no
                            // remaining bytes. For 10 decoded bytes the buffer ends at position 10
                            // after put and goes back to 0 here.
                            buffer.rewind();
                            Response resp = ((FdFileStorage) fileStorage).writeFd(fd, buffer);
                            request.callback.onResult(resp);
                        }
                    } catch (NumberFormatException e) {
                        CommonHelpers.q(202, "fd is not a number", request.callback);
                    } catch (IllegalArgumentException e) {
                        CommonHelpers.q(300, e.getMessage(), request.callback);
                    } catch (OutOfMemoryError e) {
                        CommonHelpers.q(400, "Out of memory", request.callback);
                    }
                }
            }
        } else if ("readZipEntry".equals(action)) {
            JSONObject params = request.getJsonParams();
            String uri = params.optString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
            } else {
                // The default entry encoding is UTF-8, and an empty value is replaced by "utf-8"
                // below; each entry may override it.
                String encoding = params.optString("encoding", "UTF-8");

                String entriesRequest = params.optString("entries", "");
                Resource resource = ((GameResourceFactory) getResourceFactory()).getResource(uri);
                Response resp;
                if (resource == null) {
                    resp = new Response(300, "Fail to get resource by " + uri);
                } else {
                    File file = resource.getFile();
                    if (file != null && file.exists()) {
                        if (TextUtils.isEmpty(encoding)) {
                            encoding = "utf-8";
                        }
                        if (entriesRequest == null) {
                            entriesRequest = "";
                        }
                        // "entries" must be either "all" or a JSON array; an empty value fails
                        // before the zip is opened.
                        if (TextUtils.isEmpty(entriesRequest)) {
                            resp = new Response(300, "entries is empty");
                        } else {
                            ZipFile zipFile = null;
                            try {
                                zipFile = new ZipFile(file);
                                Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
                                // "all" is matched case-insensitively; any other value is parsed
                                // as a JSON array and a parse failure is caught below as code 300.
                                boolean readAll = "all".equalsIgnoreCase(entriesRequest);
                                JSONObject result = new JSONObject();
                                // Per-entry options keyed by entry name, null when every entry is read
                                HashMap<String, JSONObject> entryOptions;
                                if (!readAll) {
                                    // Example:
                                    // [{"uri":"a.txt"},{"uri":"b.bin","encoding":"binary","position":4,"length":8}]
                                    // selects two entries by exact entry name.
                                    JSONArray array = new JSONArray(entriesRequest);
                                    entryOptions = new HashMap<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject option = array.optJSONObject(i);
                                        if (option != null) {
                                            // Elements that are not objects are skipped; a
                                            // repeated uri keeps the later option, and an option
                                            // with no uri is keyed by the empty string.
                                            entryOptions.put(option.optString("uri", ""), option);
                                        }
                                    }
                                } else {
                                    entryOptions = null;
                                }
                                while (zipEntries.hasMoreElements()) {
                                    ZipEntry entry = zipEntries.nextElement();
                                    String name = entry.getName();
                                    // In selective mode only entries named in the options are
                                    // read; requested names absent from the archive simply don't
                                    // appear in the result.
                                    if (!readAll && !entryOptions.containsKey(name)) {
                                        continue;
                                    }
                                    InputStream inputStream = zipFile.getInputStream(entry);
                                    JSONObject entryResult = new JSONObject();
                                    JSONObject option = entryOptions == null ? null : entryOptions.get(name);
                                    // The entry's own encoding wins over the request-wide one; in
                                    // "all" mode every entry uses the request-wide encoding.
                                    String entryEncoding = option == null ? encoding
                                            : option.optString("encoding", encoding);
                                    // Any encoding other than "binary" returns decoded text, and
                                    // position and length are ignored for text entries.
                                    if (!"binary".equalsIgnoreCase(entryEncoding)) {
                                        entryResult.put("text",
                                                FileUtils.readStreamAsString(inputStream, entryEncoding, true));
                                    } else {
                                        // Binary entries honour the entry's position and length
                                        // (defaults 0 and Integer.MAX_VALUE) and are returned as
                                        // NO_WRAP Base64. In the example above, b.bin yields
                                        // Base64 of up to 8 bytes starting at offset 4.
                                        entryResult.put("text", Base64.encodeToString(
                                                FileUtils.readStreamAsBytes(inputStream,
                                                        option == null ? 0 : option.optInt("position", 0),
                                                        option == null ? Integer.MAX_VALUE
                                                                : option.optInt("length", Integer.MAX_VALUE),
                                                        true),
                                                Base64.NO_WRAP));
                                    }
                                    // The result object is keyed by entry name, each value holding
                                    // one "text" field.
                                    result.put(name, entryResult);
                                }
                                resp = new Response(result);
                            } catch (Exception e) {
                                resp = new Response(300, e.getMessage());
                            } finally {
                                FileUtils.closeQuietly(zipFile);
                            }
                        }
                    } else {
                        resp = new Response(300, "Fail to get file by " + uri);
                    }
                }
                request.callback.onResult(resp);
            }
        } else if ("readCompressedFileText".equals(action)) {
            JSONObject params = request.getJsonParams();
            String uri = params.optString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
            } else {
                String encoding = params.optString("encoding", "UTF-8");
                // Only "br" is accepted, case-insensitively, and it is also the default when the
                // parameter is absent.
                String compressionAlgorithm = params.optString("compressionAlgorithm", "br");
                if (!"br".equalsIgnoreCase(compressionAlgorithm)) {
                    request.callback.onResult(new Response(202, "Unsupported compression algorithm: " + compressionAlgorithm));
                } else {
                    Resource resource = ((GameResourceFactory) getResourceFactory()).getResource(uri);
                    Response resp;
                    if (resource == null) {
                        resp = new Response(300, "Fail to get resource by "  + uri);
                    } else {
                        File file = resource.getFile();
                        if (file == null || !file.exists()) {
                            resp = new Response(300, "Fail to get file by "  + uri);
                        } else {
                            // Text variant: passes the requested encoding with a true flag, while
                            // the ArrayBuffer branch below passes an empty encoding and false.
                            resp = FileStorage.readCompressedFile(file, encoding, true);
                        }
                    }
                    request.callback.onResult(resp);
                }

            }
        } else if ("readCompressedFileArrayBuffer".equals(action)) {
            JSONObject params = request.getJsonParams();
            String uri = params.optString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri not define", request.callback);
            } else {
                String compressionAlgorithm = params.optString("compressionAlgorithm", "br");
                if (!"br".equalsIgnoreCase(compressionAlgorithm)) {
                    request.callback.onResult(new Response(202, "Unsupported compression algorithm: " + compressionAlgorithm));
                } else {
                    Resource resource = ((GameResourceFactory) getResourceFactory()).getResource(uri);
                    Response resp;
                    if (resource == null) {
                        resp = new Response(300, "Fail to get resource by "  + uri);
                    } else {
                        File file = resource.getFile();
                        if (file == null || !file.exists()) {
                            resp = new Response(300, "Fail to get file by "  + uri);
                        } else {
                            // Same lookup and checks as the text variant; only the encoding and
                            // the boolean differ in the call to readCompressedFile.
                            resp = FileStorage.readCompressedFile(file, "", false);
                        }
                    }
                    request.callback.onResult(resp);
                }
            }
        } else if ("fstat".equals(action)) {
            JSONObject params = request.getJsonParams();
            if (params == null) {
                CommonHelpers.q(202, "no params", request.callback);
            } else {
                String fdStr = params.optString("fd");
                if (TextUtils.isEmpty(fdStr)) {
                    CommonHelpers.q(202, "fd is not define", request.callback);
                } else {
                    try {
                        int fd = Integer.parseInt(fdStr);
                        // Parses the fd like read does, then passes the recursive flag, default
                        // false, to FdFileStorage.statFd.
                        boolean recursive = params.optBoolean("recursive", false);
                        Response resp = ((FdFileStorage) fileStorage).statFd(fd, recursive);
                        request.callback.onResult(resp);
                    } catch (NumberFormatException e) {
                        CommonHelpers.q(202, "fd is not a number", request.callback);
                    }
                }
            }
        } else if ("getFileInfo".equals(action)) {
            getFileDigest(request);
        } else if("saveImageTemp".equals(action)){
            JSONObject params = request.getJsonParams();
            if (params == null) {
                CommonHelpers.q(202, "no params", request.callback);
            } else {
                String data = params.optString("data","");
                if (TextUtils.isEmpty(data)) {
                    CommonHelpers.q(202, "data is not define", request.callback);
                } else {
                    // Width and height default to -1, so leaving either out fails this check,
                    // while 0 passes.
                    int width = params.optInt("width",-1);
                    int height = params.optInt("height",-1);
                    if (width<0 || height<0) {
                        CommonHelpers.q(202, "width or height must be >0", request.callback);
                    } else {
                        String fileType = params.optString("fileType","");
                        // The file type comparison is exact and case-sensitive: "png" and "jpg"
                        // pass, "PNG" or "jpeg" are rejected.
                        if (!"png".equals(fileType) && !"jpg".equals(fileType)) {
                            request.callback.onResult(new Response(202, "fileType:"+fileType+" not supported"));
                        } else {
                            GameResourceFactory resourceFactory = GameResourceManager.getInstance().getResourceFactory();
                            String tempFileName = UUID.randomUUID().toString()+"."+fileType;
                            String uri = "internal://tmp/"+tempFileName;
                            Resource resource = resourceFactory.getResource(uri);
                            File file = resource.getFile();
                            if (file != null && file.getParentFile() != null) {
                                FileUtils.mkdirs(file.getParentFile());
                            }
                            // The clamped size is computed but not applied; the decoded bytes are saved as they are
                            Math.min(width, 4096);
                            Math.min(height, 4096);
                            Response resp = null;
                            byte[] imageBytes = null;
                            try {
                                // A decode failure sets a 300 response and skips the save, since
                                // the save step below runs only while resp is still null.
                                imageBytes = Base64.decode(data.getBytes(), Base64.NO_WRAP);
                            } catch (Exception e) {
                                resp = new Response(300, "decode data failed:" + e.getMessage());
                            }
                            if (resp == null) {
                                if (FileUtils.saveToFile(imageBytes, file)) {
                                    resp = Response.SUCCESS;
                                } else {
                                    resp = new Response(300, "save image failed");
                                }
                            }
                            JSONObject resultObject = new JSONObject();
                            // A code of 0 counts as success: the response then carries
                            // tempFilePath, the temporary URI, together with errMsg. Failures keep
                            // their own code and carry only errMsg.
                            if (resp.getCode() == 0) {
                                resultObject.put("tempFilePath", resource.uri);
                                resultObject.put("errMsg",resp.getContent());
                                resp = new Response(0,resultObject);
                            } else {
                                resultObject.put("errMsg", resp.getContent());
                                resp = new Response(resp.getCode(), resultObject);
                            }
                            request.callback.onResult(resp);
                        }
                    }
                }
            }
        } else {
            super.handleRequest(request);
        }

        // The superclass result in the fallback branch is discarded here too.
        return Response.SUCCESS;
    }

    /**
     * Implements "stat" by resolving the URI straight to a File; an unresolvable URI and a missing
     * file both give 300, with different messages.
     */
    @Override
    public final void handleGet(Request request) {
        SerializeObject data = request.getSerializeParams();
        String uri = data.getString("uri");
        if (TextUtils.isEmpty(uri)) {
            CommonHelpers.q(202, "uri not define", request.callback);
            return;
        }

        // Recursive defaults to false and is passed to FStatResourceInfo.fromFile, which builds
        // the returned JSON.
        boolean isRecursive = data.optBoolean("recursive");

        Log.v("FileStorage2Feature", "stat: uri=" + uri);

        File file = GameResourceManager.getInstance().resolveFile(uri);
        Response response;
        if(file == null) {
            String msg = "can not resolve uri " + uri;
            response = new Response(300, msg);
        } else {
            if(!file.exists()) {
                response = new Response(300, "file does not exists");
            } else {
                FStatResourceInfo info = FStatResourceInfo.fromFile(file, isRecursive);
                if (info == null) {
                    response = new Response(300, "can not get resource info");
                } else {
                    response = new Response(info.toJson());
                }
            }
        }
        request.callback.onResult(response);
    }

    /**
     * Hashes the whole file and reports its size and the hex digest; "getFileInfo" requests end up
     * here.
     */
    public final void getFileDigest(Request request) throws JSONException {
        JSONObject params = request.getJsonParams();
        if (params == null) {
            CommonHelpers.q(202, "no params", request.callback);
        } else {
            String uri = params.optString("uri");
            if (TextUtils.isEmpty(uri)) {
                CommonHelpers.q(202, "uri is not define", request.callback);
            } else {
                // Names are matched case-insensitively: "md5" becomes MD5, "sha256" or "sha-256"
                // becomes SHA-256, "sha1" or "sha-1" becomes SHA-1. Any other name leaves
                // algorithm empty.
                String digestAlgorithm = params.optString("digestAlgorithm", "MD5");
                String algorithm = "";
                if ("MD5".equalsIgnoreCase(digestAlgorithm)) {
                    algorithm = "MD5";
                } else if ("SHA256".equalsIgnoreCase(digestAlgorithm) || "SHA-256".equalsIgnoreCase(digestAlgorithm)) {
                    algorithm = "SHA-256";
                } else if ("SHA1".equalsIgnoreCase(digestAlgorithm) || "SHA-1".equalsIgnoreCase(digestAlgorithm)) {
                    algorithm = "SHA-1";
                }

                Response resp;
                Resource resource = ((GameResourceFactory) getResourceFactory()).getResource(uri);
                if (resource == null) {
                    resp = new Response(300, "Fail to get resource by "  + uri);
                } else {
                    // The resource lookup is checked before the algorithm, so an unknown URI is
                    // reported even when the algorithm is also unsupported.
                    if(TextUtils.isEmpty(algorithm)) {
                        resp = new Response(300, "digest algorithm: " + digestAlgorithm + " not supported.");
                    } else {
                        File file = resource.getFile();

                        if (file == null || !file.exists()) {
                            resp = new Response(300, "Fail to get file by "  + uri);
                        } else {
                            try {
                                JSONObject dataObj = new JSONObject();
                                // The size comes from File.length before hashing, so it reflects
                                // the file as it was when the request arrived.
                                dataObj.put("size", file.length());
                                String digestHex = "";
                                DigestInputStream dis = null;
                                try {
                                    FileInputStream fis = new FileInputStream(file);
                                    MessageDigest digest = MessageDigest.getInstance(algorithm);
                                    dis = new DigestInputStream(fis, digest);
                                    // A 256 KiB buffer (262144 bytes) bounds how much of the file
                                    // is held in memory at once.
                                    byte[] buffer = new byte[256 * 1024];
                                    // The empty loop body is enough because DigestInputStream
                                    // updates the digest with every byte read; the loop ends when
                                    // read returns -1 at end of file.
                                    while (dis.read(buffer) > 0) {
                                    }
                                    byte[] digestBytes = dis.getMessageDigest().digest();
                                    digestHex = StringUtils.byte2HexString(digestBytes);
                                } catch (NoSuchAlgorithmException e) {
                                    // Both checked exceptions are rethrown to the outer catch,
                                    // which turns them into a 300 response after the finally block
                                    // has run.
                                    throw e;
                                } catch (IOException e) {
                                    throw e;
                                } finally {
                                    // Closing the DigestInputStream also closes the wrapped
                                    // FileInputStream; if the FileInputStream constructor threw,
                                    // dis is still null and nothing was opened.
                                    try {
                                        if (dis != null) {
                                            dis.close();
                                        }
                                    } catch (IOException e) {
                                        //ignore
                                    }
                                }
                                // The digest is added only after a full read, so any failure
                                // replaces the whole response and no partial digest is returned.
                                dataObj.put("digest", digestHex);
                                resp = new Response(dataObj);
                            } catch (Exception e) {
                                // Any exception from reading or building the JSON becomes code 300
                                // with its message.
                                resp = new Response(300, e.getMessage());
                            }
                        }
                    }
                }
                request.callback.onResult(resp);
            }
        }
    }
}
