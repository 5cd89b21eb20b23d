/*
 * Exercises the goods detail screen and the screens reached from it on the host, checking the
 * shown views and the records in Backend.state(). Most tests open the X1 phone through the home
 * list with openX1, or start CommodityActivity directly with goods(id). Tests that need an account
 * call loginAsDemo first, and the logged-out test depends on not calling it. mine, favGoods and
 * sku read the backend under the Backend class lock. Edits to goods and SKUs are made under the
 * same lock before the screen is opened.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.PrivateChatActivity;
import com.tellebex.aishoujiapp.activity.commodity.AssesslistActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityUpDataActivity;
import com.tellebex.aishoujiapp.activity.commodity.MineShopActivity;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivityOther;
import com.tellebex.aishoujiapp.activity.search.SearchViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.sharesdk.onekeyshare.OnekeyShare;

/** Goods detail, SKU choice, cart and buy now, favourites, sharing, chat, the shop page and the goods' reviews. */
public class GoodsTest extends AppTest {
    /**
     * The title is used both to find the goods in the home list and to tell when its detail has
     * loaded.
     */
    private static final String PHONE_X1 = "爱手机 X1 智能手机 6.5英寸全面屏";

    /** From the main screen's home list to the detail of the X1 phone (g1). */
    private void openX1() {
        host.start(new Intent(host.app, MainActivity.class));
        host.waitFor(PHONE_X1).tap(PHONE_X1);
        assertTrue(host.current() instanceof CommodityActivity);
        // The title is polled because the detail arrives after the activity starts. The short
        // extra wait lets the rest of the page bind.
        host.waitUntil(10, () -> text("tv_comm_title").equals(PHONE_X1)).waitFor(1);
    }

