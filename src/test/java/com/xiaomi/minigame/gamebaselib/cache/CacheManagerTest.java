/*
 * Checks the named key-value stores that CacheManager hands out: the same object for a repeated
 * name, typed values kept apart per name, values read back after every open store is dropped, and
 * removal and clearing. Each test first initialises ApplicationPlatform with the Robolectric
 * application before any store is opened. Two tests use the store name "cache_test", so one of
 * them clears it before writing.
 */
package com.xiaomi.minigame.gamebaselib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;
import com.xiaomi.minigame.gamebaselib.bean.GameLastRecord;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Before
    public void setUp() {
        ApplicationPlatform.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsTypedValuesPerName() {
        ICache cache = CacheManager.getCache("cache_test");
        // Starts from an empty store, so the checks below see only the four values written next.
        cache.clearAll();
        cache.putString("text", "value");
        cache.putInt("count", 3);
        cache.putBoolean("flag", true);
        cache.putParcelable("record", new GameLastRecord("com.a", 42));

        ICache same = CacheManager.getCache("cache_test");
        // While the manager still holds the store, a repeated name gives back the very same
        // object.
        assertSame(cache, same);
        assertEquals("value", same.getStringValue("text"));
        assertEquals(3, same.getInt("count", 0));
        assertTrue(same.getBoolean("flag", false));
        // The Parcelable comes back as an object of the given class, and its timestamp of 42 shows
        // that its fields were stored.
        assertEquals(42, ((GameLastRecord) same.getParcelable(GameLastRecord.class, "record")).getLastTimestamp());
        // A different name is a separate store, so "text" written under "cache_test" is not
        // visible here.
        assertFalse(CacheManager.getCache("cache_other").hasKey("text"));
    }

    @Test
    public void valuesOutliveTheProcessThatWroteThem() throws Exception {
        ICache cache = CacheManager.getCache("cache_persist");
        cache.putString("text", "kept");
        cache.putParcelable("record", new GameLastRecord("com.b", 7));

        // Empties both the manager's map and MMKV's map of open stores, so the next getCache must
        // open the store again and the reads below can only succeed from what was stored.
        forgetOpenStores();
        ICache reopened = CacheManager.getCache("cache_persist");

        // assertNotSame shows that a new store object was built rather than the cached one reused.
        assertNotSame(cache, reopened);
        assertEquals("kept", reopened.getStringValue("text"));
        assertEquals(7, ((GameLastRecord) reopened.getParcelable(GameLastRecord.class, "record")).getLastTimestamp());
    }

    /** What a new process starts with: no store open in CacheManager or in MMKV. */
    private static void forgetOpenStores() throws Exception {
        // invoke(null) works because getInstance is static; its result is the manager whose
        // ipcCacheMap gets emptied.
        Method getInstance = CacheManager.class.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Field caches = CacheManager.class.getDeclaredField("ipcCacheMap");
        caches.setAccessible(true);
        ((Map<?, ?>) caches.get(getInstance.invoke(null))).clear();
        // get(null) reads the static STORES field, and clearing it makes MMKV forget its open
        // stores as well.
        Field stores = MMKV.class.getDeclaredField("STORES");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
    }

    @Test
    public void removedAndClearedKeysAreGone() {
        ICache cache = CacheManager.getCache("cache_test");
        cache.putString("a", "1");
        cache.putString("b", "2");

        cache.remove("a");
        assertFalse(cache.hasKey("a"));
        // Key "b" still reads "2", so remove deleted only the named key.
        assertEquals("2", cache.getString2("b"));

        cache.clearAll();
        // After clearAll a missing string reads as null and no keys are listed.
        assertNull(cache.getStringValue("b"));
        assertEquals(0, cache.getAllKeys().length);
    }
}
