/*
 * Tests LogUtils.init under the privacy grant and the lines that the log SDK writes to its persist
 * file. setUp clears three pieces of static state before each test: the SDK's persist file, the
 * privacy_grant cache and LogUtils' sInit flag. Without this, one test's consent or init would
 * carry into the next. persistedLog waits on the persist executor and then reads the current file
 * as UTF-8.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.milogsdk.MiLogUploader;
import com.xiaomi.milogsdk.log.Log;
import com.xiaomi.milogsdk.log.LogPersister;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cta.PrivacyGrantManager;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApplicationPlatform.getInstance().init(app);
        resetPersistLogFile();
        // Clearing this cache starts each test without consent, which the no-consent test needs.
        CacheManager.getCache("privacy_grant").clearAll();
        // LogUtils initializes once per process; each test starts as a new process would.
        Field init = LogUtils.class.getDeclaredField("sInit");
        init.setAccessible(true);
        // The static field is written with a null target, because it belongs to the class and not
        // to an instance.
        init.setBoolean(null, false);
    }

    /** The SDK is global: each test starts writing to a fresh persist_log1.log of its own app. */
    public static void resetPersistLogFile() throws Exception {
        // Waits until an empty task on the persist executor has run, so that work queued ahead of
        // it is done before the file's fields are changed.
        LogPersister.executor.submit(() -> { }).get();
        LogPersister.PersistLogFile file = LogPersister.persistLogFile;
        if (file.channel != null) {
            file.channel.close();
        }
        file.channel = null;
        file.stream = null;
        file.currentFile = null;
        file.backupFile = null;
        file.writeCount = 0;
    }

    static String persistedLog() throws Exception {
        LogPersister.executor.submit(() -> { }).get();
        File file = LogPersister.persistLogFile.currentFile;
        // If nothing has been written since the reset, currentFile is null and toPath throws a
        // NullPointerException.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void initWithoutPrivacyConsentSetsUpNothing() {
        // Setting this to null first means the assertNull below can only pass if init did not set
        // an application.
        MiLogUploader.INSTANCE.setApplication(null);

        LogUtils.init(app);

        assertNull(MiLogUploader.INSTANCE.getApplication());
    }

    @Test
    public void persistsErrorWarnInfoAndDebugLinesWithLevelAndTag() throws Exception {
        // Consent is given before init, unlike in the first test.
        PrivacyGrantManager.getInstance().handleAgreePrivacyGrant();
        LogUtils.init(app);

        LogUtils.e("TagE", "error line");
        LogUtils.w("TagW", "warn line");
        LogUtils.i("TagI", "info line");
        LogUtils.d("TagD", "debug line");
        Log.log("TagPlain", "plain debug line", null, 3);

        String log = persistedLog();
        // Each persisted line has the level digit before the tag, from 0 for error to 3 for debug,
        // and ends with a newline.
        assertTrue(log, log.contains(" 0 TagE: error line\n"));
        assertTrue(log, log.contains(" 1 TagW: warn line\n"));
        assertTrue(log, log.contains(" 2 TagI: info line\n"));
        // LogUtils.d asks for persistence; a plain debug-level call with debug off is not persisted.
        assertTrue(log, log.contains(" 3 TagD: debug line\n"));
        assertFalse(log, log.contains("plain debug line"));
    }
}
