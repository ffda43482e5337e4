/*
 * Checks how SourceUtils.createSourceFromIntent builds a Source from the calling package and a
 * deep link's __SRC__ and __SS__ query parameters, including an intent that has neither.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;


import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SourceUtilsTest {

    @Before
    public void setUp() {
        ApplicationPlatform.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void deepLinkSourceKeepsItsPackageOnlyForTheKnownCallers() {
        // The __SRC__ value is the text of another Source, so parsing it must read back what
        // toString wrote.
        String src = new Source().setPackageName("com.example.host").setType("push")
                .putInternal("channel", "push").toString();
        Uri uri = Uri.parse("com.xiaomi.minigame://minigame.xiaomi.com/game/com.example.game").buildUpon()
                .appendQueryParameter("__SRC__", src).appendQueryParameter("__SS__", "banner").build();

        Source fromMarket = SourceUtils.createSourceFromIntent(new Intent(Intent.ACTION_VIEW, uri), SourceUtils.APP_MARKET_PACKAGE);
        assertEquals("com.example.host", fromMarket.getPackageName());
        assertEquals("push", fromMarket.getType());
        // The channel that __SRC__ carried, "push", is replaced by "intent".
        assertEquals("intent", fromMarket.getInternal().get("channel"));
        // The __SS__ parameter ends up as the "scene" entry of the extras.
        assertEquals("banner", fromMarket.getExtra().get("scene"));

        Source fromOther = SourceUtils.createSourceFromIntent(new Intent(Intent.ACTION_VIEW, uri), "com.example.other");
        // For any other caller, the package name is the caller's own, not the one inside __SRC__.
        assertEquals("com.example.other", fromOther.getPackageName());
    }

    @Test
    public void intentWithoutSourceIsOtherFromTheCaller() {
        // An empty intent and a null caller together produce the defaults checked below.
        Source source = SourceUtils.createSourceFromIntent(new Intent(), null);

        assertEquals("Unknown", source.getPackageName());
        assertEquals("other", source.getType());
        assertEquals("intent", source.getInternal().get("channel"));
    }
}
