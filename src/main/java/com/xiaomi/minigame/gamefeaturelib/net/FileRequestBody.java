/*
 * OkHttp request body that streams its content from a preset InputStream or, when none is set,
 * from the content resolver's stream for uri. contentLength and contentType return whatever the
 * caller assigned, so length must match the bytes actually written, or be -1 when unknown.
 */
package com.xiaomi.minigame.gamefeaturelib.net;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.minigame.gamebaselib.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {

    public Context context;
    public Uri uri;

    public MediaType mediaType;
    public long length;
    public InputStream inputStream;

    @Override
    public final long contentLength() {
        return length;
    }


    @Override
    public final MediaType contentType() {
        return mediaType;
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            // A preset stream is used only once; after the finally block nulls it, a repeated
            // writeTo reopens from uri, which then needs context and uri set.
            if (inputStream == null) {
                inputStream = context.getContentResolver().openInputStream(uri);
            }
            source = Okio.source(inputStream);
            sink.writeAll(source);
        } finally {
            // Both the Okio source and the stream are closed even when writeAll throws, and the
            // field is reset so no closed stream is reused.
            FileUtils.closeQuietly(source);
            if (inputStream != null) {
                inputStream.close();
            }
            inputStream = null;
        }
    }
}
