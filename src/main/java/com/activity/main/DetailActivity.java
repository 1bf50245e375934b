/*
 * Shows one vehicle's data from the server's /vehicleData endpoint as key/value rows in a list,
 * and lets the owner phone be edited. initData starts an asynchronous OkHttp request, and its
 * callback posts either the body or a failure flag to the handler. The handler runs on the main
 * thread and calls showDetail, which refills listInfo for the adapter. An EventBean with the
 * vehicle-detail command opens UpdateActivity with the current owner phone. A 240 result from that
 * activity feeds its returned JSON back through showDetail.
 */
package com.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.eltaza.adapter.VehicleDetailAdapter;
import com.eltaza.bean.EventBean;
import com.eltaza.bean.UserBean;
import com.eltaza.bean.VehicleDetailBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.util.LogSwitch;
import com.eltaza.widget.BaseActivity;
import com.vehicle.yyt.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车辆资料: /vehicleData 的内容, 车主电话可拨打及添加、修改 (UpdateActivity 返回 240)
 */
public class DetailActivity extends BaseActivity {
    @BindView(R.id.activity_detail_listview) ListView listview;

    private final Context context = this;
    private final String TAG = getClass().getSimpleName();
    /**
     * Request code for UpdateActivity; onActivityResult acts only when it comes back with result
     * code 240.
     */
    private final int Request_Update = 0;
    /**
     * Backing rows for the adapter. showDetail clears and refills this same list object, so the
     * adapter built in initWidget keeps seeing the current rows.
     */
    private final List<Map<String, String>> listInfo = new ArrayList<>();
    private VehicleDetailAdapter adapter;
    /**
     * Owner phone from the last successful showDetail, handed to UpdateActivity; it is null until
     * a detail has been shown.
     */
    private String ownerTell;

    private final int Flag_GotDetailFail = 0, Flag_GotDetail = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops messages that arrive after the fragment manager is destroyed, because the
            // request can finish after the screen has closed.
            if (getSupportFragmentManager().isDestroyed()) {
                LogSwitch.e(TAG, "handleMessage", "页面已销毁!");
                return;
            }
            switch (msg.what) {
                case Flag_GotDetailFail:
                    showLoadResult(getString(R.string.checknet));
                    break;
                case Flag_GotDetail:
                    showDetail(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEventBus();
        setContentView(R.layout.activity_detail);
    }

    @Override
    protected void initWidget() {
        adapter = new VehicleDetailAdapter(context, listInfo);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        UserBean user = UserSession.getInstance().getUserBean();
        // Without a logged-in user no request is made, and the list stays empty.
        if (user == null) return;
        showWhitLoading(getString(R.string.gettingvehicledata), false);
        String url = getServer() + "/vehicleData?";
        try {
            // Both query values are URL-encoded. If encoding throws, the error is logged and the
            // request still goes out with whatever part of the URL was built.
            url += "vid=" + URLEncoder.encode(getIntent().getStringExtra(Keys.Intent_Activity), "UTF-8");
            url += "&accessToken=" + URLEncoder.encode(user.accessToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogSwitch.e(TAG, "initData", e);
        }
        // OkHttp runs these callbacks on a worker thread, so they only post to handler and never
        // touch views.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(Flag_GotDetailFail);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body text travels as msg.obj. OkHttp delivers non-2xx responses here too, so
                // any error page is also parsed as JSON by showDetail.
                handler.sendMessage(handler.obtainMessage(Flag_GotDetail, response.body().string()));
            }
        });
    }

    private void showDetail(String json) {
        VehicleDetailBean detail = JSON.parseObject(json, VehicleDetailBean.class);
        // A nonzero code shows the server's msg and leaves the previous rows unchanged.
        if (detail.code != 0) {
            showLoadResult(detail.msg);
            return;
        }
        dismissLoading();
        ownerTell = detail.ownerTell;
        // Cleared first so that a repeated call, such as after an update, replaces the rows
        // instead of appending to them.
        listInfo.clear();
        addRow("车牌号码", detail.plateNo, false);
        addRow("终端号码", detail.terNo, false);
        addRow("SIM卡号", detail.sim, false);
        addRow("所属车组", detail.gName, false);
        // Only the owner-phone row is tagged.
        addRow("车主电话", detail.ownerTell, true);
        adapter.notifyDataSetChanged();
    }

    private void addRow(String key, String value, boolean isTag) {
        Map<String, String> row = new HashMap<>();
        row.put("Key", key);
        row.put("Value", value);
        // The Tag entry equals the row's key. For example, addRow("车主电话", value, true) yields Key,
        // Value and Tag, while untagged rows have only Key and Value.
        if (isTag) row.put("Tag", key);
        listInfo.add(row);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data is read only for this request with result 240. Its Intent_Respons extra must
        // have the same JSON shape as the /vehicleData reply, because showDetail parses it the
        // same way.
        if (requestCode == Request_Update && resultCode == 240) {
            showDetail(data.getStringExtra(Keys.Intent_Respons));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {
        if (event.cmd == EventBean.CMD_Page_VehicleDetial) {
            Intent intent = new Intent(context, UpdateActivity.class);
            intent.putExtra(Keys.Intent_Params, ownerTell);
            // Passes on this screen's own vehicle id so UpdateActivity works on the same vehicle.
            intent.putExtra(Keys.Intent_Activity, getIntent().getStringExtra(Keys.Intent_Activity));
            startActivityForResult(intent, Request_Update);
        }
    }

    @OnClick(R.id.activity_detail_textview_back)
    public void onClick(View v) {
        finish();
    }
}
