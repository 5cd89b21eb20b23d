/*
 * Exercises login, registration, SMS-code and WeChat sign-in, password recovery and change, phone
 * change and token renewal through the app's own screens. The results are checked in Backend's
 * state and in the saved userInfo preferences. Helpers read users and tokens from Backend under
 * its class lock, fetch the SMS code Backend recorded, tap and then wait for the expected toast,
 * and advance the main looper's clock. The WeChat identity comes from sharesdk.wechat system
 * properties, which the @After method clears so that no test inherits another test's identity.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivity;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivityOther;
import com.tellebex.aishoujiapp.activity.login.ReviseLoginPwdActivity;
import com.tellebex.aishoujiapp.activity.login.ReviseLoginUpDataPwdActivity;
import com.tellebex.aishoujiapp.activity.login.RevisePhoneNbActivity;
import com.tellebex.aishoujiapp.activity.login.RetrievePWLoginActivity;
import com.tellebex.aishoujiapp.activity.login.SignPhoneActivity;
import com.tellebex.aishoujiapp.activity.login.SignWeChatPhoneActivity;
import com.tellebex.aishoujiapp.activity.login.SignupActivity;
import com.tellebex.aishoujiapp.utils.MD5Util;

import cn.jpush.im.android.api.JMessageClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/** Login, registration and passwords, through the real screens against the backend stand-in. */
public class LoginTest extends AppTest {

    /**
     * No user has this number at the start, so it serves for registration and for the
     * unknown-phone cases.
     */
    private static final String NEW_PHONE = "13912345678";

    @After
    public void noWeChatIdentity() {
        // System properties outlive a single test, so each key is cleared after every test.
        for (String k : new String[] {"openid", "unionid", "nickname", "icon"}) System.clearProperty("sharesdk.wechat." + k);
    }

    /** A stand-in user field, read under the stand-in's lock. */
    private static String user(String phone, String key) {
        // Returns the key's value from the first user whose PhoneNumber matches. It returns null
        // when no user matches, which the tests use to show that no account was made.
        synchronized (Backend.class) {
            for (Object o : Backend.state().getJSONArray("users")) {
                if (phone.equals(((JSONObject) o).getString("PhoneNumber"))) return ((JSONObject) o).getString(key);
            }
            return null;
        }
    }

    /** The phone of the user a token belongs to in the stand-in (null: no such token). */
    private static String phoneOf(String token) {
        synchronized (Backend.class) {
            // Looks the token up in the tokens object, then matches its User field against each
            // user's Identification and returns that user's PhoneNumber.
            JSONObject t = Backend.state().getJSONObject("tokens").getJSONObject(token);
            if (t == null) return null;
            for (Object o : Backend.state().getJSONArray("users")) {
                if (t.getString("User").equals(((JSONObject) o).getString("Identification"))) return ((JSONObject) o).getString("PhoneNumber");
            }
            return null;
        }
    }

