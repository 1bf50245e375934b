/*
 * Server address settings page. The address is one comma-joined string of three parts kept under
 * Keys.Local_ServerAddress, with Keys.Address_Default as the fallback. initData splits it into the
 * three fields. Save writes them back joined and posts the back event; reset shows the default and
 * clears the stored value; back reloads the stored values and posts the back event.
 */
package com.quarevex.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eltaza.bean.EventBean;
import com.eltaza.data.Keys;
import com.eltaza.widget.BaseFragment;
import com.vehicle.yyt.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class SettingFragment extends BaseFragment {

    @BindView(R.id.fragment_setting_edittext_ip)
    EditText etIp;
    @BindView(R.id.fragment_setting_edittext_login)
    EditText etLogin;
    @BindView(R.id.fragment_setting_edittext_center)
    EditText etCenter;
    @BindView(R.id.fragment_setting_textview_save)
    TextView tvSave;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    protected void initWidget(View v) {

    }

    @Override
    protected void initData() {
        // A missing stored value falls back to the default string.
        String address = getStringByKey(Keys.Local_ServerAddress);
        if (address == null) address = Keys.Address_Default;
        // split drops trailing empty parts, so "a,b," gives two parts, and the fields are left as
        // they are.
        String[] ads = address.split(",");
        if (ads.length == 3) {
            etIp.setText(ads[0]);
            etLogin.setText(ads[1]);
            etCenter.setText(ads[2]);
            // Focus goes to the last field.
            etCenter.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.fragment_setting_textview_save,
            R.id.fragment_setting_textview_back,
            R.id.fragment_setting_textview_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_setting_textview_save:
                //保存
                String ip = etIp.getText().toString();
                String login = etLogin.getText().toString();
                String center = etCenter.getText().toString();
                // If any field is empty, all three revert to the stored values instead of saving.
                if (ip.length() == 0 || login.length() == 0 || center.length() == 0) {
                    initData();
                } else {
                    // For example, "a", "b" and "c" are saved as "a,b,c", which initData splits
                    // back into three parts.
                    setStringByKey(Keys.Local_ServerAddress, ip + "," + login + "," + center);
                    EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_Login_Back));
                }
                break;
            case R.id.fragment_setting_textview_reset:
                //还原
                String[] ads = Keys.Address_Default.split(",");
                etIp.setText(ads[0]);
                etLogin.setText(ads[1]);
                etCenter.setText(ads[2]);
                // Clearing the stored value makes the next initData fall back to the default.
                setValuesByKey(Keys.Local_ServerAddress, null);
                break;
            case R.id.fragment_setting_textview_back:
                //返回
                initData();
                EventBus.getDefault().post(new EventBean(EventBean.CMD_Page_Login_Back));
                break;
        }
    }
}
