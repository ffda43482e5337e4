package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.xiaomi.minigame.gamefeaturelib.media.PreviewImageDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A launched game's images: system.media previewImage shows its own images full screen, paged with a "n/total"
 * indicator (a tap closes the preview).
 */
@RunWith(RobolectricTestRunner.class)
public class GameMediaTest {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void theGamesImagesArePreviewedFullScreenFromTheOneItNames() throws Exception {
        Answers game = Answers.launch("com.example.i8preview");
        for (String name : new String[]{"shot1.png", "shot2.png"}) {
            game.call("system.file", "writeBase64", new JSONObject().put("uri", "internal://files/" + name)
                    .put("text", PNG), name);
            game.await(name);
        }
        JSONObject shown = game.call("system.media", "previewImage", new JSONObject().put("current", 1)
                .put("uris", new JSONArray().put("internal://files/shot1.png").put("internal://files/shot2.png")), "1");
        assertEquals(0, shown.getInt("code"));
        game.idle();

        PreviewImageDialog preview = (PreviewImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ViewPager2 pager = preview.findViewById(R.id.preview_vp_image);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.preview_tv_indicator)).getText().toString());
        assertTrue(preview.images.get(0).startsWith("file:") && preview.images.get(0).endsWith("/files/shot1.png"));

        preview.findViewById(R.id.preview_img_bg).performClick();
        assertFalse(preview.isShowing());
        assertEquals(202, game.call("system.media", "previewImage", new JSONObject().put("uris", new JSONArray()), "2")
                .getInt("code"));
    }
}
