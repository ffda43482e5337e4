/*
 * Drives a launched game through system.media previewImage from start to finish. Two images are
 * first written into the game's files with system.file, and the preview then opens on the second
 * one. The test then checks the pager, the indicator, the resolved image urls, saving by long
 * press, closing by tap and the refusal of an empty list. Each step acts on the dialog that the
 * one preview call opened.
 */
package com.xiaomi.minigame.gamefeaturelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.xiaomi.minigame.gamefeaturelib.media.PreviewImageDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A launched game's images: system.media previewImage shows its own images full screen, paged with a "n/total"
 * indicator; a long press saves the image to the device's images, a tap closes the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMediaTest {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void theGamesImagesArePreviewedFullScreenFromTheOneItNames() throws Exception {
        Answers game = Answers.launch("com.example.i8preview");
        for (String name : new String[]{"shot1.png", "shot2.png"}) {
            // Each write names its callback after the file, so the await below waits for that
            // file's own answer before the preview reads it.
            game.call("system.file", "writeBase64", new JSONObject().put("uri", "internal://files/" + name)
                    .put("text", PNG), name);
            game.await(name);
        }
        // current is zero-based: 1 picks shot2.png, so the pager sits at item 1 and the indicator
        // reads 2/2 (position 1 plus one, over two uris).
        JSONObject shown = game.call("system.media", "previewImage", new JSONObject().put("current", 1)
                .put("uris", new JSONArray().put("internal://files/shot1.png").put("internal://files/shot2.png")), "1");
        assertEquals(0, shown.getInt("code"));
        // The call answers at once; the dialog is only looked up after the main looper has run.
        game.idle();

        PreviewImageDialog preview = (PreviewImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ViewPager2 pager = preview.findViewById(R.id.preview_vp_image);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.preview_tv_indicator)).getText().toString());
        assertTrue(preview.images.get(0).startsWith("file:") && preview.images.get(0).endsWith("/files/shot1.png"));

        // Counted before the long press, so the wait below only ends on a toast shown after the
        // save was started.
        int toasts = ShadowToast.shownToastCount();
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview_item_pre_photo_view).performLongClick();
        game.until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(preview.getContext().getString(R.string.preview_save_successfully), ShadowToast.getTextOfLatestToast());
        try (Cursor saved = preview.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            assertEquals(1, saved.getCount());
        }

        preview.findViewById(R.id.preview_img_bg).performClick();
        assertFalse(preview.isShowing());
        // Once the dialog is gone, a preview with an empty uri list is refused with code 202.
        assertEquals(202, game.call("system.media", "previewImage", new JSONObject().put("uris", new JSONArray()), "2")
                .getInt("code"));
    }
}
