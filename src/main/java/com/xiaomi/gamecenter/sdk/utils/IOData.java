/*
 * Reads a whole text file into one string, and writes a string to a file as UTF-8, either
 * replacing or appending. Both methods suppress I/O errors. Reading returns whatever was gathered
 * before a failure, and writing simply stops.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class IOData {
    public static String getFileContent(String str) {
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            // FileReader decodes with the platform default charset, while saveDataTofile writes
            // UTF-8.
            bufferedReader = new BufferedReader(new FileReader(new File(str)));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine strips line terminators, so a file with the lines "a" and "b" yields
                // "ab".
                stringBuffer.append(readLine);
            }
        } catch (Exception unused) {
            // return whatever was read so far
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException unused2) {
                }
            }
        }
        return stringBuffer.toString();
    }

    public static void saveDataTofile(String str, String content, boolean append) {
        File file = new File(str);
        // A failed creation is ignored here; the FileOutputStream below then either creates the
        // file itself or throws, and that exception is swallowed too.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException unused) {
            }
        }
        BufferedWriter bufferedWriter = null;
        try {
            // With append true the content goes after the existing bytes; with false the file is
            // truncated first.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8"));
            bufferedWriter.write(content);
        } catch (IOException unused2) {
            // write failures are ignored
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException unused3) {
                }
            }
        }
    }
}
