package com.vehicle.yyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.main.LoginActivity;
import com.activity.main.SettingActivity;
import com.activity.main.WelcomeActivity;
import com.activity.repair.ApplyActivity;
import com.activity.repair.ClauseActivity;
import com.activity.repair.NotesActivity;
import com.eltaza.bean.DateBean;
import com.eltaza.bean.RepairItemBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.net.TcpCenter;
import com.eltaza.widget.FixedPager;
import com.quarevex.reapair.DateFragment;
import com.quarevex.repairnotes.DetailFragment;
import com.quarevex.repairnotes.NotesFragment;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RepairAndSettingTest extends AppTestBase {

    /** The mail server that SendMail names, on this machine (the tests' hosts file points its name here). */
    private GreenMail startMailServer() {
        // Only SMTP is served, so sent mail is read back through getReceivedMessages rather than
        // through a mailbox.
        GreenMail mail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.withConfiguration(GreenMailConfiguration.aConfig().withUser("sender@mail.example", "MAIL_USER_PLACEHOLDER", "MAIL_PASSWORD_PLACEHOLDER"));
        mail.start();
        return mail;
    }

    @Test
    public void theBackgroundToggleStoresLocalExitAndExitLoginClearsTheSession() throws Exception {
        startStub(1, 0);
        login("company", "123456", 0);
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        assertEquals("1.0", ((TextView) setting.findViewById(R.id.activity_setting_textview_version)).getText().toString());
        // Each click flips Local_Exit, stored as the string "1" or "0", so two clicks bring it
        // back to "0".
        click(setting.findViewById(R.id.activity_setting_imageview_allowbackgroundplay));
        assertEquals("1", getString(Keys.Local_Exit));
        click(setting.findViewById(R.id.activity_setting_imageview_allowbackgroundplay));
        assertEquals("0", getString(Keys.Local_Exit));
        // Logging out finishes the screen, clears the session user, marks the TCP close as
        // deliberate through isInitiativeClose and starts LoginActivity.
        click(setting.findViewById(R.id.activity_setting_textview_exitlogin));
        assertTrue(setting.isFinishing());
        assertNull(UserSession.getInstance().getUserBean());
        assertTrue(TcpCenter.getInstance().isInitiativeClose);
        follow(LoginActivity.class);
    }

    @Test
    public void anApplyIsMailedWithTheTypeInTheSubject() throws Exception {
        startStub(1, 0);
        login("company", "123456", 0);
        GreenMail mail = startMailServer();
        ApplyActivity apply = launch(ApplyActivity.class, new Intent());
        try {
            // Validation runs before any mail is sent, and with no date chosen the first prompt is
            // there at once, without waiting.
            click(apply.findViewById(R.id.activity_apply_textview_submit));
            assertEquals("请选择预约日期", dialogText(R.id.layout_loading_textview_content));
            click(apply.findViewById(R.id.activity_apply_textview_date));
            GridView dates = (GridView) apply.findViewById(R.id.fragment_date_gridview);
            // The picker offers 7 days; clicking position 2 picks the third, and idling the looper
            // lets the pick reach the date field.
            assertEquals(7, dates.getAdapter().getCount());
            dates.performItemClick(null, 2, 2);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            String date = ((TextView) apply.findViewById(R.id.activity_apply_textview_date)).getText().toString();
            assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
            ((EditText) apply.findViewById(R.id.activity_apply_edittext_plateno)).setText("沪A12345");
            click(apply.findViewById(R.id.activity_apply_textview_submit));
            // With the date and plate filled in, the missing fault description is the next prompt.
            assertEquals("请输入故障描述", dialogText(R.id.layout_loading_textview_content));
            ((android.widget.Spinner) apply.findViewById(R.id.activity_apply_spinner_type)).setSelection(1);
            ((EditText) apply.findViewById(R.id.activity_apply_edittext_content)).setText("刹车异响");
            // Spinner position 1 is 保养, which must end the subject and appear as 维修类型 in the body.
            click(apply.findViewById(R.id.activity_apply_textview_submit));
            waitFor("the result", () -> "提交成功".equals(dialogText(R.id.layout_loading_textview_content)));
            MimeMessage sent = mail.getReceivedMessages()[0];
            assertEquals("车辆监控_自主工单_保养", sent.getSubject());
            String body = sent.getContent().toString();
            // The body lists the fields in a fixed order, then appends the device information
            // including the package name.
            assertTrue(body, body.startsWith("预约日期:" + date + "\n维修类型:保养\n车牌号码:沪A12345\n申请账号:company\n故障描述:刹车异响"));
            assertTrue(body, body.contains("手机信息") && body.contains("软件包名:com.vehicle.yyt"));
        } finally {
            mail.stop();
        }
        // with the mail server gone the same work order is not sent
        click(apply.findViewById(R.id.activity_apply_textview_submit));
        // Submitting again after mail.stop must show the failure text, not 提交成功.
        waitFor("the failure", () -> "提交失败,请检查网络".equals(dialogText(R.id.layout_loading_textview_content)));
    }

    @Test
    public void aPendingCrashLogIsMailedAndDeleted() throws Exception {
        startStub(1, 0);
        // Writing a log to filesDir under Keys.File_Logs before launch is what makes start-up mail
        // it.
        File log = new File(app().getFilesDir(), Keys.File_Logs);
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("java.lang.NullPointerException\n\tat com.activity.main.VehicleActivity".getBytes(StandardCharsets.UTF_8));
        }
        GreenMail mail = startMailServer();
        try {
            launch(WelcomeActivity.class, new Intent());
            // Deleting the file is the sign that sending is complete, so the mail is read only
            // after the file is gone.
            waitFor("the crash log to go", () -> !log.exists());
            MimeMessage sent = mail.getReceivedMessages()[0];
            assertEquals("Exception_Android_车辆监控", sent.getSubject());
            // CRLF line ends in the MIME content are turned into LF and the ends trimmed, so the
            // raw log text can be matched as the tail of the body.
            String body = sent.getContent().toString().replace("\r\n", "\n").trim();
            assertTrue(body, body.contains("软件包名:com.vehicle.yyt\n"));
            assertTrue(body, body.endsWith("java.lang.NullPointerException\n\tat com.activity.main.VehicleActivity"));
        } finally {
            mail.stop();
        }
    }

    @Test
    public void theNotesListOpensANotesDetail() throws Exception {
        startStub(1, 0);
        login("company", "123456", 0);
        NotesActivity notes = launch(NotesActivity.class, new Intent());
        ListView list = (ListView) notes.findViewById(R.id.fragment_notes_listview);
        // The list fills asynchronously, so its count of 3 is awaited before any row is read.
        waitFor("the notes", () -> list.getAdapter().getCount() == 3);
        assertEquals("申请日期:2024-05-10 09:30:00\n维修状态:待处理\n车牌号码:沪A12345\n维修类型:保养\n",
                texts(list.getAdapter().getView(0, null, list)));
        // Clicking position 2 opens the third note and moves the pager to page 1, the detail page.
        list.performItemClick(null, 2, 2);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        FixedPager pager = (FixedPager) notes.findViewById(R.id.activity_notes_viewpager);
        assertEquals(1, pager.getCurrentItem());
        android.view.View detail = notes.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_notes_viewpager + ":1").getView();
        TextView status = (TextView) detail.findViewById(R.id.item_notes_textview_status);
        assertEquals("维修状态:维修中", status.getText().toString());
        ForegroundColorSpan color = ((Spanned) status.getText()).getSpans(0, status.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFF2196F3, color.getForegroundColor());
        // The colour span starts at index 5, just past the five-character label 维修状态:, so only the
        // status value is coloured.
        assertEquals(5, ((Spanned) status.getText()).getSpanStart(color));
        assertEquals("维修类型:设备安装", ((TextView) detail.findViewById(R.id.item_notes_textview_ordertype)).getText().toString());
        ListView lines = (ListView) detail.findViewById(R.id.fragment_detail_listview);
        // Each row's text ends with a newline, so the two detail rows join into this one string.
        assertEquals("左前轮胎磨损\n更换轮胎中\n", texts(lines.getAdapter().getView(0, null, lines)) + texts(lines.getAdapter().getView(1, null, lines)));
        // Back on the detail page returns to the list instead of finishing the activity.
        click(notes.findViewById(R.id.activity_notes_textview_back));
        assertEquals(0, pager.getCurrentItem());
        assertFalse(notes.isFinishing());
        // an empty list shows the no-data views, and notes that come later hide them again
        List<RepairItemBean> some = new ArrayList<>();
        // Reuses a bean from the adapter, so setData receives a real note.
        some.add((RepairItemBean) list.getAdapter().getItem(0));
        NotesFragment notesPage = (NotesFragment) notes.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_notes_viewpager + ":0");
        DetailFragment detailPage = (DetailFragment) notes.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_notes_viewpager + ":1");
        notesPage.setData(new ArrayList<>());
        detailPage.setData(new ArrayList<>());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.fragment_notes_layout_nodata).getVisibility());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.fragment_detail_layout_nodata).getVisibility());
        notesPage.setData(some);
        detailPage.setData(some);
        assertEquals(View.GONE, notes.findViewById(R.id.fragment_notes_layout_nodata).getVisibility());
        assertEquals(View.GONE, notes.findViewById(R.id.fragment_detail_layout_nodata).getVisibility());
    }

    @Test
    public void theDateGridKeepsTheDatesThatItIsGiven() throws Exception {
        startStub(1, 0);
        login("company", "123456", 0);
        ApplyActivity apply = launch(ApplyActivity.class, new Intent());
        List<DateBean> dates = new ArrayList<>();
        dates.add(new DateBean());
        dates.add(new DateBean());
        // The fragment is not attached yet, so the first two setData calls come before its view
        // exists. A count of 2 after attaching shows that the later list replaces the empty one
        // and that the third call neither drops nor duplicates it.
        DateFragment fragment = new DateFragment();
        // twice before its grid is built, then the same list again once it is
        fragment.setData(new ArrayList<>());
        fragment.setData(dates);
        apply.getSupportFragmentManager().beginTransaction().replace(R.id.activity_apply_layout_date, fragment).commitNow();
        fragment.setData(dates);
        assertEquals(2, ((GridView) fragment.getView().findViewById(R.id.fragment_date_gridview)).getAdapter().getCount());
    }

    @Test
    public void aUserWithoutNotesSeesTheNoDataView() throws Exception {
        startStub(1, 0);
        login("company", "123456", 0);
        // Switching the session uid to 1003 gets the notes request refused with 登录已失效,请重新登录, and
        // the list must stay empty.
        UserSession.getInstance().getUserBean().uid = "1003";
        NotesActivity notes = launch(NotesActivity.class, new Intent());
        waitFor("the refusal", () -> "登录已失效,请重新登录".equals(dialogText(R.id.layout_loading_textview_content)));
        assertEquals(0, ((ListView) notes.findViewById(R.id.fragment_notes_listview)).getAdapter().getCount());
    }

    @Test
    public void theClauseShows() throws Exception {
        startStub(1, 0);
        login("company", "123456", 0);
        ClauseActivity clause = launch(ClauseActivity.class, new Intent());
        // The clause text is the R.string.clause resource, word for word.
        assertEquals(clause.getString(R.string.clause), ((TextView) clause.findViewById(R.id.activity_clause_textview_content)).getText().toString());
    }
}
