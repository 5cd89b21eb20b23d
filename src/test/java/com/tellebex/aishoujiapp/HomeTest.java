/*
 * Drives the app's home tab through the test host from AppTest, against Backend, whose shared
 * state some tests change under its class lock before or after launch. Every test but the
 * early-leave one reaches MainActivity through fromTheStart. The helpers find views by id name,
 * count list rows through their adapters, and wait, since each list fills from its own request.
 * The assertions cover the banner, quick entries, daily picks, campaigns, paging and pull to
 * refresh, clipboard share codes and the update prompt.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.commodity.MineShopActivity;
import com.tellebex.aishoujiapp.activity.search.SearchViewActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.bingoogolapple.bgabanner.BGABanner;

/** The home page (HomeFragment and its adapters), the clipboard share code and the update check. */
public class HomeTest extends AppTest {

    /**
     * Marks consent as given and the first launch as done, so the start skips the privacy popup
     * and the guide. It then waits up to 10 seconds for either MainActivity or the ad's skip
     * label. If the ad is showing, tapping tv_ads skips it, and the assertion fails the test if
     * neither route reached the main screen.
     */
    private void fromTheStart() {
        // commit writes both flags synchronously, before host.start launches the app that reads
        // them.
        config().edit().putBoolean("isAgree", true).putBoolean("isFirst", false).commit();
        host.start().waitUntil(10, () -> host.current() instanceof MainActivity
                || host.texts().stream().anyMatch(t -> t.startsWith("跳过广告")));
        if (!(host.current() instanceof MainActivity)) host.tap("tv_ads");
        assertTrue(host.current() instanceof MainActivity);
    }

    /** A finger dragged over the home page by dy pixels: down pulls to refresh, up at the bottom loads more. */
    private void drag(float dy) {
        host.drag(host.find("srl_test"), dy);
    }

    /**
     * Scrolls the grid's last attached child into view so the page sits at its bottom, then drags
     * up 300 pixels to ask for the next page.
     */
    private void loadMore() {
        RecyclerView grid = host.find("recyclerview_more");
        host.scrollTo(grid.getChildAt(grid.getChildCount() - 1));
        drag(-300);
    }

    /**
     * Rows are counted through the adapter's item count, not the attached child views, so rows
     * that are not laid out count too. A list with no adapter yet counts 0, which lets waits poll
     * before the first reply.
     */
    private int count(String list) {
        RecyclerView r = host.find(list);
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /** Waits until the list holds n rows: each list of the page has its own request. */
    private void waitCount(String list, int n) {
        host.waitUntil(10, () -> count(list) == n);
    }

    /** The card of the goods grid with this title. */
    private View gridItem(String title) {
        host.waitFor(title);
        RecyclerView grid = host.find("recyclerview_more");
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.text_title);
            if (title.equals(t.getText().toString())) return host.scrollTo(grid.getChildAt(i));
        }
        throw new AssertionError("no " + title + " in the goods grid");
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private String clip() {
        // The item's text is null once the clipboard has been cleared, which the share tests read
        // as the code having been used.
        CharSequence t = clipboard().getPrimaryClip().getItemAt(0).getText();
        return t == null ? null : t.toString();
    }

    private static String extra(Activity a, String name) {
        return a.getIntent().getStringExtra(name);
    }

