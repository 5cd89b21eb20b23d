/*
 * Starts the app through the test host and checks the launch path: the privacy consent stored as
 * isAgree, the guide on first launch, and the timed launch ad. It also checks the main screen's
 * five tabs, both logged out and logged in. agreedBefore writes the flags a returning user has, so
 * such a start goes straight to the ad.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TabHost;

import com.tellebex.aishoujiapp.activity.login.LoginMineActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.AdsActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.GuideActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.SplahActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Privacy consent, guide, launch ad and the main screen's tabs, from the app's start. */
public class LaunchTest extends AppTest {

    private void agreedBefore() {
        config().edit().putBoolean("isAgree", true).putBoolean("isFirst", false).commit();
    }

    @Test
    public void firstLaunchAgreeLeadsThroughGuideToTheApp() {
        host.start().waitFor("tv_tongyip");
        WebView privacy = host.find("web_private");
        // The consent popup loads its text as data with a base URL, which is read back through the
        // WebView's shadow.
        assertTrue(shadowOf(privacy).getLastLoadDataWithBaseURL().data.contains("隐私"));

        // Agreeing stores isAgree and opens the guide. The guide is swiped twice to reach the
        // button on its last page.
        host.tap("tv_tongyip");
        assertTrue(config().getBoolean("isAgree", false));
        assertTrue(host.current() instanceof GuideActivity);
        host.swipe("left").swipe("left").tap("立即体验");
        assertTrue(host.current() instanceof AdsActivity);
        // Straight after the guide, the ad's label starts at 3 seconds; a returning start shows 4.
        host.waitFor("跳过广告3秒").tap("tv_ads");
        assertTrue(host.current() instanceof MainActivity);
        host.waitFor("爱手机 X1 智能手机 6.5英寸全面屏");                                  // the home page's requests
    }

    @Test
    public void refusingClosesTheAppAndThePopupComesBack() {
        // Refusing closes the app without storing consent, so the next start shows the popup on
        // the splash again.
        host.start().waitFor("tv_tuichup").tap("tv_tuichup");
        assertTrue(host.closed());
        assertFalse(config().getBoolean("isAgree", false));

        host.start().waitFor("tv_tongyip");
        assertTrue(host.current() instanceof SplahActivity);
    }

    @Test
    public void laterLaunchShowsTheAdUntilItEnds() {
        agreedBefore();
        host.start().waitUntil(10, () -> host.current() instanceof AdsActivity).waitFor("跳过广告4秒");
        // Without a tap, the ad counts down and opens MainActivity on its own.
        host.waitUntil(10, () -> host.current() instanceof MainActivity);
    }

    @Test
    public void leavingDuringTheAdOpensNothingLater() {
        agreedBefore();
        host.start().waitUntil(10, () -> host.current() instanceof AdsActivity).waitFor("跳过广告4秒");
        // After back is pressed during the ad, six seconds pass, longer than its countdown, and
        // the app stays closed, so the countdown's end opens nothing.
        host.back();
        host.waitFor(6);
        assertTrue(host.closed());
    }

    @Test
    public void cartMessagesAndMineAskForLoginWhenLoggedOut() {
        host.start(new Intent(host.app, MainActivity.class));
        host.tap("分类").waitFor("手机通讯");
        // Tabs 2 to 4 index the label array, so its two empty leading entries are never used.
        for (int tab = 2; tab <= 4; tab++) {
            host.tap(new String[] {"", "", "购物车", "消息", "我的"}[tab]);
            assertTrue(host.current() instanceof LoginMineActivity);
            int from = tab; // the tab's listener opens it; the cart's and mine's onResume open a second one on top
            assertTrue(host.activities().stream().anyMatch(a -> a instanceof LoginMineActivity && a.getIntent().getIntExtra("fragmentcart", 0) == from));
            // Restarting MainActivity brings it back before the next tab is tried.
            host.start(new Intent(host.app, MainActivity.class));
        }
    }

    @Test
    public void tabsBuiltAgainOnResumeStayFive() {
        host.start(new Intent(host.app, MainActivity.class).putExtra("id", 1));
        host.tap("分类").waitFor("手机通讯");
        // Starting MainActivity again and going back resumes it, and its tabs are rebuilt; the tab
        // count must stay at 5 rather than grow.
        host.start(new Intent(host.app, MainActivity.class).putExtra("id", 1)).back();   // resumed again
        TabHost tabs = host.current().findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        host.tap("分类").waitFor("手机通讯");
    }

    @Test
    public void tabsOpenWhenLoggedInAndBackTwiceLeaves() throws Exception {
        loginAsDemo();
        host.start(new Intent(host.app, MainActivity.class));
        // Logged in, each tab shows its own content instead of the login screen.
        host.tap("购物车").waitFor("tv_titlebar_right");
        host.tap("我的").waitFor("账号名:" + PHONE);
        host.tap("消息").waitFor("lv_mine_all_msg");
        assertTrue(host.current() instanceof MainActivity);

        host.waitUntil(10, () -> host.windows().size() == 1).back();    // the message tab's loading popup has closed
        assertEquals(host.windows().toString(), 1, host.windows().size());
        // The first back only shows the toast; the second one closes the app.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        host.back();
        assertTrue(host.closed());
    }
}
