/*
 * Drives the login flow end to end in Robolectric. Most tests start a local server through the
 * base class's startStub or pageServer, seed stored values such as the last account, launch an
 * activity and then follow the activity it starts. They check the session user, stored preferences
 * and the loading dialog's text. Tests that end on the login screen also assert that UserSession
 * holds no user. Asynchronous steps are awaited with waitFor or waitForStart rather than assumed
 * to finish inside a click.
 */
package com.vehicle.yyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.main.LoginActivity;
import com.activity.main.MonitorActivity;
import com.activity.main.VehicleActivity;
import com.activity.main.WelcomeActivity;
import com.alibaba.fastjson.JSON;
import com.eltaza.bean.UserBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.widget.FixedPager;
import com.eltaza.widget.UpdateDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    /**
     * Serialises a UserBean with fastjson and stores it under Local_LastAccountInfo, the entry the
     * start-up tests rely on for the auto-login. isSavePwd decides whether the stored password is
     * used: false sends start-up to the login screen in the next test.
     */
    private void saveAccount(String user, String password, int userType, boolean isSavePwd) {
        UserBean saved = new UserBean();
        saved.user = user;
        saved.password = password;
        saved.userType = userType;
        saved.isSavePwd = isSavePwd;
        setString(Keys.Local_LastAccountInfo, JSON.toJSONString(saved));
    }

    @Test
    public void startUpLogsTheSavedCompanyAccountIntoTheVehicleScreen() throws Exception {
        // Tests that expect no update dialog pass 1 as the first argument; only the update test
        // passes 2.
        startStub(1, 0);
        saveAccount("company", "123456", 0, true);
        launch(WelcomeActivity.class, new Intent());
        waitForStart();
        follow(VehicleActivity.class);
        // Checking the session uid, not just the screen, confirms the auto-login actually stored a
        // user.
        assertEquals("1001", UserSession.getInstance().getUserBean().uid);
    }

    @Test
    public void startUpWithoutASavedPasswordOrWithARefusedOneOpensTheLogin() throws Exception {
        startStub(1, 0);
        // isSavePwd is false, so start-up must not try the stored password and must land on
        // LoginActivity.
        saveAccount("company", "123456", 0, false);
        launch(WelcomeActivity.class, new Intent());
        waitForStart();
        follow(LoginActivity.class);

        // The password is saved but refused by the server, so the failed auto-login also falls
        // back to LoginActivity and leaves the session empty.
        saveAccount("company", "wrong", 0, true);
        launch(WelcomeActivity.class, new Intent());
        waitForStart();
        LoginActivity login = follow(LoginActivity.class);
        assertEquals(null, UserSession.getInstance().getUserBean());
        // it opens on the page of the last account's type
        assertEquals(0, ((FixedPager) login.findViewById(R.id.activity_login_viewpager)).getCurrentItem());
    }

    @Test
    public void startUpWithAnEmptyReplyFromTheServerOpensTheLogin() throws Exception {
        // A latch already at zero never holds the reply back, so the server answers at once with
        // status 200 and an empty body, which start-up must treat as a failed login.
        HttpServer server = pageServer(200, "", new CountDownLatch(0));
        try {
            saveAccount("company", "123456", 0, true);
            launch(WelcomeActivity.class, new Intent());
            waitForStart();
            follow(LoginActivity.class);
            assertEquals(null, UserSession.getInstance().getUserBean());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anErrorPageOrALateReplyToALoginDoesNotCrash() throws Exception {
        // pageServer gets this latch, which reaches zero only after the first login screen is
        // destroyed, so the reply to that first request comes late.
        CountDownLatch reply = new CountDownLatch(1);
        HttpServer server = pageServer(500, "<html><body>500 Internal Server Error</body></html>", reply);
        try {
            // the screen is left while the login is on its way
            ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
            type(left.get(), R.id.fragment_company_edittext_account, "company");
            type(left.get(), R.id.fragment_company_edittext_password, "123456");
            click(left.get().findViewById(R.id.fragment_company_textview_login));
            // Runs the full teardown while the request is still outstanding, so a callback that
            // later touches views or dialogs meets a destroyed activity.
            left.pause().stop().destroy();
            reply.countDown();
            // Pumps the main looper for about one second of wall time, in 50 ms slices with 20 ms
            // sleeps, so the late reply can be delivered; this part passes as long as nothing
            // throws.
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // an error page says to check the network
            LoginActivity login = openLogin();
            type(login, R.id.fragment_company_edittext_account, "company");
            type(login, R.id.fragment_company_edittext_password, "123456");
            click(login.findViewById(R.id.fragment_company_textview_login));
            // The same 500 page now reaches a live screen and must show checknet, the same text
            // shown after the server is stopped in the refused-login test.
            waitFor("no network", () -> login.getString(R.string.checknet).equals(dialogText(R.id.layout_loading_textview_content)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aNewerServerVersionShowsTheUpdateDialogWhichDownloadsAndInstalls() throws Exception {
        startStub(2, 0);
        launch(WelcomeActivity.class, new Intent());
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_update_textview_update));
        // Clicking update starts the download; the install intent is read only after the next
        // activity start has been awaited.
        waitForStart();
        Intent install = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK must sit at filesDir/Keys.Path_apk/app.apk, and a length of zero would mean the
        // file was created but nothing was written.
        File apk = new File(new File(app().getFilesDir(), Keys.Path_apk), "app.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void aScreenOpenedWithoutASessionUserGoesToTheLogin() {
        // With no user in UserSession the screen must finish at once and start LoginActivity.
        VehicleActivity vehicles = launch(VehicleActivity.class, new Intent());
        assertTrue(vehicles.isFinishing());
        follow(LoginActivity.class);
    }

    private LoginActivity openLogin() {
        return launch(LoginActivity.class, new Intent());
    }

    /**
     * Sets the text directly, without focus or key events, so only what the login click reads from
     * the field is exercised.
     */
    private void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void aPersonalLoginReachesTheMonitorWithTheUsersVehicles() throws Exception {
        startStub(1, 0);
        LoginActivity login = openLogin();
        // The logintype link on the company page moves the pager to page 1, the personal page;
        // page 2 is the settings page used in the last test.
        click(login.findViewById(R.id.fragment_company_textview_logintype));
        assertEquals(1, ((FixedPager) login.findViewById(R.id.activity_login_viewpager)).getCurrentItem());
        type(login, R.id.fragment_personal_edittext_account, "personal");
        type(login, R.id.fragment_personal_edittext_password, "654321");
        click(login.findViewById(R.id.fragment_personal_textview_login));
        waitForStart();
        MonitorActivity monitor = follow(MonitorActivity.class);
        // The stored type is checked directly, not only the screen reached, because start-up picks
        // the login page from it.
        UserBean saved = JSON.parseObject(getString(Keys.Local_LastAccountInfo), UserBean.class);
        assertEquals(1, saved.userType);
        // The plates arrive after the monitor loads, so the first one is awaited. The list must
        // contain the other personal plate and leave out 沪A12345, which MonitorActivityTest shows
        // for the company vehicle v1.
        waitFor("the personal user's vehicles", () -> texts(monitor.getRootView()).contains("京A56789"));
        String shown = texts(monitor.getRootView());
        assertTrue(shown, shown.contains("沪C34567"));
        assertTrue(shown, !shown.contains("沪A12345"));
    }

    @Test
    public void aRefusedLoginShowsTheServersMsgAndEmptyFieldsSaySo() throws Exception {
        startStub(1, 0);
        LoginActivity login = openLogin();
        // With the account empty, the prompt is asserted without waiting, so this check runs
        // synchronously inside the click, before any request.
        click(login.findViewById(R.id.fragment_company_textview_login));
        assertEquals(login.getString(R.string.input_youraccount), dialogText(R.id.layout_loading_textview_content));
        type(login, R.id.fragment_company_edittext_account, "company");
        click(login.findViewById(R.id.fragment_company_textview_login));
        assertEquals(login.getString(R.string.input_yourpassword), dialogText(R.id.layout_loading_textview_content));
        type(login, R.id.fragment_company_edittext_password, "bad");
        click(login.findViewById(R.id.fragment_company_textview_login));
        // A wrong password brings back the server's own message in the loading dialog, awaited
        // because it comes after a network round trip.
        waitFor("the server's msg", () -> "用户名或密码错误".equals(dialogText(R.id.layout_loading_textview_content)));
        // With the server stopped, the next attempt cannot connect and must show checknet.
        stub.stop();
        click(login.findViewById(R.id.fragment_company_textview_login));
        waitFor("no network", () -> login.getString(R.string.checknet).equals(dialogText(R.id.layout_loading_textview_content)));
    }

    @Test
    public void theSettingPageSavesTheAddressThatGetServerUses() throws Exception {
        LoginActivity login = openLogin();
        FixedPager pager = (FixedPager) login.findViewById(R.id.activity_login_viewpager);
        // The setting link moves the pager to page 2, where the IP field starts at the default
        // Keys.Ads[0].
        click(login.findViewById(R.id.fragment_company_textview_setting));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Keys.Ads[0], ((TextView) login.findViewById(R.id.fragment_setting_edittext_ip)).getText().toString());
        type(login, R.id.fragment_setting_edittext_ip, "127.0.0.1");
        type(login, R.id.fragment_setting_edittext_login, "8080");
        type(login, R.id.fragment_setting_edittext_center, "9090");
        click(login.findViewById(R.id.fragment_setting_textview_save));
        assertEquals(0, pager.getCurrentItem());
        // The login port builds an http URL for getServer, while the centre port gives a bare
        // host:port for getCenter, the form TcpCenter.initConnection takes in TcpCenterTest.
        assertEquals("http://127.0.0.1:8080", login.getServer());
        assertEquals("127.0.0.1:9090", login.getCenter());
        // an empty field restores the stored values; reset restores the defaults
        click(login.findViewById(R.id.fragment_company_textview_setting));
        type(login, R.id.fragment_setting_edittext_ip, "");
        click(login.findViewById(R.id.fragment_setting_textview_save));
        assertEquals("127.0.0.1", ((TextView) login.findViewById(R.id.fragment_setting_edittext_ip)).getText().toString());
        click(login.findViewById(R.id.fragment_setting_textview_reset));
        // Reset restores both the default host Keys.Ads[0] and the default login port Keys.Ads[1].
        assertEquals("http://" + Keys.Ads[0] + ":" + Keys.Ads[1], login.getServer());
    }
}