    private Intent goods(String id) {
        // The same extra carries the goods id when the shop banner, the shop list and the result
        // screen open a goods page, as the tests check.
        return new Intent(host.app, CommodityActivity.class).putExtra("homemore_Identification", id);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private void waitToast(String text) {
        // Polled, because the toast follows a request rather than the tap itself.
        host.waitUntil(10, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The demo user's (u1) records in a list of the stand-in's state. */
    private static List<JSONObject> mine(String list) {
        List<JSONObject> l = new ArrayList<>();
        synchronized (Backend.class) {
            for (Object o : Backend.state().getJSONArray(list)) {
                if ("u1".equals(((JSONObject) o).getString("User"))) l.add((JSONObject) o);
            }
        }
        return l;
    }

    private static boolean favGoods(String id) {
        return mine("favGoods").stream().anyMatch(f -> id.equals(f.getString("GoodsId")));
    }

    /**
     * Finds an SKU by its display name. It fails with an AssertionError naming the goods and SKU,
     * rather than returning null.
     */
    private static JSONObject sku(String goodsId, String name) {
        synchronized (Backend.class) {
            for (Object o : Backend.state().getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                if (goodsId.equals(g.getString("Identification"))) {
                    for (Object k : g.getJSONArray("Skus")) {
                        if (name.equals(((JSONObject) k).getString("NewCustomName"))) return (JSONObject) k;
                    }
                }
            }
        }
        throw new AssertionError(goodsId + " " + name);
    }

    /**
     * Needs the view both to exist and to be visible, so a present but hidden view counts as not
     * shown.
     */
    private boolean shown(String id) {
        try {
            return host.find(id).isShown();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private int rows(String recyclerId) {
        // Counts adapter items, not laid-out children, so rows scrolled off screen are included.
        return ((RecyclerView) host.find(recyclerId)).getAdapter().getItemCount();
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void viewGoodsShowsDetailAndLikesAndRecordsHistory() throws Exception {
        loginAsDemo();
        openX1();
        // Detail prices are shown as plain doubles ("2999.0"), while the spec dialog formats two
        // decimals.
        assertEquals("¥2999.0", text("tv_yuanjia"));
        assertEquals("原价:3599.0", text("tv_good_detail_discount"));
        assertEquals("月销：1200", text("tv_fukuanrenshu"));
        assertEquals("快递:包邮", text("tv_kuaidi"));
        assertEquals("321人喜欢", text("tv_comm_like"));
        ViewGroup labels = host.find("ln_lable");
        assertEquals("新品", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals(3, labels.getChildCount());
        assertEquals("商品评价 (2)", text("tv_pingjiarenshu"));
        assertEquals("还行，就是有点重。", text("tv_pingjiaxiangqing"));
        assertEquals("数码旗舰店", text("tv_shopTittle"));
        assertEquals("信用:4.9  服务:4.8    物流:4.9", text("tv_shoppingjia"));
        assertEquals("已收藏", text("tv_shoucang_text"));
        // The banner's first child is its ViewPager, whose page count is checked here against the
        // expected 3.
        assertEquals(3, ((ViewPager) ((ViewGroup) host.find("comm_binner")).getChildAt(0)).getAdapter().getCount());
        WebView description = host.find("xiangqing_wb");
        // The description HTML is loaded through loadDataWithBaseURL; the check only needs it to
        // reference the first detail image.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("detail_g1_1.png"));

        // The sheet lists the goods' GoodsSPU entries as name, colon, two spaces, value. Another
        // test removes GoodsSPU and sees this line vanish.
        host.tap("tv_good_parameter").waitFor("参数规格");
        assertTrue(host.texts().contains("电池容量:  5000mAh"));
        host.back();

        host.waitFor("真无线蓝牙耳机 主动降噪版").tap("真无线蓝牙耳机 主动降噪版");    // the list "you may like" has its own request
        host.waitUntil(10, () -> text("tv_comm_title").equals("真无线蓝牙耳机 主动降噪版"));
        assertEquals("商品评价 (0)", text("tv_pingjiarenshu"));      // no reviews: the heading stays, the sample goes
        // The newest view, g2, is first in u1's history.
        assertEquals("g2", mine("history").get(0).getString("GoodsId"));
    }

    @Test
    public void chosenSkuAndQuantityGoIntoTheCart() throws Exception {
        loginAsDemo();
        openX1();
        // The cart button opens the spec dialog; waiting for a colour shows the values have
        // loaded.
        host.tap("btn_upCat").waitFor("冰川白");
        host.tap("冰川白").tap("128GB").tap("tv_spec_dialog_add");
        assertEquals("¥ 2999.00", text("tv_spec_dialog_price"));
        host.tap("tv_spec_dialog_sure");
        waitToast("添加购物车成功");
        JSONObject line = mine("carts").get(0);
        assertEquals("g1", line.getString("GoodsId"));
        // The cart stores the SKU as the chosen values joined by a space, with the count raised to
        // 2 by one add.
        assertEquals("冰川白 128GB", line.getString("SKU"));
        assertEquals(2, line.getIntValue("Count"));
    }

    @Test
    public void buyNowTakesSkuAndCountToOrderConfirmation() throws Exception {
        loginAsDemo();
        openX1();
        host.tap("btn_buy").waitFor("曜石黑");
        host.tap("曜石黑").tap("256GB").tap("tv_spec_dialog_add").tap("tv_spec_dialog_sure");
        assertTrue(host.current() instanceof CommodityUpDataActivity);
        assertEquals("曜石黑 256GB", text("tv_good_guige"));
        assertEquals("￥3299.00", text("tv_good_jiaqian"));
        assertEquals("×2", text("tv_good_gshu"));
        // 3299.00 × 2 = 6598.00.
        assertEquals("6598.00", text("tv_good_uphejijiage"));
    }

    @Test
    public void favouriteAndUnfavouriteGoods() throws Exception {
        loginAsDemo();
        openX1();
        // g1 starts favourited, so the filled icon is the one shown and tapping it removes the
        // favourite.
        host.tap("iv_good_detai_collect_select");
        waitToast("宝贝已取消收藏");
        assertEquals("未收藏", text("tv_shoucang_text"));
        assertFalse(favGoods("g1"));

        host.tap("iv_good_detai_collect");
        waitToast("收藏成功");
        assertEquals("已收藏", text("tv_shoucang_text"));
        assertTrue(favGoods("g1"));
    }

    @Test
    public void shareCopiesTheCodeAndSharesToEachPlatform() throws Exception {
        openX1();
        String command = "复制整段打开爱手机 $X1PHONE$ 立即购买";
        // Clears the recorded shares so that only this test's shares are counted.
        OnekeyShare.shared().clear();
        host.tap("btn_fenxiangtoup").waitFor("fenxiang_lookxq");
        assertEquals("￥2999.0", text("fenxiang_jiage"));
        host.tap("fenxiang_lookxq");
        ClipboardManager cm = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(command, cm.getText().toString());
        assertEquals("复制口令成功", ShadowToast.getTextOfLatestToast());

        for (String button : new String[] {"rel_weichat", "rel_weichat_moment", "rel_weibo", "rel_qq"}) {
            // The panel is opened again before each platform button.
            host.tap("btn_fenxiangtoup").waitFor(button).tap(button);
        }
        List<Map<String, String>> shares = OnekeyShare.shared();
        assertEquals(4, shares.size());
        // Platforms are recorded in tap order.
        assertEquals("Wechat WechatMoments SinaWeibo QQ", shares.stream().map(s -> s.get("platform"))
                .reduce((a, b) -> a + " " + b).get());
        assertEquals(command, shares.get(0).get("text"));
        // The fourth share, QQ, carries the goods' image address.
        assertEquals("https://img.example/img/goods_g1.png", shares.get(3).get("imageUrl"));

        host.tap("btn_fenxiangtoup").waitFor("rel_shortmsg").tap("rel_shortmsg");
        // The SMS intent is not started; the host records it in its ignored list.
        assertEquals(Intent.ACTION_SENDTO, host.ignored.get(host.ignored.size() - 1).getAction());
    }

    @Test
    public void smsShareAddressesAMessageWithTheGoodsCode() {
        synchronized (Backend.class) {
            // Empties the pictures of the first goods entry, the X1 opened below.
            Backend.state().getJSONArray("goods").getJSONObject(0).put("Images", new JSONArray());   // goods without pictures
        }
        openX1();
        host.tap("btn_fenxiangtoup").waitFor("rel_shortmsg").tap("rel_shortmsg");
        Intent sms = host.ignored.get(host.ignored.size() - 1);
        // The SMS goes to an empty recipient, with the goods code as its body.
        assertEquals(Intent.ACTION_SENDTO + " smsto:", sms.getAction() + " " + sms.getData());
        assertEquals("复制整段打开爱手机 $X1PHONE$ 立即购买", sms.getStringExtra("sms_body"));
        OnekeyShare.shared().clear();
        host.tap("btn_fenxiangtoup").waitFor("rel_qq").tap("rel_qq");        // QQ shares the code without a picture
        assertEquals("QQ", OnekeyShare.shared().get(0).get("platform"));
    }

    @Test
    public void chatWithTheMerchantShowsTheGoodsCard() throws Exception {
        loginAsDemo();
        openX1();
        host.tap("btn_upMessage");
        assertTrue(host.current() instanceof PrivateChatActivity);
        // The chat is opened with the shop's merchant user id, and the goods card shows the shop
        // and the goods.
        assertEquals("merchant_s1", host.current().getIntent().getStringExtra("user_id"));
        assertTrue(host.texts().toString(), host.texts().contains("数码旗舰店"));
        assertTrue(host.texts().toString(), host.texts().contains(PHONE_X1));
    }

    @Test
    public void shopPageTabsPagingAndGoods() throws Exception {
        synchronized (Backend.class) {
            // Adds 21 copies of the third goods entry, each with a new id and title. The shop's
            // all tab then holds 26 goods: 5 of its own plus 21.
            JSONArray goods = Backend.state().getJSONArray("goods");
            String charger = goods.getJSONObject(2).toJSONString();
            for (int i = 0; i < 21; i++) {
                JSONObject g = JSON.parseObject(charger);
                g.put("Identification", "gx" + i);
                g.put("Title", "扩展配件" + i);
                goods.add(g);
            }
        }
        openX1();
        host.tap("btn_shopzhuye");
        assertTrue(host.current() instanceof MineShopActivity);
        host.waitUntil(10, () -> text("tv_shopTittle").equals("数码旗舰店"));
        assertEquals(2, rows("recycler_view_shop"));     // recommended: g1, g4
        // The selected tab is marked by the zbred colour.
        assertEquals(host.app.getColor(R.color.zbred), ((TextView) host.find("tv_mine_shop_2")).getCurrentTextColor());
        host.tap("tv_mine_shop_3").waitUntil(10, () -> rows("recycler_view_shop") == 3 && host.windows().size() == 1);   // hot: g1 g2 g5; loading closed
        ((SmartRefreshLayout) host.find("srl_test")).autoLoadMore();       // one page only: no more
        host.waitFor(2);
        // The footer's no-more flag is private, so it is read by reflection after the load
        // attempt.
        Field noMore = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
        noMore.setAccessible(true);
        assertTrue(noMore.getBoolean(host.find("srl_test")));
        host.tap("tv_mine_shop_1").waitUntil(10, () -> rows("recycler_view_shop") == 20);  // all, first page
        ((SmartRefreshLayout) host.find("srl_test")).autoLoadMore();
        // The second page adds the remaining 6: 20 + 6 = 26.
        host.waitUntil(10, () -> rows("recycler_view_shop") == 26);
        ((SmartRefreshLayout) host.find("srl_test")).autoLoadMore();       // the last page: no more
        host.waitFor(2);
        // The third attempt finds no more goods, and the count stays at 26.
        assertEquals(26, rows("recycler_view_shop"));

        host.tap("sdv_item_fresco_content");               // a slide of the shop's banner: its goods
        assertTrue(host.current() instanceof CommodityActivity);
        // The banner's slides point at g1 or g4, so either id is accepted.
        assertTrue("g1 g4".contains(host.current().getIntent().getStringExtra("homemore_Identification")));
        host.back();
        host.tap("ll_center_editserch");
        assertTrue(host.current() instanceof SearchViewActivity);
        host.back();
        // Goods in the shop list open their own detail page.
        host.tap("真无线蓝牙耳机 主动降噪版");
        assertTrue(host.current() instanceof CommodityActivity);
        assertEquals("g2", host.current().getIntent().getStringExtra("homemore_Identification"));
    }

    @Test
    public void favouriteAndUnfavouriteTheShopThenChatWithIt() throws Exception {
        loginAsDemo();
        openX1();
        host.tap("btn_shopzhuye").waitUntil(10, () -> text("tv_shopTittle").equals("数码旗舰店"));
        assertTrue(host.find("tv_isshoucang").isShown());
        // After favouriting, the view for removing the favourite takes the place of the favourite
        // view.
        host.tap("iv_colect").waitUntil(10, () -> shown("tv_isshoucang_quxiao"));
        assertTrue(mine("favShops").stream().anyMatch(f -> "s1".equals(f.getString("ShopId"))));

        // Removing the shop favourite asks for confirmation first.
        host.tap("iv_colectture").waitFor("确定").tap("确定");
        host.waitUntil(10, () -> shown("tv_isshoucang"));
        assertFalse(mine("favShops").stream().anyMatch(f -> "s1".equals(f.getString("ShopId"))));

        host.tap("shop_majia_go");                          // the shop's merchant, in the chat screen
        assertTrue(host.current() instanceof PrivateChatActivity);
        assertEquals("merchant_s1", host.current().getIntent().getStringExtra("user_id"));
    }

    @Test
    public void reviewsByTabWithPhotoPreview() throws Exception {
        openX1();
        // Tapping the review sample opens the full review list.
        host.tap("tv_pingjiaxiangqing");
        assertTrue(host.current() instanceof AssesslistActivity);
        host.waitFor("全部(2)");
        // Tab counts: 2 reviews in all, 1 good, 1 medium and 0 bad.
        assertEquals("好评(1)", text("tv_pj_tab3"));
        assertEquals("中评(1)", text("tv_pj_tab4"));
        assertEquals("差评(0)", text("tv_pj_tab5"));
        assertEquals(2, rows("recycler_view_pingjia"));
        host.tap("tv_pj_tab2").waitFor(1);                                 // newest first
        assertEquals("还行，就是有点重。", text("tv_pingjiaxiangqing"));
        // The good-review tab holds only the one review.
        host.tap("tv_pj_tab3").waitUntil(10, () -> rows("recycler_view_pingjia") == 1);
        assertEquals("手机很流畅，拍照清楚，续航给力。", text("tv_pingjiaxiangqing"));
        // Taps the deepest first child of the photo grid, its first photo.
        host.tap(firstLeaf(host.find("npl_item_moment_photos")));         // its first photo, full size
        assertTrue(host.current() instanceof BGAPhotoPreviewActivity);
        host.back();
        // The bad-review tab has nothing and shows the empty state.
        host.tap("tv_pj_tab5").waitFor("暂无数据");
    }

    /**
     * Follows first children down until reaching a view with none.
     */
    private static View firstLeaf(View v) {
        while (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) v = ((ViewGroup) v).getChildAt(0);
        return v;
    }

    // ------------------------------------------------------------------ rules, branches, errors

    @Test
    public void skuValuesWithoutStockCannotBeChosenAndFullChoiceGivesPriceAndStock() throws Exception {
        openX1();
        host.tap("btn_upCat").waitFor("冰川白");
        // Before a colour is chosen, 256GB is still enabled.
        assertTrue(host.find("256GB").isEnabled());
        host.tap("冰川白");
        assertFalse(host.find("256GB").isEnabled());      // 冰川白 256GB has no stock
        assertTrue(host.find("曜石黑").isEnabled());
        assertEquals("请选择 存储", text("tv_spec_dialog_tips"));
        host.tap("256GB");                                  // refused: nothing changes
        // The price stays a prompt until a full SKU is chosen.
        assertEquals("请选择", text("tv_spec_dialog_price"));
        host.tap("128GB");
        assertEquals("¥ 2999.00", text("tv_spec_dialog_price"));
        // 冰川白 128GB has 50 in stock.
        assertEquals("库存： 50", text("tv_spec_dialog_stock"));
        assertEquals("已选：冰川白 128GB", text("tv_spec_dialog_tips"));

        host.tap("冰川白");                                  // unchosen again: 256GB is back
        assertTrue(host.find("256GB").isEnabled());
        host.tap("256GB");
        // The rule works both ways: choosing 256GB disables the colour that has no stock in it.
        assertFalse(host.find("冰川白").isEnabled());
        host.tap("曜石黑");
        // 曜石黑 256GB is priced at 3299.00.
        assertEquals("¥ 3299.00", text("tv_spec_dialog_price"));
    }

    @Test
    public void aGoodsPageLeftBeforeItsDetailArrivesTakesNoReply() throws Exception {
        // The shared check in AppTest: the activity is closed before its replies arrive, and the
        // late replies must not be handled.
        leaveBeforeTheReplies(CommodityActivity.class, goods("g1"));
    }

    @Test
    public void goodsWithoutSpecificationsListNone() {
        synchronized (Backend.class) {
            // Removing GoodsSPU leaves the parameter sheet without its entries.
            Backend.state().getJSONArray("goods").getJSONObject(0).remove("GoodsSPU");
        }
        openX1();
        host.tap("tv_good_parameter").waitFor("参数规格");
        assertFalse(host.texts().contains("电池容量:  5000mAh"));
    }

    @Test
    public void theSpecSheetClosesWhenThePageIsMadeAnewAndOpensAgain() {
        openX1();
        host.tap("tv_shop").waitFor("曜石黑");
        host.recreate().waitFor(1);
        FragmentManager fm = ((AppCompatActivity) host.current()).getSupportFragmentManager();
        // The sheet is not restored when the activity is recreated, so no fragment is found under
        // its tag.
        assertNull(fm.findFragmentByTag(CommodityActivity.SpecSelectPopuwindow.TAG));
        // It can be opened again on the new page and closed with its close button.
        host.waitFor(PHONE_X1).tap("tv_shop").waitFor("曜石黑").tap("iv_close");
    }

    @Test
    public void specDialogRefusesAnEmptyChoiceAndMoreThanTheStockThenBuys() throws Exception {
        synchronized (Backend.class) {
            // 曜石黑 128GB gets a stock of 2 before the page opens.
            sku("g1", "曜石黑 128GB").put("Stock", 2);
        }
        loginAsDemo();
        openX1();
        host.tap("tv_shop").waitFor("曜石黑");             // the activity's own dialog, both buttons
        // Adding with no choice made is refused with a prompt.
        host.tap("tv_good_dlog_shop_cart_selt");
        assertEquals("请选择商品属性！", ShadowToast.getTextOfLatestToast());
        // Two taps on add bring the count from 1 to 3.
        host.tap("曜石黑").tap("128GB").tap("iv_add").tap("iv_add");
        assertEquals("3", text("tv_num_edit"));
        host.tap("tv_good_dlog_shop_cart_selt");
        // 3 is more than the stock of 2, so it is refused and the dialog stays open.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertTrue(host.find("tv_num_edit").isShown());
        // Reducing to 2 fits the stock and is added.
        host.tap("iv_reduce").tap("tv_good_dlog_shop_cart_selt");
        waitToast("添加购物车成功");

        host.tap("tv_shop").waitFor("曜石黑");             // the cart already holds 2 of the 2
        host.tap("曜石黑").tap("128GB").tap("tv_good_dlog_shop_cart_selt");
        waitToast("库存不足");
        // One more on top of the 2 already in the cart would make 3, more than 2, so the count
        // stays 2.
        assertEquals(2, mine("carts").get(0).getIntValue("Count"));

        host.tap("tv_shop").waitFor("曜石黑");             // its other button buys now
        // This button goes to the buy-now confirmation with the chosen SKU.
        host.tap("曜石黑").tap("128GB").tap("tv_good_dlog_buy_selt");
        assertTrue(host.current() instanceof CommodityUpDataActivity);
        assertEquals("曜石黑 128GB", text("tv_good_guige"));
    }

    @Test
    public void loggedOutViewRecordsNothingAndActionsAskForLogin() {
        host.start(new Intent(host.app, MainActivity.class));
        host.waitFor(PHONE_X1).tap(PHONE_X1);
        host.waitUntil(10, () -> text("tv_comm_title").equals(PHONE_X1));
        assertEquals("未收藏", text("tv_shoucang_text"));
        // The history size is noted so the test can show that a logged-out view adds nothing.
        int history = Backend.state().getJSONArray("history").size();

        // Favouriting while logged out opens the login screen.
        host.tap("iv_good_detai_collect");
        assertTrue(host.current() instanceof LoginMineActivityOther);
        host.back();
        host.tap("btn_upCat").waitFor("冰川白");
        // Confirming a purchase while logged out also leads to login, with a toast.
        host.tap("冰川白").tap("128GB").tap("tv_spec_dialog_sure");
        assertTrue(host.current() instanceof LoginMineActivityOther);
        assertEquals("尚未登录，登录后购买", ShadowToast.getTextOfLatestToast());
        assertEquals(history, Backend.state().getJSONArray("history").size());
    }

    @Test
    public void expiredTokenIsRefreshedAndGoodsOffSaleIsReported() throws Exception {
        loginAsDemo();
        String old = userInfo().getString("token", "");
        // The tokens expire before the page opens, so its first request is refused and retried
        // with a renewed token.
        Backend.expireTokens();
        host.start(goods("g1"));
        host.waitUntil(10, () -> text("tv_comm_title").equals(PHONE_X1));
        // A changed token shows that the renewal happened.
        assertFalse(old.equals(userInfo().getString("token", "")));
        assertEquals("已收藏", text("tv_shoucang_text"));      // the retry went with the new token

        // g12 is not in the goods, so the page reports it as missing or withdrawn.
        host.start(goods("g12"));
        waitToast("商品不存在或已下架");
    }
}
