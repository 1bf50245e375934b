/*
 * Collects a repair request (appointment date, repair type, plate number and fault description)
 * and sends it as a mail from a background thread. initWidget adds a DateFragment into the date
 * layout, and initData gives it the next seven days, each with its date and weekday name. Choosing
 * a day posts an EventBean that fills the date view and hides the picker. Submit checks the three
 * text inputs in order and reports the first empty one. It then builds the mail body, and the
 * worker thread reports success or failure to the main-thread handler.
 */
package com.activity.repair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eltaza.bean.DateBean;
import com.eltaza.bean.EventBean;
import com.eltaza.bean.UserBean;
import com.eltaza.data.UserSession;
import com.eltaza.mail.SendMail;
import com.eltaza.widget.BaseActivity;
import com.quarevex.reapair.DateFragment;
import com.vehicle.yyt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 维修申请: 预约日期 (DateFragment)、维修类型、车辆和描述, 提交时以邮件发送工单
 */
public class ApplyActivity extends BaseActivity {
    @BindView(R.id.activity_apply_textview_date) TextView tvDate;
    @BindView(R.id.activity_apply_spinner_type) Spinner spType;
    @BindView(R.id.activity_apply_edittext_plateno) EditText etPlateNo;
    @BindView(R.id.activity_apply_edittext_content) EditText etContent;
    @BindView(R.id.activity_apply_layout_date) View layoutDate;

    private final Context context = this;
    /** 可预约的天数 */
    private final int Days = 7;
    private DateFragment dateFragment;

    private final int Flag_Sent = 0, Flag_SendFail = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after the activity is destroyed are dropped.
            if (getSupportFragmentManager().isDestroyed()) return;
            switch (msg.what) {
                case Flag_Sent:
                    showLoadResult("提交成功");
                    break;
                case Flag_SendFail:
                    showLoadResult("提交失败,请检查网络");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEventBus();
        setContentView(R.layout.activity_apply);
    }

    @Override
    protected void initWidget() {
        dateFragment = new DateFragment();
        // dateFragment is kept in a field because initData later sets its list of days.
        getSupportFragmentManager().beginTransaction().add(R.id.activity_apply_layout_date, dateFragment).commit();
    }

    @Override
    protected void initData() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Weekday names always use the Chinese locale, while dates use the device's default
        // locale.
        SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        List<DateBean> listDate = new ArrayList<>();
        // The calendar moves forward before each entry is formatted, so the list starts tomorrow.
        // Run on a Monday, it holds Tuesday through the following Monday, seven entries.
        for (int i = 0; i < Days; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            DateBean date = new DateBean();
            date.date = dateFormat.format(calendar.getTime());
            date.week = weekFormat.format(calendar.getTime());
            listDate.add(date);
        }
        dateFragment.setData(listDate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {
        if (event.cmd == EventBean.CMD_Page_Repair_Date) {
            // The chosen day's date string becomes the text that submit later checks.
            tvDate.setText(event.dateBean.date);
            layoutDate.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.activity_apply_textview_back, R.id.activity_apply_textview_date, R.id.activity_apply_textview_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_apply_textview_back:
                finish();
                break;
            case R.id.activity_apply_textview_date:
                // Tapping the date view toggles the picker; picking a day hides it through
                // onMessageEvent.
                layoutDate.setVisibility(layoutDate.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.activity_apply_textview_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String date = tvDate.getText().toString();
        String plateNo = etPlateNo.getText().toString();
        String content = etContent.getText().toString();
        // Checks run in this order and only the first empty field is reported; input made only of
        // spaces counts as filled.
        if (date.length() == 0) {
            showLoadResult("请选择预约日期");
        } else if (plateNo.length() == 0) {
            showLoadResult("请输入车牌号码");
        } else if (content.length() == 0) {
            showLoadResult("请输入故障描述");
        } else {
            final String type = spType.getSelectedItem().toString();
            UserBean user = UserSession.getInstance().getUserBean();
            final String mail = "预约日期:" + date + "\n维修类型:" + type + "\n车牌号码:" + plateNo
                    + "\n申请账号:" + (user == null ? "" : user.user) + "\n故障描述:" + content;
            showWhitLoading("正在提交", false);
            // Sending runs off the main thread, and its result returns only through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The type is passed to sendRepair on its own as well as inside the mail body.
                    boolean result = new SendMail(context).sendRepair(type, mail);
                    handler.sendEmptyMessage(result ? Flag_Sent : Flag_SendFail);
                }
            }).start();
        }
    }
}
