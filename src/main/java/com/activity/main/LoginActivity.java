/*
 * Hosts the login screen as a three-page pager: company login, personal login and server settings,
 * in that order. initData opens the personal page when the saved last account has userType 1;
 * otherwise it opens page 0, the company page. EventBean commands from the pages switch between
 * them and record which login page was shown last, so leaving settings returns to that page.
 */
package com.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.eltaza.adapter.FragmentAdapter;
import com.eltaza.bean.EventBean;
import com.eltaza.bean.UserBean;
import com.eltaza.data.Keys;
import com.eltaza.widget.BaseActivity;
import com.eltaza.widget.FixedPager;
import com.quarevex.login.CompanyFragment;
import com.quarevex.login.PersonalFragment;
import com.quarevex.login.SettingFragment;
import com.vehicle.yyt.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录: 企业登录、个人登录和服务器设置三页, 由 EventBean 0、1、2 切换, 3 返回打开设置前的登录页
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.activity_login_viewpager) FixedPager fixedPager;

    /** 设置页返回的登录页 */
    private int lastLoginPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedCheckSession(false);
        setEventBus();
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initWidget() {
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(new CompanyFragment());
        listFragment.add(new PersonalFragment());
        listFragment.add(new SettingFragment());
        fixedPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), listFragment));
        // The limit equals the page count, so all three fragments stay alive while the user
        // switches pages.
        fixedPager.setOffscreenPageLimit(listFragment.size());
    }

    @Override
    protected void initData() {
        UserBean lastAccountInfo = getValuesByKey(Keys.Local_LastAccountInfo, UserBean.class);
        if (lastAccountInfo != null && lastAccountInfo.userType == 1) {
            lastLoginPage = EventBean.CMD_Page_Login_Personal;
        }
        // lastLoginPage keeps its default of 0 unless the saved account is a personal one.
        fixedPager.setCurrentItem(lastLoginPage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {
        switch (event.cmd) {
            case EventBean.CMD_Page_Login_Company:
            case EventBean.CMD_Page_Login_Personal:
                // The command value doubles as the page index, so these constants must match the
                // fragment order set in initWidget.
                lastLoginPage = event.cmd;
                fixedPager.setCurrentItem(event.cmd);
                break;
            case EventBean.CMD_Page_Login_Setting:
                // The settings page is fixed at index 2, and lastLoginPage is left unchanged so
                // Back can return to the previous login page.
                fixedPager.setCurrentItem(2);
                break;
            case EventBean.CMD_Page_Login_Back:
                fixedPager.setCurrentItem(lastLoginPage);
                break;
        }
    }
}
