/*
 * Drives the consent flow from PrivacyGrantIPC.requestPrivacyGrant through PrivacyGrantActivity
 * and checks three things per case: the answer each callback gets, the state PrivacyGrantManager
 * ends in, and the state ordinals sent to a listener registered in setUp. A request starts the
 * activity through the application, and the tests take that intent from the Robolectric shadow and
 * build the activity from it. Consent state and update text live in the "privacy_grant" cache, so
 * setUp clears that cache and some tests seed it directly. Answers and state changes are gathered
 * in the answers and states lists in the order they happen.
 */
package com.xiaomi.minigame.gamebaselib.cta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import com.xiaomi.minigame.gamebaselib.R;
import com.xiaomi.minigame.gamebaselib.cache.CacheManager;
import com.xiaomi.minigame.gamebaselib.cache.ICache;
import com.xiaomi.minigame.gamebaselib.cta.utils.PrivacyUtils;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGrantActivityTest {
    private Application app;
    /**
     * Each entry is "name:agree" or "name:cancel", in the order the callbacks fire.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Ordinals of PrivacyGrantState passed to the listener added in setUp; an empty list means no
     * state change was announced.
     */
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationPlatform.getInstance().init(app);
        // Clearing the cache resets the stored consent state, so each test starts with no grant.
        CacheManager.getCache("privacy_grant").clearAll();
        // The listener is registered under a new random id in every test, so its key never matches
        // an earlier registration.
        PrivacyGrantManager.getInstance().registerPrivacyGrantStateListener(UUID.randomUUID().toString(),
                new PrivacyGrantStateInterfaceAdapter() {
                    @Override
                    public void stateChange(int state) {
                        states.add(state);
                    }
                });
    }

    /**
     * Tags each answer with name, so a test that makes several requests can tell which request got
     * which answer.
     */
    private OnRequestPrivacyGrantCallback callback(String name) {
        return new OnRequestPrivacyGrantCallback() {
            @Override
            public void onAgree() {
                answers.add(name + ":agree");
            }

            @Override
            public void onCancel() {
                answers.add(name + ":cancel");
            }
        };
    }

    /** Requests consent as the launch paths do and opens the screen the request started. */
    private PrivacyGrantActivity request(String name) {
        // If the request answered without opening the screen, as it does once consent is AGREE,
        // started is null and the next line fails.
        PrivacyGrantIPC.getInstance().requestPrivacyGrant(app, callback(name));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyGrantActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the page's views exist when it is returned.
        return Robolectric.buildActivity(PrivacyGrantActivity.class, started).setup().get();
    }

    @Test
    public void pageAgreeStoresConsentAnswersAndTellsListeners() {
        PrivacyGrantActivity page = request("a");

        // The label shown is the application's own label, and the purpose line shows the
        // all_purpose string.
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(),
                ((TextView) page.findViewById(R.id.cta_pkg_label)).getText().toString());
        assertEquals(app.getString(R.string.all_purpose), ((TextView) page.findViewById(R.id.main_purpose)).getText().toString());
        assertNotNull(((android.widget.ImageView) page.findViewById(R.id.cta_pkg_icon)).getDrawable());
        Spanned link = (Spanned) ((TextView) page.findViewById(R.id.double_link)).getText();
        URLSpan[] spans = link.getSpans(0, link.length(), URLSpan.class);
        // The first link span in double_link points to an address that starts with
        // PrivacyUtils.URI_PRIVACY.
        assertTrue(spans[0].getURL().startsWith(PrivacyUtils.URI_PRIVACY));
        Button agree = page.findViewById(R.id.cta_positive);
        Button cancel = page.findViewById(R.id.cta_negative);
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals("Agree", agree.getText().toString());
        assertEquals("Disagree", cancel.getText().toString());

        agree.performClick();

        // Agreeing finishes the page, answers only the "a" callback, stores AGREE and sends its
        // ordinal exactly once.
        assertTrue(page.isFinishing());
        assertEquals(List.of("a:agree"), answers);
        assertEquals(PrivacyGrantState.AGREE, PrivacyGrantManager.getInstance().getPrivacyGrantState());
        assertEquals(List.of(PrivacyGrantState.AGREE.ordinal()), states);
    }

    @Test
    public void cancelAnswersCancelAndANewRequestSupersedesAnOpenPage() {
        PrivacyGrantActivity first = request("a");
        PrivacyGrantActivity second = request("b");
        // A second request cancels the one still on screen: the first page finishes and "a" is
        // answered with cancel before "b" gets any answer.
        assertTrue(first.isFinishing());
        assertEquals(List.of("a:cancel"), answers);

        second.findViewById(R.id.cta_negative).performClick();

        assertTrue(second.isFinishing());
        assertEquals(List.of("a:cancel", "b:cancel"), answers);
        // Disagreeing leaves the state at IDEA, and the listener is told nothing.
        assertEquals(PrivacyGrantState.IDEA, PrivacyGrantManager.getInstance().getPrivacyGrantState());
        assertTrue(states.isEmpty());
    }

    @Test
    public void pageRecreatedWhilePendingShowsAgainAndAnswersTheAgree() {
        PrivacyGrantIPC.getInstance().requestPrivacyGrant(app, callback("a"));
        Intent started = shadowOf(app).getNextStartedActivity();
        // recreate() rebuilds the activity while the request is still open; no answer is given by
        // that, and agreeing on the rebuilt page still answers "a".
        PrivacyGrantActivity page = Robolectric.buildActivity(PrivacyGrantActivity.class, started)
                .setup().recreate().get();

        assertTrue(answers.isEmpty());
        page.findViewById(R.id.cta_positive).performClick();

        assertTrue(page.isFinishing());
        assertEquals(List.of("a:agree"), answers);
    }

    @Test
    public void agreedAnswersAtOnceWithoutAScreenAndRevokeTellsListeners() {
        // Once consent is stored as AGREE, a request answers agree at once and starts no activity.
        PrivacyGrantManager.getInstance().handleAgreePrivacyGrant();

        PrivacyGrantIPC.getInstance().requestPrivacyGrant(app, callback("a"));
        assertEquals(List.of("a:agree"), answers);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Revoking sets the state back to IDEA, so the listener sees AGREE and then IDEA.
        PrivacyGrantManager.getInstance().handleRevokePrivacyGrant();
        assertFalse(PrivacyGrantManager.getInstance().hasPrivacyGrantPermission());
        assertEquals(List.of(PrivacyGrantState.AGREE.ordinal(), PrivacyGrantState.IDEA.ordinal()), states);
    }

    @Test
    public void updatedPolicyShowsItsTextInAnAlertWhoseButtonsAnswer() {
        ICache cache = CacheManager.getCache("privacy_grant");
        // popText holds HTML; the alert renders it, so its message reads "New terms" without the
        // tags.
        String update = "{\"version\":\"2\",\"translations\":[{\"language\":\"xx\",\"popText\":\"<b>New</b> terms\"}]}";

        // The state UPDATE together with update_info makes the request open an alert titled for
        // the policy update.
        cache.putInt("state", PrivacyGrantState.UPDATE.ordinal());
        cache.putString("update_info", update);
        PrivacyGrantActivity exited = request("a");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(R.string.title_agree_privacy_update), shadowOf(alert).getTitle().toString());
        assertEquals("New terms", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Exit", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the click posted, so the checks below see the
        // finished page and the given answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exited.isFinishing());
        assertEquals(List.of("a:cancel"), answers);
        // Exiting keeps the state at UPDATE, so the next request shows the alert again.
        assertEquals(PrivacyGrantState.UPDATE, PrivacyGrantManager.getInstance().getPrivacyGrantState());

        PrivacyGrantActivity agreed = request("b");
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Agree", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agreed.isFinishing());
        assertEquals(List.of("a:cancel", "b:agree"), answers);
        assertEquals(PrivacyGrantState.AGREE, PrivacyGrantManager.getInstance().getPrivacyGrantState());
        // Agreeing to the update stores AGREE and drops the stored update info.
        assertNull(PrivacyGrantManager.getInstance().getPrivacyGrantUpdateInfo());
    }

    @Test
    public void updateWithoutTextShowsThePage() {
        // With UPDATE but no update_info there is no text to show, so the request opens the page
        // with its buttons instead.
        CacheManager.getCache("privacy_grant").putInt("state", PrivacyGrantState.UPDATE.ordinal());

        assertNotNull(request("a").findViewById(R.id.cta_positive));
    }
}
