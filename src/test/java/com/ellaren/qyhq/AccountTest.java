/*
 * Robolectric tests for login, registration, password reset, input checks and expired sessions.
 * They drive the real activities and check both the screen feedback (toasts, result codes,
 * finishing) and the server store (members, passwords, sessions). Helpers create members with
 * unused phone numbers, wait for a changed captcha and fetch SMS codes from the server. Captcha
 * handling depends on order: the current captcha is noted before an action, and the test then
 * waits until it differs.
 */
package com.ellaren.qyhq;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellaren.qyhq.config.Constant;
import com.ellaren.qyhq.okhttp.OkHttpUtils;
import com.ellaren.qyhq.server.Member;
import com.ellaren.qyhq.ui.activity.ForgetPassActivity;
import com.ellaren.qyhq.ui.activity.LoginActivity;
import com.ellaren.qyhq.ui.activity.RegisterActivity;
import com.ellaren.qyhq.ui.activity.RegisterAgreementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Random;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Returns the JSESSIONID value that OkHttp's cookie jar would send to Constant.URL, or null
     * when there is none. Tests compare it before and after an action, or map it to a stored
     * session.
     */
    static String sessionId() {
        for (Cookie cookie : OkHttpUtils.getOkHttpClient().cookieJar().loadForRequest(HttpUrl.parse(Constant.URL))) {
            if (cookie.name().equals("JSESSIONID")) {
                return cookie.value();
            }
        }
        return null;
    }

    private static String freshPhone() {
        Random random = new Random();
        String phone;
        do {
            // "137" followed by 8 zero-padded random digits, so 42 gives 13700000042. It loops
            // until no member already has that user name.
            phone = "137" + String.format("%08d", random.nextInt(100000000));
        } while (server.store.findByUser(phone) != null);
        return phone;
    }

    /**
     * Adds a member straight to the server store with a fresh id and phone, so tests can skip
     * registration. The menus passed in become that member's menu list.
     */
    static Member member(String password, String... menus) throws Exception {
        server();
        Member m = new Member();
        m.custId = server.store.newId();
        m.userName = freshPhone();
        m.password = password;
        m.custName = "测试公司" + m.custId;
        m.contactName = "测试";
        m.custRege = 4;
        m.menus.addAll(Arrays.asList(menus));
        server.store.members.add(m);
        return m;
    }

    private static String newCaptcha(String before) {
        // Compares against the captcha seen before the action, so one left over from an earlier
        // screen is not accepted.
        waitFor("a new captcha", () -> captcha() != null && !captcha().equals(before));
        return captcha();
    }

    static LoginActivity openLogin(Intent intent) {
        // Noted before opening, because opening the login screen is expected to produce a
        // different captcha, and the helper waits for it.
        String before = captcha();
        LoginActivity login = open(LoginActivity.class, intent);
        newCaptcha(before);
        return login;
    }

    static void submitLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.l_user_name, phone);
        type(login, R.id.l_user_pass, password);
        // Types whatever captcha is current, so openLogin or newCaptcha must have run just before.
        type(login, R.id.l_user_code, captcha());
        login.findViewById(R.id.l_submit).performClick();
        // Success is taken to be the login activity finishing.
        waitFor("the login", login::isFinishing);
    }

    private static void settle() throws InterruptedException {
        // Idles the main looper 25 times with 20 ms sleeps, about half a second. It is used where
        // nothing observable should change, so there is no condition to wait on.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String smsCode(Activity activity, String phone, String before) {
        type(activity, R.id.r_phone, phone);
        type(activity, R.id.r_image_code, newCaptcha(before));
        // Toasts are reset first so the wait matches this send and not an earlier one with the
        // same text.
        ShadowToast.reset();
        activity.findViewById(R.id.r_get_code).performClick();
        waitFor("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server's record for the phone, not from the screen.
        return server.smsCode(phone);
    }

    // 登录：验证码、RSA 密码，记住用户名，菜单与 session 来自服务器
    @Test
    public void loginKeepsNameMenusAndSession() throws Exception {
        server();
        // Cleared first so the assertions show that this login set the state.
        Constant.loginState = false;
        LoginActivity login = openLogin(new Intent());
        ((CheckBox) login.findViewById(R.id.l_remember_name)).setChecked(true);
        submitLogin(login, PHONE, PASSWORD);
        assertTrue(Constant.loginState);
        assertEquals(Constant.loginSuccess, shadowOf(login).getResultCode());
        // Menus and session come from the server: the stored member's menus must equal the app's
        // menu list, and the session cookie must map to that member's id.
        assertEquals(server.store.findByUser(PHONE).menus, Constant.mMenuList);
        assertEquals(server.store.findByUser(PHONE).custId, server.store.sessions.get(sessionId()).custId);
        // A second login screen must prefill the remembered user name and keep the checkbox
        // checked.
        LoginActivity again = open(LoginActivity.class, new Intent());
        assertEquals(PHONE, ((TextView) again.findViewById(R.id.l_user_name)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.l_remember_name)).isChecked());
    }

    // 注册：协议页、图片验证码、短信验证码；注册后的新会员能登录
    @Test
    public void registeredUserLogsIn() throws Exception {
        server();
        Constant.loginState = false;
        LoginActivity login = openLogin(new Intent());
        // Noted before leaving, because the same login page is used again at the end.
        String before = captcha();
        login.findViewById(R.id.l_rigister).performClick();
        // The intent started by the login page is opened as the register screen.
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
        register.findViewById(R.id.r_clause_content).performClick();
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(RegisterAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // Only checks that the opened agreement page shows the agreement title.
        assertTrue(screenText(open(RegisterAgreementActivity.class, agreement).getWindow().getDecorView()).contains("会员注册协议"));
        String phone = freshPhone();
        // smsCode also fills the phone number and image captcha on the register form before the
        // code is typed.
        type(register, R.id.r_code, smsCode(register, phone, before));
        type(register, R.id.r_pass, "new12345");
        type(register, R.id.r_sure_pass, "new12345");
        type(register, R.id.r_company_name, "新禾商贸有限公司");
        type(register, R.id.r_person_name, "王五");
        ((CheckBox) register.findViewById(R.id.r_agree_clause)).setChecked(true);
        register.findViewById(R.id.l_register_submit).performClick();
        waitFor("the registration", register::isFinishing);
        // The new member is looked up by the phone used to register, and its stored name and
        // password are then compared with what was typed.
        Member m = server.store.findByUser(phone);
        assertEquals("新禾商贸有限公司", m.custName);
        assertEquals("new12345", m.password);
        before = captcha();
        // A new captcha is requested on the still-open login page and awaited before logging in
        // again.
        login.findViewById(R.id.l_get_code).performClick();
        newCaptcha(before);
        submitLogin(login, phone, "new12345");
        assertTrue(Constant.loginState);
        assertEquals(m.custId, server.store.sessions.get(sessionId()).custId);
    }

    // 忘记密码：短信验证后设新密码，之后用新密码登录
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        // Created directly in the store with the old password, so only the reset flow goes through
        // the UI.
        Member m = member("old12345");
        Constant.loginState = false;
        LoginActivity login = openLogin(new Intent());
        String before = captcha();
        login.findViewById(R.id.l_forget_pass).performClick();
        ForgetPassActivity forget = open(ForgetPassActivity.class, shadowOf(login).getNextStartedActivity());
        type(forget, R.id.r_code, smsCode(forget, m.userName, before));
        type(forget, R.id.r_pass, "new54321");
        type(forget, R.id.r_sure_pass, "new54321");
        forget.findViewById(R.id.l_forget_submit).performClick();
        waitFor("the reset", forget::isFinishing);
        // Checked on m, the object that member added to the store.
        assertEquals("new54321", m.password);
        before = captcha();
        login.findViewById(R.id.l_get_code).performClick();
        newCaptcha(before);
        submitLogin(login, m.userName, "new54321");
        assertEquals(m.custId, server.store.sessions.get(sessionId()).custId);
    }

    // 输入检查：登录密码过短、未同意协议、找回的新密码过短，均提示且不发请求
    @Test
    public void rejectedInputsSendNothing() throws Exception {
        // A 5-character password, one below the minimum the toast names.
        Member weak = member("abc12");
        Constant.loginState = false;
        LoginActivity login = openLogin(new Intent());
        // Session before the attempt. An unchanged value afterwards shows no login request created
        // one.
        String session = sessionId();
        type(login, R.id.l_user_name, weak.userName);
        type(login, R.id.l_user_pass, "abc12");
        type(login, R.id.l_user_code, captcha());
        login.findViewById(R.id.l_submit).performClick();
        // There is no state change to wait for, so the looper is just given time.
        settle();
        assertEquals("密码长度最少6个字符！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(Constant.loginState);
        assertEquals(session, sessionId());

        String before = captcha();
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        String phone = freshPhone();
        type(register, R.id.r_code, smsCode(register, phone, before));
        type(register, R.id.r_pass, "new12345");
        type(register, R.id.r_sure_pass, "new12345");
        type(register, R.id.r_company_name, "新禾商贸有限公司");
        type(register, R.id.r_person_name, "王五");
        // Submitted with the agree checkbox left unchecked.
        register.findViewById(R.id.l_register_submit).performClick();
        settle();
        assertEquals("请阅读并同意会员服务条款！", ShadowToast.getTextOfLatestToast());
        // No member with that phone shows the registration did not take effect.
        assertNull(server.store.findByUser(phone));

        Member m = member("old12345");
        before = captcha();
        ForgetPassActivity forget = open(ForgetPassActivity.class, new Intent());
        type(forget, R.id.r_code, smsCode(forget, m.userName, before));
        type(forget, R.id.r_pass, "new12");
        type(forget, R.id.r_sure_pass, "new12");
        forget.findViewById(R.id.l_forget_submit).performClick();
        settle();
        assertEquals("密码长度最少6个字符！", ShadowToast.getTextOfLatestToast());
        // The stored password is unchanged, so the 5-character reset was never applied.
        assertEquals("old12345", m.password);
    }

    // 登录过期：需要会员的请求得到 401 → 登录页（from=1），返回一次提示，再返回关闭所有页面
    @Test
    public void expiredSessionOpensLogin() throws Exception {
        // Logs in first so a session cookie exists. Removing that session on the server then makes
        // the cookie unknown to it.
        submitLogin(openLogin(new Intent()), PHONE, PASSWORD);
        server.store.sessions.remove(sessionId());
        MainActivity main = open(MainActivity.class, new Intent());
        // The comment above the test names this tab as sending a member-only request, and the 401
        // reply is what leads to the login page.
        main.findViewById(R.id.main_tab_four).performClick();
        waitFor("the login page", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // from=1 is what the back-press checks below depend on.
        assertEquals("1", intent.getStringExtra("from"));
        assertFalse(Constant.loginState);
        LoginActivity login = open(LoginActivity.class, intent);
        // The first back press only shows the toast. The second finishes the login page and the
        // main activity too.
        login.onBackPressed();
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertTrue(main.isFinishing());
    }
}
