/*
 * Settings screen: shows the app version, toggles a locally stored background-play flag, opens the
 * repair, notes and clause screens, opens the dialer with the service number, and logs out. Views
 * and clicks arrive through Butter Knife; initWidget restores the display from stored values, and
 * onClick dispatches every bound click by view id. Logging out starts the login screen, closes the
 * TCP connection, clears the session and finishes this screen.
 */
package com.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.activity.repair.ApplyActivity;
import com.activity.repair.ClauseActivity;
import com.activity.repair.NotesActivity;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.net.TcpCenter;
import com.eltaza.util.ActivityManager;
import com.eltaza.util.BaseTool;
import com.eltaza.widget.BaseActivity;
import com.vehicle.yyt.R;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.activity_setting_imageview_allowbackgroundplay) ImageView ivBgPlay;
    @BindView(R.id.activity_setting_textview_servicetell) TextView tvPhone;
    @BindView(R.id.activity_setting_textview_version) TextView tvVersion;

    /**
     * Captured during construction so inner code and intents can use the activity as their
     * Context.
     */
    private final Context context = this;
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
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
        // getVertion returns an array; index 0 is shown as text here, while WelcomeActivity parses
        // index 1 as an integer.
        tvVersion.setText(new BaseTool().getVertion(context)[0]);
        // The flag is stored as the string "1" or "0"; only "1" selects the image, so a missing
        // value or any other text leaves it unselected.
        String flag = getStringByKey(Keys.Local_Exit);
        if (flag != null && flag.equals("1")) ivBgPlay.setSelected(true);
    }

    @Override
    protected void initData() {

    }

    /**
     * One handler serves every clickable view; each id listed here must also have a case below,
     * otherwise its click does nothing.
     */
    @OnClick({R.id.activity_setting_textview_back,R.id.activity_setting_layout_reparis,R.id.activity_setting_layout_reparisnotes,R.id.activity_setting_layout_reparisclause,R.id.activity_setting_textview_servicetell,R.id.activity_setting_imageview_allowbackgroundplay,R.id.activity_setting_textview_exitlogin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_setting_textview_back:
                finish();
                break;
            case R.id.activity_setting_layout_reparis:
                startActivity(new Intent(context, ApplyActivity.class));
                break;
            case R.id.activity_setting_layout_reparisnotes:
                startActivity(new Intent(context, NotesActivity.class));
                break;
            case R.id.activity_setting_layout_reparisclause:
                startActivity(new Intent(context, ClauseActivity.class));
                break;
            case R.id.activity_setting_imageview_allowbackgroundplay:
                // The selection is flipped first and then the new state is persisted, so the
                // stored flag always matches what the image shows and what initWidget reads back.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    setStringByKey(Keys.Local_Exit,"1");
                } else {
                    setStringByKey(Keys.Local_Exit,"0");
                }
                break;
            case R.id.activity_setting_textview_servicetell:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; the number is whatever text tvPhone currently shows, prefixed with "tel:".
                Intent phoneIntent=new Intent("android.intent.action.DIAL", Uri.parse("tel:"+tvPhone.getText().toString()));
                context.startActivity(phoneIntent);
                break;
            case R.id.activity_setting_textview_exitlogin:
                // The login screen is started before this screen finishes, so the app still has a
                // screen to show when this one goes.
                ActivityManager.exitWithoutLastActivity();
                startActivity(new Intent(context,LoginActivity.class));
                //主动关闭Socket
                TcpCenter.getInstance().isInitiativeClose = true;
                // isInitiativeClose is set before closeConnection, so it is already true while the
                // connection is being closed.
                TcpCenter.getInstance().closeConnection();
                //清空会话信息
                UserSession.getInstance().clean();
                // finish comes after the session is cleared, so nothing on this screen runs with
                // the old session once it has closed.
                finish();
                break;
        }
    }
}
