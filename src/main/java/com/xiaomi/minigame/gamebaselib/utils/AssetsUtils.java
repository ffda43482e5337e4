/*
 * Copies single assets or whole asset folders into the file system, and reads an asset as text. A
 * folder copy first flattens the asset tree with getAssetsDirFileList, which recurses wherever
 * hasSubFile finds children. It then passes each leaf path to the String overload of
 * copyFileFromAssets, which hands off to the File overload that does the byte copy. No state is
 * shared between calls beyond the two constants.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供从Android Assets目录复制文件和文件夹到其他位置的功能。
 * 提供相关的判断和快捷方法
 */
public class AssetsUtils {
    private static final String TAG = "AssetsUtils";
    /**
     * Each read copies at most 4096 bytes.
     */
    private static final int BUFFER_SIZE = 4 * 1024;

    /**
     * 从Assets目录中复制文件到指定路径。
     * 
     * @param context 上下文对象，用于获取AssetManager。
     * @param assetFileName Assets目录中的文件路径。
     * @param targetFilePath 目标文件的完整路径。
     * @return 如果复制成功返回true，否则返回false。
     */
    public static boolean copyFileFromAssets(Context context, String assetFileName, String targetFilePath) {
        if (context == null || TextUtils.isEmpty(assetFileName) || TextUtils.isEmpty(targetFilePath)) {
            return false;
        }
        if (DebugUtils.isDebug()) {
            LogUtils.i(TAG, "assetPath:" + assetFileName + ",destPath=" + targetFilePath);
        }
        // Any target path is accepted here; whether it can be written is only found out inside the
        // File overload.
        return copyFileFromAssets(context, assetFileName, new File(targetFilePath));
    }

