/*
 * Tests the splash delay and MainActivity's four-tab navigation with and without login. Looper
 * time is advanced by hand to bracket the splash delay. Tab four starts LoginActivity when
 * Constant.loginState is false and opens its page when the user is logged in.
 */
package com.ellaren.qyhq;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.ui.activity.LoginActivity;
import com.ellaren.qyhq.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** 闪屏两秒后进入四个 tab 的主页；未登录点个人中心去登录页并留在原 tab；返回一次只提示 */
    @Test
    public void splashOpensMainAndCenterTabNeedsLogin() throws Exception {
        server();
        Constant.loginState = false;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At 1500 ms nothing may have started; after 600 ms more, at 2100 ms in all, the main
        // activity must have started and the splash be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = open(MainActivity.class, next);
        RadioGroup tabs = main.findViewById(R.id.main_tab_rg);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Tab three maps to page index 2.
        main.findViewById(R.id.main_tab_three).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.main_tab_four).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A rejected center tab leaves the previously checked tab and page in place.
        assertEquals(R.id.main_tab_three, tabs.getCheckedRadioButtonId());
        assertEquals(2, pager.getCurrentItem());

        // The first back press only shows a toast and must not finish the activity.
        main.onBackPressed();
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** 登录后个人中心 tab 直接打开，不再去登录页 */
    @Test
    public void centerTabOpensWhenLoggedIn() throws Exception {
        login(PHONE, PASSWORD);
        MainActivity main = open(MainActivity.class, new Intent());
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        main.findViewById(R.id.main_tab_four).performClick();
        // Once logged in, tab four shows page 3 directly and no activity is started.
        assertEquals(3, pager.getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(R.id.main_tab_four, ((RadioGroup) main.findViewById(R.id.main_tab_rg)).getCheckedRadioButtonId());
    }
}
