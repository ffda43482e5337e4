/*
 * Checks the events DataReportManager passes to its tracker: the event name, and the parameters
 * built from a CommonParamBean and the tenant package. lastEvent reads the newest entry in
 * manager.tracker's list of tracked events, so each check looks at what the call just before it
 * reported. setUp turns reporting on through the disabled field, and one test switches it off and
 * back on. The page_ready case goes through GameLaunchDataReportManager and shows that params
 * given to reportCommonParam are used in later reports.
 */
package com.xiaomi.minigame.gamebaselib.datareport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.xiaomi.minigame.platformbaselib.ApplicationPlatform;

/**
 * Launch reports reach the analytics SDK (the OneTrack stand-in keeps what it is given).
 */
@RunWith(RobolectricTestRunner.class)
public class DataReportManagerTest {

    /**
     * The shared singleton; its tracker list keeps growing across tests, so the checks read only
     * the newest event or compare counts.
     */
    private DataReportManager manager;

    @Before
    public void setUp() {
        ApplicationPlatform.getInstance().init(RuntimeEnvironment.getApplication());
        manager = DataReportManager.getInstance();
        // Turned back on in every test because disabledManagerReportsNothing switches it off.
        manager.disabled = false;
    }

    private Map.Entry<String, Map<String, Object>> lastEvent() {
        List<Map.Entry<String, Map<String, Object>>> events = manager.tracker.getTrackedEvents();
        // Throws an index error if nothing has been tracked yet, since get(-1) is out of range.
        return events.get(events.size() - 1);
    }

    @Test
    public void gameLaunchReportsCarryTheLaunchAndTenantKeys() {
        CommonParamBean param = new CommonParamBean();
        param.setFUid(7L);
        param.setLaunchPkgName("com.host");
        param.setLaunchType("fast_play");
        manager.reportGameLaunch("com.game", param, "{\"type\":\"deeplink\"}");
        Map.Entry<String, Map<String, Object>> launch = lastEvent();
        assertEquals("launch", launch.getKey());
        assertEquals("com.game", launch.getValue().get("tenant_pkg_name"));
        assertEquals("com.host", launch.getValue().get("launch_pkg_name"));
        // The fUid of 7L is reported as the string "7".
        assertEquals("7", launch.getValue().get("fuid"));
        assertEquals("{\"type\":\"deeplink\"}", launch.getValue().get("launch_source"));

        // The game process keeps its launch params for every later report.
        manager.reportCommonParam("com.game", param, "{}");
        Intent intent = new Intent().putExtra("resource_initial_status", "main_pkg_existing");
        // resource_initial_status comes from the intent, while launch_type "fast_play" can only
        // come from the param stored by reportCommonParam above.
        GameLaunchDataReportManager.getInstance().handleLaunchIntent(intent, "com.game");
        Map.Entry<String, Map<String, Object>> pageReady = lastEvent();
        assertEquals("load", pageReady.getKey());
        assertEquals("page_ready", pageReady.getValue().get("stage"));
        assertEquals("main_pkg_existing", pageReady.getValue().get("resource_initial_status"));
        assertEquals("com.game", pageReady.getValue().get("tenant_pkg_name"));
        assertEquals("fast_play", pageReady.getValue().get("launch_type"));
    }

    @Test
    public void aFirstLaunchOfTheProcessIsReportedAsAColdStart() {
        // getLaunchType is called after the clock has moved one minute, and for this first launch
        // of the process the report says "cold".
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        CommonParamBean param = new CommonParamBean();
        // As the dispatcher fills it for the launch report.
        param.setHostProcessStatus(GameLaunchDataReportManager.getInstance().getLaunchType());
        manager.reportGameLaunch("com.game", param, "{}");
        assertEquals("cold", lastEvent().getValue().get("host_process_status"));
    }

    @Test
    public void disabledManagerReportsNothing() {
        int before = manager.tracker.getTrackedEvents().size();
        manager.disabled = true;
        // With disabled set to true, report adds nothing to the tracker.
        manager.report("com.game", "download", new HashMap<>());
        assertEquals(before, manager.tracker.getTrackedEvents().size());
        manager.disabled = false;
        // A null package is still reported, but the event then has no tenant_pkg_name key.
        manager.reportEvent(null, "download", new HashMap<>());
        assertEquals("download", lastEvent().getKey());
        assertFalse(lastEvent().getValue().containsKey("tenant_pkg_name"));
        assertTrue(manager.tracker.getTrackedEvents().size() > before);
    }
}
