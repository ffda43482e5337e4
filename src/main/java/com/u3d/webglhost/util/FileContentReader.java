package com.u3d.webglhost.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

public final class FileContentReader {
    private FileContentReader() {
    }

    /**
     * The whole text of a file in the given charset (the default one when none is given), or null
     * when it cannot be read.
     */
    public static String readText(File file, String charsetName) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            Charset charset = CharsetUtil.isEmpty(charsetName) ? Charset.defaultCharset() : Charset.forName(charsetName);
            return new String(bytes, charset);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
