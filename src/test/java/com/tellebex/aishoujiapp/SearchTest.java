/*
 * Drives searching and the goods lists under Robolectric and checks which goods ids each list
 * shows, in order, after sorting, filtering, paging and token renewal. shown() reads the ids from
 * the visible RecyclerView's adapter data, and expect() waits until they match, so every check
 * goes through that one read. history() reads the local search history table, and lastVisited()
 * reads the backend's visit records. Some tests change Backend state directly, seeding goods or
 * stopping the backend so a page fails, then start it again before the next load.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellebex.aishoujiapp.activity.commodity.CartActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivityOther;
import com.tellebex.aishoujiapp.activity.search.SearchActivity;
import com.tellebex.aishoujiapp.adapter.BaseAdapter;
import com.tellebex.aishoujiapp.bean.WaresBeen;
import com.tellebex.aishoujiapp.fragment.HotMessageActivity;
import com.tellebex.aishoujiapp.utils.SQLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Search with history, categories, goods lists (campaigns, category, sub-category) with sort and filters. */
public class SearchTest extends AppTest {

    private void home() {
        // Waiting for the search box makes sure the home page is up before callers tap it.
        host.start(new Intent(host.app, MainActivity.class)).waitFor("home_rl_serach");
    }

    /** From the home page's search box: types the keyword and presses the search button. */
    private void search(String keyword) {
        // search_button opens the search view, and search_src_text and search_go_btn are its input
        // field and submit button.
        host.tap("home_rl_serach").tap("search_button").type("search_src_text", keyword).tap("search_go_btn");
    }

    /** The goods ids the shown list holds, in order. */
    private List<String> shown() {
        List<String> ids = new ArrayList<>();
        RecyclerView list = host.current().findViewById(R.id.recycler_view);
        // A hidden list counts as empty, so expect() with no ids passes when the no-results
        // placeholder replaces it.
        if (list.isShown() && list.getAdapter() != null) {
            for (Object w : ((BaseAdapter<?, ?>) list.getAdapter()).getDatas()) ids.add(((WaresBeen) w).getIdentification());
        }
        return ids;
    }

    private void expect(String... ids) {
        List<String> want = Arrays.asList(ids);
        try {
            // On timeout, assertEquals repeats the check so the failure message shows the wanted
            // and shown ids.
            host.waitUntil(10, () -> want.equals(shown()));
        } catch (AssertionError e) {
            assertEquals(want, shown());
        }
    }

    /** Pulls the list up to load the next page. */
    private void loadMore(String refreshId) {
        ((SmartRefreshLayout) host.find(refreshId)).autoLoadMore();
        host.waitFor(3);
    }

    private List<String> history() {
        List<String> l = new ArrayList<>();
        // Rows of the local search history table are read through its text column, and the cursor
        // closes when the block ends.
        try (Cursor c = new SQLUtils(host.app).selectAllData()) {
            while (c.moveToNext()) l.add(c.getString(c.getColumnIndex("text")));
        }
        return l;
    }

    private String lastVisited() {
        for (Object o : Backend.state().getJSONArray("history")) {
            // Only u1's first entry is returned, so waits that use it pass once the visit just
            // made is that first entry.
            if ("u1".equals(((JSONObject) o).getString("User"))) return ((JSONObject) o).getString("GoodsId");
        }
        return null;
    }

    /** Taps the icon of the sub-category whose name is shown. */
    private void tapSubCategory(String name) {
        View title = host.find(name);
        // The name is a TextView beside the icon, and its parent holds the iv_photo that takes the
        // tap.
        host.tap(((ViewGroup) title.getParent()).findViewById(R.id.iv_photo));
    }

    private void filterPrice(String min, String max) {
        host.tap("tv_shaixuan").waitFor("btn_queding");
        host.type("ed_zuidijia", min).type("ed_zuigaojia", max).tap("btn_queding");
    }

    @Test
    public void searchByKeywordShowsResultsAndOpensTheGoods() throws Exception {
        loginAsDemo();
        home();
        // Keyword 5 matches three goods, unsorted as g11, g1, g3.
        search("5");
        assertTrue(host.current() instanceof SearchActivity);
        expect("g11", "g1", "g3");
        // The keyword stays as the results page's hint and is saved as the only history row.
        assertEquals("5", ((TextView) host.find("serachview")).getHint().toString());
        assertEquals(Arrays.asList("5"), history());

        host.tap("不锈钢保温杯 500ml");
        assertTrue(host.current() instanceof CommodityActivity);
        // The backend records the visit after the page opens, so the test waits for it.
        host.waitUntil(10, () -> "g11".equals(lastVisited())).waitFor("不锈钢保温杯 500ml");
    }

