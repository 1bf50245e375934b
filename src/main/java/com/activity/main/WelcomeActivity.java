/*
 * Startup screen: checks the server config, blocks startup when a newer version exists or the date
 * limit has passed, and otherwise logs in automatically with a saved account. The chain starts on
 * the first window focus. Network callbacks post coded messages to the handler, which performs
 * each next step on the main thread: the config result leads to the version check, then after 1 s
 * to autoLogin, and a successful login opens the screen for the user's type. Every failure path
 * ends by opening LoginActivity and finishing this screen; error mail sending runs separately on
 * its own thread.
 */
package com.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.eltaza.bean.ConfigBean;
import com.eltaza.bean.UserBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.mail.SendMail;
import com.eltaza.util.BaseTool;
import com.eltaza.util.LogSwitch;
import com.eltaza.widget.BaseActivity;
import com.eltaza.widget.UpdateDialog;
import com.vehicle.yyt.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.activity_welcome_textview_validate) TextView tvInvalid;
    @BindString(R.string.connectfail) String sConnectfail;
    @BindString(R.string.retry) String sRetry;

    private UpdateDialog updateDialog;

    private final Context context = this;
    private String TAG;
    /**
     * Message codes 0 to 4 for the handler, one per step of the startup chain.
     */
    private final int Flag_ConfigFail = 0,Flag_Config = Flag_ConfigFail + 1,Flag_AutoLogin = Flag_Config + 1,Flag_LoginFail = Flag_AutoLogin + 1,Flag_LoginSuccess = Flag_LoginFail + 1;
    @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getSupportFragmentManager().isDestroyed()) {
                LogSwitch.e(TAG,"handleMessage","页面已销毁!");
                return;
            }
            switch (msg.what) {
                // A failed config request skips both the version and date checks and goes straight
                // to the login screen.
                case Flag_ConfigFail:
                    handler.sendEmptyMessage(Flag_LoginFail);
                    break;
                case Flag_Config:
                    ConfigBean configBean = null;
                    // A parse error is logged and leaves configBean null, which the check below
                    // treats as "no update".
                    try {
                        configBean = JSON.parseObject(msg.obj.toString(),ConfigBean.class);
                    } catch (JSONException e) {
                        LogSwitch.e(TAG,"handleMessage",e);
                    }
                    // Index 1 of getVertion is the numeric version; a value that is not an integer
                    // throws NumberFormatException here.
                    int currentVersion = Integer.parseInt(new BaseTool().getVertion(context)[1]);
                    // When the server version is higher, the update dialog is shown and nothing
                    // further is posted, so startup stops at the dialog.
                    if (configBean != null && currentVersion < configBean.version) {
                        updateDialog.show();
                        updateDialog.setDownloadUrl(configBean.url);
                    } else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
					// Today's date formatted as yyyyMMdd becomes an eight-digit integer, so later
					// days compare as larger numbers; once it exceeds the constant, the notice is
					// shown and no login is scheduled.
					int validate = Integer.parseInt(sdf.format(new Date()));
					if (validate > 20290501) {
						tvInvalid.setVisibility(View.VISIBLE);
					} else {
                        // Auto-login starts after a 1000 ms pause.
                        handler.sendEmptyMessageDelayed(Flag_AutoLogin,1000);
					}
                    }
                    break;
                case Flag_AutoLogin:
                    autoLogin();
                    break;
                case Flag_LoginFail:
                    // Reached from config failure, a missing saved account, a network failure, a
                    // non-success HTTP status or a rejected login.
                    startActivity(new Intent(context,LoginActivity.class));
                    finish();
                    break;
                case Flag_LoginSuccess:
                    UserBean userBean = null;
                    try {
                        // A parse failure leaves userBean null and falls through to the
                        // login-failure path.
                        userBean = JSON.parseObject(msg.obj.toString(),UserBean.class);
                    } catch (JSONException e) {
                        LogSwitch.e(TAG,"handleMessage",e);
                    }
                    if (userBean != null && userBean.code == 0) {
                        // The session is stored for any code 0 reply; userType 0 opens
                        // VehicleActivity, 1 opens MonitorActivity and any other value opens
                        // LoginActivity.
                        UserSession.getInstance().setUserBean(userBean);
                        if (userBean.userType == 0) {
                            startActivity(new Intent(context,VehicleActivity.class));
                        } else if (userBean.userType == 1) {
                            startActivity(new Intent(context,MonitorActivity.class));
                        } else
                            startActivity(new Intent(context,LoginActivity.class));
                        finish();
                    } else
                        handler.sendEmptyMessage(Flag_LoginFail);
                    break;
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // TAG doubles as a run-once flag: the first focus gain sets it and starts getConfig, and
        // later focus changes skip both; until then TAG is null, so the handler's destroyed-screen
        // log has no tag.
        if (hasFocus) {
            if (TAG == null) {
                TAG = getClass().getSimpleName();
                getConfig();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setNeedCheckSession(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed before the activity goes away.
        if (updateDialog != null)
            if (updateDialog.isShowing())
                updateDialog.dismiss();
    }

    @Override
    protected void initWidget() {
        updateDialog = new UpdateDialog(context,R.style.Dialog_Common);
    }

    @Override
    protected void initData() {
        // The mail call runs on its own thread so its work stays off the main thread; nothing
        // waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new SendMail(context).sendException();
            }
        }).start();
    }

    /**
     * 校验服务器版本
     */
    private void getConfig() {
        // The 5-second connect timeout applies only to this config request; the other clients use
        // OkHttp defaults.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).build();
        String url = getServer() + "/getConfig?";
        url = url + "system=android";
        Request.Builder request = new Request.Builder().url(url);
        Call callConfig = okHttpClient.newCall(request.build());
        callConfig.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Routed through Flag_ConfigFail, which forwards to Flag_LoginFail.
                handler.sendEmptyMessage(Flag_ConfigFail);
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                Message msg = new Message();
                msg.what = Flag_Config;
                msg.obj = res.body().string();
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // Without a saved account, or when the password was not saved, the login screen opens
        // without any request.
        UserBean lastAccountInfo = getValuesByKey(Keys.Local_LastAccountInfo,UserBean.class);
        if (lastAccountInfo == null || !lastAccountInfo.isSavePwd) {
            handler.sendEmptyMessage(Flag_LoginFail);
            return;
        }

        OkHttpClient okHttpClient = new OkHttpClient();
        String url = getServer() + "/userLogin";
        // 账号和密码放在 POST 的表单里, 不进入 URL
        RequestBody body = new FormBody.Builder()
                .add("user",lastAccountInfo.user)
                .add("password",lastAccountInfo.password)
                .add("userType",String.valueOf(lastAccountInfo.userType))
                .build();
        Request.Builder request = new Request.Builder().url(url).post(body);
        Call callLogin = okHttpClient.newCall(request.build());
        callLogin.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(Flag_LoginFail);
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                Message msg = new Message();
                // A non-success HTTP status is sent as a login failure even though a body was
                // received; the body is still read and attached but not used there.
                msg.what = res.isSuccessful() ? Flag_LoginSuccess : Flag_LoginFail;
                msg.obj = res.body().string();
                handler.sendMessage(msg);
            }
        });
    }
}
