package com.vehicle.yyt;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eltaza.bean.UserBean;
import com.eltaza.data.Keys;
import com.eltaza.data.UserSession;
import com.eltaza.net.TcpCenter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import platform.PlatformStub;

/**
 * Runs the app in Robolectric against the platform stand-in of stubs/ on free loopback ports, the
 * app's server setting pointed at it, and follows the activities that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PlatformStub stub;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /** Requests that pageServer has answered. */
    protected final AtomicInteger pageReplies = new AtomicInteger();

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in and stores its address as the app's server setting. */
    protected void startStub(int version, long changeIntervalMs) throws Exception {
        stub = PlatformStub.start(0, 0, version, Paths.get("stubs/platform/platform.txt"), changeIntervalMs);
        setString(Keys.Local_ServerAddress, "127.0.0.1," + stub.httpPort() + "," + stub.tcpPort());
    }

    protected void setString(String key, String value) {
        app().getSharedPreferences(Keys.Local_Setting, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    protected String getString(String key) {
        return app().getSharedPreferences(Keys.Local_Setting, Context.MODE_PRIVATE).getString(key, null);
    }

    /** Clicks and runs what the click posted (ButterKnife's debouncer enables clicks again there). */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDownApp() {
        ShadowLooper.idleMainLooper();
        TcpCenter.getInstance().isInitiativeClose = true;
        TcpCenter.getInstance().closeConnection();
        TcpCenter.getInstance().getMapRealInfo().clear();
        UserSession.getInstance().clean();
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        if (stub != null) stub.stop();
    }

    /** Logs in over HTTP as the login pages do and puts the user in the session. */
    protected UserBean login(String user, String password, int userType) throws Exception {
        FormBody form = new FormBody.Builder().add("user", user).add("password", password).add("userType", "" + userType).build();
        Request request = new Request.Builder().url("http://127.0.0.1:" + stub.httpPort() + "/userLogin").post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            UserBean bean = JSON.parseObject(response.body().string(), UserBean.class);
            bean.password = password;
            UserSession.getInstance().setUserBean(bean);
            return bean;
        }
    }

    /** A server that answers every request with the given status and body once reply opens; the app points at it. */
    protected HttpServer pageServer(int status, String body, CountDownLatch reply) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                reply.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            pageReplies.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        setString(Keys.Local_ServerAddress, "127.0.0.1," + server.getAddress().getPort() + ",1");
        return server;
    }

    /** Creates, shows and focuses an activity, as the system does for the one on top. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** Launches the activity that the app started last, which must be of the given class. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent next = null;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            next = intent;
        }
        assertNotNull("no activity was started", next);
        if (!cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + cls.getName());
        }
        return launch(cls, next);
    }

    /** Runs the main looper (and its clock) while background work goes on, until the condition holds. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Waits until the app starts an activity. */
    protected void waitForStart() throws Exception {
        waitFor("an activity start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /**
     * The text of the latest dialog's TextView with the given id. Robolectric's clock runs on with
     * the loading icon's animation while the looper idles, so a timed result may be closed already.
     */
    protected String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** All visible texts below a view, one a line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
