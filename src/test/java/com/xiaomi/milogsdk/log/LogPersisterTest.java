/*
 * Tests the log persister under Robolectric: lines logged through LogUtils are written on
 * LogPersister's executor into the current persist file, which gives way to the other file once it
 * passes 5 MiB, and createZipLogFile packs the persist log together with the extra log directory
 * handed to MiLogUploader. Each test submits an empty task to the executor and waits for it before
 * reading files, so that its queued writes have run.
 */
package com.xiaomi.milogsdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.core.content.FileProvider;

import com.xiaomi.milogsdk.MiLogUploader;

import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtilsTest;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class LogPersisterTest {
    private Application app;
    private File extraLogDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApplicationPlatform.getInstance().init(app);
        LogUtilsTest.resetPersistLogFile();
        // The extra log directory LogUtils.init hands over.
        extraLogDir = new File(app.getExternalFilesDir(null), "log");
        MiLogUploader.init(app, new ArrayList<>(Collections.singletonList(extraLogDir.getAbsolutePath())));
        Log.init(app, false);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void switchesToTheOtherFileOnceTheCurrentOnePassesFiveMegabytes() throws Exception {
        LogUtils.i("Rotate", "before limit");
        // Blocking on get() returns only after the empty task has run, and the test relies on it
        // running after the write queued above.
        LogPersister.executor.submit(() -> { }).get();
        File first = LogPersister.persistLogFile.currentFile;
        try (RandomAccessFile raf = new RandomAccessFile(first, "rw")) {
            // 5242881 is 5 * 1024 * 1024 + 1, one byte past the limit, so the next size check
            // finds the file over it.
            raf.setLength(5242881);
        }
        // The size is checked on the first write and then on every 100th.
        LogPersister.persistLogFile.writeCount = 99;

        LogUtils.i("Rotate", "after limit");
        LogPersister.executor.submit(() -> { }).get();

        File second = LogPersister.persistLogFile.currentFile;
        assertNotEquals(first, second);
        // The length is still exactly the padded size, so nothing was appended to the first file.
        assertEquals(5242881, first.length());
        // Lines from LogUtils.i carry 2 before the tag, and lines from LogUtils.e carry 0, as the
        // zip test expects.
        assertTrue(read(second).endsWith(" 2 Rotate: after limit\n"));
    }

    @Test
    public void zipHoldsThePersistLogAndTheExtraLogDirectory() throws Exception {
        // mkdirs returns false when the directory already exists, and isDirectory covers that
        // case.
        assertTrue(extraLogDir.mkdirs() || extraLogDir.isDirectory());
        Files.write(new File(extraLogDir, "game.txt").toPath(), "extra".getBytes(StandardCharsets.UTF_8));
        LogUtils.e("Zip", "zipped line");
        LogPersister.executor.submit(() -> { }).get();

        File zip = LogPersister.createZipLogFile();

        assertNotNull(zip);
        assertEquals(app.getCacheDir(), zip.getParentFile());
        // The bound service hands the zip out through the FileProvider the manifest declares.
        assertEquals("content://com.xiaomi.minigame.milogsdk.fileprovider/milogsdk_cache/" + zip.getName(),
                FileProvider.getUriForFile(app, app.getPackageName() + ".milogsdk.fileprovider", zip).toString());
        try (ZipFile zipFile = new ZipFile(zip)) {
            Set<String> names = new HashSet<>();
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                names.add(entry.getName());
            }
            // The extra directory's files sit under its own name, log/, while the persist file
            // sits at the zip's root; the set of names is the failure message.
            assertTrue(names.toString(), names.contains("log/game.txt"));
            String persisted = new String(zipFile.getInputStream(zipFile.getEntry("persist_log1.log")).readAllBytes(),
                    StandardCharsets.UTF_8);
            assertTrue(persisted.contains(" 0 Zip: zipped line\n"));
        }
    }
}
