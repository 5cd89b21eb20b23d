/*
 * Drives the cart tab and CartActivity through the host and checks two things: what the screens
 * show, and the cart and favourite records in Backend.state(). Tests reach the cart through
 * openCartTab, or, in the last test, through a goods page. They act on list rows found by their
 * visible text through inRow and tapInRow. They then read the backend through line and favourites.
 * Quantity changes, removals and favouriting make requests and reload the list, so the tests wait
 * for the reload, a toast or the backend value before they assert. Reads and direct edits of the
 * backend state are made while holding the Backend class lock.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tellebex.aishoujiapp.activity.commodity.CartActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.commodity.ShopCarSubDataActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The cart tab (CartFragment, ShoppingCarAdapter, CartLoseAdapter) and its copy CartActivity opened from a
 * goods page. The seed cart of the demo account: 潮流服饰店 纯棉圆领短袖T恤 白色 L ×2 at 59.00 (cart1), 数码旗舰店 真无线蓝牙耳机
 * 黑色 ×1 at 399.00 (cart2), and the withdrawn 旧款手机壳（已下架） (cart3, invalid).
 * A tall phone shows the whole cart above its two-row bottom bar.
 */
@Config(qualifiers = "h1600dp")
public class CartTest extends AppTest {
    /**
     * Exact goods titles, used to find rows by their shown text, so they must match the seed goods
     * as displayed.
     */
    private static final String SHIRT = "纯棉圆领短袖T恤";
    private static final String EARBUDS = "真无线蓝牙耳机 主动降噪版";

    /**
     * The count line sums the pieces of the valid lines: 2 shirts + 1 earbuds = 3. The extra
     * waitFor(3) gives the rows time to bind before any row lookup.
     */
    private void openCartTab() throws Exception {
        loginAsDemo();
        host.start(new Intent(host.app, MainActivity.class));
        host.tap("购物车").waitFor("共3件商品").waitFor(3);
    }

