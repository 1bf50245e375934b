/*
 * Shows the user's repair records in a two-page pager. Page 0 is the list fragment and page 1 the
 * detail fragment. initData runs from BaseActivity.setContentView after initWidget and requests
 * /repairNotes through OkHttp. The OkHttp callback only posts the raw body, or a failure flag, to
 * the handler, which parses the JSON on the main thread and fills the list. An EventBus event with
 * CMD_Page_NoteItem opens the detail page, and both the back button and the back key go from
 * detail to list before closing the page.
 */
package com.activity.repair;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltaza.adapter.FragmentAdapter;
import com.eltaza.bean.EventBean;
import com.eltaza.bean.RepairItemBean;
import com.eltaza.bean.UserBean;
import com.eltaza.data.UserSession;
import com.eltaza.util.LogSwitch;
import com.eltaza.widget.BaseActivity;
import com.eltaza.widget.FixedPager;
import com.quarevex.repairnotes.DetailFragment;
import com.quarevex.repairnotes.NotesFragment;
import com.vehicle.yyt.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 维修记录: 列表 (NotesFragment) 与详情 (DetailFragment, EventBean 18 打开)
 */
public class NotesActivity extends BaseActivity {
    /**
     * The pager holds the list and detail pages, and index 1 is the detail page that
     * onMessageEvent and back() rely on.
     */
    @BindView(R.id.activity_notes_viewpager) FixedPager fixedPager;

    private final String TAG = getClass().getSimpleName();
    /**
     * Kept so the handler can pass the parsed records to the list page; it is set in initWidget,
     * which runs before initData sends the request.
     */
    private NotesFragment notesFragment;

    /**
     * Flag_GotNotes carries the response body string in msg.obj, while Flag_GotNotesFail carries
     * nothing.
     */
    private final int Flag_GotNotes = 0, Flag_GotNotesFail = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response can arrive after the page has been destroyed, and then the fragments can
            // no longer be updated, so the message is dropped.
            if (getSupportFragmentManager().isDestroyed()) return;
            switch (msg.what) {
                case Flag_GotNotes:
                    JSONObject result = JSON.parseObject(msg.obj.toString());
                    // A nonzero code shows the server's msg; on code 0 the "notes" array is
                    // converted into RepairItemBean objects for the list.
                    if (result.getIntValue("code") != 0) {
                        showLoadResult(result.getString("msg"));
                    } else {
                        dismissLoading();
                        notesFragment.setData(result.getJSONArray("notes").toJavaList(RepairItemBean.class));
                    }
                    break;
                case Flag_GotNotesFail:
                    showLoadResult(getString(R.string.checknet));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before setContentView so the subscriber exists before initWidget and initData
        // run; BaseActivity unregisters it in onDestroy.
        setEventBus();
        setContentView(R.layout.activity_notes);
    }

    @Override
    protected void initWidget() {
        notesFragment = new NotesFragment();
        List<Fragment> listFragment = new ArrayList<>();
        listFragment.add(notesFragment);
        listFragment.add(new DetailFragment());
        fixedPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), listFragment));
        // A limit equal to the page count keeps both fragments alive while switching pages.
        fixedPager.setOffscreenPageLimit(listFragment.size());
    }

    @Override
    protected void initData() {
        UserBean user = UserSession.getInstance().getUserBean();
        // With no logged-in user no request is sent, and BaseActivity.onStart redirects to login.
        if (user == null) return;
        showWhitLoading("正在获取维修记录", false);
        String url = getServer() + "/repairNotes?";
        try {
            url += "uid=" + user.uid;
            // The token is URL-encoded because it goes into the query string; uid is appended as
            // it is.
            url += "&accessToken=" + URLEncoder.encode(user.accessToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogSwitch.e(TAG, "initData", e);
        }
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(Flag_GotNotesFail);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Hands the body to the handler because this callback runs on an OkHttp worker
                // thread, not the UI thread.
                handler.sendMessage(handler.obtainMessage(Flag_GotNotes, response.body().string()));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {
        // Only CMD_Page_NoteItem is handled here; other commands are ignored.
        if (event.cmd == EventBean.CMD_Page_NoteItem) {
            fixedPager.setCurrentItem(1);
        }
    }

    @OnClick(R.id.activity_notes_textview_back)
    public void onClick(View v) {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Returning true consumes the back key, so back() alone decides between changing page
            // and finishing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 详情返回列表, 列表关闭页面 */
    private void back() {
        if (fixedPager.getCurrentItem() == 1) {
            fixedPager.setCurrentItem(0);
        } else {
            finish();
        }
    }
}