    @Test
    public void searchResultsSortFilterAndAskForLoginWhenLoggedOut() {
        home();
        search("5");
        expect("g11", "g1", "g3");
        // The first price tap orders high to low and the second low to high, as the reversed ids
        // show.
        host.tap("tv_jiage");
        expect("g1", "g3", "g11");
        host.tap("tv_jiage");
        expect("g11", "g3", "g1");
        // tv_baoyou leaves only the free-shipping goods, here g1; a second tap shows all of them
        // again, still in price order.
        host.tap("tv_baoyou");
        expect("g1");
        host.tap("tv_baoyou");
        expect("g11", "g3", "g1");
        filterPrice("", "100"); // an empty bound is left out
        // A cap of 100 drops g1 and keeps g11 and g3.
        expect("g11", "g3");
        filterPrice("3000", "");
        // A floor of 3000 leaves nothing, and the placeholder shows.
        expect();
        assertTrue(host.find("rl_no_contant").isShown());
        filterPrice("", "99999999999");   // the field keeps 9 digits
        // Nine nines still exceed every price, so all three return.
        expect("g11", "g3", "g1");

        // Logged out, the shop and message icons of the results page lead to the login screen.
        host.tap("iv_good_detai_shop");
        assertTrue(host.current() instanceof LoginMineActivityOther);
        host.back().tap("iv_good_detai_message");
        assertTrue(host.current() instanceof LoginMineActivityOther);
    }

    @Test
    public void historyTagReopensASearchAndClearingEmptiesIt() {
        home();
        search("耳机");
        expect("g2");
        host.back();
        host.tap("home_rl_serach").waitFor("耳机");
        host.tap("耳机");
        assertTrue(host.current() instanceof SearchActivity);
        expect("g2");
        host.back();

        // tv_history asks for confirmation; 确定 empties the table and hides the history area.
        host.tap("home_rl_serach").tap("tv_history").tap("确定");
        assertEquals(new ArrayList<String>(), history());
        assertTrue(!host.current().findViewById(R.id.rl_serchview).isShown());
        host.tap("tv_cancel");
        assertTrue(host.current() instanceof MainActivity);
        host.tap("home_rl_serach");
        assertTrue(!host.texts().contains("耳机"));
    }

    @Test
    public void browseCategoriesOpensTheCategoryAndSubCategoryLists() {
        home();
        host.tap("分类").waitFor("手机通讯");
        assertTrue(host.texts().containsAll(Arrays.asList("数码", "服饰", "家居", "手机通讯", "手机", "手机配件")));

        // iv_pic opens the 数码 list, as its header shows.
        host.tap("iv_pic");
        assertTrue(host.current() instanceof WareListActivity);
        expect("g1", "g2", "g5", "g3", "g4");
        assertEquals("数码", ((TextView) host.find("tv_serachview")).getText().toString());
        host.back();

        host.tap("服饰").waitFor("外套");
        // Sub-category lists open from the icon beside the name.
        tapSubCategory("外套");
        assertTrue(host.current() instanceof WareListActivity);
        expect("g7");
        assertEquals("外套", ((TextView) host.find("tv_serachview")).getText().toString());
    }

    @Test
    public void campaignListSortsFiltersAndOpensTheGoods() throws Exception {
        loginAsDemo();
        home();
        host.tap("热销排行");
        assertTrue(host.current() instanceof WareListActivity);
        expect("g6", "g1", "g2", "g5", "g9");
        host.tap("tv_jiage");
        // Price taps toggle between high to low and low to high, as on the search results.
        expect("g1", "g2", "g5", "g9", "g6");
        host.tap("tv_jiage");
        expect("g6", "g9", "g5", "g2", "g1");
        host.tap("tv_baoyou");
        // Free shipping drops g9.
        expect("g6", "g5", "g2", "g1");
        filterPrice("100", "500");
        // A band from 100 to 500 keeps g5 and g2, still high to low.
        expect("g5", "g2");
        host.tap("tv_xiaoliang");
        // A sales sort replaces the price order while the price band stays.
        expect("g2", "g5");

        host.tap("真无线蓝牙耳机 主动降噪版");
        assertTrue(host.current() instanceof CommodityActivity);
        host.waitUntil(10, () -> "g2".equals(lastVisited())).waitFor("真无线蓝牙耳机 主动降噪版");
        // Logged in, the cart icon opens the cart and the message icon opens the messages page.
        host.back().tap("iv_good_ware_shop");
        assertTrue(host.current() instanceof CartActivity);
        host.back().tap("iv_good_ware_message");
        assertTrue(host.current() instanceof HotMessageActivity);
    }

