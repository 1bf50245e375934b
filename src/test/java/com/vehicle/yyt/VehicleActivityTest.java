package com.vehicle.yyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.activity.main.MonitorActivity;
import com.activity.main.VehicleActivity;
import com.eltaza.bean.VehicleGroupBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.widget.ExitDialog;
import com.eltaza.widget.LoadingDialog;

import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import butterknife.ButterKnife;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class VehicleActivityTest extends AppTestBase {
    private VehicleActivity activity;

    /** After a company login: the tree from /vehicleGroup, then the centre's snapshot. */
    private void open(long changeIntervalMs) throws Exception {
        startStub(1, changeIntervalMs);
        login("company", "123456", 0);
        activity = launch(VehicleActivity.class, new Intent());
        waitFor("the snapshot sorted into tabs", () -> tab(R.id.activity_vehicle_textview_alarm).contains("["));
    }

    private String tab(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list of a page: 0 groups, 1 online, 2 offline, 3 alarm, 4 valid. */
    private ListView page(int index) {
        View page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.activity_vehicle_viewpager + ":" + index).getView();
        return (ListView) page.findViewById(index == 0 ? R.id.fragment_vehicle_all_listview : R.id.fragment_vehicle_classify_listview);
    }

    private String plates(ListAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            VehicleGroupBean item = (VehicleGroupBean) adapter.getItem(i);
            sb.append(item.groups != null ? item.groups.gName : item.vehicle.plateNo).append(' ');
        }
        return sb.toString().trim();
    }

    private void clickRow(ListView list, int position, int viewId) {
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsCountTheSnapshotAndFollowAChangeOfStatus() throws Exception {
        open(1000);
        assertEquals("全部\n[4]", tab(R.id.activity_vehicle_textview_all));
        // v1 driving and v2 parked are online, v3 offline and v4 without real info offline
        assertEquals("在线\n[2]", tab(R.id.activity_vehicle_textview_online));
        assertEquals("离线\n[2]", tab(R.id.activity_vehicle_textview_offline));
        assertEquals("报警\n[2]", tab(R.id.activity_vehicle_textview_alarm));
        // the first change turns v1 from driving (1) to offline (2)
        waitFor("v1 going offline", () -> tab(R.id.activity_vehicle_textview_offline).equals("离线\n[3]"));
        assertEquals("在线\n[1]", tab(R.id.activity_vehicle_textview_online));
        assertEquals("沪B23456", plates(page(1).getAdapter()));
    }

    @Test
    public void aVehicleListThatIsNotJsonIsAskedForAgain() throws Exception {
        startStub(1, 0);
        login("company", "123456", 0);
        String platform = getString(Keys.Local_ServerAddress);
        HttpServer server = pageServer(502, "<html><body>502 Bad Gateway</body></html>", new CountDownLatch(0));
        try {
            activity = launch(VehicleActivity.class, new Intent());
            waitFor("the error page", () -> pageReplies.get() == 1);
            setString(Keys.Local_ServerAddress, platform);
            waitFor("the tree on the retry", () -> tab(R.id.activity_vehicle_textview_all).equals("全部\n[4]"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theValidTabListsVehiclesByValidDays() throws Exception {
        open(0);
        assertEquals("有效\n[3]", tab(R.id.activity_vehicle_textview_valid));
        click(activity.findViewById(R.id.activity_vehicle_textview_valid));
        assertEquals(4, ((com.eltaza.widget.FixedPager) activity.findViewById(R.id.activity_vehicle_viewpager)).getCurrentItem());
        // valid 0, 3 and 7; v2 with 10 days is left out
        assertEquals("沪C34567 沪A12345 沪D45678", plates(page(4).getAdapter()));
    }

    @Test
    public void todaysAlarmFilterHidesTheRobberyAlarm() throws Exception {
        setString(Keys.Local_AlarlFilter + "company", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        open(0);
        // v1 had only 劫警报警; v3 keeps 超速报警
        assertEquals("报警\n[1]", tab(R.id.activity_vehicle_textview_alarm));
        assertEquals("沪C34567", plates(page(3).getAdapter()));
    }

    @Test
    public void theTreeOpensLevelsAndGoesUp() throws Exception {
        open(0);
        ListView tree = page(0);
        assertEquals("华东车队", plates(tree.getAdapter()));
        View lastLevel = activity.findViewById(R.id.fragment_vehicle_all_layout_lastlevel);
        assertEquals(View.GONE, lastLevel.getVisibility());
        clickRow(tree, 0, R.id.item_vehiclegroup_layout_parent);
        assertEquals("上海一队 上海二队", plates(tree.getAdapter()));
        clickRow(tree, 1, R.id.item_vehiclegroup_layout_parent);
        assertEquals("沪C34567 沪D45678", plates(tree.getAdapter()));
        assertEquals(View.VISIBLE, lastLevel.getVisibility());
        // select-all selects the vehicles of the level, and the monitor tab counts them
        click(activity.findViewById(R.id.fragment_vehicle_all_layout_selectall));
        assertEquals("[v3, v4]", UserSession.getInstance().getSelctedVids().toString());
        click(activity.findViewById(R.id.fragment_vehicle_all_textview_lastlevel));
        assertEquals("上海一队 上海二队", plates(tree.getAdapter()));
    }

    @Test
    public void rowsOpenTheMonitorOrSayThereIsNoPosition() throws Exception {
        open(0);
        ListView offline = page(2);
        click(activity.findViewById(R.id.activity_vehicle_textview_offline));
        assertEquals("沪C34567 沪D45678", plates(offline.getAdapter()));
        clickRow(offline, 1, R.id.item_vehiclegroup_layout_parent);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertEquals("该车无位置信息", dialogText(R.id.layout_loading_textview_content));
        clickRow(offline, 0, R.id.item_vehiclegroup_layout_parent);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v3", started.getStringExtra(Keys.Intent_Activity));
        // a row that showed a live vehicle's status, reused for one without live data, shows none
        View row = page(1).getAdapter().getView(0, null, page(1));
        row = offline.getAdapter().getView(1, row, offline);
        assertEquals("", ((TextView) row.findViewById(R.id.item_vehiclegroup_tv_status)).getText().toString());
    }

    @Test
    public void selectIconsCountOnTheMonitorTabWhichOpensTheSelection() throws Exception {
        open(0);
        ListView online = page(1);
        clickRow(online, 0, R.id.item_vehiclegroup_iv_select);
        clickRow(online, 1, R.id.item_vehiclegroup_iv_select);
        assertEquals("监控\n[2]", tab(R.id.activity_vehicle_textview_monitor));
        clickRow(online, 0, R.id.item_vehiclegroup_iv_select);
        assertEquals("监控\n[1]", tab(R.id.activity_vehicle_textview_monitor));
        // select-all of a tab
        click(activity.findViewById(R.id.activity_vehicle_textview_offline));
        click(((View) page(2).getParent()).findViewById(R.id.fragment_vehicle_classify_layout_selectall));
        assertEquals(3, UserSession.getInstance().getSelctedVids().size());
        click(activity.findViewById(R.id.activity_vehicle_textview_monitor));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Monitor", started.getStringExtra(Keys.Intent_Params));
    }

    @Test
    public void searchListsByPlateSimOrTerminalAndClearingCloses() throws Exception {
        open(0);
        EditText search = (EditText) activity.findViewById(R.id.activity_vehicle_edittext_search);
        search.setText("13800000003");
        waitFor("the search popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView results = (ListView) popup.getContentView().findViewById(R.id.fragment_vehicle_classify_listview);
        assertEquals("沪C34567", plates(results.getAdapter()));
        search.setText("沪");
        waitFor("four plates", () -> results.getAdapter().getCount() == 4);
        // the keyboard's search action filters the same way
        search.getText().replace(0, search.length(), "T0002");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("one terminal", () -> results.getAdapter().getCount() == 1);
        assertEquals("沪B23456", plates(results.getAdapter()));
        shadowOf(results).performItemClick(0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("v2", started.getStringExtra(Keys.Intent_Activity));
        search.setText("");
        assertFalse(popup.isShowing());
        // a binding that is undone takes its text watcher with it
        ButterKnife.bind(Robolectric.buildActivity(VehicleActivity.class).get(), activity.getWindow().getDecorView()).unbind();
        search.setText("沪");
        waitFor("four plates", () -> results.getAdapter().getCount() == 4);
    }

    @Test
    public void theBackKeyFollowsTheExitSetting() throws Exception {
        open(0);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        setString(Keys.Local_Exit, "1");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());

        setString(Keys.Local_Exit, null);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_exit_textview_exit));
        assertTrue(activity.isFinishing());
        assertEquals(null, UserSession.getInstance().getUserBean());

        login("company", "123456", 0);
        VehicleActivity again = launch(VehicleActivity.class, new Intent());
        setString(Keys.Local_Exit, "0");
        again.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(again.isFinishing());
        assertEquals(null, UserSession.getInstance().getUserBean());
    }
}
