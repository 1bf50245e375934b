/*
 * Personal-account login screen. initData prefills the account from a saved UserBean of userType
 * 1, and also the password when that bean's remember flag is set. A tap on the login view checks
 * both fields, shows a loading message, and posts user, password and userType 1 as a form to
 * getServer() plus "/userLogin" through OkHttp. The OkHttp callback passes the outcome to the
 * Handler. On code 0 the handler parses the body as a UserBean, stores the session and the saved
 * accounts, and opens MonitorActivity. Other taps post EventBus page events or toggle password
 * saving.
 */
package com.quarevex.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.activity.main.MonitorActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.eltaza.bean.EventBean;
import com.eltaza.bean.UserBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.util.LogSwitch;
import com.eltaza.widget.BaseFragment;
import com.vehicle.yyt.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人登录界面
 */
public class PersonalFragment extends BaseFragment {

    /**
     * Set in createView from the runtime class's simple name, so it is null before the view is
     * created.
     */
    private String TAG;

    @BindView(R.id.fragment_personal_edittext_account)
    EditText etAccount;
    @BindView(R.id.fragment_personal_edittext_password)
    EditText etPassword;
    @BindView(R.id.fragment_personal_textview_login)
    TextView tvLogin;
    @BindView(R.id.fragment_personal_imageview_pwd)
    ImageView ivSavePwd;

    /**
     * Message codes shared by the OkHttp callback, which sends them, and handleMessage, which
     * dispatches on them.
     */
    private final int
            Flag_UsertLogin = 0,
            Flag_LoginFail = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there and not on OkHttp's callback thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response can arrive after the page is gone; returning here avoids getString and
            // view access without an activity.
            if (getActivity() == null || getActivity().getSupportFragmentManager().isDestroyed()) {
                LogSwitch.e(TAG, "handleMessage", "页面已销毁!");
                return;
            }
            switch (msg.what) {
                case Flag_UsertLogin:
                    // A message with no body string does nothing, so the loading message is left
                    // as it is.
                    if (msg.obj != null) {
                        UserBean user = null;
                        try {
                            // If parsing fails, user stays null and gets the same check-network
                            // text as a failed request.
                            user = JSON.parseObject(msg.obj.toString(), UserBean.class);
                        } catch (JSONException e) {
                            LogSwitch.e(TAG, "handleMessage", e);
                        }
                        if (user == null) {
                            showLoadResult(getString(R.string.checknet));
                        } else if (user.code != 0) {
                            showLoadResult(user.msg);
                        } else {
                            dismissLoading();
                            // These three values come from the client, not the response, so that
                            // the next initData can prefill the password and remember-password
                            // state.
                            user.isSavePwd = ivSavePwd.isSelected();
                            user.password = etPassword.getText().toString();
                            user.httpServer = getServer();
                            UserSession.getInstance().setUserBean(user);
                            // The same bean is stored under both the personal-account key and the
                            // last-account key.
                            setValuesByKey(Keys.Local_AccountPersonal, user);
                            setValuesByKey(Keys.Local_LastAccountInfo, user);
                            startActivity(new Intent(getActivity(), MonitorActivity.class));
                            // Finishing the login activity keeps the back button from returning to
                            // it after login.
                            getActivity().finish();
                        }
                    }
                    break;
                case Flag_LoginFail:
                    showLoadResult(getString(R.string.checknet));
                    break;
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = this.getClass().getSimpleName();
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    protected void initWidget(View v) {

    }

    @Override
    protected void initData() {
        // Only userType 1, the value userLogin sends, prefills; a saved bean with any other type
        // leaves the fields empty.
        UserBean user = getValuesByKey(Keys.Local_AccountPersonal, UserBean.class);
        if (user != null && user.userType == 1) {
            etAccount.setText(user.user);
            if (user.isSavePwd) {
                etPassword.setText(user.password);
                // The cursor is placed at the end of the prefilled password.
                etPassword.setSelection(user.password.length());
                etPassword.requestFocus();
            }
            // The selected state acts as the remember-password checkbox. The pwd layout click
            // toggles it and handleMessage reads it on success.
            ivSavePwd.setSelected(user.isSavePwd);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.fragment_personal_textview_login,
            R.id.fragment_personal_textview_setting,
            R.id.fragment_personal_layout_pwd,
            R.id.fragment_personal_textview_logintype})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_personal_textview_login:
                //登录
                userLogin();
                break;
            case R.id.fragment_personal_textview_setting:
                //设置
                EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_Login_Setting));
                break;
            case R.id.fragment_personal_layout_pwd:
                //保存密码
                ivSavePwd.setSelected(!ivSavePwd.isSelected());
                break;
            case R.id.fragment_personal_textview_logintype:
                //选择登录类型
                EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_Login_Company));
                break;
        }
    }

    /**
     * 用户登录
     */
    private void userLogin() {
        String user = etAccount.getText().toString();
        // The account is checked first, so when both fields are empty only the account prompt
        // shows.
        if (user.length() == 0) {
            showLoadResult(getString(R.string.input_youraccount));
        } else {
            String password = etPassword.getText().toString();
            if (password.length() == 0) {
                showLoadResult(getString(R.string.input_yourpassword));
            } else {
                showWhitLoading(getString(R.string.logining), false);
                OkHttpClient okHttpClient = new OkHttpClient();
                String url = getServer() + "/userLogin";
                // 账号和密码放在 POST 的表单里, 不进入 URL
                RequestBody body = new FormBody.Builder()
                        .add("user", user)
                        .add("password", password)
                        .add("userType", "1")
                        .build();
                Request.Builder builder = new Request.Builder().url(url).post(body);
                Call call = okHttpClient.newCall(builder.build());
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failure with no response at all carries no obj; case 1 ignores obj in
                        // any event.
                        handler.sendEmptyMessage(Flag_LoginFail);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Message msg = new Message();
                        // A non-2xx status goes to the failure branch, so its body is read but
                        // never parsed.
                        msg.what = response.isSuccessful() ? Flag_UsertLogin : Flag_LoginFail;
                        // The whole body is read here on the callback thread, so handleMessage
                        // only gets a plain string.
                        msg.obj = response.body().string();
                        handler.sendMessage(msg);
                    }
                });
            }
        }
    }
}
