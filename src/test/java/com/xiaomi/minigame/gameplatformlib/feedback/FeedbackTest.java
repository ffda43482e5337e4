/*
 * Walks the feedback screens of FeedbackActivity against the server that PlatformRoutes installs.
 * The tests cover picking a category, sending the edit form with an uploaded picture, refusing an
 * empty form, failed uploads, the picture preview, a category that opens a web page, and a
 * record's detail with its reply. setUp signs in u1 and gives the server one group with category 7
 * and feedback type 3. The helpers chain: openForm picks that category, and attachScreenshot goes
 * through pickPictures, which answers the system chooser found by startedForResult.
 */
package com.xiaomi.minigame.gameplatformlib.feedback;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static com.xiaomi.minigame.gameplatformlib.Screens.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.feedback.data.model.UploadMediaItem;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedBackWebViewActivity;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackActivity;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackFragment;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.FeedbackResultActivity;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.MediaPreviewActivity;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.edit.FeedbackEditFragment;
import com.xiaomi.minigame.gameplatformlib.feedback.ui.record.FeedbackRecordFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.PlatformRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static final String PKG = "com.example.game";
    private PlatformRoutes server;
    private FeedbackActivity hub;

    @Before
    public void setUp() throws Exception {
        Screens.bindServices();
        Screens.signIn("u1", "token1");
        server = PlatformRoutes.install();
        // The group's single category, ID 7 and name Problems, is reached through the preference
        // key option_7_Problems, and its single type ID 3 is what a sent form carries as
        // feedbackTypeID.
        server.feedbackGroups = new JSONArray().put(new JSONObject().put("groupID", 1).put("groupName", "To the game")
                .put("feedbackTarget", 1).put("feedbackCategory", new JSONArray().put(new JSONObject()
                        .put("categoryID", 7).put("categoryName", "Problems").put("categoryDesc", "Something is wrong")
                        .put("feedbackType", new JSONArray().put(new JSONObject().put("feedbackTypeID", 3)
                                .put("feedbackTypeName", "Crash"))))));
    }

    /** Opens the hub as the capsule's menu does and picks the category of this key. */
    private void pick(String option) {
        // Target 1 from the menu source opens the category list; target 2 from mine_center, used
        // further down, opens the records list instead.
        FeedbackActivity.startFeedbackActivity(app(), 1, PKG, null, "menu_bar_more_dialog");
        hub = open(FeedbackActivity.class);
        FeedbackFragment categories = (FeedbackFragment) hub.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The categories arrive in the background, so the preference is awaited before it is
        // clicked.
        await(() -> categories.findPreference(option) != null);
        categories.findPreference(option).performClick();
        Screens.idle();
    }

    /** The form that the hub's category opens. */
    private FeedbackEditFragment openForm() {
        pick("option_7_Problems");
        // After the pick, the form replaces the category list in the same fragment container.
        return (FeedbackEditFragment) hub.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Adds a picture to the form through the system's picker, and waits for its upload and its thumbnail. */
    private File attachScreenshot(FeedbackEditFragment form, byte[] pixels) throws Exception {
        File screenshot = new File(app().getCacheDir(), "screenshot.png");
        Files.write(screenshot.toPath(), pixels);
        pickPictures(form, new Intent().setData(Uri.fromFile(screenshot)));
        // The wait needs both conditions: the item has finished uploading, and the row has been
        // redrawn so that its first child is a ViewGroup holding an ImageView.
        await(() -> {
            List<UploadMediaItem> media = form.viewModel.mediaList.getValue();
            View first = form.replyImageContainer.getChildAt(0);
            // the row is redrawn on the main thread after the item has changed: a spinner's slot until then
            return media.size() == 1 && !media.get(0).isUploading()
                    && first instanceof ViewGroup && ((ViewGroup) first).getChildAt(0) instanceof ImageView;
        });
        return screenshot;
    }

    /** Opens the system's picker from the form's add button and hands the form what the user chose. */
    private void pickPictures(FeedbackEditFragment form, Intent chosen) {
        // Both media read permissions are granted before the click, and the chooser is then
        // awaited among the hub's started-for-result activities.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        form.replyImageContainer.getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = startedForResult(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        // The chosen intent is delivered as the chooser's result, as if the user had picked from
        // it.
        shadowOf(hub).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
    }

    /** The next screen the hub started for a result that matches (earlier starts of the run are passed over). */
    private ShadowActivity.IntentForResult startedForResult(java.util.function.Predicate<Intent> wanted) {
        // A one-element array lets the lambda keep its match across await's repeated calls.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await(() -> {
            // Each pass drains the hub's started-for-result queue until an entry matches. Entries
            // that don't match are consumed and dropped, so a later call never sees them.
            for (ShadowActivity.IntentForResult next; found[0] == null
                    && (next = shadowOf(hub).getNextStartedActivityForResult()) != null; ) {
                found[0] = wanted.test(next.intent) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void feedbackIsSentWithAScreenshotAndListedInTheRecords() throws Exception {
        FeedbackEditFragment form = openForm();
        // The first and only type chip is selected; the sent form carries its ID 3.
        form.flexboxContainer.getChildAt(0).performClick();
        form.descriptionEditText.setText("The game stops at level two.");

        byte[] pixels = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        attachScreenshot(form, pixels);

        form.submitButton.performClick();
        // The server keeps each form it receives in feedback, so one entry means exactly one
        // submission.
        await(() -> server.feedback.size() == 1);
        JSONObject sent = server.feedback.get(0);
        assertEquals("The game stops at level two.", sent.getString("feedbackDesc"));
        assertEquals(3, sent.getInt("feedbackTypeID"));
        String image = sent.getJSONArray("feedbackImage").getString(0);
        // The image URL points under the server's /files/feedback/ path. Stripping the /files/
        // prefix gives a file under the server root, whose bytes must equal those written before
        // the upload.
        assertTrue(image, image.startsWith(StandInServer.get().url("/files/feedback/")));
        assertArrayEquals(pixels, Files.readAllBytes(new File(StandInServer.get().root(),
                image.substring(StandInServer.get().url("/files/").length())).toPath()));

        ShadowActivity.IntentForResult resultScreen = startedForResult(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(FeedbackResultActivity.class.getName()));
        // The result screen is built from its intent. Its submit button finishes it, and handing
        // its result code back to the hub brings back the category list.
        FeedbackResultActivity result = Robolectric.buildActivity(FeedbackResultActivity.class, resultScreen.intent).setup().get();
        assertEquals("Sent", ((TextView) result.findViewById(R.id.text)).getText().toString());
        result.findViewById(R.id.submit_button).performClick();
        assertTrue(result.isFinishing());
        shadowOf(hub).receiveResult(resultScreen.intent, shadowOf(result).getResultCode(), null);
        await(() -> hub.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FeedbackFragment);

        // The title bar's second action switches to the records list, which shows the feedback
        // just sent with its type name and text.
        hub.titleBar.action2Button.performClick();
        Screens.idle();
        FeedbackRecordFragment records = (FeedbackRecordFragment) hub.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = records.recyclerView;
        await(() -> list.getChildCount() == 1);
        assertEquals("Crash", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("The game stops at level two.", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void picturesWhoseUploadsFailTogetherAllLeaveTheForm() throws Exception {
        FeedbackEditFragment form = openForm();
        AtomicInteger refused = new AtomicInteger();
        // Routing /upload/ to status 500 makes every upload fail and counts the attempts.
        StandInServer.get().route("/upload/", call -> {
            refused.incrementAndGet();
            return StandInServer.Reply.status(500);
        });
        ClipData chosen = null;
        for (String name : new String[]{"first.png", "second.png"}) {
            File picture = new File(app().getCacheDir(), name);
            Files.write(picture.toPath(), name.getBytes());
            // The first picture creates the ClipData and the second is added as an item, so the
            // picker's result carries two URIs.
            if (chosen == null) {
                chosen = ClipData.newRawUri(null, Uri.fromFile(picture));
            } else {
                chosen.addItem(new ClipData.Item(Uri.fromFile(picture)));
            }
        }
        Intent both = new Intent();
        both.setClipData(chosen);
        pickPictures(form, both);
        // Both pictures are on the list before any failure is handled.
        assertEquals(2, form.viewModel.mediaList.getValue().size());
        // Both failures come in before the form's thread runs again.
        for (int i = 0; i < 500 && refused.get() < 2; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        // Every picture must leave the form, not only the last one to fail.
        await(() -> form.viewModel.mediaList.getValue().isEmpty());
    }

    @Test
    public void anEmptyFormIsRefused() {
        FeedbackEditFragment form = openForm();
        int before = StandInServer.get().calls().size();
        // With no type chosen and no description, submit shows the type warning and the
        // 10-character warning, and keeps the button enabled. Nothing is posted to
        // /feedback/create.
        form.submitButton.performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, form.problemTitleWarn.getVisibility());
        assertEquals("At least 10 characters", form.descriptionTitleWarn.getText().toString());
        assertTrue(form.submitButton.isEnabled());
        assertTrue(StandInServer.get().calls().stream().skip(before).noneMatch(call -> call.path.startsWith("/feedback/create")));
    }

    @Test
    public void aPictureOfTheFormOpensInThePreview() throws Exception {
        FeedbackEditFragment form = openForm();
        File screenshot = attachScreenshot(form, new byte[]{(byte) 0x89, 'P', 'N', 'G', 5, 6});
        // open() takes the next started activity, so older starts are drained first and the
        // preview is the one read.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the hub and the picker, started before
        }
        // With a picture attached, the row's first child is the picture itself, and tapping it
        // opens the preview with the file's URI in extra_url.
        form.replyImageContainer.getChildAt(0).performClick();
        MediaPreviewActivity preview = open(MediaPreviewActivity.class);
        assertEquals(Uri.fromFile(screenshot).toString(), preview.getIntent().getStringExtra("extra_url"));
        assertTrue(preview.root.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void aCategoryWithAPageOfItsOwnOpensThePageTheServerNames() throws Exception {
        // A customURL on a category makes the pick open FeedBackWebViewActivity on that page, with
        // the signed-in user's id set as a uuid cookie for it.
        String page = StandInServer.get().url("/feedback/refunds.html");
        server.feedbackGroups.getJSONObject(0).getJSONArray("feedbackCategory").put(new JSONObject()
                .put("categoryID", 8).put("categoryName", "Refunds").put("customURL", page));
        pick("option_8_Refunds");
        FeedBackWebViewActivity web = open(FeedBackWebViewActivity.class);
        await(() -> page.equals(shadowOf(web.webView).getLastLoadedUrl()));
        assertTrue(CookieManager.getInstance().getCookie(page), CookieManager.getInstance().getCookie(page).contains("uuid=u1"));
    }

    @Test
    public void aRecordOpensItsDetailWithTheReply() throws Exception {
        // The record is placed straight into the server's feedback list, so the records screen
        // lists it without a form being sent.
        server.feedback.add(new JSONObject().put("feedbackID", 5).put("feedbackTypeName", "Crash")
                .put("feedbackDesc", "The game stops.").put("feedbackCreateTime", 1_700_000_000_000L).put("feedbackStatus", 1)
                .put("replyInfo", new JSONObject().put("replyTitle", "Fixed").put("replyDesc", "Update the game.")
                        .put("replyTs", 1_700_000_100_000L)));
        // the personal center's feedback row opens the records
        FeedbackActivity.startFeedbackActivity(app(), 2, PKG, null, "mine_center");
        hub = open(FeedbackActivity.class);
        RecyclerView list = ((FeedbackRecordFragment) hub.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).recyclerView;
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Screens.idle();
        View detail = hub.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // The reply card becomes visible only once the detail has loaded, so it is awaited before
        // the texts are read.
        await(() -> detail.findViewById(R.id.layout_reply_card).getVisibility() == View.VISIBLE);
        assertEquals("Crash", ((TextView) detail.findViewById(R.id.feedback_card_title)).getText().toString());
        assertEquals("The game stops.", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Fixed", ((TextView) detail.findViewById(R.id.reply_card_title)).getText().toString());
        assertEquals("Update the game.", ((TextView) detail.findViewById(R.id.text_reply)).getText().toString());
    }
}