    /** Taps, then waits for the toast the screen shows. */
    private void tapFor(String key, String toast) {
        // Resetting first stops an older toast with the same text from ending the wait, so each
        // case must show its own toast.
        ShadowToast.reset();
        host.tap(key);
        host.waitUntil(10, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Time passes on the phone (the login button ignores taps within a second of the last one). */
    private void later(int seconds) {
        // idleFor advances the main looper's clock and runs the messages that fall due, so delayed
        // work such as a countdown fires.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(seconds));
        host.settle();
    }

    private String label(String key) {
        return ((TextView) host.find(key)).getText().toString();
    }

    /** Asks for a code with the given button and returns the one the stand-in "sent". */
    private String code(String phone, String button, String sentToast) {
        // Every code screen here shares the ch_newphone field. After the send toast, the code is
        // read back from what Backend recorded for the phone.
        host.type("ch_newphone", phone);
        tapFor(button, sentToast);
        return Backend.smsCode(phone);
    }

    private static String wrong(String code) {
        // Gives a six-digit code that is sure to differ from the real one: 111111, or 222222 when
        // the real code is 111111.
        return "111111".equals(code) ? "222222" : "111111";
    }

    private Intent screen(Class<?> c) {
        return new Intent(host.app, c);
    }

    private Intent goods(String id) {
        return screen(CommodityActivity.class).putExtra("homemore_Identification", id);
    }

    // ---------------------------------------------------------------- tests

    @Test
    public void passwordLoginFromTheCartTab() {
        host.start(screen(MainActivity.class)).tap("购物车");
        assertTrue(host.current() instanceof LoginMineActivity);
        host.type("etxt_phone", PHONE).type("etxt_pwd", PASSWORD);
        // The success toast is awaited before the screen change.
        tapFor("btn_login", "登录成功");
        host.waitUntil(10, () -> host.current() instanceof MainActivity);
        // the screen on top is CartFragment's own login (started after the tab's, with no tab): it opens the home tab
        assertEquals(0, host.current().getIntent().getIntExtra("gocat", -1));
        // The saved token must belong to PHONE in Backend, not merely be present.
        assertEquals(PHONE, phoneOf(userInfo().getString("token", "")));
        assertEquals(PHONE, userInfo().getString("account", ""));
        // The IM name is u followed by the phone number.
        assertEquals("u13800000000", userInfo().getString("jPushID", ""));
        // The IM login finishes after the screen change, so it has its own wait.
        host.waitUntil(10, () -> JMessageClient.getMyInfo() != null);
        assertEquals("u13800000000", JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void registerWithACodeAndComeInLoggedIn() {
        host.start(screen(MainActivity.class)).tap("我的").tap("txt_toReg");
        assertTrue(host.current() instanceof SignupActivity);
        String code = code(NEW_PHONE, "tv_getphone", "验证码已发送注意查收");
        host.type("ed_code", code).type("ed_signup_pwd", "abc12345").type("ed_signup_pwd_again", "abc12345");
        tapFor("btn_signup", "注册成功");
        host.waitUntil(10, () -> host.current() instanceof MainActivity);
        // Backend stores the password as the lowercase MD5 hex of the typed text.
        assertEquals(MD5Util.MD5("abc12345").toLowerCase(), user(NEW_PHONE, "PassWord"));
        assertEquals(NEW_PHONE, phoneOf(userInfo().getString("token", "")));
        assertEquals("u" + NEW_PHONE, userInfo().getString("jPushID", ""));
    }

    @Test
    public void smsCodeLoginAfterTheLoginScreenLoggedOut() throws Exception {
        // Opening the login screen while logged in clears both the saved token and the IM name.
        loginAsDemo();
        host.start(screen(LoginMineActivity.class));
        assertEquals("", userInfo().getString("token", ""));
        assertEquals("", userInfo().getString("jPushID", ""));
        host.tap("txt_toMobile");
        assertTrue(host.current() instanceof SignPhoneActivity);
        String code = code(PHONE, "tv_getphone", "验证码已发送注意查收");
        // Once a code has been sent, the button counts down under a resend label.
        assertTrue(label("tv_getphone").startsWith("重新发送（"));
        host.type("ed_code", code);
        tapFor("sign_btn", "登录成功");
        host.waitUntil(10, () -> host.current() instanceof MainActivity);
        assertEquals(PHONE, phoneOf(userInfo().getString("token", "")));
        assertNull("the code is used up", Backend.smsCode(PHONE));
    }

    @Test
    public void smsCodeLoginKeepsTheImNameThatMineLogsInWith() {
        host.start(screen(LoginMineActivity.class)).tap("txt_toMobile");
        host.type("ed_code", code(PHONE, "tv_getphone", "验证码已发送注意查收"));
        tapFor("sign_btn", "登录成功");
        host.waitUntil(10, () -> host.current() instanceof MainActivity);
        assertEquals("u13800000000", userInfo().getString("jPushID", "")); // without it 我的 retries an IM login without end
        host.tap("我的").waitUntil(10, () -> JMessageClient.getMyInfo() != null);
        assertEquals("u13800000000", JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void weChatSignInBindsAPhone() {
        // These properties give this test its WeChat identity.
        System.setProperty("sharesdk.wechat.openid", "wx-open-1");
        System.setProperty("sharesdk.wechat.unionid", "wx-union-1");
        System.setProperty("sharesdk.wechat.nickname", "微信用户");
        System.setProperty("sharesdk.wechat.icon", "https://img.example/img/wx.png");
        host.start(screen(LoginMineActivity.class));
        // An identity that no user is bound to leads to the phone-binding screen.
        tapFor("ibtn_weichat", "微信登录需要绑定手机号");
        host.waitUntil(10, () -> host.current() instanceof SignWeChatPhoneActivity);
        String code = code(PHONE, "tv_getphone", "验证码已发送注意查收");
        // This screen labels its countdown differently from the SMS login screen.
        assertTrue(label("tv_getphone").startsWith("已发送"));
        host.type("ed_code", code);
        tapFor("sign_btn", "登录成功");
        host.waitUntil(10, () -> host.current() instanceof MainActivity);
        assertEquals(PHONE, phoneOf(userInfo().getString("token", "")));
        assertEquals("u13800000000", userInfo().getString("jPushID", ""));
        // Binding stores both WeChat ids on the phone's user.
        assertEquals("wx-open-1", user(PHONE, "OpenId"));
        assertEquals("wx-union-1", user(PHONE, "UnionId"));
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndTheNewOneLogsIn() {
        host.start(screen(LoginMineActivity.class)).tap("txt_forgetpwd");
        // Recovery from the login screen shows a differently worded sent toast.
        String code = code(PHONE, "tv_getphone", "验证码已发送请注意查收");
        host.type("ed_code", code).tap("btn_change");
        host.waitUntil(10, () -> host.current() instanceof ReviseLoginUpDataPwdActivity);
        host.type("newpassworld", "newpass88").type("newpassworldagain", "newpass88");
        tapFor("bt_upData", "修改完成");
        // Success returns straight to the login screen, where the new password is then tried.
        assertTrue(host.current() instanceof LoginMineActivity);
        assertEquals(MD5Util.MD5("newpass88").toLowerCase(), user(PHONE, "PassWord"));

        host.type("etxt_phone", PHONE).type("etxt_pwd", "newpass88");
        tapFor("btn_login", "登录成功");
        assertEquals(PHONE, phoneOf(userInfo().getString("token", "")));
    }

    @Test
    public void changePasswordFromSettingsThenOnlyTheNewOneLogsIn() throws Exception {
        loginAsDemo();
        host.start(screen(MainActivity.class)).tap("我的").waitFor("img_head").tap("img_head").tap("mima");
        assertTrue(host.current() instanceof ReviseLoginPwdActivity);
        host.type("oldpassword", PASSWORD).type("newpassworld", "abc654321").type("newpassworldagain", "abc654321");
        // Submitting asks for confirmation first, and the change is sent only on 确定.
        host.tap("bt_upData").waitFor("确定");
        tapFor("确定", "密码修改成功");
        // Changing the password logs the user out: the token is cleared and the login screen
        // opens.
        host.waitUntil(10, () -> host.current() instanceof LoginMineActivity);
        assertEquals("", userInfo().getString("token", ""));
        assertEquals(MD5Util.MD5("abc654321").toLowerCase(), user(PHONE, "PassWord"));

        host.type("etxt_phone", PHONE).type("etxt_pwd", PASSWORD);
        // The old password is refused. later(1) lets the second pass during which the login button
        // ignores taps.
        tapFor("btn_login", "密码错误");
        later(1);
        host.type("etxt_pwd", "abc654321");
        tapFor("btn_login", "登录成功");
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheCallMadeAgain() throws Exception {
        loginAsDemo();
        String old = userInfo().getString("token", "");
        // With the saved token expired, opening a goods page triggers a renewal, and the call is
        // then made again so the page loads. The renewed token maps to PHONE, while the old one no
        // longer exists in Backend.
        Backend.expireTokens();
        host.start(goods("g1")).waitFor("爱手机 X1 智能手机 6.5英寸全面屏");
        String renewed = userInfo().getString("token", "");
        assertNotEquals(old, renewed);
        assertEquals(PHONE, phoneOf(renewed));
        assertNull("the expired token is gone", phoneOf(old));
    }

    @Test
    public void aSlowRenewalHoldsTheScreenLessThanTheSystemAllows() throws Exception {
        loginAsDemo();
        Backend.expireTokens();
        // The page is built with Robolectric directly, so the test alone decides when the main
        // looper runs.
        ActivityController<CommodityActivity> page = Robolectric.buildActivity(CommodityActivity.class, goods("g1")).setup();
        Thread.sleep(2000);                                               // the 401 waits in the page's queue
        long start = System.currentTimeMillis();
        // Holding Backend's lock leaves the renewal unanswered while the main looper runs the
        // queued work, and that work must still return in under 5 seconds.
        synchronized (Backend.class) {                                    // the renewal gets no answer
            ShadowLooper.idleMainLooper();
        }
        assertTrue(System.currentTimeMillis() - start < 5000);
        // The controller tears the page down, since it was not started through the host.
        page.pause().stop().destroy();
    }

    @Test
    public void changePhoneScreenRunsItsCountdown() {
        host.start(screen(RevisePhoneNbActivity.class));
        // A seven-digit number fails the length check.
        host.type("ch_newphone", "1390000");
        tapFor("tv_getphone", "您的电话号码位数不正确");
        host.type("ch_newphone", NEW_PHONE);
        tapFor("tv_getphone", "获取验证码成功");                          // a finger's tap takes a moment: 59 s left
        assertEquals("已发送59秒", label("tv_getphone"));
        // Advancing 60 seconds runs the countdown out, and the button then offers to fetch a code
        // again.
        later(60);
        assertEquals("重新获取", label("tv_getphone"));
        host.type("ed_code", "123456");
        tapFor("btn_revise", "修改手机号成功");
        // A successful change closes the screen.
        assertTrue(host.closed());
    }

    // ---------------------------------------------------------------- rules, branches, errors

    @Test
    public void loginFromAGoodsPageChecksFieldsAndServerAnswersAndKeepsNoPassword() {
        // Tapping collect on a goods page while logged out opens the other login screen.
        host.start(goods("g1")).waitFor("iv_good_detai_collect").tap("iv_good_detai_collect");
        assertTrue(host.current() instanceof LoginMineActivityOther);
        // Each row holds a phone, a password and the expected toast. In order: an empty phone, a
        // 10-digit phone, a 5-character password, a hyphen in the password, an unregistered phone,
        // and a wrong password.
        String[][] cases = {
                {"", "", "请输入您的电话号码"},
                {"1380000000", PASSWORD, "您的电话号码位数不正确"},
                {PHONE, "12345", "密码数为6～18位"},
                {PHONE, "abc-123", "密码包含字母、数字和下划线"},
                {NEW_PHONE, PASSWORD, "该手机号未注册"},
                {PHONE, "654321", "密码错误"},
        };
        for (String[] c : cases) {
            host.type("etxt_phone", c[0]).type("etxt_pwd", c[1]);
            tapFor("btn_login", c[2]);
            // Each case waits a second so the next tap is not ignored.
            later(1);
        }
        // None of the cases logs in.
        assertEquals("", userInfo().getString("token", ""));
        host.type("etxt_pwd", PASSWORD);
        tapFor("btn_login", "登录成功");
        host.waitUntil(10, () -> host.current() instanceof MainActivity);
        // The password itself is not kept in userInfo.
        assertEquals("", userInfo().getString("PassWord", ""));
        assertEquals(PHONE, phoneOf(userInfo().getString("token", "")));
    }

    @Test
    public void weChatWithoutIdentityFailsAndABoundOneSignsInAtOnce() {
        host.start(goods("g1")).waitFor("iv_good_detai_collect").tap("iv_good_detai_collect");
        // With no identity properties set, the WeChat sign-in fails and the screen stays open.
        tapFor("ll_weichat", "授权登录失败");
        assertTrue(host.current() instanceof LoginMineActivityOther);

        synchronized (Backend.class) {
            // Giving the first user this OpenId, and feeding the same id to the sign-in, makes the
            // identity bound. Sign-in then completes without the phone step and returns to the
            // goods page.
            JSONObject u = Backend.state().getJSONArray("users").getJSONObject(0);
            u.put("OpenId", "wx-open-9");
        }
        System.setProperty("sharesdk.wechat.openid", "wx-open-9");
        tapFor("ll_weichat", "登录成功");
        host.waitUntil(10, () -> host.current() instanceof CommodityActivity);
        assertEquals(PHONE, phoneOf(userInfo().getString("token", "")));
        assertEquals("u13800000000", userInfo().getString("jPushID", ""));
    }

    @Test
    public void signupRefusesAKnownPhoneUnequalPasswordsAndAWrongCode() {
        host.start(screen(SignupActivity.class));
        // Asking for a code for an already registered phone is refused at the send step.
        code(PHONE, "tv_getphone", "该手机号已注册");
        String code = code(NEW_PHONE, "tv_getphone", "验证码已发送注意查收");
        host.type("ed_code", code).type("ed_signup_pwd", "abc12345").type("ed_signup_pwd_again", "abc1234");
        tapFor("btn_signup", "两次输入的密码不一致");
        // A wrong code with matching passwords is refused, and no user is created for the new
        // phone.
        host.type("ed_code", wrong(code)).type("ed_signup_pwd_again", "abc12345");
        tapFor("btn_signup", "验证码错误或已过期");
        assertNull(user(NEW_PHONE, "PassWord"));
        assertTrue(host.current() instanceof SignupActivity);
    }

    @Test
    public void smsLoginRefusesAWrongCodeAndSignsUpANewPhone() {
        host.start(screen(SignPhoneActivity.class));
        // This 11-digit number is refused as an incorrect phone number.
        host.type("ch_newphone", "12345678901");
        tapFor("tv_getphone", "请输入正确的手机号码");
        String code = code(NEW_PHONE, "tv_getphone", "验证码已发送注意查收");
        host.type("ed_code", "12345");
        tapFor("sign_btn", "验证码为6位");
        host.type("ed_code", wrong(code));
        tapFor("sign_btn", "验证码错误或已过期");
        host.type("ed_code", code);
        tapFor("sign_btn", "登录成功");
        // SMS login with an unknown phone creates an account.
        assertNotNull("a new account", user(NEW_PHONE, "Identification"));
        assertEquals(NEW_PHONE, phoneOf(userInfo().getString("token", "")));
    }

    @Test
    public void recoveryFromSettingsRefusesAnUnknownPhoneAWrongCodeAndUnequalPasswords() {
        host.start(screen(RetrievePWLoginActivity.class));
        // Recovery from settings refuses to send a code for an unregistered phone.
        code(NEW_PHONE, "tv_getphone", "该手机号未注册");
        String code = code(PHONE, "tv_getphone", "验证码已发送请注意查收");
        host.type("ed_code", wrong(code));
        tapFor("btn_change", "验证码错误或已过期");
        host.type("ed_code", code).tap("btn_change");
        host.waitUntil(10, () -> host.current() instanceof ReviseLoginUpDataPwdActivity);
        host.type("newpassworld", "newpass88").type("newpassworldagain", "newpass89").tap("bt_upData");
        // Mismatched new passwords show as an error on the confirm field, and the stored password
        // stays unchanged.
        assertEquals("新密码输入不一致！", ((TextView) host.find("newpassworldagain")).getError().toString());
        assertEquals(MD5Util.MD5(PASSWORD).toLowerCase(), user(PHONE, "PassWord"));
    }

    @Test
    public void changePasswordChecksFieldsAndTheOldPassword() throws Exception {
        loginAsDemo();
        host.start(screen(ReviseLoginPwdActivity.class));
        // The checks run as an empty old password, then a 3-character new one, then unequal
        // copies. Only the wrong old password is submitted, after the confirmation, and it leaves
        // both the password and the login in place.
        tapFor("bt_upData", "密码不能为空");
        host.type("oldpassword", PASSWORD).type("newpassworld", "abc").type("newpassworldagain", "abc");
        tapFor("bt_upData", "请设置6-18位新密码");
        host.type("newpassworld", "abc654321").type("newpassworldagain", "abc65432").tap("bt_upData");
        assertEquals("密码输入不一致！", ((TextView) host.find("newpassworldagain")).getError().toString());
        host.type("oldpassword", "999999").type("newpassworldagain", "abc654321").tap("bt_upData");
        tapFor("确定", "原密码错误请重新提交");
        assertTrue(host.current() instanceof ReviseLoginPwdActivity);
        assertEquals(MD5Util.MD5(PASSWORD).toLowerCase(), user(PHONE, "PassWord"));
        assertFalse(userInfo().getString("token", "").isEmpty());
    }
}