    /**
     * 从Assets目录中复制文件到指定的目标文件路径。
     * 
     * @param context 上下文对象，用于获取AssetManager。
     * @param assetFileName Assets目录中的文件路径。
     * @param targetFile 目标文件路径的File对象。
     * @return 如果复制成功返回true，否则返回false。
     */
    public static boolean copyFileFromAssets(Context context, String assetFileName, File targetFile) {
        if (context == null || TextUtils.isEmpty(assetFileName) || targetFile == null) {
            return false;
        }
        // The result of delete is ignored, but Files.newOutputStream with no options creates or
        // truncates the file, so old content is replaced either way.
        if (targetFile.exists()) {
            targetFile.delete();  // 如果文件已存在，删除它
        }
        boolean isSuccess = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File parentFile = targetFile.getParentFile();
            // getParentFile returns null for a bare name such as "a.txt", and then no directory is
            // created.
            if (null != parentFile && !parentFile.exists()) {
                //目标文件夹不存在,先尝试创建
                boolean mkdirs = parentFile.mkdirs();
                if (!mkdirs) {
                    LogUtils.e(TAG, "Failed to create parent directory: " + parentFile.getAbsolutePath());
                    return false;
                }
            }
            inputStream = new BufferedInputStream(context.getResources().getAssets().open(assetFileName));
            outputStream = new BufferedOutputStream(Files.newOutputStream(targetFile.toPath()));
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            // read returns -1 at end of stream, so the loop ends there; the buffer is non-empty,
            // so a return of 0 does not occur before the end.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            // The flag is set only after every chunk has been handed to the buffered stream.
            isSuccess = true;
        } catch (IOException e) {
            // A missing asset makes open throw FileNotFoundException, which is an IOException, so
            // the half-written or empty target is removed and false is returned.
            targetFile.delete(); // 如果发生异常，删除已创建的文件
            LogUtils.e(TAG, "Error copying asset file: " + assetFileName, e);
        } finally {
            // The output is closed first; closing a BufferedOutputStream flushes its remaining
            // buffered bytes to the file.
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(inputStream);
        }
        return isSuccess;
    }

    /**
     * 从Assets目录中复制整个文件夹到指定路径。
     * 
     * @param context 上下文对象，用于获取AssetManager。
     * @param assetFolderPath Assets目录中的文件夹路径。
     * @param targetFolderPath 目标文件夹的路径。
     * @return 如果复制成功返回true，否则返回false。
     */
    public static boolean copyFolderFromAssets(Context context, String assetFolderPath, String targetFolderPath) {
        if (context == null || TextUtils.isEmpty(assetFolderPath) || TextUtils.isEmpty(targetFolderPath)) {
            return false;
        }
        final AssetManager assetManager = context.getAssets();
        try {
            if (DebugUtils.isDebug()) {
                LogUtils.i(TAG, "copyFolderFromAssets:" + assetFolderPath + ",targetPath=" + targetFolderPath);
            }
            List<String> assetsDirFileList = getAssetsDirFileList(assetManager, assetFolderPath);
            // A null list means the path is empty, missing or a plain file, so passing a file path
            // here returns false.
            if (null == assetsDirFileList || assetsDirFileList.isEmpty()) {
                return false;
            }
            File folder = new File(targetFolderPath);
            if (!folder.exists()) {
                boolean mkdirs = folder.mkdirs();
                if (!mkdirs) {
                    LogUtils.e(TAG, "Failed to create target directory: " + folder.getAbsolutePath());
                    return false;
                }
            }
            for (String subAssetFileName : assetsDirFileList) {
                // The full asset path is appended to the target. For example, asset "game" with
                // leaf "game/img/a.png" and target "/data/x" gives "/data/x/game/img/a.png", so
                // the asset folder name is repeated under the target. The File overload creates
                // "img" if needed.
                final boolean result = copyFileFromAssets(context, subAssetFileName, targetFolderPath + File.separator + subAssetFileName);
                if (!result) {
                    // Copying stops at the first failure, and files copied before it stay on disk.
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "Error copying asset folder: " + assetFolderPath, e);
            return false;
        }
    }

    /**
     * 获取指定路径下所有文件和文件夹的列表。
     * 
     * @param assetManager 用于访问Assets的管理器。
     * @param assetPath 要列出的文件和文件夹的路径。
     * @return 所有文件和文件夹的路径列表。
     * @throws IOException 如果读取过程中发生错误。
     */
    public static List<String> getAssetsDirFileList(AssetManager assetManager, String assetPath) throws IOException {
        if (assetManager == null || TextUtils.isEmpty(assetPath)) {
            return null;
        }
        // list returns child names relative to assetPath; an empty array stands for both a plain
        // file and a missing path.
        final String[] fileList = assetManager.list(assetPath);
        if (fileList == null || fileList.length == 0) {
            LogUtils.e(TAG, "Asset folder is empty or not found: " + assetPath);
            return null;
        }
        List<String> assetsDirFileList = new ArrayList<>();
        for (String fileName : fileList) {
            // Each entry keeps the full path from the asset root, so the results can be opened
            // directly.
            String concatFileName = assetPath + File.separator + fileName;
            // An entry counts as a folder only if listing it yields children, so an entry with no
            // children is added as a file path.
            if (hasSubFile(assetManager, concatFileName)) {//子文件夹下可能还有子文件夹
                List<String> subList = getAssetsDirFileList(assetManager, concatFileName);
                if (null != subList && !subList.isEmpty()) {
                    assetsDirFileList.addAll(subList);
                }
            } else {
                assetsDirFileList.add(concatFileName);
            }
        }

        return assetsDirFileList;
    }

    /**
     * 检查指定的Assets文件夹下是否有子文件或文件夹。
     * 
     * @param assetManager 用于访问Assets的管理器。
     * @param assetPath 要检查的路径。
     * @return 如果有子文件或文件夹返回true，否则返回false。
     * @throws IOException 如果读取过程中发生错误。
     */
    private static boolean hasSubFile(AssetManager assetManager, String assetPath) throws IOException {
        if (assetManager == null || TextUtils.isEmpty(assetPath)) {
            return false;
        }
        final String[] subFileList = assetManager.list(assetPath);
        // A null or empty listing means the path is a leaf.
        return subFileList != null && subFileList.length > 0;
    }

    /**
     * 从Assets目录读取指定文件内容为字符串。
     * 
     * @param context 上下文对象，用于获取AssetManager。
     * @param assetName Assets目录中的文件路径。
     * @return 文件内容的字符串表示。
     */
    public static String getStringForAsset(Context context, String assetName) {
        // readLine strips line terminators and none are added back, so "{\n\"a\":1\n}" becomes
        // "{\"a\":1}".
        StringBuilder buf = new StringBuilder();
        InputStream json = null;
        BufferedReader in = null;
        try {
            json = context.getResources().getAssets().open(assetName);
            // No charset is given, so the platform default charset decodes the bytes.
            InputStreamReader reader = new InputStreamReader(json);
            in = new BufferedReader(reader);
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            reader.close();
            in.close();
        } catch (IOException e) {
            // On failure the text read so far is returned, which may be an empty string, rather
            // than null.
            LogUtils.e(TAG, "getStringForAsset failed", e);
        } finally {
            // This closes the raw asset stream in the case where the reader was never closed
            // because an exception was thrown earlier.
            if (json != null) {
                try {
                    json.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "inputStream close failed:", e);
                }
            }
        }
        return buf.toString();
    }
}
