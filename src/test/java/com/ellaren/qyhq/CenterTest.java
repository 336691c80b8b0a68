/*
 * Personal-center tab tests: opening the fourth tab when logged out starts the login page and
 * leaves the first tab selected, and after logging in the tab shows balances, menus and logout as
 * the server decides. center() clears the login flag, logs a member in through the AccountTest
 * helpers and switches to the fourth tab; page() waits until a web view has loaded a given asset
 * page and reads the value the page passed to its JavaScript interface. Member data is changed on
 * the server before the screen loads it, and assertions compare screen text with the server's
 * store.
 */
package com.ellaren.qyhq;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.bean.MyObjet;
import com.ellaren.qyhq.server.Member;
import com.ellaren.qyhq.ui.activity.CompanyWebActivity;
import com.ellaren.qyhq.ui.activity.HelpManageActivity;
import com.ellaren.qyhq.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.ellaren.qyhq.AccountTest.member;
import static com.ellaren.qyhq.AccountTest.openLogin;
import static com.ellaren.qyhq.AccountTest.sessionId;
import static com.ellaren.qyhq.AccountTest.submitLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CenterTest extends AppTest {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static MainActivity center(Member m) {
        // Clears the app's login flag first so the login helpers go through a full login even if
        // an earlier test left it set.
        Constant.loginState = false;
        submitLogin(openLogin(new Intent()), m.userName, m.password);
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_four).performClick();
        return main;
    }

    /**
     * Waits on the shadow web view's last loaded URL, then reads the value the page handed to the
     * object registered under the name myObj.
     */
    private static String page(WebView web, String url) {
        ShadowWebView shadow = shadowOf(web);
        waitFor("the page", () -> url.equals(shadow.getLastLoadedUrl()));
        return ((MyObjet) shadow.getJavascriptInterface("myObj")).getValue();
    }

    // 个人中心需要登录：未登录时打开登录页并停在原页签；登录后显示服务器上的资金
    @Test
    public void centerNeedsLoginThenShowsBalances() throws Exception {
        server();
        Member m = member("abc12345");
        // Total 12345.6 with 2000 frozen, so the usable and withdrawable amounts expected below
        // are 12345.6 - 2000 = 10345.6, formatted as 10,345.60.
        m.accountAmount = 12345.6;
        m.frozenAmount = 2000;
        Constant.loginState = false;
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_four).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // While logged out the click only starts the login page; the first tab stays checked and
        // the pager stays on page 0.
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_one)).isChecked());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        submitLogin(openLogin(intent), m.userName, m.password);
        main.findViewById(R.id.main_tab_four).performClick();
        // After the login the same click reaches page 3, the fourth tab.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        waitFor("the balances", () -> text(main, R.id.c_all_money).equals("12,345.60"));
        assertEquals("10,345.60", text(main, R.id.c_can_user_money));
        assertEquals("10,345.60", text(main, R.id.c_can_take_money));
    }

    // 菜单按登录返回的权限：没有的提示“暂无权限”，有的打开企业资料、帮助中心，显示服务器内容
    @Test
    public void menusFollowTheLogin() throws Exception {
        server();
        // The member gets only the userinfo and helpcenter permissions, so capital management is
        // refused and the other two menus open.
        MainActivity main = center(member("abc12345", "app-userinfo", "app-helpcenter"));
        main.findViewById(R.id.c_capital_management).performClick();
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        // A refused menu shows a toast and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.c_modify_data).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CompanyWebActivity.class.getName(), intent.getComponent().getClassName());
        CompanyWebActivity company = open(CompanyWebActivity.class, intent);
        String value = page(company.findViewById(R.id.w_webview), "file:///android_asset/html/EnterpriseInfo.html");
        // The company page must show the company name stored on the server.
        assertTrue(value.contains((String) server.store.object("company").get("companyName")));

        main.findViewById(R.id.c_help_management).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpManageActivity.class.getName(), intent.getComponent().getClassName());
        HelpManageActivity help = open(HelpManageActivity.class, intent);
        value = page(help.findViewById(R.id.w_webview), "file:///android_asset/html/helpCenter.html");
        assertTrue(value.contains((String) server.store.rows("help").get(0).get("title")));
    }

    // 退出登录：确认框确定后服务器会话失效，回到首页签
    @Test
    public void logoutEndsSessionAndGoesHome() throws Exception {
        server();
        Member m = member("abc12345");
        MainActivity main = center(m);
        String session = sessionId();
        // Reads the session id before logging out so its removal from the server's sessions can be
        // checked afterwards.
        assertTrue(server.store.sessions.containsKey(session));
        main.findViewById(R.id.c_exit_app).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("确定退出吗？", ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString());
        dialog.findViewById(R.id.confirm_sure).performClick();
        // The login flag clearing marks the end of the logout request.
        waitFor("the logout", () -> !Constant.loginState);
        assertFalse(dialog.isShowing());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store.sessions.containsKey(session));
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_one)).isChecked());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
    }
}
