/*
 * Carries out the file features' move, copy, remove and access on uris that an IResourceFactory
 * turns into Resources. It also decodes a Brotli file whole into a text or byte-buffer response.
 * Each uri method resolves its uris first and answers 300 for one that does not resolve, before it
 * looks at any file. Move tries a plain rename first and otherwise falls back to the private
 * stream copy and the private delete, which the public copy and remove also use.
 */
package com.xiaomi.minigame.gamefeaturelib.storage.file;

import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.bridge.file.IResourceFactory;
import com.xiaomi.minigame.gamebridgelib.bridge.file.Resource;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;
import com.xiaomi.minigame.gamebridgelib.serialize.TypedArrayProxy;

import org.brotli.dec.BrotliInputStream;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * The file operations of the file features that work on two resolved uris or on a whole file:
 * move, copy, remove, access, and reading a Brotli-compressed file. Answers use the feature codes:
 * 300 for a uri that does not resolve or an I/O failure, 301 for a missing file, 400 for a file too
 * large for memory.
 */
public class FileStorage {

    public Response move(IResourceFactory factory, String srcUri, String dstUri) {
        Resource src = factory.getResource(srcUri);
        if (src == null) {
            return new Response(300, "can not resolve uri " + srcUri);
        }
        Resource dst = factory.getResource(dstUri);
        if (dst == null) {
            return new Response(300, "can not resolve uri " + dstUri);
        }
        File srcFile = src.getFile();
        File dstFile = dst.getFile();
        // The source must exist as a file or directory. A resource without a plain file cannot be
        // moved and gets 301.
        if (srcFile == null || !srcFile.exists()) {
            return new Response(301, "file not found: " + srcUri);
        }
        // When there is a destination file, its parent directories are made first so the rename
        // has somewhere to land.
        if (dstFile != null) {
            File parent = dstFile.getParentFile();
            if (parent != null) {
                FileUtils.mkdirs(parent);
            }
            // renameTo can fail, for example across volumes. In that case the code goes on to the
            // stream copy below.
            if (srcFile.renameTo(dstFile)) {
                return Response.SUCCESS;
            }
        }
        // Another volume or a resource without a plain file: copy, then remove the source.
        Response response = copy(src, dst, srcUri, dstUri);
        // A failed copy is returned as it stands and the source is kept. Only after a copy with
        // code 0 is the source removed, and that removal's result becomes the answer.
        if (response.getCode() != 0) {
            return response;
        }
        return remove(src, srcUri);
    }

    public Response copy(IResourceFactory factory, String srcUri, String dstUri) {
        Resource src = factory.getResource(srcUri);
        if (src == null) {
            return new Response(300, "can not resolve uri " + srcUri);
        }
        Resource dst = factory.getResource(dstUri);
        if (dst == null) {
            return new Response(300, "can not resolve uri " + dstUri);
        }
        File srcFile = src.getFile();
        // A directory or a missing file gets 301. A resource with no plain file skips this check
        // and is copied through its streams.
        if (srcFile != null && !srcFile.isFile()) {
            return new Response(301, "file not found: " + srcUri);
        }
        return copy(src, dst, srcUri, dstUri);
    }

    public Response remove(IResourceFactory factory, String uri) {
        Resource resource = factory.getResource(uri);
        if (resource == null) {
            return new Response(300, "can not resolve uri " + uri);
        }
        return remove(resource, uri);
    }

    /**
     * SUCCESS when the uri names an existing file or directory.
     */
    public Response access(IResourceFactory factory, String uri) {
        Resource resource = factory.getResource(uri);
        if (resource == null) {
            return new Response(300, "can not resolve uri " + uri);
        }
        File file = resource.getFile();
        if (file == null || !file.exists()) {
            return new Response(301, "no such file or directory: " + uri);
        }
        return Response.SUCCESS;
    }

    /**
     * Decodes a Brotli file whole: as text in the given encoding ({text}), or as bytes ({buffer}).
     */
    public static Response readCompressedFile(File file, String encoding, boolean asText) {
        // The Brotli stream wraps the file stream. The whole decoded content is gathered in
        // memory, 8192 bytes at a time, before it becomes text or a buffer.
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            in = new BrotliInputStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int count;
            while ((count = in.read(chunk)) != -1) {
                out.write(chunk, 0, count);
            }
            byte[] bytes = out.toByteArray();
            if (asText) {
                return new Response(new JSONObject().put("text", new String(bytes, encoding)));
            }
            JavaSerializeObject result = new JavaSerializeObject();
            result.put("buffer", new TypedArrayProxy(bytes));
            return new Response(result);
        } catch (UnsupportedEncodingException e) {
            return new Response(202, "Unsupported Encoding : " + encoding);
        } catch (FileNotFoundException e) {
            // The file could not be opened. A file that does not exist gets 301, and one that
            // exists but cannot be read, such as a directory, gets 300.
            return new Response(file.exists() ? 300 : 301, e.getMessage());
        } catch (IOException | JSONException e) {
            return new Response(300, e.getMessage());
        } catch (OutOfMemoryError e) {
            // Holding a large decoded file whole can exhaust the heap. That case is answered with
            // 400 instead of being thrown.
            return new Response(400, e.getMessage());
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    private Response copy(Resource src, Resource dst, String srcUri, String dstUri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = src.openInputStream();
            // Both streams are opened before either is checked. The finally block closes them on
            // every path, including the early returns below.
            out = dst.openOutputStream(-1L, false);
            if (in == null) {
                return new Response(300, "Fail to open input stream by " + srcUri);
            }
            if (out == null) {
                return new Response(300, "Fail to open output stream by " + dstUri);
            }
            byte[] chunk = new byte[8192];
            int count;
            while ((count = in.read(chunk)) != -1) {
                out.write(chunk, 0, count);
            }
            return Response.SUCCESS;
        } catch (IOException e) {
            return new Response(300, e.getMessage());
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
    }

    private Response remove(Resource resource, String uri) {
        try {
            // A delete that returns false leaves the resource in place and answers 300. An
            // IOException also answers 300, with its message.
            if (resource.delete()) {
                return Response.SUCCESS;
            }
            return new Response(300, "delete " + uri + " failed");
        } catch (IOException e) {
            return new Response(300, e.getMessage());
        }
    }
}
