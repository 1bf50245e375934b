/*
 * Lists real-time info for monitored vehicles, one inflated row each, and redraws whenever the
 * shared TcpCenter reports new data. initWidget picks the vehicle ids: the one from
 * Intent_Activity, or the session's selected ids when Intent_Params is "Monitor". Otherwise it
 * leaves null, which means every vehicle in the session map. initData registers a listener and
 * then either redraws at once or, when the session has no vehicle map, loads /vehicleGroup, stores
 * the vehicles in UserSession and starts the data-center connection. A per-account, per-day flag,
 * set by tapping an alarm, is passed to each row's isShowAlarm.
 */
package com.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.eltaza.bean.GroupBean;
import com.eltaza.bean.RealInfoBean;
import com.eltaza.bean.UserBean;
import com.eltaza.bean.VehiclesBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.interfas.RealInfoListener;
import com.eltaza.net.TcpCenter;
import com.eltaza.util.LogSwitch;
import com.eltaza.widget.BaseActivity;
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

/**
 * 监控: Intent_Activity 的一辆车, Intent_Params 为 "Monitor" 时的选中车辆, 否则用户的全部车辆.
 * 会话中没有车辆时 (个人用户登录后) 先以 /vehicleGroup 加载并连接数据中心.
 */
public class MonitorActivity extends BaseActivity {
    @BindView(R.id.activity_monitor_textview_title) TextView tvTitle;
    @BindView(R.id.activity_monitor_layout_vehicles) LinearLayout layoutVehicles;

    private final Context context = this;
    private final String TAG = getClass().getSimpleName();
    /** 监控的车辆, null 为全部车辆 */
    private List<String> listVids;

