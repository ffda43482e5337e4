/*
 * Tests the message center page against messages and per-package settings served by
 * PlatformRoutes. setUp queues two event messages for one package, seq 1 and seq 2, where seq 2 is
 * the newer one. It also sets a subscription whose single events template is switched on. With a
 * signed-in user, the page lists the messages and marks the highest seq as read on the server, in
 * the stored latest status and in the message cache; its more menu then switches the template off.
 * With no user, the page shows its empty view and calls no message API.
 */
package com.xiaomi.minigame.gameplatformlib.msgcenter;

import static com.xiaomi.minigame.gameplatformlib.Screens.app;
import static com.xiaomi.minigame.gameplatformlib.Screens.await;
import static com.xiaomi.minigame.gameplatformlib.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.gameplatformlib.Screens;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.LatestMsgStatusManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.manager.MsgCacheManager;
import com.xiaomi.minigame.gameplatformlib.msgcenter.model.LatestMsgStatus;
import com.xiaomi.minigame.gameplatformlib.msgcenter.ui.MsgCenterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    private static final String PKG = "com.example.game";
    private PlatformRoutes server;

    @Before
    public void setUp() throws Exception {
        Screens.bindServices();
        server = PlatformRoutes.install();
        long now = System.currentTimeMillis();
        for (int seq = 1; seq <= 2; seq++) {
            // msgTs is now - 60000 * (3 - seq): seq 1 is two minutes old and seq 2 is one minute
            // old, so seq 2 is the newest.
            server.messages.add(new JSONObject().put("seq", seq).put("title", "Event " + seq).put("msgType", "1")
                    .put("msgTemplateID", "events").put("packageName", PKG).put("appName", "Example")
                    .put("acceptType", "1").put("msgTs", now - 60_000 * (3 - seq)).put("link", "open")
                    .put("content", new JSONArray().put(new JSONObject().put("contentTitle", "Prize")
                            .put("contentDetail", "gold " + seq))));
        }
        // The events template starts with value 1; the first test expects it to be 0 after the
        // stop action.
        server.messageSettings.put(PKG, new JSONObject().put("subscribeMsg", 1).put("msgTypeSettings",
                new JSONArray().put(new JSONObject().put("msgTemplateID", "events").put("templateName", "Events").put("value", 1))));
    }

    private MsgCenterActivity openMessages() {
        MsgCenterActivity.start(app(), PKG, "mine_center");
        return open(MsgCenterActivity.class);
    }

    @Test
    public void messagesAreFetchedReadAndTheirTemplateSwitchedOff() {
        Screens.signIn("u1", "token1");
        MsgCenterActivity page = openMessages();
        RecyclerView list = page.findViewById(R.id.rv_content);
        // The two messages yield three child views, and the child at index 1 is the card for seq
        // 1.
        await(() -> list.getChildCount() == 3);
        View card = list.getChildAt(1);
        assertEquals("Event 1", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("gold 1", ((TextView) card.findViewById(R.id.tv_fun_content)).getText().toString());

        // the newest message shown is marked read, on the server and in the stored status
        await(() -> server.maxReadSeq == 2);
        await(() -> {
            LatestMsgStatus status = LatestMsgStatusManager.getInstance().getLatestMsgStatus("u1");
            return status != null && status.getMaxReadSeq() == 2 && status.isReadSynced();
        });
        // The cache must hold exactly one entry for seq 2 of user u1.
        await(() -> MsgCacheManager.getInstance().store.countByMsgSeq(2, "u1") == 1);

        card.findViewById(R.id.tv_more).performClick();
        AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
        TextView stop = more.findViewById(R.id.tv_msg_setting_content);
        // The stop action is labelled with the title of the card's message, Event 1.
        assertEquals("Stop receiving “Event 1”", stop.getText().toString());
        stop.performClick();
        await(() -> "You no longer receive “Event 1”".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The server-side value of the events template drops from 1 to 0.
        assertEquals(0, server.messageSettings.get(PKG).optJSONArray("msgTypeSettings").optJSONObject(0).optInt("value"));
        await(() -> list.getChildAt(2).findViewById(R.id.tv_accept_state).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withoutASignedInUserThePageIsEmptyAndAsksNothing() {
        // The count is taken before the page opens, so skip(before) leaves only the calls this
        // page made.
        int before = StandInServer.get().calls().size();
        MsgCenterActivity page = openMessages();
        await(() -> page.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(StandInServer.get().calls().stream().skip(before).noneMatch(call -> call.path.startsWith("/api/msg/")));
    }
}
