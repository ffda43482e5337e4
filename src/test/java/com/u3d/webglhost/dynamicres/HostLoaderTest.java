/*
 * Builds a zip holding one ABI folder with libwebglhost.so in it and describes that zip in a
 * resource list. The list nests package, then package folder, then ABI folder, then file, and
 * gives each file its length and md5. The test then loads from the test server twice: first a copy
 * with one byte flipped, which must be refused with DYNAMIC_RESOURCE_VERIFY_ZIP_ERROR, then the
 * intact zip. Its ABI folder must become the place where the app's class loader finds "webglhost".
 * The ContextImpl shadow substitutes a PathClassLoader for the app's class loader so that
 * findLibrary can be checked.
 */
package com.u3d.webglhost.dynamicres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.u3d.webglhost.dynamicres.shared.OnLoadSharedLibraryListener;
import com.u3d.webglhost.runtime.HostError;
import com.u3d.webglhost.runtime.TJException;
import com.u3d.webglhost.util.AppContext;
import com.xiaomi.minigame.GameLaunch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.PathClassLoader;
import standin.StandInServer;

/**
 * The WebGL host's native library delivered at run time: the package the resource list names is fetched from the
 * stand-in server, its zip and files checked, and its folder put on the app's native library path; a package that
 * does not match its list is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostLoaderTest.DexClassLoaderContext.class)
public class HostLoaderTest {

    /** The app's class loader as a device gives it: a dex class loader, with a native library path. */
    @Implements(className = "android.app.ContextImpl")
    public static class DexClassLoaderContext extends ShadowContextImpl {
        /**
         * The field is static so the test can set it before the app asks for its loader; while it
         * is null, Robolectric's own loader is returned.
         */
        static ClassLoader appLoader;

        @Implementation
        @Override
        protected ClassLoader getClassLoader() {
            // Each context's class loader is replaced, so the loader the host changes is the same
            // one the last assertion queries.
            return appLoader == null ? super.getClassLoader() : appLoader;
        }
    }

    private static String md5(byte[] data) throws Exception {
        // A signum of 1 keeps the digest positive, and %032x restores leading zeros that
        // BigInteger drops; a digest starting with byte 0x0a therefore still begins "0a" and stays
        // 32 characters.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static Object load() throws InterruptedException {
        // The reference holds either the success path (a String) or the failure (a Throwable), and
        // the callers cast it to whichever they expect.
        AtomicReference<Object> result = new AtomicReference<>();
        HostLoader.preloadSharedLibrary(new OnLoadSharedLibraryListener() {
            @Override
            public void onSuccess(String path) {
                result.set(path);
            }

            @Override
            public void onFailure(Throwable error) {
                result.set(error);
            }

            @Override
            public void onDownloading(int progress) {
            }
        });
        // Blocks until either callback has stored a result; download progress is ignored.
        GameLaunch.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void hostLibraryIsFetchedVerifiedAndPutOnTheLibraryPathAfterABrokenOneIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty dex path and the test's loader as parent give a loader with no extra library
        // folders, so any folder findLibrary resolves to is one the host added.
        DexClassLoaderContext.appLoader = new PathClassLoader("", HostLoaderTest.class.getClassLoader());

        // The device's first ABI names both the folder inside the zip and the served file, and the
        // final path assertion checks for the same name.
        String abi = Build.SUPPORTED_ABIS[0];
        byte[] library = "placeholder of the host's native library".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(abi + "/libwebglhost.so"));
            out.write(library);
        }
        byte[] good = zip.toByteArray();
        File served = new File(StandInServer.get().root(), "dynamic/Host_" + abi + ".zip");
        served.getParentFile().mkdirs();

        JSONObject libraryFile = new JSONObject().put("fileType", 1).put("name", "libwebglhost.so")
                .put("length", library.length).put("md5", md5(library));
        JSONObject abiFolder = new JSONObject().put("fileType", 2).put("name", abi).put("subFiles", new JSONArray().put(libraryFile));
        // The package's size and md5 describe the intact zip, and its url points at the file
        // written under the server root.
        JSONObject hostPackage = new JSONObject().put("name", "Host_" + abi).put("displayName", "WebGL host")
                .put("type", "SO").put("url", StandInServer.get().url("/files/dynamic/Host_" + abi + ".zip"))
                .put("version", 1).put("size", good.length).put("md5", md5(good)).put("fileType", 3)
                .put("subFiles", new JSONArray().put(new JSONObject().put("fileType", 2).put("name", "Host_" + abi)
                        .put("subFiles", new JSONArray().put(abiFolder))));
        TJDynamicConfig config = new TJDynamicConfig();
        config.setResourceJson(new JSONArray().put(hostPackage).toString());
        // Clearing the context static first makes init behave as in a new process, because the
        // host's statics outlive earlier tests in this JVM.
        AppContext.context = null; // a new process: the host's context statics outlive a test
        AppContext.init(app);
        HostLoader.init(config);

        byte[] broken = good.clone();
        // Flipping the middle byte keeps the length unchanged, so only a content check can catch
        // it; for a 200-byte zip, byte 100 changes.
        broken[broken.length / 2] ^= 0x55;
        Files.write(served.toPath(), broken);
        Object refused = load();
        assertEquals(HostError.DYNAMIC_RESOURCE_VERIFY_ZIP_ERROR.getCode(), ((TJException) refused).getCode());
        // After the refusal, no library has been loaded.
        assertFalse(HostLoader.isNativeLibraryLoaded());

        // The intact bytes overwrite the same file, so the second load fetches it again and now
        // passes verification.
        Files.write(served.toPath(), good);
        String path = (String) load();
        // The path ends with the ABI folder inside the package folder, for example
        // Host_arm64-v8a/arm64-v8a.
        assertTrue(path, path.endsWith("Host_" + abi + File.separator + abi));
        assertTrue(HostLoader.isNativeLibraryLoaded());
        assertTrue(HostLoader.prepareNativeLibrary());
        // findLibrary turns "webglhost" into libwebglhost.so, so the app's class loader must now
        // search the loaded ABI folder.
        assertEquals(new File(path, "libwebglhost.so").getAbsolutePath(),
                ((BaseDexClassLoader) app.getClassLoader()).findLibrary("webglhost"));
    }
}
