/*
 * Edits a vehicle's owner phone number and sends it to the server, then hands the server reply
 * back to the calling screen. The field is prefilled from the launching intent, and the update
 * click checks the length before starting an asynchronous HTTP GET. OkHttp callbacks run off the
 * main thread, so they only post messages to the handler, which shows the outcome. On success the
 * handler waits 500 ms, then returns the raw response JSON with result code 240 and finishes.
 */
package com.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.eltaza.bean.UserBean;
import com.eltaza.bean.VehicleDetailBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.util.LogSwitch;
import com.eltaza.widget.BaseActivity;
import com.vehicle.yyt.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateActivity extends BaseActivity {
    @BindView(R.id.activity_update_edittext_phone) EditText etPhone;

    private final Context context = this;
    private String TAG = getClass().getSimpleName();
    /**
     * Message codes for the handler: 0 failure, 1 response received, 2 update confirmed.
     */
    private final int Flag_GotDetailFail = 0,Flag_GotDetail = Flag_GotDetailFail + 1,Flag_Updated = Flag_GotDetail + 1;
    /**
     * Created during construction on the main thread, so messages posted here from the network
     * callbacks are handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the screen is gone (failure is delayed 5 s, confirmation
            // 500 ms); a destroyed fragment manager marks that case and the message is dropped.
            if (getSupportFragmentManager().isDestroyed()) {
                LogSwitch.e(TAG,"handleMessage","页面已销毁!");
                return;
            }
            switch (msg.what) {
                case Flag_GotDetailFail:
                    showLoadResult("更新失败,请检查网络");
                    break;
                case Flag_GotDetail:
                    // A nonzero code is a server-side rejection, and its msg text is shown as is;
                    // only code 0 counts as success.
                    VehicleDetailBean vehicleDetailBean = JSON.parseObject(msg.obj.toString(),VehicleDetailBean.class);
                    if (vehicleDetailBean.code != 0) {
                        showLoadResult(vehicleDetailBean.msg);
                    } else {
                        showWhitLoading("更新成功",true);

                        // The confirmation carries the same raw response string, so Flag_Updated
                        // can return it unchanged.
                        Message message = new Message();
                        message.what = Flag_Updated;
                        message.obj = msg.obj;
                        // The 500 ms delay leaves the success notice visible before the screen
                        // closes.
                        handler.sendMessageDelayed(message,500);
                    }
                    break;
                case Flag_Updated:
                    // putExtra modifies and returns the launching intent, so the result carries
                    // the original extras plus the response under Intent_Respons.
                    Intent intent = getIntent().putExtra(Keys.Intent_Respons,msg.obj.toString());
                    setResult(240,intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initWidget() {
        // The current number comes in through the Intent_Params extra; the selection call then
        // moves the cursor to the end of the text.
        etPhone.setText(getIntent().getStringExtra(Keys.Intent_Params));
        etPhone.setSelection(etPhone.getText().toString().length());
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.activity_update_textview_back,R.id.activity_update_textview_update})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_update_textview_back:
                finish();
                break;
            case R.id.activity_update_textview_update:
                updateInfo();
                break;
        }
    }

    private void updateInfo() {
        String phone = etPhone.getText().toString();
        // Only the length is checked: text under 11 characters is rejected, and anything 11 or
        // longer is sent as typed.
        if (phone.length() < 11) {
            showLoadResult("请输入正确的手机号码");
        } else {
            // The loading notice is shown before the session check, so when there is no user bean
            // no request is made and the notice is left up.
            showWhitLoading("正在更新,请稍后",false);
            OkHttpClient okHttpClient = new OkHttpClient();
            UserBean userBean = UserSession.getInstance().getUserBean();
            if (userBean != null) {
                // Builds a GET query from the vehicle id in the Intent_Activity extra, the typed
                // phone and the session access token, e.g. server S gives
                // S/updateVehicleData?vid=V&ownerTell=P&accessToken=A.
                String getUrl = getServer() + "/updateVehicleData?";
                getUrl = getUrl + "vid=" + getIntent().getStringExtra(Keys.Intent_Activity);
                getUrl = getUrl + "&ownerTell=" + phone;
                getUrl = getUrl + "&accessToken=" + userBean.accessToken;
                Request.Builder request = new Request.Builder().url(getUrl);
                Call callUpdate = okHttpClient.newCall(request.build());
                // enqueue runs the call on an OkHttp worker thread; both callbacks only post to
                // the handler and do not touch views.
                callUpdate.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failure is reported after a 5000 ms delay, so the loading notice stays
                        // up for that long first.
                        handler.sendEmptyMessageDelayed(Flag_GotDetailFail,5000L);
                    }

                    @Override
                    public void onResponse(Call call, Response res) throws IOException {
                        Message msg = new Message();
                        msg.what = Flag_GotDetail;
                        // The body is read on the worker thread and passed as a string; HTTP
                        // status is not checked here, so the handler decides from the JSON code.
                        msg.obj = res.body().string();
                        handler.sendMessage(msg);
                    }
                });
            }
        }
    }
}
