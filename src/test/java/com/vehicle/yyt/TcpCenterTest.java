/*
 * Exercises TcpCenter's listener contract. A listener is registered, initConnection is pointed at
 * a host:port, and the test waits for callbacks. One test expects a single vehicles snapshot
 * followed by vehicle changes, all on the main looper. The other points at a closed port and
 * expects vehicles(null).
 */
package com.vehicle.yyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.eltaza.bean.RealInfoBean;
import com.eltaza.interfas.RealInfoListener;
import com.eltaza.net.TcpCenter;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class TcpCenterTest extends AppTestBase {
    /**
     * JUnit builds a new instance for each test method, so these lists start empty and the flag
     * starts true in every test.
     */
    private final List<HashMap<String, RealInfoBean>> snapshots = new ArrayList<>();
    private final List<RealInfoBean> changes = new ArrayList<>();
    private boolean isMainThread = true;

    private final RealInfoListener listener = new RealInfoListener() {
        @Override
        public void vehicles(HashMap<String, RealInfoBean> mapRealInfo) {
            // The flag is ANDed across every callback, so a single call off the main thread leaves
            // it false for the rest of the test.
            isMainThread &= Looper.myLooper() == Looper.getMainLooper();
            snapshots.add(mapRealInfo);
        }

        @Override
        public void vehicle(RealInfoBean real) {
            isMainThread &= Looper.myLooper() == Looper.getMainLooper();
            changes.add(real);
        }
    };

    @Test
    public void deliversTheSnapshotThenChangesOnTheMainThread() throws Exception {
        // The second argument is 200 here and 0 in every other test, and this is the only test
        // that waits for a vehicle change.
        startStub(1, 200);
        login("company", "123456", 0);
        TcpCenter center = TcpCenter.getInstance();
        center.addRealInfoListener(listener);
        center.initConnection("127.0.0.1:" + stub.tcpPort());
        waitFor("a change", () -> !changes.isEmpty());
        // The listener is removed before the asserts, so later callbacks cannot add to the lists
        // being checked.
        center.removeRealInfoListener(listener);

        assertEquals(1, snapshots.size());
        assertEquals("the company's vehicles with real info", 3, snapshots.get(0).size());
        assertEquals("劫警报警", snapshots.get(0).get("v1").alarm);
        assertEquals(31.2304, snapshots.get(0).get("v1").latitude, 1e-6);
        assertTrue(changes.get(0).vid.matches("v[123]"));
        // This is identity, not equality: the change passed to the listener is the same object
        // held in getMapRealInfo.
        assertTrue(center.getMapRealInfo().get(changes.get(0).vid) == changes.get(0));
        assertTrue(isMainThread);
    }

    @Test
    public void aRefusedConnectionGivesVehiclesNull() throws Exception {
        startStub(1, 0);
        login("company", "123456", 0);
        int port;
        // Port 0 asks the system for a free port, and try-with-resources closes the socket, so
        // nothing is listening there and the connection is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        TcpCenter.getInstance().addRealInfoListener(listener);
        TcpCenter.getInstance().initConnection("127.0.0.1:" + port);
        waitFor("vehicles(null)", () -> !snapshots.isEmpty());
        TcpCenter.getInstance().removeRealInfoListener(listener);
        // A failed connection is reported as vehicles(null) rather than as an empty map.
        assertNull(snapshots.get(0));
    }
}
