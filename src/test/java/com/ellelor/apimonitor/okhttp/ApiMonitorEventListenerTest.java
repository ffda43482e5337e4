/*
 * Registers a callback on the ApiMonitorManager singleton and drives NetworkUtils.get against
 * three targets: a route answering 200 with JSON, a route answering 500, and a local port with no
 * listener. It checks that each call lands in exactly one of two lists with its code, path, host
 * or error. The assertions follow each call directly, so they depend on the callback firing before
 * get returns or throws.
 */
package com.ellelor.apimonitor.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellelor.apimonitor.ApiMonitorManager;
import com.ellelor.apimonitor.bean.ApiMonitorDataBean;
import com.ellelor.apimonitor.bean.NetState;
import com.xiaomi.minigame.gamebaselib.net.NetworkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The program's network calls (NetworkUtils' one client) are recorded by the API monitor: each finished call
 * reaches the monitor's callback as a success or a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiMonitorEventListenerTest {
    /**
     * These lists are filled by the callback and are read only by the assertions.
     */
    private final List<ApiMonitorDataBean> successes = new ArrayList<>();
    private final List<ApiMonitorDataBean> failures = new ArrayList<>();

    @After
    public void tearDown() {
        // The manager is a process-wide singleton, so leaving the callback set would let later
        // tests in the same JVM append to these lists.
        ApiMonitorManager.getInstance().callBack = null;
    }

    @Test
    public void callsOfTheNetworkClientReachTheMonitor() throws Exception {
        StandInServer server = StandInServer.get();
        server.route("/monitor/ok", call -> StandInServer.Reply.json("{\"code\":200}"));
        server.route("/monitor/broken", call -> StandInServer.Reply.status(500));
        ApiMonitorManager.getInstance().callBack = new ApiMonitorCallBack() {
            @Override
            public void onApiFailure(ApiMonitorDataBean bean, NetState netState) {
                failures.add(bean);
            }

            @Override
            public void onApiSuccess(ApiMonitorDataBean bean, NetState netState) {
                successes.add(bean);
            }
        };

        NetworkUtils.get(server.url("/monitor/ok"), null);
        assertEquals(1, successes.size());
        ApiMonitorDataBean ok = successes.get(0);
        assertTrue(ok.isSuccess());
        assertEquals(Integer.valueOf(200), ok.getNetCode());
        assertEquals("/monitor/ok", ok.getPath());
        assertEquals("127.0.0.1", ok.getHost());
        assertNotNull(ok.getAllDuration());

        try {
            // A 500 reaches the caller as an IOException, yet the monitor still records it, as
            // failures[0] with code 500.
            NetworkUtils.get(server.url("/monitor/broken"), null);
            fail("HTTP 500 must throw");
        } catch (IOException expected) {
        }
        int closedPort;
        // Port 0 asks the system for a free port, and closing the socket right away leaves that
        // port with no listener, so the next connect to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        try {
            NetworkUtils.get("http://127.0.0.1:" + closedPort + "/monitor/refused", null);
            fail("a refused connection must throw");
        } catch (IOException expected) {
        }
        assertEquals(1, successes.size());
        assertEquals(2, failures.size());
        assertEquals(Integer.valueOf(500), failures.get(0).getNetCode());
        assertEquals("/monitor/refused", failures.get(1).getPath());
        assertFalse(failures.get(1).isSuccess());
        // The error is recorded as the exception's class name, not its message.
        assertEquals("java.net.ConnectException", failures.get(1).getErrorMsg());
    }
}
