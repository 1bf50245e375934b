package com.vehicle.yyt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.activity.main.WelcomeActivity;
import com.alibaba.fastjson.JSON;
import com.eltaza.bean.UserBean;
import com.eltaza.data.Keys;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): runs the app from its launcher, WelcomeActivity, in Robolectric
 * against the platform stand-in on 127.0.0.1 (ports -Dplatform.http, -Dplatform.tcp), follows the
 * screens that it opens and prints each one and what it shows. -Daccount=NAME:PASSWORD:USERTYPE
 * saves an account as the last one, for the auto-login. Not part of the test run.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        setString(Keys.Local_ServerAddress, "127.0.0.1," + System.getProperty("platform.http", "10101")
                + "," + System.getProperty("platform.tcp", "10102"));
        String[] account = System.getProperty("account", "").split(":");
        if (account.length == 3) {
            UserBean saved = new UserBean();
            saved.user = account[0];
            saved.password = account[1];
            saved.userType = Integer.parseInt(account[2]);
            setString(Keys.Local_LastAccountInfo, JSON.toJSONString(saved));
        }
        Activity screen = launch(WelcomeActivity.class, new Intent());
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                System.out.println("screen: " + next.getComponent().getShortClassName());
                screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
            Thread.sleep(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        System.out.println("reached " + screen.getClass().getSimpleName() + ", showing:\n" + texts(screen.getWindow().getDecorView()));
    }
}
