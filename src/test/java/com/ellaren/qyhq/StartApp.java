/*
 * Starts the test server and runs the app from the splash screen through to the home tab. Two
 * seconds of main-looper time pass the splash delay; the activity it started is then launched for
 * real. The home tab's text is printed once it contains "买方", which shows that server data
 * arrived.
 */
package com.ellaren.qyhq;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ellaren.qyhq.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * 程序的启动（README 的启动命令，不属于测试集）：启动替代服务器，打开启动页，
 * 闪屏过后进入 MainActivity，打印首页从服务器拿到并显示的内容。
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The qyhq.url and qyhq.socket system properties are printed as given; unset ones print as
        // null.
        System.out.println("server: " + System.getProperty("qyhq.url") + " " + System.getProperty("qyhq.socket"));
        server();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Robolectric does not advance time on its own, so the looper is moved 2000 ms forward to
        // fire the splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("splash -> " + next.getComponent().getClassName());
        MainActivity main = open(MainActivity.class, next);
        View home = main.findViewById(R.id.home_scroll);
        waitFor("the home tab filled from the server", () -> screenText(home).contains("买方"));
        System.out.println("---- home tab ----");
        System.out.println(screenText(home));
    }
}