    private final int Flag_GetVehicles = 0, Flag_GetVehiclesFail = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops results that arrive after the screen is destroyed, since the HTTP call can
            // outlive it.
            if (getSupportFragmentManager().isDestroyed()) {
                LogSwitch.e(TAG, "handleMessage", "页面已销毁!");
                return;
            }
            switch (msg.what) {
                case Flag_GetVehicles:
                    JSONObject objectResult = JSON.parseObject(msg.obj.toString());
                    // getIntValue gives 0 when "code" is absent, so a reply without a code is
                    // treated as success.
                    if (objectResult.getIntValue("code") != 0) {
                        showLoadResult(objectResult.getString("msg"));
                    } else {
                        GroupBean vehicleGroup = objectResult.toJavaObject(GroupBean.class);
                        // Two lookups over the same objects, one keyed by vid and one by plate
                        // number. A duplicate vid or plate keeps only the last vehicle in that
                        // map, while the list keeps all of them.
                        Map<String, VehiclesBean> mapVehicles = new HashMap<>();
                        Map<String, VehiclesBean> mapVehiclesByPlateNo = new HashMap<>();
                        for (VehiclesBean vehicle : vehicleGroup.vehicles) {
                            mapVehicles.put(vehicle.vid, vehicle);
                            mapVehiclesByPlateNo.put(vehicle.plateNo, vehicle);
                        }
                        UserSession.getInstance().setListVehicles(vehicleGroup.vehicles);
                        UserSession.getInstance().setMapVehicles(mapVehicles);
                        UserSession.getInstance().setMapVehiclesByPlateNo(mapVehiclesByPlateNo);
                        showWhitLoading("正在连接数据中心", true);
                        // The connection result comes back through realInfoListener.vehicles,
                        // which initData registered earlier.
                        TcpCenter.getInstance().initConnection(getCenter());
                    }
                    break;
                case Flag_GetVehiclesFail:
                    showLoadResult(getString(R.string.checknet));
                    break;
            }
        }
    };

    private RealInfoListener realInfoListener = new RealInfoListener() {
        @Override
        public void vehicles(HashMap<String, RealInfoBean> mapRealInfo) {
            // A null map means the center connection failed; otherwise the whole list is redrawn.
            if (mapRealInfo == null) {
                showLoadResult("连接中心失败", true);
            } else {
                refresh();
            }
        }

        @Override
        public void vehicle(RealInfoBean real) {
            // A single-vehicle update triggers a redraw only when that vehicle is monitored:
            // always when listVids is null, otherwise only when its vid is in the list.
            if (listVids == null || listVids.contains(real.vid)) refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared TcpCenter so its updates stop calling refresh on this closed
        // screen.
        TcpCenter.getInstance().removeRealInfoListener(realInfoListener);
    }

    @Override
    protected void initWidget() {
        String vid = getIntent().getStringExtra(Keys.Intent_Activity);
        // Intent_Activity takes priority over Intent_Params. With neither set, listVids stays null
        // and refresh shows every vehicle.
        if (vid != null) {
            listVids = new ArrayList<>();
            listVids.add(vid);
        } else if ("Monitor".equals(getIntent().getStringExtra(Keys.Intent_Params))) {
            // A copy of the session selection, so later changes to the selection do not alter this
            // screen's list.
            listVids = new ArrayList<>(UserSession.getInstance().getSelctedVids());
        }
    }

    @Override
    protected void initData() {
        // Registered before any loading, so the connection result started from getAllVehicles
        // reaches this screen.
        TcpCenter.getInstance().addRealInfoListener(realInfoListener);
        if (UserSession.getInstance().getMapVehicles() == null) {
            getAllVehicles();
        } else {
            refresh();
        }
    }

    @OnClick(R.id.activity_monitor_textview_back)
    public void onClick(View v) {
        finish();
    }

    private void getAllVehicles() {
        UserBean user = UserSession.getInstance().getUserBean();
        // With no user, no request is made and the list stays empty.
        if (user == null) return;
        showWhitLoading(getString(R.string.gettingvehicledata), false);
        String url = getServer() + "/vehicleGroup?";
        try {
            // userType and uid are appended as they are; only accessToken is URL-encoded.
            url += "userType=" + user.userType;
            url += "&uid=" + user.uid;
            url += "&accessToken=" + URLEncoder.encode(user.accessToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogSwitch.e(TAG, "getAllVehicles", e);
        }
        // The callbacks run on an OkHttp worker thread and only post to handler.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(Flag_GetVehiclesFail);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handler.sendMessage(handler.obtainMessage(Flag_GetVehicles, response.body().string()));
            }
        });
    }

    /** 今天是否忽略劫警报警 */
    private boolean isFilter() {
        UserBean user = UserSession.getInstance().getUserBean();
        // The key joins the filter prefix with the account name, so each account has its own flag.
        // Its value is the date on which alarms were ignored.
        String filterTag = user == null ? null : getStringByKey(Keys.Local_AlarlFilter + user.user);
        // True only when the stored date equals today's string. A flag saved on one day no longer
        // matches the next day's date, so the filter lapses by itself.
        return filterTag != null && filterTag.equals(today());
    }

    /** 今天, yyyy-MM-dd */
    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** 显示监控车辆的实时信息 */
    private void refresh() {
        Map<String, VehiclesBean> mapVehicles = UserSession.getInstance().getMapVehicles();
        if (mapVehicles == null) return;
        // With listVids null, every vid in the session map is shown, in the map's iteration order.
        List<String> vids = listVids == null ? new ArrayList<>(mapVehicles.keySet()) : listVids;
        HashMap<String, RealInfoBean> mapRealInfo = TcpCenter.getInstance().getMapRealInfo();
        // Computed once per refresh and applied to every row.
        boolean isFilter = isFilter();
        layoutVehicles.removeAllViews();
        int count = 0;
        for (String vid : vids) {
            RealInfoBean real = mapRealInfo.get(vid);
            // Vehicles with no real-time info yet, or missing from the session map, are skipped
            // and not counted.
            if (real == null || mapVehicles.get(vid) == null) continue;
            count++;
            View row = getLayoutInflater().inflate(R.layout.item_monitor, layoutVehicles, false);
            ((TextView) row.findViewById(R.id.item_monitor_textview_info)).setText(real.getBasicInfo());
            LatLng position = real.getPosition(context);
            ((TextView) row.findViewById(R.id.item_monitor_textview_position)).setText(
                    String.format(Locale.US, "位置:%.6f,%.6f", position.latitude, position.longitude));
            TextView tvAlarm = (TextView) row.findViewById(R.id.item_monitor_textview_alarm);
            if (real.isShowAlarm(isFilter)) {
                tvAlarm.setText(real.getAlarm());
                tvAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ignoreAlarm();
                    }
                });
            } else {
                tvAlarm.setVisibility(View.GONE);
            }
            layoutVehicles.addView(row);
        }
        // The title's tag holds the base text, and count is the number of rows actually shown. For
        // example, three monitored vids with one lacking real-time info gives "[2]".
        tvTitle.setText(tvTitle.getTag() + "[" + count + "]");
    }

    /** 点击忽略: 今天不再显示劫警报警 */
    private void ignoreAlarm() {
        UserBean user = UserSession.getInstance().getUserBean();
        if (user != null) {
            // Saves today's date as the flag and redraws, so alarms for this account stay hidden
            // until the date changes.
            setStringByKey(Keys.Local_AlarlFilter + user.user, today());
            refresh();
        }
    }
}
