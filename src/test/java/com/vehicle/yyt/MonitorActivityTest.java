/*
 * Checks MonitorActivity against the company account's vehicles. Each test logs in and opens
 * VehicleActivity until real-info data has arrived. It then launches the monitor either for one
 * vid or, with Intent_Params "Monitor", for the vids selected in UserSession. Assertions read the
 * joined text of the view tree, so labels, order and line breaks are all part of what is checked.
 */
package com.vehicle.yyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.activity.main.MonitorActivity;
import com.activity.main.VehicleActivity;
import com.eltaza.data.Keys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class MonitorActivityTest extends AppTestBase {

    /** The vehicle screen loads the session's vehicles and connects the centre, as after a company login. */
    private void loggedInWithVehicles() throws Exception {
        startStub(1, 0);
        login("company", "123456", 0);
        VehicleActivity vehicles = launch(VehicleActivity.class, new Intent());
        // The alarm tab's text gains a bracketed count only once the snapshot has been applied, so
        // waiting for "[" holds every later assertion until real data is there.
        waitFor("the snapshot", () -> ((TextView) vehicles.findViewById(R.id.activity_vehicle_textview_alarm)).getText().toString().contains("["));
    }

    private MonitorActivity monitor(String vid) {
        // A vid passed in Intent_Activity selects a single vehicle.
        return launch(MonitorActivity.class, new Intent().putExtra(Keys.Intent_Activity, vid));
    }

    @Test
    public void openedWithAVidItShowsThatVehiclesInfoPositionAndAlarm() throws Exception {
        loggedInWithVehicles();
        String shown = texts(monitor("v1").getRootView());
        assertTrue(shown, shown.contains("车牌:沪A12345\n时间:2024-05-20 08:30:00\n速度:45.5"));
        assertFalse(shown, shown.contains("沪B23456"));
        // the GPS point 31.2304, 121.4737 shifted to the map's GCJ-02 frame
        String position = shown.replaceAll("(?s).*位置:([0-9.]+),([0-9.]+).*", "$1 $2");
        double lat = Double.parseDouble(position.split(" ")[0]), lng = Double.parseDouble(position.split(" ")[1]);
        // The expected values are 31.2284 and 121.4782, each within 0.001, so the raw GPS values
        // (off by 0.0020 and 0.0045) would fail.
        assertEquals(31.2304 - 0.0020, lat, 0.001);
        assertEquals(121.4737 + 0.0045, lng, 0.001);
        assertTrue(shown, shown.contains("劫警报警[点击忽略]"));
    }

    @Test
    public void theSelectedVehiclesAreMonitoredTogether() throws Exception {
        loggedInWithVehicles();
        com.eltaza.data.UserSession.getInstance().addSelctedVid("v2");
        com.eltaza.data.UserSession.getInstance().addSelctedVid("v3");
        com.eltaza.data.UserSession.getInstance().addSelctedVid("v4");
        // Intent_Params "Monitor" switches the screen from one vid to the session's selected list;
        // the bracketed header count is the number of vehicles shown, not the number selected.
        MonitorActivity monitor = launch(MonitorActivity.class, new Intent().putExtra(Keys.Intent_Params, "Monitor"));
        String shown = texts(monitor.getRootView());
        // v4 has no real info, so two of the three show
        assertTrue(shown, shown.startsWith("返回\n监控车辆[2]\n车牌:沪B23456"));
        assertTrue(shown, shown.contains("车牌:沪C34567"));
    }

    @Test
    public void tappingTheAlarmHidesTheRobberyAlarmForToday() throws Exception {
        loggedInWithVehicles();
        MonitorActivity monitor = monitor("v3");
        TextView alarm = (TextView) monitor.findViewById(R.id.item_monitor_textview_alarm);
        // v3 carries two alarms, and only the 劫警报警 one gets the [点击忽略] tap hint.
        assertEquals("超速报警,劫警报警[点击忽略]", alarm.getText().toString());
        click(alarm);
        // The filter is stored per account name as today's date in yyyy-MM-dd, so it hides that
        // alarm only on the current day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(today, getString(Keys.Local_AlarlFilter + "company"));
        assertEquals("超速报警", ((TextView) monitor.findViewById(R.id.item_monitor_textview_alarm)).getText().toString());
        // the vehicle screen reads the same filter
        VehicleActivity vehicles = launch(VehicleActivity.class, new Intent());
        waitFor("the alarm tab", () -> ((TextView) vehicles.findViewById(R.id.activity_vehicle_textview_alarm)).getText().toString().contains("["));
        // With 劫警报警 filtered out, the vehicle screen's alarm count falls to 1.
        assertEquals("报警\n[1]", ((TextView) vehicles.findViewById(R.id.activity_vehicle_textview_alarm)).getText().toString());
    }
}
