package com.xiaomi.minigame.gamebaselib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.xiaomi.minigame.gamebaselib.bean.GameLastRecord;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Before
    public void setUp() {
        ApplicationPlatform.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsTypedValuesPerName() {
        ICache cache = CacheManager.getCache("cache_test");
        cache.clearAll();
        cache.putString("text", "value");
        cache.putInt("count", 3);
        cache.putBoolean("flag", true);
        cache.putParcelable("record", new GameLastRecord("com.a", 42));

        ICache same = CacheManager.getCache("cache_test");
        assertSame(cache, same);
        assertEquals("value", same.getStringValue("text"));
        assertEquals(3, same.getInt("count", 0));
        assertTrue(same.getBoolean("flag", false));
        assertEquals(42, ((GameLastRecord) same.getParcelable(GameLastRecord.class, "record")).getLastTimestamp());
        assertFalse(CacheManager.getCache("cache_other").hasKey("text"));
    }

    @Test
    public void removedAndClearedKeysAreGone() {
        ICache cache = CacheManager.getCache("cache_test");
        cache.putString("a", "1");
        cache.putString("b", "2");

        cache.remove("a");
        assertFalse(cache.hasKey("a"));
        assertEquals("2", cache.getString2("b"));

        cache.clearAll();
        assertNull(cache.getStringValue("b"));
        assertEquals(0, cache.getAllKeys().length);
    }
}
