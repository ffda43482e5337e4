/*
 * Serves file operations on descriptors that are known by external integer ids. One lazily created
 * map holds File objects and another holds ParcelFileDescriptors. statFd looks an id up in the
 * File map first and falls back to resolving an open descriptor's path, while readFdBase64 and
 * writeFd work only through the descriptor map. remove, move and copy run the inherited logic and
 * swap a zero-code result for the shared Response.SUCCESS.
 */
package com.xiaomi.minigame.gamefeaturelib.storage.file;

import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;
import android.util.Base64;
import android.util.SparseArray;

import androidx.activity.StringJoins;

import com.xiaomi.minigame.gamebaselib.utils.FileUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.bridge.file.IResourceFactory;
import com.xiaomi.minigame.gamebridgelib.serialize.JavaSerializeObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.json.JSONObject;

public class FdFileStorage extends FileStorage {
    public SparseArray<ParcelFileDescriptor> fds = null;
    public SparseArray<File> files = null;

    /**
     * A code of 0 becomes Response.SUCCESS, and any other code passes through unchanged; move and
     * copy below follow the same rule.
     */
    @Override
    public final Response remove(IResourceFactory factory, String uri) {
        Response response = super.remove(factory, uri);
        if (response.getCode() == 0) {
            return Response.SUCCESS;
        }
        return response;
    }

    @Override
    public final Response move(IResourceFactory factory, String oldUri, String newUri) {
        Response response = super.move(factory, oldUri, newUri);
        if (response.getCode() == 0) {
            return Response.SUCCESS;
        }
        return response;
    }

    @Override
    public final Response copy(IResourceFactory factory, String oldUri, String newUri) {
        Response response = super.copy(factory, oldUri, newUri);
        if (response.getCode() == 0) {
            return Response.SUCCESS;
        }
        return response;
    }

    /**
     * Every failure, including a missing id and exceptions from readlink or stat, ends as code 300
     * carrying the exception message.
     */
    public final Response statFd(int extFd, boolean child) {
        try {
            File file = getFileMap().get(extFd);
            if (file != null) {
                return new Response(FStatResourceInfo.fromFile(file, child).toJson());
            }
            ParcelFileDescriptor pfd = getFdMap().get(extFd);
            if (pfd == null) {
                return new Response(300, "" +
                        "Fail to get fd by " + extFd);
            }
            // Resolve the path behind the descriptor
            String path = Os.readlink("/proc/self/fd/" + pfd.getFd());
            // Only regular files and character devices pass; a directory, pipe or socket behind
            // the descriptor is refused with 300.
            if (!(OsConstants.S_ISREG(Os.stat(path).st_mode) ||
                    OsConstants.S_ISCHR(Os.stat(path).st_mode))) {
                return new Response(300, "" +
                        "Fail to get file by " + extFd);
            }
            file = new File(path);
            return new Response(FStatResourceInfo.fromFile(file, child).toJson());
        } catch (Exception e) {
            return new Response(300, e.getMessage());
        }
    }

    /**
     * Both getters are synchronized so that concurrent first calls create and share a single map;
     * the fields themselves are public and can also be read directly.
     */
    public final synchronized SparseArray<File> getFileMap() {
        if (files == null) {
            files = new SparseArray<>();
        }
        return files;
    }

    public final synchronized SparseArray<ParcelFileDescriptor> getFdMap() {
        if (fds == null) {
            fds = new SparseArray<>();
        }
        return fds;
    }

    /**
     * Reads up to length bytes starting at position from the descriptor and returns them under the
     * key text, Base64-encoded without line breaks, so 3 bytes become 4 characters. Errors map to
     * 301 for a missing file, 400 when memory runs out and 300 for any other exception.
     */
    public final Response readFdBase64(int extFd, int position, int length) {
        try {
            ParcelFileDescriptor pfd = getFdMap().get(extFd);
            if (pfd == null) {
                return new Response(300, "" +
                        "Fail to get fd by " + extFd);
            }
            FileInputStream fis = new FileInputStream(pfd.getFileDescriptor());
            byte[] bytesRead = FileUtils.readStreamAsBytes(fis, position, length, true);
            String dest = Base64.encodeToString(bytesRead, Base64.NO_WRAP);
            JSONObject result = new JSONObject().put("text", dest);
            return new Response(result);
        } catch (FileNotFoundException e) {
            return new Response(301, e.getMessage());
        } catch (OutOfMemoryError e) {
            return new Response(400, e.getMessage());
        } catch (Exception e) {
            return new Response(300, e.getMessage());
        }
    }

    /**
     * Writes the buffer's remaining bytes, from its position to its limit, through the
     * descriptor's channel and reports the count as bytesWritten; the buffer's position moves
     * forward by that count. I/O, underflow and index errors all become code 300.
     */
    public final Response writeFd(int extFd, ByteBuffer byteBuffer) {
        ParcelFileDescriptor pfd = getFdMap().get(extFd);
        if (pfd == null) {
            return new Response(300, StringJoins.e(extFd, "Fail to get fd by "));
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pfd.getFileDescriptor());
            FileChannel channel = fos.getChannel();
            // Each write goes on from where the descriptor's earlier writes ended.
            int bytesWritten = channel.write(byteBuffer);
            JavaSerializeObject result = new JavaSerializeObject();
            result.putInt(bytesWritten, "bytesWritten");
            return new Response(result);
        } catch (IOException e) {
            return new Response(300, e.getMessage());
        } catch (BufferUnderflowException e) {
            return new Response(300, e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            return new Response(300, e.getMessage());
        } finally {
            // The stream is closed after every attempt, whether or not the write succeeded.
            FileUtils.closeQuietly(fos);
        }
    }

}
