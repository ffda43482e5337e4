/*
 * Extracts every entry of a zip archive, optionally password-protected, into a directory and
 * reports through an optional listener. unzip sums the uncompressed sizes to compute percent
 * progress, resolves each entry to a canonical path inside the output directory, and copies data
 * in 100 KB chunks. It polls isCancelled before each entry and each chunk. The listener ends with
 * onAbort, onSuccess or onError unless a path or directory check returns early.
 */
package com.cocos.runtime;

import android.text.TextUtils;
import android.util.Log;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ZipUtils {
	public interface UnzipListener {
		void onAbort();

		void onError(Exception error);

		void onProgress(float progress);

		void onSuccess();

		boolean isCancelled();
	}

	/**
	 * password must be non-null, since isEmpty is called on it. A cancelled run still returns
	 * true, so callers tell aborts apart only through the listener.
	 */
	public static boolean unzip(String zipPath, String destDir, String password, UnzipListener listener) {
		String outputDir = destDir;
		if (listener != null) {
			listener.onProgress(0.0F);
		}

		if (TextUtils.isEmpty(destDir)) {
			outputDir = "";
		} else {
			String separator = File.separator;
			if (!destDir.endsWith(separator)) {
				outputDir = androidx.activity.StringJoins.j(destDir, separator);
			}
		}

		long lastProgressTime = System.currentTimeMillis();
		ZipInputStream entryStream = null;
		FileOutputStream output = null;
		ZipFile zipReader = null;
		boolean cancelled = false;
		boolean success;
		Exception error = null;

		try {
			File file = new File(zipPath);
			zipReader = new ZipFile(file);

			if (!zipReader.isValidZipFile()) {
				throw new ZipException("zip file is not valid, maybe it is broken. path: " + zipPath);
			}

			if (!password.isEmpty()) {
				zipReader.setPassword(password.toCharArray());
			}

			byte[] buffer = new byte[102400];
			// The headers of the central directory, or an empty list when it has none.
			List<FileHeader> entries = zipReader.getFileHeaders();

			long readSize = 0L;
			long totalSize = 0L;
			for (FileHeader item : entries) {
				totalSize += item.getUncompressedSize();
			}

			String outputPath = new File(outputDir).getCanonicalPath();
			float lastProgress = 0.0F;

			for (FileHeader entry : entries) {
				if (listener != null && listener.isCancelled()) {
					cancelled = true;
					break;
				}

				// Closes the previous entry's stream before opening the next, so only one entry
				// stream is open at a time.
				FileUtils.closeInputStream(entryStream);
				entryStream = zipReader.getInputStream(entry);
				String entryName = entry.getFileName();
				// the prefix to strip is empty, so entry names are used unchanged
				if (!TextUtils.isEmpty("")) {
					if (!entryName.contains("")) {
						continue;
					}
					entryName = entryName.replace("", "");
				}

				// Canonical resolution collapses ".." segments, so an entry like ../x lands
				// outside outputPath and fails the check below. That failure, like the directory
				// failures, returns false with no listener callback.
				String entryPath = new File(outputDir, entryName).getCanonicalPath();
				// reject entries that resolve outside the output directory
				if (!entryPath.equals(outputPath) && !entryPath.startsWith(outputPath + File.separator)) {
					Log.e("ZipUtils", "ZipFile contains illegal path:" + zipPath);
					return false;
				}

				File target = new File(entryPath);
				if (entry.isDirectory()) {
					if (!target.exists() && !target.mkdirs()) {
						Log.w("ZipUtils", "directory create failed:" + target.getAbsolutePath());
						return false;
					}
					continue;
				}

				File parent = target.getParentFile();
				if (parent == null || (!parent.exists() && !parent.mkdirs())) {
					Log.w("ZipUtils", "parent directory create failed:" + target.getAbsolutePath());
					return false;
				}

				output = new FileOutputStream(entryPath);
				while (true) {
					int read = entryStream.read(buffer, 0, 102400);
					if (read == -1) {
						break;
					}

					if (listener != null && listener.isCancelled()) {
						cancelled = true;
						break;
					}

					readSize += (long) read;
					// For example, 102400 bytes read of 1000000 gives 10.24. A zero total makes
					// the value non-finite, so it never passes the below-100 test.
					float progress = readSize * 100.0F / totalSize;
					// A report needs more than one point of gain and more than 100 ms since the
					// last report. A gain that arrives too soon still moves lastProgress, so it is
					// never reported later.
					if (listener != null && progress < 100.0F && progress - lastProgress > 1.0F) {
						long now = System.currentTimeMillis();
						if (now - lastProgressTime > 100L) {
							listener.onProgress(progress);
							lastProgress = progress;
							lastProgressTime = now;
						} else {
							lastProgress = progress;
						}
					}

					output.write(buffer, 0, read);
				}
				FileUtils.closeOutputStream(output);
			}

			success = true;
		} catch (Exception e) {
			error = e;
			if (e.getMessage() != null) {
				e.getMessage();
			}
			Log.e("ZipUtils", e.toString());
			success = false;
		} finally {
			FileUtils.closeInputStream(entryStream);
			FileUtils.closeOutputStream(output);
			FileUtils.closeZipFile(zipReader);
		}

		// Rechecks isCancelled after the loop, so a cancel that arrives after the last chunk is
		// still reported as an abort.
		boolean aborted = listener != null && listener.isCancelled() ? true : cancelled;
		if (listener != null) {
			if (aborted) {
				listener.onAbort();
			} else if (success) {
				listener.onProgress(100.0F);
				listener.onSuccess();
			} else {
				listener.onError(error);
			}
		}

		return success;
	}
}