    @Test
    public void browseTheHomePageAndOpenGoods() {
        fromTheStart();
        host.waitFor("家居");
        assertEquals(3, ((BGABanner) host.find("banner_main_default")).getItemCount());
        host.scrollTo(host.find("recyclerview_tuijian"));               // the daily picks, above the tabs
        assertTrue(host.texts().containsAll(Arrays.asList("数码", "服饰", "家居",
                "爱手机 X1 智能手机 6.5英寸全面屏", "法式碎花连衣裙", "机械键盘 87键 热插拔", "纯棉四件套 简约条纹")));
        assertEquals(2, count("huodong_recyclerview"));
        host.scrollTo(host.find("recyclerview"));
        assertTrue(host.texts().containsAll(Arrays.asList("超值购", "平台优选", "热销排行", "猜你喜欢")));
        // Backend starts with 11 goods, fewer than a page of 20, so one request fills the grid
        // with all of them.
        waitCount("recyclerview_more", 11);
        assertEquals(11, count("recyclerview_more"));
        View cup = gridItem("不锈钢保温杯 500ml");
        // The price shows with ￥ and two decimals; the old price keeps its label prefix.
        assertEquals("￥79.00", ((TextView) cup.findViewById(R.id.text_price)).getText().toString());
        assertEquals("原价:119.00", ((TextView) cup.findViewById(R.id.text_old_price)).getText().toString());

        host.tap(cup);
        assertTrue(host.current() instanceof CommodityActivity);
        assertEquals("g11", extra(host.current(), "homemore_Identification"));
        // Waiting for the title lets the goods page finish loading before back returns to
        // MainActivity.
        host.waitFor("不锈钢保温杯 500ml").back();
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void eachPartOpensWhatItNames() {
        fromTheStart();
        host.waitFor("家居");
        BGABanner banner = host.find("banner_main_default");
        // Each banner item is made current before its view is tapped.
        banner.setCurrentItem(0);
        host.tap((View) banner.getItemView(0));                        // banner type 2: goods
        assertEquals("g1", extra(host.current(), "homemore_Identification"));
        host.waitFor("爱手机 X1 智能手机 6.5英寸全面屏").back();
        banner.setCurrentItem(1);
        host.tap((View) banner.getItemView(1));                        // banner type 1: shop
        assertTrue(host.current() instanceof MineShopActivity);
        assertEquals("s2", extra(host.current(), "shopid"));
        host.back().tap("服饰");                                        // quick entry: its category
        assertTrue(host.current() instanceof WareListActivity);
        // The quick entry passes fenlei 4 together with the category's id and title.
        assertEquals("4", extra(host.current(), "fenlei"));
        assertEquals("c2", extra(host.current(), "id"));
        assertEquals("服饰", extra(host.current(), "title"));
        host.back().tap("法式碎花连衣裙");                               // daily pick: goods
        assertEquals("g8", extra(host.current(), "homemore_Identification"));
        host.waitFor("法式碎花连衣裙").back();
        host.tap(((RecyclerView) host.find("huodong_recyclerview")).getChildAt(0));
        assertTrue(host.current() instanceof MainActivity);          // activity zone: nothing
        host.tap("热销排行");                                          // campaign: goods list of campaign 2
        assertTrue(host.current() instanceof WareListActivity);
        // The campaign id travels as a long extra named compaigin_id; 0 is only the default when
        // it is missing.
        assertEquals(2L, host.current().getIntent().getLongExtra("compaigin_id", 0));
        host.back().tap("home_rl_serach");
        assertTrue(host.current() instanceof SearchViewActivity);
        // The search screen learns which page opened it through fatherName.
        assertEquals(".HomePage", extra(host.current(), "fatherName"));
    }

    @Test
    public void loadMoreAppendsPagesAndPullToRefreshStartsOver() {
        Backend.addGoods(14);                                           // 25 goods: pages of 20 and 5
        fromTheStart();
        host.waitFor("家居");
        // The first request returns a full page of 20, so the next drag asks for page two, which
        // adds the remaining 5 for a total of 25.
        waitCount("recyclerview_more", 20);
        assertEquals(20, count("recyclerview_more"));
        loadMore();
        waitCount("recyclerview_more", 25);
        assertEquals(25, count("recyclerview_more"));
        // Finding an added goods' card shows that the second page was appended to the grid.
        gridItem("新品14");
        loadMore();                                                     // the last page: nothing more asked
        // This assertion has no wait, because a request here would only raise the count later.
        assertEquals(25, count("recyclerview_more"));

        // Backend's state is changed under the Backend class lock, the lock every test here takes
        // for it.
        synchronized (Backend.class) {
            Backend.state().getJSONArray("goods").getJSONObject(7).put("OnSale", false);   // g8 法式碎花连衣裙
        }
        // Scrolling to the banner puts the page at its top, where a downward drag pulls to
        // refresh.
        host.scrollTo(host.find("banner_main_default"));
        drag(300);
        // Refresh starts over from page one. The 24 goods still on sale fill a first page of 20,
        // the picks reload to 3, and the goods taken off sale show nowhere.
        waitCount("recyclerview_more", 20);
        waitCount("recyclerview_tuijian", 3);
        assertEquals(20, count("recyclerview_more"));
        assertEquals(3, count("recyclerview_tuijian"));
        assertFalse(host.texts().contains("法式碎花连衣裙"));
    }

    @Test
    public void aHomePageLeftBeforeItsDataArrivesTakesNoReply() throws Exception {
        // The shared check from AppTest runs on MainActivity started directly, so the launch flow
        // is skipped.
        leaveBeforeTheReplies(MainActivity.class, new Intent(host.app, MainActivity.class));
    }

    @Test
    public void withoutTheServerAToastAndPullingAgainLoads() {
        // With Backend stopped before launch, every home request fails and the page shows the
        // network-failure toast.
        Backend.stop();
        fromTheStart();
        host.waitUntil(10, () -> "网络请求失败,请查看网络！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络请求失败,请查看网络！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("recyclerview_more"));
        Backend.start();
        drag(-300);                                                     // more, below the page that never came
        // Two seconds let the load-more attempt end before the pull.
        host.waitFor(2);
        // Pulling down reloads page one, which now succeeds with all 11 goods and the quick
        // entries.
        drag(300);
        waitCount("recyclerview_more", 11);
        host.waitFor("家居");
        assertEquals(11, count("recyclerview_more"));
        assertTrue(host.texts().contains("家居"));
    }

    @Test
    public void aShareCodeCopiedFromGoodsOpensThoseGoodsOnTheHomePage() {
        fromTheStart();
        host.waitFor("家居");
        host.tap(gridItem("65W 氮化镓快充充电器"));
        host.waitFor("65W 氮化镓快充充电器");
        host.tap("btn_fenxiangtoup").tap("fenxiang_lookxq");           // the goods page's share: copy the code
        // The copied text holds the goods id between dollar signs in upper case: g3 becomes $G3$.
        assertEquals("复制整段打开爱手机 $G3$ 立即购买", clip());
        // Back on the home page, the clipboard is read and the matching goods are shown in a popup
        // with their title and price.
        host.back().waitFor("fenxiang_title");
        assertEquals("65W 氮化镓快充充电器", ((TextView) host.find("fenxiang_title")).getText().toString());
        assertEquals("￥89.00", ((TextView) host.find("fenxiang_jiage")).getText().toString());
        assertNull(clip());                                             // cleared: the code opens once
        host.tap("查看详情");
        assertTrue(host.current() instanceof CommodityActivity);
        assertEquals("g3", extra(host.current(), "homemore_Identification"));
    }

    @Test
    public void onlyACodeOfKnownGoodsOpensThePopup() {
        fromTheStart();
        host.waitFor("家居");
        // Neither text opens a popup. Switching to the category tab and back brings the home page
        // up again, which reads the clipboard, yet the window count stays at the one main window
        // and the clip is left as it was.
        for (String text : new String[] {"复制整段 $$ 打开", "没有口令的文字"}) {        // an empty code; no code
            clipboard().setPrimaryClip(ClipData.newPlainText(null, text));
            host.tap("分类").waitFor("手机通讯").tap("首页").waitFor(2);
            assertEquals(text, 1, host.windows().size());
            assertEquals(text, clip());
        }
        clipboard().setPrimaryClip(ClipData.newPlainText(null, "$EARBUDS$"));
        drag(300);                                                      // pulling to refresh looks too
        // Closing the popup leaves one window and clears the clip, just as opening the goods does.
        host.waitFor("关闭").tap("关闭");
        assertEquals(1, host.windows().size());
        assertTrue(host.current() instanceof MainActivity);
        assertNull(clip());
    }

    @Test
    public void theUpdatePromptComesOnlyWhenTheServerHoldsANewerVersion() {
        fromTheStart();
        // The extra second gives the update check time to answer before the windows are counted.
        host.waitFor("家居").waitFor(1);
        assertEquals(1, host.windows().size());                         // 1.0.0 is current: no prompt

        synchronized (Backend.class) {
            // A VersionName and VersionCode above the installed 1.0.0 make the check report a
            // newer version.
            Backend.state().getJSONObject("update").fluentPut("VersionName", "1.1.0").put("VersionCode", 2);
        }
        // Finishing MainActivity and settling, then starting again, reruns the launch and its
        // update check against the changed data.
        host.current().finish();
        host.settle();
        fromTheStart();
        host.waitFor("发现新版本");
        // The prompt body joins the version, the size and the release notes with line breaks.
        assertTrue(host.texts().contains("版本：1.1.0\n大小：10.0M\n\n1.修复已知问题\n2.优化购物体验"));
        host.tap("更新");
        assertEquals("正在后台下载新版本", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) host.app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Tapping the update button queues exactly one request with DownloadManager.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void anotherTabAndBackKeepsTheHomePageWithoutPromptingAgain() {
        // The newer version is set before launch, so the prompt shows over the first home page.
        synchronized (Backend.class) {
            Backend.state().getJSONObject("update").fluentPut("VersionName", "1.1.0").put("VersionCode", 2);
        }
        fromTheStart();
        host.waitFor("发现新版本").tap("取消").waitFor("家居");
        // Dragging up scrolls the page so its top sits above the window, which the before[1] < 0
        // check confirms.
        drag(-300);
        int[] before = new int[2];
        host.find("ll_all_view").getLocationInWindow(before);
        // Switching tabs and back must neither reset the page's scroll nor run the update check a
        // second time.
        host.tap("分类").waitFor("手机通讯").tap("首页").waitFor(2);
        assertEquals(1, host.windows().size());                         // the prompt came once
        int[] after = new int[2];
        host.find("ll_all_view").getLocationInWindow(after);
        assertTrue(before[1] < 0);
        assertEquals(before[1], after[1]);                              // the page kept its place
    }
}
