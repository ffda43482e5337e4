/*
 * One form file part, given by name, content uri and media type.
 */
package com.xiaomi.minigame.gamefeaturelib.net;

import android.net.Uri;

import okhttp3.MediaType;

public class FormFile {

    public MediaType mediaType;
    public String name;
    public Uri uri;
}
