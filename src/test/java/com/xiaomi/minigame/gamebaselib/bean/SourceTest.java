package com.xiaomi.minigame.gamebaselib.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SourceTest {

    @Test
    public void jsonTextGivesTheSameSourceBack() {
        Source entry = new Source().setPackageName("com.example.host").putInternal("channelId", "entry-channel");
        Source source = new Source().setPackageName("com.example.launcher").setType("shortcut")
                .putExtra("scene", "dialog").putInternal("channel", "intent").putInternal("entry", entry.toString());

        Source back = Source.fromJson(source.toJson().toString());

        assertEquals("com.example.launcher", back.getPackageName());
        assertEquals("shortcut", back.getType());
        assertEquals("dialog", back.getExtra().get("scene"));
        assertEquals("intent", back.getInternal().get("channel"));
        assertEquals("entry-channel", back.getEntry().getChannelId());
        assertNull(back.getChannelId());
        assertNull(Source.fromJson(""));
        assertNull(Source.fromJson("not json"));
    }
}