    @Test
    public void theFilterOpensAgainWithOneTapAfterItClosed() {
        home();
        host.tap("热销排行");
        // Opening the filter, closing it with back and opening it again must each take one tap, on
        // the campaign list and on the search results.
        host.tap("tv_shaixuan").waitFor("btn_queding").back().tap("tv_shaixuan").waitFor("btn_queding");
        home();
        search("5");
        host.tap("tv_shaixuan").waitFor("btn_queding").back().tap("tv_shaixuan").waitFor("btn_queding");
    }

    @Test
    public void everyListSourceAnswersLoggedOutAndIn() throws Exception {
        home();
        // The same five lists run first logged out, then logged in, and must show the same ids
        // both times.
        for (boolean loggedIn : new boolean[] {false, true}) {
            if (loggedIn) loginAsDemo();
            host.tap("平台优选");
            expect("g1", "g8", "g3", "g10");
            host.back().tap("热销排行");
            expect("g6", "g1", "g2", "g5", "g9");
            host.back().tap("猜你喜欢");
            expect("g6", "g11", "g1", "g8", "g4");
            host.back().tap("分类").waitFor("手机通讯").tap("iv_pic");
            expect("g1", "g2", "g5", "g3", "g4");
            host.back();
            // Back from the 数码 list shows the category page again, where 手机配件 holds g2 and g3.
            tapSubCategory("手机配件");
            expect("g2", "g3");
            if (!loggedIn) {
                host.tap("iv_good_ware_shop");
                assertTrue(host.current() instanceof LoginMineActivityOther);
                host.back().tap("iv_good_ware_message");
                assertTrue(host.current() instanceof LoginMineActivityOther);
                host.back();
            }
            // Back leaves the sub-category list, and 首页 returns to the home tab for the next
            // round.
            host.back().tap("首页");
        }
    }

    @Test
    public void listsPageUntilTheLastPage() throws Exception {
        JSONArray goods = Backend.state().getJSONArray("goods");
        JSONObject model = goods.getJSONObject(0);
        // Adds 25 copies of the first goods with ids t1 to t25 and titles 测试手机 1 to 25; sales fall
        // from 99 to 75, and the other fields, category included, come from the first goods.
        for (int i = 1; i <= 25; i++) {
            JSONObject g = (JSONObject) model.clone();
            g.put("Identification", "t" + i);
            g.put("Title", "测试手机 " + i);
            g.put("SalesVolume", 100 - i);
            goods.add(g);
        }
        home();
        search("测试手机");
        // Pages hold 20, so the 25 matches come as 20 then 5, and a third load adds nothing.
        assertEquals(20, waitSize(20));
        loadMore("mine_refreshLayout");
        assertEquals(25, waitSize(25));
        loadMore("mine_refreshLayout");
        assertEquals(25, shown().size());
        host.tap("tv_xiaoliang"); // a new order starts again from the first page
        assertEquals(20, waitSize(20));
        host.back();
        loginAsDemo();

        // The 数码 list now holds its 5 goods plus the 25 copies, 30 in all, so pages of 20 give 20
        // then 10.
        host.tap("分类").waitFor("手机通讯").tap("iv_pic");
        assertEquals(20, waitSize(20));
        Backend.stop();                                   // offline: the next page fails and is asked for again
        loadMore("srl_test_wares");
        host.waitUntil(10, () -> "网络请求失败,请查看网络！".equals(ShadowToast.getTextOfLatestToast()));
        Backend.start();
        loadMore("srl_test_wares");
        assertEquals(30, waitSize(30));
        host.tap("tv_shaixuan").waitFor("btn_queding").back();        // the filter closed unconfirmed: no page again
        loadMore("srl_test_wares");
        loadMore("srl_test_wares");
        // Two more loads past the last page keep the count at 30.
        assertEquals(30, shown().size());
        // Clearing the earlier toast lets the wait below see only the new one.
        ShadowToast.reset();
        Backend.stop();                                   // offline: a new order's first page fails with a toast
        host.tap("tv_xiaoliang").waitUntil(10, () -> "网络请求失败,请查看网络！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits up to 10 for n goods and returns the count shown then, whatever it is.
     */
    private int waitSize(int n) {
        try {
            host.waitUntil(10, () -> shown().size() == n);
        } catch (AssertionError e) {
            // reported by the caller's assertion
        }
        return shown().size();
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheListsLoad() throws Exception {
        loginAsDemo();
        String token = userInfo().getString("token", "");
        // Expiring the tokens makes the next list request renew them; the stored token changes and
        // the list still loads.
        Backend.expireTokens();
        home();
        host.tap("猜你喜欢");
        expect("g6", "g11", "g1", "g8", "g4");
        String renewed = userInfo().getString("token", "");
        assertNotEquals(token, renewed);

        host.back();
        // A second expiry checks that renewal works again, this time on search.
        Backend.expireTokens();
        search("纯棉");
        expect("g6", "g10");
        assertNotEquals(renewed, userInfo().getString("token", ""));
    }
}
