/*
 * Shows a user's vehicles as a group tree and as online, offline, alarm and valid lists on five
 * pager pages, with a live search popup. On first window focus it requests the vehicle-group JSON
 * over HTTP, indexes groups and vehicles into maps, builds the tree on a background thread, and
 * then opens the TcpCenter connection whose real-time updates move vehicles between the online,
 * offline and alarm lists. The background threads and the HTTP callback here hand their results to
 * handler, which drops messages once the fragment manager is destroyed. Tab clicks, the search
 * field, the back key and EventBus events drive the rest.
 */
package com.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quarevex.vehicle.ClassifyFragment;
import com.quarevex.vehicle.GroupsFragment;
import com.eltaza.adapter.FragmentAdapter;
import com.eltaza.adapter.VehicleGroupAdapter;
import com.eltaza.bean.EventBean;
import com.eltaza.bean.GroupBean;
import com.eltaza.bean.RealInfoBean;
import com.eltaza.bean.UserBean;
import com.eltaza.bean.VehicleGroupBean;
import com.eltaza.bean.VehiclesBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.interfas.RealInfoListener;
import com.eltaza.net.TcpCenter;
import com.eltaza.util.ActivityManager;
import com.eltaza.util.BaseTool;
import com.eltaza.util.LogSwitch;
import com.eltaza.util.ViewReset;
import com.eltaza.widget.BaseActivity;
import com.eltaza.widget.ExitDialog;
import com.eltaza.widget.FixedPager;
import com.eltaza.widget.InvalidDialog;
import com.vehicle.yyt.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VehicleActivity extends BaseActivity {
    /**
     * TAG stays null until the first window focus, and onWindowFocusChanged uses that null as its
     * one-time trigger for loading.
     */
    private String TAG;

    @BindView(R.id.activity_vehicle_layout_title) LinearLayout layoutTitle;
    @BindView(R.id.activity_vehicle_layout_content) LinearLayout layoutContent;
    @BindView(R.id.activity_vehicle_textview_monitor) TextView tvMoinitor;
    @BindView(R.id.activity_vehicle_layout_search) LinearLayout layoutSearch;
    @BindView(R.id.activity_vehicle_edittext_search) EditText etSearch;
    @BindView(R.id.activity_vehicle_layout_tab) LinearLayout layoutTab;
    @BindView(R.id.activity_vehicle_textview_all) TextView tvAll;
    @BindView(R.id.activity_vehicle_textview_online) TextView tvOnline;
    @BindView(R.id.activity_vehicle_textview_offline) TextView tvOffline;
    @BindView(R.id.activity_vehicle_textview_alarm) TextView tvAlarm;
    @BindView(R.id.activity_vehicle_textview_valid) TextView tvValid;
    @BindView(R.id.activity_vehicle_viewpager) FixedPager fixedPager;

    private InvalidDialog invalidDialog;
    private ExitDialog exitDialog;

    /**
     * Holds the results shown in the search popup; item clicks and the jump-monitor event index
     * into it by position, so it must be replaced together with the adapter.
     */
    private List<VehicleGroupBean> listSearchResult;
    private PopupWindow windowSearch;
    private ListView lvSearch;

    /**
     * Set when the back key sends the task to the background, so the next window focus can show
     * the invalid dialog again.
     */
    private boolean isMovedToBack;
    private List<VehiclesBean> allVehicles;
    private GroupBean lastGroup;
    /**
     * mapGroups maps gid to group and mapGroupsGid maps a parent pid to its child groups;
     * buildTree removes entries from mapGroupsGid as it attaches them.
     */
    private Map<String, GroupBean> mapGroups;
    private Map<String, List<GroupBean>> mapGroupsGid;
    /**
     * gids of the topmost groups, filled by getTopGroup and read by buildRoot; duplicates are
     * skipped when adding.
     */
    private List<String> listTopGroup;
    private Map<String, VehiclesBean> mapVehicles;
    /**
     * mapVehicles keys vehicles by vid; mapVehiclesGid lists vehicles per group gid and, like
     * mapGroupsGid, is consumed by buildTree.
     */
    private Map<String, List<VehiclesBean>> mapVehiclesGid;
    private List<GroupBean> listTree;

    /**
     * A null map is treated as a failed connection unless the page is already destroyed, an empty
     * map is ignored, and a non-empty map or a single vehicle update is merged through
     * refreshListview.
     */
    private RealInfoListener realInfoListener = new RealInfoListener() {
        @Override
        public void vehicles(HashMap<String, RealInfoBean> mapRealInfo) {
            if (mapRealInfo == null) {
                if (!getSupportFragmentManager().isDestroyed()) {
                    showLoadResult("连接中心失败", true);
                }
            } else if (!mapRealInfo.isEmpty()) {
                refreshListview(mapRealInfo, null);
            }
        }

        @Override
        public void vehicle(RealInfoBean real) {
            // A single-vehicle update also ends the loading indicator shown while connecting.
            dismissLoading();
            refreshListview(null, real);
        }
    };
    /**
     * Each status map keys list items by vid, so a vehicle enters its list at most once and the
     * exact stored item can be found again for removal.
     */
    private Map<String, VehicleGroupBean> mapOnline = new HashMap<>();
    private Map<String, VehicleGroupBean> mapOffline = new HashMap<>();
    private List<VehicleGroupBean> listOnline;
    private List<VehicleGroupBean> listOffline;
    private Map<String, VehicleGroupBean> mapAlarm = new HashMap<>();
    private List<VehicleGroupBean> listAlarm;
    private Map<String, VehicleGroupBean> mapValid = new HashMap<>();
    private List<VehicleGroupBean> listValid;

    private ClassifyFragment onlineFragment;
    private ClassifyFragment offlineFragment;
    private ClassifyFragment alarmFragment;
    private ClassifyFragment validFragment;
    private GroupsFragment groupsFragment;
    /**
     * Message codes for handler; they only need to be distinct from one another.
     */
    private final int Flag_GetVehicles = 0;
    private final int Flag_GetVehiclesFail = 1;
    private final int Flag_ConnectCenter = 2;
    private final int Flag_GetCmd = 3;
    private final int Flag_GotCmd = 4;
    private final int Flag_SearchDone = 5;
    private final int Flag_Refresh = 6;
    private final int Flag_TreeDone = 7;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results can arrive after the activity is torn down, so messages are dropped once the
            // fragment manager is destroyed instead of touching released views.
            if (getSupportFragmentManager().isDestroyed()) {
                LogSwitch.e(TAG, "handleMessage", "页面已销毁!");
                return;
            }
            switch (msg.what) {
                case Flag_GetVehicles:
                    // A code of 0 means success; any other code shows the server's msg text. A reply
                    // that is not JSON is retried as a failed request.
                    JSONObject objectResult = null;
                    try {
                        objectResult = JSON.parseObject(msg.obj.toString());
                    } catch (JSONException e) {
                        LogSwitch.e(TAG, "handleMessage", e);
                    }
                    if (objectResult == null) {
                        handler.sendEmptyMessageDelayed(Flag_GetVehiclesFail, Keys.TimeRetry);
                    } else if (objectResult.getInteger("code") == 0) {
                        // The reply is parsed a second time into GroupBean. groupsToMap and
                        // vehiclesToMap must both run before buildRoot, since buildRoot reads the
                        // top-group list and buildTree reads both gid maps.
                        GroupBean vehicleGroup = JSON.parseObject(msg.obj.toString(), GroupBean.class);
                        groupsToMap(vehicleGroup.groups);
                        List<VehiclesBean> listVehicles = new ArrayList<>();
                        // The session gets its own ArrayList holding the same vehicle objects,
                        // separate from the list kept in allVehicles.
                        listVehicles.addAll(vehicleGroup.vehicles);
                        UserSession.getInstance().setListVehicles(listVehicles);
                        vehiclesToMap(vehicleGroup.vehicles);
                        buildRoot();
                        // The label is the tag text plus the count on a new line, e.g. a tag of
                        // All with 12 vehicles gives All, a newline, then [12].
                        tvAll.setText(tvAll.getTag() + "\n[" + vehicleGroup.vehicles.size() + "]");
                    } else {
                        showLoadResult(objectResult.getString("msg"));
                    }
                    break;
                case Flag_GetVehiclesFail:
                    getAllVehicles();
                    break;
                case Flag_SearchDone:
                    // The list came from filterByKey's thread; it replaces the field and the
                    // adapter together so item positions line up with listSearchResult.
                    listSearchResult = (List<VehicleGroupBean>) msg.obj;
                    lvSearch.setAdapter(new VehicleGroupAdapter(context, listSearchResult));
                    int[] location = new int[2];
                    layoutSearch.getLocationOnScreen(location);
                    // On API 24 the popup is placed explicitly below the search bar
                    if (Build.VERSION.SDK_INT == 24) {
                        windowSearch.showAtLocation(getRootView(), Gravity.NO_GRAVITY,
                                0, location[1] + layoutSearch.getHeight());
                    } else {
                        windowSearch.showAsDropDown(layoutSearch, 0, 0);
                    }
                    // The fragments' isShowSearch flags follow the popup: set when it opens and
                    // cleared when it closes by any means.
                    windowSearch.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            groupsFragment.isShowSearch = false;
                            onlineFragment.isShowSearch = false;
                            offlineFragment.isShowSearch = false;
                            alarmFragment.isShowSearch = false;
                        }
                    });
                    groupsFragment.isShowSearch = true;
                    onlineFragment.isShowSearch = true;
                    offlineFragment.isShowSearch = true;
                    alarmFragment.isShowSearch = true;
                    break;
                case Flag_TreeDone:
                    // An empty vehicle list only shows a message and never starts the data-center
                    // connection.
                    if (allVehicles.size() == 0) {
                        showLoadResult("无车辆信息");
                    } else {
                        groupsFragment.setData(listTree);
                        showWhitLoading("正在连接数据中心", false);
                        // The listener is added before initConnection; realInfoListener then feeds
                        // live status into the online, offline and alarm pages.
                        TcpCenter.getInstance().addRealInfoListener(realInfoListener);
                        TcpCenter.getInstance().initConnection(getCenter());
                    }
                    break;
            }
        }
    };
    private final Context context = this;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes repeat over the activity's life, so the first-focus branch is keyed on TAG
        // instead of running every time.
        if (hasFocus) {
            if (TAG == null) {
                TAG = getClass().getSimpleName();
                getAllVehicles();
                initSearchWindow();
            } else {
                // Returning from the background after the back key chose exit mode 1 shows the
                // invalid dialog again, once per return, if it is not already up.
                if (isMovedToBack && invalidDialog != null && !invalidDialog.isShowing()) {
                    isMovedToBack = false;
                    invalidDialog.showInvalidAgain();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEventBus();
        setContentView(R.layout.activity_vehicle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posting the monitor command lets onMessageEvent refresh the monitor label with the
        // current selected-vid count.
        EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_Vehicle_Monitor));
        // Re-clicking the current tab keeps its page and refreshes all five fragment adapters.
        onTabClick(tvLastSelectd);
        // When ActivityManager reports a single activity the invalid dialog is shown again, and
        // isMovedToBack is cleared so the next focus does not show it a second time.
        if (ActivityManager.getLastActivitySize() == 1) {
            if (invalidDialog != null && !invalidDialog.isShowing()) {
                isMovedToBack = false;
                invalidDialog.showInvalidAgain();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Messages other than Flag_Refresh that are still pending are dropped by handleMessage's
        // destroyed check.
        handler.removeMessages(Flag_Refresh);
        TcpCenter.getInstance().removeRealInfoListener(realInfoListener);
        if (windowSearch != null && windowSearch.isShowing()) {
            windowSearch.dismiss();
        }
        if (invalidDialog != null && invalidDialog.isShowing()) {
            invalidDialog.dismiss();
        }
    }


    @Override
    protected void initWidget() {
        invalidDialog = new InvalidDialog(context, R.style.Dialog_Common);
        exitDialog = new ExitDialog(context, R.style.Dialog_Common);

        // Only the IME search action is consumed: the keyboard is hidden and a non-empty query is
        // filtered, while an empty one does nothing. Other actions return false and keep their
        // default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    new BaseTool().hiddenKeyboard(context, etSearch);
                    String query = etSearch.getText().toString();
                    if (query.length() != 0) {
                        filterByKey(query);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected void initData() {
        // Page order must match the indexes in onTabClick: 0 groups, 1 online, 2 offline, 3 alarm,
        // 4 valid. The commands set here match the label updates in onMessageEvent.
        List<Fragment> listFragmens = new ArrayList<>();
        groupsFragment = new GroupsFragment();
        listFragmens .add(groupsFragment);

        onlineFragment = new ClassifyFragment();
        onlineFragment.setEventCmd(EventBean.CMD_Page_Vehicle_Online);
        listFragmens .add(onlineFragment);
        offlineFragment = new ClassifyFragment();
        offlineFragment.setEventCmd(EventBean.CMD_Page_Vehicle_Offline);
        listFragmens .add(offlineFragment);
        alarmFragment = new ClassifyFragment();
        alarmFragment.setEventCmd(EventBean.CMD_Page_Vehicle_Alarm);
        listFragmens .add(alarmFragment);
        validFragment = new ClassifyFragment();
        validFragment.setEventCmd(EventBean.CMD_Page_Vehicle_Valid);
        listFragmens .add(validFragment);

        fixedPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), listFragmens));
        fixedPager.setOffscreenPageLimit(listFragmens.size());
        // tvLastSelectd must be set before any onTabClick, which deselects it first.
        tvLastSelectd = tvAll;
        tvLastSelectd.setSelected(true);
    }

    /**
     * Matching runs off the main thread and ends in a Flag_SearchDone message; while allVehicles
     * is still null no message is sent and the popup does not open.
     */
    private void filterByKey(final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (allVehicles != null) {
                    // Each search fills its own list; the main thread takes it in Flag_SearchDone.
                    List<VehicleGroupBean> listResult = new ArrayList<>();
                    HashMap<String, RealInfoBean> mapRealInfo = TcpCenter.getInstance().getMapRealInfo();
                    for (VehiclesBean vehicle : allVehicles) {
                        // Case-sensitive substring match on plateNo, sim or terNo, e.g. key 12
                        // matches plate A123 but not A213.
                        if (vehicle.plateNo.contains(key) || vehicle.sim.contains(key) || vehicle.terNo.contains(key)) {
                            VehicleGroupBean item = new VehicleGroupBean();
                            item.vehicle = vehicle;
                            // This writes the latest snapshot into the shared vehicle object
                            // itself, null when the vid has no real-time entry, and the item click
                            // and jump-monitor checks read that value.
                            item.vehicle.realInfo = mapRealInfo.get(vehicle.vid);
                            listResult.add(item);
                        }
                    }
                    handler.sendMessage(handler.obtainMessage(Flag_SearchDone, listResult));
                }
            }
        }).start();
    }

    private void initSearchWindow() {
        listSearchResult = new ArrayList<>();
        // A full-size popup that is not focusable, so the search EditText keeps keyboard input
        // while results show; the background drawable lets outside touches dismiss it.
        windowSearch = new PopupWindow(context);
        windowSearch.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        windowSearch.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        windowSearch.setOutsideTouchable(true);
        windowSearch.setFocusable(false);
        View vSearch = getLayoutInflater().inflate(R.layout.fragment_vehicle_search, new LinearLayout(context), true);
        new ViewReset().setViewsSize(vSearch);
        lvSearch = (ListView) vSearch.findViewById(R.id.fragment_vehicle_classify_listview);
        windowSearch.setBackgroundDrawable(new ColorDrawable());
        windowSearch.setContentView(vSearch);
        windowSearch.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        windowSearch.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listSearchResult, the same list the adapter was built from.
                VehicleGroupBean item = listSearchResult.get(position);
                // Without realInfo only a message is shown and MonitorActivity is not opened.
                if (item.vehicle.realInfo == null) {
                    showLoadResult("该车无位置信息");
                } else {
                    Intent intent = new Intent(context, MonitorActivity.class);
                    // The vid goes under Intent_Activity; the monitor button passes
                    // Intent_Params = "Monitor" instead.
                    intent.putExtra(Keys.Intent_Activity, item.vehicle.vid);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is always consumed: it first closes the search popup, and otherwise acts on the
        // stored exit choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (windowSearch != null && windowSearch.isShowing()) {
                windowSearch.dismiss();
            } else {
                // With no stored choice exitDialog asks; 0 closes the TcpCenter connection, clears
                // the session and exits; 1 sends the task to the background. Any other value does
                // nothing.
                String exit = getStringByKey(Keys.Local_Exit);
                if (exit == null) {
                    exitDialog.show();
                } else if (exit.equals("0")) {
                    TcpCenter.getInstance().isInitiativeClose = true;
                    TcpCenter.getInstance().closeConnection();
                    UserSession.getInstance().clean();
                    ActivityManager.exitApplication();
                } else if (exit.equals("1")) {
                    moveTaskToBack(true);
                    isMovedToBack = true;
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The currently selected tab label; set in initData and replaced on each tab click.
     */
    private TextView tvLastSelectd;
    @OnClick({R.id.activity_vehicle_textview_all, R.id.activity_vehicle_textview_online,
            R.id.activity_vehicle_textview_offline, R.id.activity_vehicle_textview_alarm,
            R.id.activity_vehicle_textview_valid})
    public void onTabClick(TextView view) {
        tvLastSelectd.setSelected(false);
        tvLastSelectd = view;
        tvLastSelectd.setSelected(true);

        new BaseTool().hiddenKeyboard(context, etSearch);
        switch (view.getId()) {
            case R.id.activity_vehicle_textview_all:
                fixedPager.setCurrentItem(0);
                break;
            case R.id.activity_vehicle_textview_online:
                fixedPager.setCurrentItem(1);
                break;
            case R.id.activity_vehicle_textview_offline:
                fixedPager.setCurrentItem(2);
                break;
            case R.id.activity_vehicle_textview_alarm:
                fixedPager.setCurrentItem(3);
                break;
            case R.id.activity_vehicle_textview_valid:
                fixedPager.setCurrentItem(4);
                break;
        }
        // All five fragments are refreshed, not only the one on screen.
        groupsFragment.notifyAdapter();
        onlineFragment.notifyAdapter();
        offlineFragment.notifyAdapter();
        alarmFragment.notifyAdapter();
        validFragment.notifyAdapter();
    }

    @OnClick({R.id.activity_vehicle_textview_setting, R.id.activity_vehicle_textview_monitor})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_vehicle_textview_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.activity_vehicle_textview_monitor:
                Intent intent = new Intent(context, MonitorActivity.class);
                intent.putExtra(Keys.Intent_Params, "Monitor");
                startActivity(intent);
                break;
        }
    }

    @OnTextChanged(R.id.activity_vehicle_edittext_search)
    public void searchAfterTextChanged() {
        String query = etSearch.getText().toString();
        if (query.length() == 0) {
            new BaseTool().hiddenKeyboard(context, etSearch);
            if (windowSearch != null && windowSearch.isShowing()) {
                windowSearch.dismiss();
            }
        } else {
            filterByKey(query);
        }
    }



    private void getAllVehicles() {
        // The loading indicator is shown even when the session has no user, in which case no
        // request is made.
        showWhitLoading(getString(R.string.gettingvehicledata), false);
        OkHttpClient okHttpClient = new OkHttpClient();
        UserBean user = UserSession.getInstance().getUserBean();
        if (user != null) {
            // Only accessToken is URL-encoded; userType and uid are appended as they are. Java
            // requires UTF-8 support, so the catch is not expected to run.
            String url = getServer() + "/vehicleGroup?";
            try {
                url += "userType=" + user.userType;
                url += "&uid=" + user.uid;
                url += "&accessToken=" + URLEncoder.encode(user.accessToken, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogSwitch.e(TAG, "getAllVehicles", e);
            }
            Request.Builder builder = new Request.Builder().url(url);
            Call call = okHttpClient.newCall(builder.build());
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure schedules Flag_GetVehiclesFail, which calls getAllVehicles
                    // again, so requests repeat every Keys.TimeRetry until one gets a reply.
                    handler.sendEmptyMessageDelayed(Flag_GetVehiclesFail, Keys.TimeRetry);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Message message = new Message();
                    message.what = Flag_GetVehicles;
                    // The body is read on OkHttp's callback thread, and parsing is left to handler
                    // on the main thread 500 ms later.
                    message.obj = response.body().string();
                    handler.sendMessageDelayed(message, 500);
                }
            });
        }
    }

    /**
     * Indexes groups by gid and by parent pid, then walks up from each gid to collect the top
     * groups. Example: A with pid X not in the list, B under A and C under B give mapGroupsGid X
     * to [A], A to [B], B to [C], and top group A.
     */
    private void groupsToMap(List<GroupBean> groups) {
        mapGroupsGid = new HashMap<>();
        mapGroups = new HashMap<>();
        if (groups != null) {
            List<String> listGids = new ArrayList<>();
            for (GroupBean group : groups) {
                mapGroups.put(group.gid, group);
                List<GroupBean> listGroups = mapGroupsGid.get(group.pid);
                if (listGroups == null) {
                    listGroups = new ArrayList<>();
                }
                listGroups.add(group);
                mapGroupsGid.put(group.pid, listGroups);
                listGids.add(group.gid);
            }
            for (String s : listGids) {
                getTopGroup(s);
            }

        }
    }

    /**
     * Every vehicle starts as an offline item, and exchangeRealInfo moves it once status arrives.
     * A null list leaves the session maps untouched and gives the offline and valid pages empty
     * lists.
     */
    private void vehiclesToMap(List<VehiclesBean> vehicles) {
        this.allVehicles = vehicles;
        mapVehicles = new HashMap<>();
        Map<String, VehiclesBean> mapVehiclesByPlateNo = new HashMap<>();
        listValid = new ArrayList<>();
        mapVehiclesGid = new HashMap<>();
        listOffline = new ArrayList<>();
        if (vehicles != null) {
            for (VehiclesBean veh : vehicles) {
                mapVehicles.put(veh.vid, veh);
                // A repeated plateNo keeps only the last vehicle in the plate map.
                mapVehiclesByPlateNo.put(veh.plateNo, veh);
                VehicleGroupBean item = new VehicleGroupBean();
                item.vehicle = veh;
                listOffline.add(item);
                mapOffline.put(veh.vid, item);
                // A vehicle with valid of 7 or less also goes to the valid page, e.g. 3 is listed
                // and 8 is not; the valid and offline lists share the same item.
                if (veh.valid <= 7) {
                    listValid.add(item);
                    mapValid.put(veh.vid, item);
                }
                List<VehiclesBean> listVehicles = mapVehiclesGid.get(veh.gid);
                if (listVehicles == null) {
                    listVehicles = new ArrayList<>();
                }
                listVehicles.add(veh);
                mapVehiclesGid.put(veh.gid, listVehicles);
            }
            UserSession.getInstance().setMapVehicles(mapVehicles);
            UserSession.getInstance().setMapVehiclesByPlateNo(mapVehiclesByPlateNo);
        }
        offlineFragment.setData(listOffline);
        validFragment.setData(listValid);
    }

    /**
     * Follows pid links upward through mapGroups, with lastGroup holding the last group found, so
     * when a pid has no group the top of that chain is recorded. For C under B under A under
     * unknown X, the calls for C, B and A each end at A, which is added only the first time.
     */
    private void getTopGroup(String id) {
        if (listTopGroup == null) {
            listTopGroup = new ArrayList<>();
        }
        GroupBean group = mapGroups.get(id);
        if (group != null) {
            lastGroup = group;
            getTopGroup(group.pid);
        } else {
            if (lastGroup != null && !listTopGroup.contains(lastGroup.gid)) {
                listTopGroup.add(lastGroup.gid);
            }
        }
    }


    private void buildRoot() {
        listTree = new ArrayList<>();
        if (listTopGroup == null) {
            listTopGroup = new ArrayList<>();
        }
        // A synthetic root whose children are the top groups; it is the single entry of listTree.
        GroupBean item = new GroupBean();
        for (String s : listTopGroup) {
            GroupBean group = mapGroups.get(s);
            if (group != null) {
                if (item.groups == null) {
                    item.groups = new ArrayList<>();
                }
                item.groups.add(group);
            }
        }
        listTree.add(item);
        // Tree building runs off the main thread and reports back through Flag_TreeDone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                buildTree(listTree);
                handler.sendEmptyMessage(Flag_TreeDone);
            }
        }).start();

    }

    /**
     * Depth-first: each node takes its child groups and vehicles from the gid maps, and each entry
     * is removed once attached, so a gid's children go to the first node that claims it. Nothing
     * is done at any level once mapGroupsGid is empty.
     */
    private void buildTree(List<GroupBean> listTree) {
        if (!mapGroupsGid.isEmpty()) {
            for (int i = 0; i < listTree.size(); i++) {
                GroupBean root = listTree.get(i);
                List<GroupBean> groups = mapGroupsGid.get(root.gid);
                if (groups != null) {
                    root.groups = groups;
                    mapGroupsGid.remove(root.gid);
                }
                List<VehiclesBean> vehicles = mapVehiclesGid.get(root.gid);
                if (vehicles != null) {
                    root.vehicles = vehicles;
                    mapVehiclesGid.remove(root.gid);
                    listTree.set(i, root);
                }
                if (root.groups != null) {
                    buildTree(root.groups);
                }
            }
        }
    }



    /**
     * A non-empty map takes precedence over the single update; afterwards the online, offline and
     * alarm pages get their lists again, while the valid page keeps what vehiclesToMap set.
     */
    private void refreshListview(HashMap<String, RealInfoBean> mapRealInfo, RealInfoBean real) {
        if (listOnline == null) {
            listOnline = new ArrayList<>();
        }
        if (listAlarm == null) {
            listAlarm = new ArrayList<>();
        }
        if (mapRealInfo != null && mapRealInfo.size() > 0) {
            for (String key : mapRealInfo.keySet()) {
                exchangeRealInfo(mapRealInfo.get(key));
            }
        } else if (real != null) {
            exchangeRealInfo(real);
        }
        onlineFragment.setData(listOnline);
        offlineFragment.setData(listOffline);
        alarmFragment.setData(listAlarm);
    }

    private void exchangeRealInfo(RealInfoBean real) {
        // Updates for vids not in mapVehicles are ignored.
        VehiclesBean vehicle = mapVehicles.get(real.vid);
        if (vehicle != null) {
            VehicleGroupBean vehicleGroup = new VehicleGroupBean();
            // realInfo is written into the shared vehicle, so every list item holding it sees the
            // update even when no list membership changes.
            vehicle.realInfo = real;
            vehicleGroup.vehicle = vehicle;

            // Status 0 and 1 count as online, 2 as offline
            if (real.status == 0 || real.status == 1) {
                // Adding is guarded by the map so repeated updates do not duplicate; removal uses
                // the stored item because the new vehicleGroup is a different object. Other status
                // values leave both lists as they are.
                if (mapOnline.get(vehicle.vid) == null) {
                    listOnline.add(vehicleGroup);
                    mapOnline.put(vehicle.vid, vehicleGroup);
                }
                if (mapOffline.get(vehicle.vid) != null) {
                    listOffline.remove(mapOffline.get(vehicle.vid));
                    mapOffline.remove(vehicle.vid);
                }
            } else if (real.status == 2) {
                if (mapOffline.get(vehicle.vid) == null) {
                    listOffline.add(vehicleGroup);
                    mapOffline.put(vehicle.vid, vehicleGroup);
                }
                if (mapOnline.get(vehicle.vid) != null) {
                    listOnline.remove(mapOnline.get(vehicle.vid));
                    mapOnline.remove(vehicle.vid);
                }
            }
            boolean isFilter = false;
            UserBean user = UserSession.getInstance().getUserBean();
            if (user != null) {
                // Alarm filtering is on when the value stored for this user equals today's date
                // formatted yyyy-MM-dd in the default locale; isShowAlarm then decides, and with
                // no session user the alarm list is not touched.
                String filterTag = getStringByKey(Keys.Local_AlarlFilter + user.user);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                if (filterTag != null && filterTag.equals(format.format(new Date()))) {
                    isFilter = true;
                }
                if (real.isShowAlarm(isFilter)) {
                    if (mapAlarm.get(vehicle.vid) == null) {
                        listAlarm.add(vehicleGroup);
                        mapAlarm.put(vehicle.vid, vehicleGroup);
                    }
                } else {
                    if (mapAlarm.get(vehicle.vid) != null) {
                        listAlarm.remove(mapAlarm.get(vehicle.vid));
                        mapAlarm.remove(vehicle.vid);
                    }
                }
            }
        }
    }



    /**
     * Runs on the main thread and ignores every event when no user is logged in. The online,
     * offline, alarm and valid commands carry counts from the classify fragments, refresh re-reads
     * the full TcpCenter snapshot, and jump-monitor opens the search result at index iMsg while the
     * popup shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {
        UserBean user = UserSession.getInstance().getUserBean();
        if (user != null) {
            if (event.cmd == EventBean.CMD_Page_Vehicle_Monitor) {
                String show = "";
                // The monitor label shows the tag, a newline and the selected-vid count in
                // brackets, e.g. three selected vids give [3]; with none only the tag and the
                // newline remain.
                int size = UserSession.getInstance().getSelctedVids().size();
                if (size > 0) {
                    show = "[" + size + "]";
                }
                tvMoinitor.setText(tvMoinitor.getTag() + "\n" + show);
            } else if (event.cmd == EventBean.CMD_Page_Vehicle_Online) {
                tvOnline.setText(tvOnline.getTag() + "\n[" + event.iMsg + "]");
            } else if (event.cmd == EventBean.CMD_Page_Vehicle_Offline) {
                tvOffline.setText(tvOffline.getTag() + "\n[" + event.iMsg + "]");
            } else if (event.cmd == EventBean.CMD_Page_Vehicle_Alarm) {
                tvAlarm.setText(tvAlarm.getTag() + "\n[" + event.iMsg + "]");
            } else if (event.cmd == EventBean.CMD_Page_Vehicle_Valid) {
                tvValid.setText(tvValid.getTag() + "\n[" + event.iMsg + "]");
            } else if (event.cmd == EventBean.CMD_Page_Vehicle_Refresh) {
                // Re-applies the whole current TcpCenter snapshot through refreshListview.
                refreshListview(TcpCenter.getInstance().getMapRealInfo(), null);
            } else {
                if (event.cmd == EventBean.CMD_Page_Vehicle_JumpMonitor && windowSearch.isShowing()) {
                    VehicleGroupBean item = listSearchResult.get(event.iMsg);
                    if (item.vehicle != null && item.vehicle.realInfo != null) {
                        Intent intent = new Intent(context, MonitorActivity.class);
                        intent.putExtra(Keys.Intent_Activity, item.vehicle.vid);
                        startActivity(intent);
                    } else {
                        showLoadResult("该车无位置信息");
                    }
                }
            }
        }
    }
}
