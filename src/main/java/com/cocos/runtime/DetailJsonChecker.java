/*
 * Verifies a core package against its detail.json. check can compare the manifest's own MD5 to an
 * expected hash, then parses it and, for each key of the "files" object, resolves the path against
 * the manifest's directory and compares that file's MD5 to the listed value. The first missing or
 * differing file throws. md5 streams a file through an 8 KiB buffer and returns lowercase hex.
 */
package com.cocos.runtime;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Iterator;

/**
 * Checks a core package against its detail.json: the file's own MD5 against the expected hash (when one is
 * given), then every file it lists under "files" (path relative to the package, to its MD5 in hex).
 */
public class DetailJsonChecker {
    private final File detailJson;

    public DetailJsonChecker(String detailJsonPath) {
        this.detailJson = new File(detailJsonPath);
    }

    public void check(String expectedHash, String detailJsonPath) throws Exception {
        // A null argument falls back to the path given to the constructor.
        File file = detailJsonPath == null ? detailJson : new File(detailJsonPath);
        if (!file.isFile()) {
            throw new FileNotFoundException("detail.json not found: " + file.getAbsolutePath());
        }
        if (expectedHash != null && !expectedHash.equalsIgnoreCase(md5(file))) {
            throw new IOException("detail.json does not match the core hash: " + file.getAbsolutePath());
        }
        JSONObject detail = FileUtils.readJsonFile(file);
        if (detail == null) {
            throw new IOException("invalid detail.json: " + file.getAbsolutePath());
        }
        JSONObject files = detail.optJSONObject("files");
        // A manifest without a "files" object passes with no file checked.
        if (files == null) {
            return;
        }
        File packageDir = file.getParentFile();
        Iterator<String> paths = files.keys();
        while (paths.hasNext()) {
            String path = paths.next();
            File listed = new File(packageDir, path);
            if (!listed.isFile()) {
                throw new FileNotFoundException("core file missing: " + listed.getAbsolutePath());
            }
            // equalsIgnoreCase lets the manifest list the hex in upper or lower case.
            if (!files.getString(path).equalsIgnoreCase(md5(listed))) {
                throw new IOException("core file damaged: " + listed.getAbsolutePath());
            }
        }
    }

    static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x keeps leading zeros, so byte 0x0a gives "0a" and the 16-byte digest always
            // gives 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