    /** The view with this id name in the list row (goods or shop) that shows this text. */
    private View inRow(String text, String idName) {
        // Resolves the id name at runtime, so this helper takes the same id strings that host.find
        // accepts.
        int id = host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName());
        // Climbs from the view showing the text through its ancestors and searches each ancestor's
        // subtree. The innermost ancestor holding a shown view with the id wins, which keeps the
        // match inside the row rather than picking the same id from another row. The loop stops
        // when the parent is no longer a View.
        for (View v = host.find(text); v.getParent() instanceof View; v = (View) v.getParent()) {
            View f = ((View) v.getParent()).findViewById(id);
            // isShown skips copies of the id that sit in hidden branches of the row.
            if (f != null && f.isShown()) {
                return f;
            }
        }
        // Reached only when no ancestor up to the root holds a visible view with that id.
        throw new AssertionError("no " + idName + " next to " + text);
    }

    private void tapInRow(String text, String idName) {
        // Taps, then lets the host run so the row's request or redraw can happen before the caller
        // asserts.
        host.tap(inRow(text, idName));
        host.waitFor(3);
    }

    /**
     * host.find signals absence by IllegalArgumentException. A view that exists but is hidden
     * still counts as shown here.
     */
    private boolean isShown(String key) {
        try {
            host.find(key);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private String shown(String idName) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) host.find(idName)).getText().toString();
    }

    /**
     * Returns null once the line has been removed, which the deletion tests assert.
     */
    private static JSONObject line(String id) {
        synchronized (Backend.class) {
            for (Object o : Backend.state().getJSONArray("carts")) {
                if (id.equals(((JSONObject) o).getString("Identification"))) {
                    return (JSONObject) o;
                }
            }
            return null;
        }
    }

    /**
     * Collects the goods ids in user u1's favourite records. The test that favourites the earbuds
     * checks for g2 here.
     */
    private static List<String> favourites() {
        List<String> l = new ArrayList<>();
        synchronized (Backend.class) {
            for (Object o : Backend.state().getJSONArray("favGoods")) {
                if ("u1".equals(((JSONObject) o).getString("User"))) {
                    l.add(((JSONObject) o).getString("GoodsId"));
                }
            }
        }
        return l;
    }

    @Test
    public void cartShowsGoodsByShopWithTheCountAndTheInvalidGoods() throws Exception {
        openCartTab();
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("潮流服饰店", SHIRT, "白色 L", "59.00", "数码旗舰店", EARBUDS)));
        host.find("失效商品");
        // The invalid line is located through its price, which appears only in that row.
        assertEquals("旧款手机壳（已下架）", ((TextView) inRow("￥29.00", "tv_name")).getText().toString());
        // Nothing is selected when the tab opens, so both the total and the checkout count start
        // at zero.
        assertEquals("¥0.00", shown("tv_total_price"));
        assertEquals("结算(0)", shown("btn_order"));
    }

    @Test
    public void quantityChangesReachTheCartAndTheTotalFollows() throws Exception {
        openCartTab();
        tapInRow(SHIRT, "iv_select");
        // Selecting the shirt line prices its two pieces: 59.00 × 2 = 118.00.
        assertEquals("¥118.00", shown("tv_total_price"));

        tapInRow(SHIRT, "iv_edit_add");
        // Both conditions are needed because the screen can show 3 before the backend has stored
        // it.
        host.waitUntil(10, () -> ((TextView) inRow(SHIRT, "tv_edit_buy_number")).getText().toString().equals("3")
                && line("cart1").getIntValue("Count") == 3);             // sent, then the cart reloaded
        assertEquals(3, line("cart1").getIntValue("Count"));
        assertEquals("3", ((TextView) inRow(SHIRT, "tv_edit_buy_number")).getText().toString());
        tapInRow(SHIRT, "iv_select");           // the reload after a change clears the selection
        // 59.00 × 3 = 177.00. The checkout button counts pieces, not lines.
        assertEquals("¥177.00", shown("tv_total_price"));
        assertEquals("结算(3)", shown("btn_order"));

        // Two taps bring the count from 3 to 2 to 1; only the backend value is waited for.
        tapInRow(SHIRT, "iv_edit_subtract");
        tapInRow(SHIRT, "iv_edit_subtract");
        host.waitUntil(10, () -> line("cart1").getIntValue("Count") == 1);
        assertEquals(1, line("cart1").getIntValue("Count"));
        tapInRow(SHIRT, "iv_edit_subtract");     // not below 1: nothing is sent
        assertEquals("商品不能再减少了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, line("cart1").getIntValue("Count"));
        assertEquals("1", ((TextView) inRow(SHIRT, "tv_edit_buy_number")).getText().toString());
    }

    @Test
    public void moreThanTheStockIsRefused() throws Exception {
        openCartTab();
        // Lowers the stock of each SKU of g2 while the cart is open. cart2 already holds 1, so one
        // more exceeds the stock.
        synchronized (Backend.class) {
            for (Object g : Backend.state().getJSONArray("goods")) {
                if ("g2".equals(((JSONObject) g).getString("Identification"))) {
                    for (Object k : ((JSONObject) g).getJSONArray("Skus")) {
                        ((JSONObject) k).put("Stock", 1);    // 真无线蓝牙耳机: one left
                    }
                }
            }
        }
        tapInRow(EARBUDS, "iv_edit_add");
        host.waitUntil(10, () -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, line("cart2").getIntValue("Count"));
        // The shown number is waited for rather than read at once, because the refusal arrives
        // after the tap.
        host.waitUntil(10, () -> ((TextView) inRow(EARBUDS, "tv_edit_buy_number")).getText().toString().equals("1"));
        assertEquals("1", ((TextView) inRow(EARBUDS, "tv_edit_buy_number")).getText().toString());
    }

    @Test
    public void selectedGoodsAreRemovedOnlyAfterTheConfirmation() throws Exception {
        openCartTab();
        // With nothing selected, delete only toasts and opens no confirmation.
        host.tap("btn_delete");
        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());

        // The shop header's selector selects all of that shop's lines, which here is only cart1.
        tapInRow("潮流服饰店", "ll");       // the whole shop
        host.tap("btn_delete");
        host.find("确定要删除商品吗？");
        // Cancelling the confirmation must leave the backend line in place.
        host.tap("tv_logout_cancel");
        assertTrue(line("cart1") != null);

        // After confirming, the count falls from 3 to 1, the earbuds that remain.
        host.tap("btn_delete").tap("tv_logout_confirm").waitFor("共1件商品");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, line("cart1"));
        assertFalse(isShown(SHIRT));
        assertTrue(line("cart2") != null);
    }

    @Test
    public void invalidGoodsAndThenAllGoodsRemovedLeaveAnEmptyCart() throws Exception {
        openCartTab();
        // The invalid row has its own remove control, separate from the select-and-delete path.
        tapInRow("￥29.00", "tv_dell_lost");
        host.waitUntil(10, () -> !isShown("失效商品"));                    // removed, then the cart reloaded
        assertEquals(null, line("cart3"));
        assertFalse(isShown("失效商品"));

        host.tap("ll_select_all");
        // Select all covers only the valid lines: 2 + 1 = 3 pieces. The invalid line is already
        // gone.
        assertEquals("结算(3)", shown("btn_order"));
        host.tap("btn_delete").tap("tv_logout_confirm").waitFor("暂无数据");
        assertEquals(null, line("cart1"));
        assertEquals(null, line("cart2"));
        // The title bar's right-hand control is hidden once the cart is empty.
        assertFalse(isShown("tv_titlebar_right"));
    }

    @Test
    public void selectedGoodsMoveToTheFavourites() throws Exception {
        openCartTab();
        host.tap("tv_car_collection");
        assertEquals("请选择要收藏的商品", ShadowToast.getTextOfLatestToast());

        tapInRow(EARBUDS, "iv_select");
        // Favouriting also takes the line out of the cart, so the count drops from 3 to 2.
        host.tap("tv_car_collection").waitFor("共2件商品");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(favourites().contains("g2"));
        assertEquals(null, line("cart2"));
    }

    @Test
    public void checkingOutOpensTheOrderConfirmationWithTheChosenGoods() throws Exception {
        openCartTab();
        host.tap("btn_order");
        assertEquals("您还未选择结算商品哦", ShadowToast.getTextOfLatestToast());

        host.tap("ll_select_all");
        // Both lines selected: 118.00 + 399.00 = 517.00, with one subtotal per shop on the
        // confirmation.
        host.tap("btn_order").waitFor("订单总计:517.00");
        assertTrue(host.current() instanceof ShopCarSubDataActivity);
        host.find(SHIRT);
        host.find(EARBUDS);
        host.find("潮流服饰店");
        host.find("数码旗舰店");
        host.find("小计:118.00");
        host.find("小计:399.00");
    }

    @Test
    public void theCartOpensFromAGoodsPageAndRenewsAnExpiredToken() throws Exception {
        loginAsDemo();
        // The token is kept so the renewal can be shown by comparison later.
        String token = userInfo().getString("token", "");
        host.start(new Intent(host.app, CommodityActivity.class).putExtra("homemore_Identification", "g1"));
        host.waitFor(3);
        // Tokens expire only after the goods page has loaded, so the cart's first list request is
        // the one that gets the 401.
        Backend.expireTokens();
        host.tap("iv_cat").waitFor("共3件商品").waitFor(3);
        assertTrue(host.current() instanceof CartActivity);
        assertFalse(token.equals(userInfo().getString("token", "")));     // 401, token renewed, list reloaded
        tapInRow(EARBUDS, "iv_select");
        // Only the earbuds line is chosen, so the total is its single 399.00.
        host.tap("btn_order").waitFor("订单总计:399.00");
        assertTrue(host.current() instanceof ShopCarSubDataActivity);
    }
}
