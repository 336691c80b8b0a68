/*
 * Shared base for the app's Robolectric UI tests: it starts an in-process HTTP and WebSocket
 * server once, and gives subclasses helpers to open activities, wait for network results, type
 * into fields, log in through the real login screen and read on-screen text. The server is kept in
 * a static field, so a subclass calls server() (directly or through login) before touching the
 * server field. Network callbacks land on background threads and are posted to the main looper, so
 * every wait goes through waitFor, which keeps that looper running.
 */
package com.ellaren.qyhq;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.ui.activity.LoginActivity;

import com.ellaren.qyhq.server.Server;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试基类：同一进程里启动替代服务器（端口来自 pom 设定的系统属性），并提供等待与读屏的小工具。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Set lazily by server(); tests read its store and routes directly to seed data and check
     * results.
     */
    protected static Server server;

    protected static Server server() throws Exception {
        if (server == null) {
            // Ports come from the qyhq.http.port and qyhq.ws.port system properties; the field
            // caches the instance so later calls reuse it instead of starting another.
            server = Server.start(Integer.getInteger("qyhq.http.port"), Integer.getInteger("qyhq.ws.port"));
        }
        return server;
    }

    /** 一边执行主线程消息，一边等待条件成立（网络回调在后台线程返回后投递到主线程） */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // A 15 second deadline; the condition is polled every 20 ms until it holds or the deadline
        // passes.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Runs the main-thread messages posted so far, so callbacks delivered from background
            // threads can change the UI before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds flushes work posted together with the result, so
        // assertions see a settled UI; with a condition that is already true this is just a single
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 启动 activity 收到的下一个 Intent 对应的界面，如用户点进去一样 */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 种子数据里的会员 */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "abc12345";

    /** 用户读到的图片验证码：服务器为本应用的 session 生成的那一个 */
    protected static String captcha() {
        // Takes the session id from the cookie the app's OkHttp client would send to Constant.URL,
        // then asks the server for the code it generated for that session; returns null while no
        // JSESSIONID cookie exists.
        for (Cookie cookie : OkHttpUtils.getOkHttpClient().cookieJar().loadForRequest(HttpUrl.parse(Constant.URL))) {
            if (cookie.name().equals("JSESSIONID")) {
                return server.captchaCode(cookie.value());
            }
        }
        return null;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** 像用户一样在登录页登录，返回登录页 */
    protected static LoginActivity login(String phone, String password) throws Exception {
        server();
        // The captcha from before the page opens is remembered so the wait below only passes once
        // the login page has fetched a fresh one.
        String before = captcha();
        LoginActivity login = open(LoginActivity.class, new Intent());
        waitFor("a new captcha", () -> captcha() != null && !captcha().equals(before));
        type(login, R.id.l_user_name, phone);
        type(login, R.id.l_user_pass, password);
        type(login, R.id.l_user_code, captcha());
        login.findViewById(R.id.l_submit).performClick();
        // The login page finishing is the success signal; a rejected login leaves it open and the
        // wait times out.
        waitFor("the login", login::isFinishing);
        return login;
    }

    /** 视图树里所有可见文字，按出现顺序 */
    protected static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing; each non-empty text is followed by a newline, in
        // depth-first child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
