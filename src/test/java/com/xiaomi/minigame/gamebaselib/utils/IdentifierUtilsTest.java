/*
 * Checks the oaid parameter of the revisit-config request on two device makers. ShadowBuild sets
 * the maker, and VivoIdProvider answers id queries under the authority it is registered with.
 * sentOaid sends the request and reads back the parameters that StandInServer recorded. The route
 * is set before any request so that each request gets a code 200 reply.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.constraintlayout.motion.widget.DispatchRunnable;

import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gameplatformlib.revisit.GameRevisitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

import standin.StandInServer;

/**
 * The device's OAID, read through the analytics SDK's helper for the device's maker, goes with the requests that
 * carry it: here the revisit-config request that the game screen starts (GameActivity.updateRevisitConfig).
 */
@RunWith(RobolectricTestRunner.class)
public class IdentifierUtilsTest {

    /** The id service of a vivo device: one row with the id in column "value". */
    public static class VivoIdProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has a single column, "value"; only a path ending in /OAID gets a row, so
            // any other id query returns an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            if (uri.getPath().endsWith("/OAID")) {
                cursor.addRow(new Object[]{"vivo-oaid-1"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Sends the request for the given host package and returns the oaid parameter of the newest
     * recorded call; the packageName check shows that this call is the one just made and not an
     * earlier one.
     */
    private String sentOaid(String host) {
        Source source = new Source().setPackageName(host);
        // The call list is read right after run() returns, so the test expects the request to be
        // made within run().
        new DispatchRunnable(27, new GameRevisitConfig(), source).run();
        List<StandInServer.Call> calls = StandInServer.get().calls();
        StandInServer.Call call = calls.get(calls.size() - 1);
        assertEquals(host, call.param("packageName"));
        return call.param("oaid");
    }

    @Test
    public void theRequestCarriesTheIdOfTheMakersService() {
        StandInServer.get().route("/api/game/revisitConfig", call -> StandInServer.Reply.json("{\"code\":200}"));
        // Registers the provider under this authority for the rest of the test, so the vivo case
        // below can resolve it.
        Robolectric.setupContentProvider(VivoIdProvider.class, "com.vivo.vms.IdProvider");

        ShadowBuild.setManufacturer("vivo");
        assertEquals("vivo-oaid-1", sentOaid("com.host.a"));

        // A maker with no helper: no id.
        ShadowBuild.setManufacturer("Acme");
        // Only the maker changes here; the provider is still registered, yet the request carries
        // no id.
        assertEquals("", sentOaid("com.host.b"));
    }
}
