/*
 * Checks the order screens of the demo user, first on screen and then in the backend orders array
 * read live through order(id). Most tests enter from the mine tab. The helpers reach into
 * MyOrderActivity's pager: page finds a tab fragment's view and collect gathers its visible texts.
 * onCard finds a button inside the card of a given item, and tab runs the pager's scroll to rest
 * so the chosen page is laid out. Backend effects are awaited by polling backend state or shown
 * text with waitUntil, and seed orders are edited only while the Backend.class lock is held.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.PrivateChatActivity;
import com.tellebex.aishoujiapp.activity.address.AddressListSelect_Activity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityPayActivity;
import com.tellebex.aishoujiapp.activity.commodity.MineShopActivity;
import com.tellebex.aishoujiapp.activity.commodity.PayResultGoActivity;
import com.tellebex.aishoujiapp.activity.mineorders.ExpressTianXieActivity;
import com.tellebex.aishoujiapp.activity.mineorders.MyOrderActivity;
import com.tellebex.aishoujiapp.activity.mineorders.OrderDetilActivity;
import com.tellebex.aishoujiapp.activity.mineorders.OrderRefundActivity;
import com.tellebex.aishoujiapp.activity.mineorders.Order_JiaoYiKuaiZhao;
import com.tellebex.aishoujiapp.activity.mineorders.Order_KuaiDi;
import com.tellebex.aishoujiapp.activity.mineorders.fragment.TabFiveFragment;
import com.tellebex.aishoujiapp.activity.mineorders.fragment.TabFourFragment;
import com.tellebex.aishoujiapp.activity.mineorders.fragment.TabOneFragment;
import com.tellebex.aishoujiapp.activity.mineorders.fragment.TabThreeFragment;
import com.tellebex.aishoujiapp.activity.mineorders.fragment.TabTwoFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * My orders by tab, order detail, cancel, pay, receiver change, extend and confirm receipt, logistics and
 * the trade snapshot. Seed orders of the demo user: o1 unpaid, o2 to ship, o3 shipped, o4 and o7 received (o4 to
 * review), o5 reviewed, o6 closed. A tall phone shows whole lists.
 */
@Config(qualifiers = "h1600dp")
public class OrderTest extends AppTest {

    private static JSONObject order(String id) {
        // Linear search of the backend orders by Identification; returns the live JSON object, so
        // later reads see backend changes, or null if no id matches.
        for (Object o : Backend.state().getJSONArray("orders")) {
            if (id.equals(((JSONObject) o).getString("Identification"))) return (JSONObject) o;
        }
        return null;
    }

    private void openMine() throws Exception {
        // Logs in, starts MainActivity and switches to the mine tab, waiting for the account line
        // so the order badges are ready to tap.
        loginAsDemo();
        host.start(new Intent(host.app, MainActivity.class));
        host.tap("我的").waitFor("账号名:" + PHONE);
    }

    /** The shown page (tab fragment) of MyOrderActivity. */
    private View page(Class<? extends Fragment> tab) {
        // Looks through the fragments attached to the current activity and returns the view of the
        // first one of the given class; with none, the test fails naming the tab.
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** Texts shown on that page. */
    private List<String> texts(Class<? extends Fragment> tab) {
        List<String> l = new ArrayList<>();
        collect(page(tab), l);
        return l;
    }

    private static void collect(View v, List<String> l) {
        // An invisible or gone view is skipped with its whole subtree, and empty TextViews add
        // nothing, so the list holds only text that is actually shown.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) l.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), l);
    }

    /** Waits until the page shows this text. */
    private void waitOn(Class<? extends Fragment> tab, String text) {
        // The page's texts are gathered again on each poll, so rows added by a reload are seen.
        host.waitUntil(10, () -> texts(tab).contains(text));
    }

    /** The shown view with this text (or id name) on that page, in the order card (head, items, footer) holding item. */
    private View onCard(Class<? extends Fragment> tab, String itemTitle, String key) {
        // An order card spans several RecyclerView rows (head, items, footer), so the search for
        // key begins at the row holding itemTitle and goes on through the rows after it.
        RecyclerView list = find(page(tab), RecyclerView.class);
        boolean seen = false;
        // Only rows the RecyclerView has laid out are its children, so an item off screen is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> t = new ArrayList<>();
            collect(row, t);
            // seen stays set once the title appears, so the first key at or after the item's row
            // is returned and rows before it are never searched.
            seen |= t.contains(itemTitle);
            View v = seen ? byKey(row, key) : null;
            if (v != null) return v;
        }
        throw new AssertionError("no " + key + " by " + itemTitle + " in " + texts(tab));
    }

    private View byKey(View v, String key) {
        // Views that are not shown, with all their children, never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matches a view whose id is a package resource, with a non-zero top byte ruling out
        // generated ids before getResourceEntryName is asked, and whose entry name equals key; or
        // a TextView whose text equals key.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0 && key.equals(v.getResources().getResourceEntryName(v.getId()))
                || v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byKey(((ViewGroup) v).getChildAt(i), key);
            if (f != null) return f;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(View v, Class<T> c) {
        // Depth-first search returning the first view of the given class, the root included, or
        // null if none.
        if (c.isInstance(v)) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps a tab; the pager's page scroll, which a phone animates while drawing, is run to its end here. */
    private void tab(String title) {
        host.tap(title);
        ViewPager pager = host.find("vp_activitytwo_content");
        // Runs up to 100 steps of 16 ms on the main looper, each followed by computeScroll, until
        // scrollX equals currentItem times the pager width; e.g. item 2 at width 400 rests at 800.
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
        host.settle();
    }

    private int selectedTab() {
        // Position of the selected order tab; the tests below expect 0 for the all-orders entry
        // and 1 to 4 for the four badges.
        return host.<TabLayout>find("tl_activitytwo_title").getSelectedTabPosition();
    }

    private String text(String idName) {
        return host.<TextView>find(idName).getText().toString();
    }

    private void openDetail(Class<? extends Fragment> tab, String title) {
        // Taps the item's check area on its card, then waits until the order number starts with
        // 订单编号:DD, which means the detail reply has been applied.
        host.tap(onCard(tab, title, "rl_order_check_child"));
        assertTrue(host.current() instanceof OrderDetilActivity);
        host.waitFor("tv_order_numb").waitUntil(10, () -> text("tv_order_numb").startsWith("订单编号:DD"));
    }

    /**
     * Item titles of the seed orders, used to find a card on a page and to wait for its rows.
     */
    private static final String EARPHONES = "真无线蓝牙耳机 主动降噪版";
    private static final String SHIRT = "纯棉圆领短袖T恤";
    private static final String PAN = "不粘炒锅 家用 少油烟";
    private static final String PHONE_X1 = "爱手机 X1 智能手机 6.5英寸全面屏";

    @Test
    public void listMyOrdersByTabWithEachRowsButtons() throws Exception {
        openMine();
        host.tap("textType1");
        assertTrue(host.current() instanceof MyOrderActivity);
        // The first badge opens position 1, whose page must show the earphones card with its pay,
        // cancel and address buttons.
        assertEquals(1, selectedTab());
        waitOn(TabTwoFragment.class, EARPHONES);
        assertTrue(texts(TabTwoFragment.class).containsAll(Arrays.asList("付款", "取消订单", "修改地址")));
        // The shirt from another order is absent from this page.
        assertFalse(texts(TabTwoFragment.class).contains(SHIRT));

        tab("待发货");
        waitOn(TabThreeFragment.class, SHIRT);
        // The to-ship page shows the shirt but no pay button.
        assertFalse(texts(TabThreeFragment.class).contains("付款"));
        tab("待收货");
        waitOn(TabFourFragment.class, PAN);
        // The shipped pan's card offers logistics, extend and confirm receipt.
        assertTrue(texts(TabFourFragment.class).containsAll(Arrays.asList("查看物流", "延长收货", "确认收货")));
        tab("待评价");
        waitOn(TabFiveFragment.class, PHONE_X1);
        // The review page holds the phone but not this other seed item.
        assertFalse(texts(TabFiveFragment.class).contains("纯棉四件套 简约条纹"));
        tab("全部");
        waitOn(TabOneFragment.class, PHONE_X1);
        List<String> all = texts(TabOneFragment.class);
        assertTrue(all.containsAll(Arrays.asList(EARPHONES, SHIRT, PAN)));
        // On the all page, the phone's card carries a review button.
        assertNotNull(onCard(TabOneFragment.class, PHONE_X1, "评价"));
    }

    @Test
    public void mineBadgesOpenTheirTab() throws Exception {
        openMine();
        String[] badges = {"textType2", "textType3", "textType4"};
        // The second to fourth badges open positions 2 to 4, so i + 2 is expected; MainActivity is
        // started again between taps so each badge is tapped from the mine tab.
        for (int i = 0; i < badges.length; i++) {
            host.tap(badges[i]);
            assertEquals(i + 2, selectedTab());
            host.start(new Intent(host.app, MainActivity.class));
            host.tap("我的").waitFor("账号名:" + PHONE);
        }
        // The all-orders entry opens position 0.
        host.tap("allOrder");
        assertEquals(0, selectedTab());
    }

    @Test
    public void viewAnOrdersDetailCopyItsNumberAndCallTheMerchant() throws Exception {
        openMine();
        host.tap("textType3");
        waitOn(TabFourFragment.class, PAN);
        openDetail(TabFourFragment.class, PAN);
        // o3's detail shows its number, state, receiver, paid total and latest logistics line.
        assertEquals("订单编号:DD20240601100003", text("tv_order_numb"));
        assertEquals("待收货", text("tv_order_detile_state"));
        assertEquals("张三", text("tv_oredr_detile_shoujianren"));
        assertEquals("￥139.00", text("tv_refund_shifukuan_pic"));
        assertEquals("【广东深圳南山营业部】派件中", text("tv_oredr_detile_dizhi"));
        assertTrue(host.texts().containsAll(Arrays.asList(PAN, "延长收货", "查看物流", "确认收货")));
        assertFalse(host.texts().contains("付款"));

        host.tap("tv_order_copy_nb");
        ClipboardManager cb = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DD20240601100003", cb.getText().toString());
        assertEquals("复制订单ID成功", ShadowToast.getTextOfLatestToast());

        host.tap("tv_order_call_phone_detil").waitFor("您是否要拨打电话给商家").tap("tv_confirm");
        // Confirming the call dialog starts ACTION_DIAL; the host records it as unanswered, and as
        // the last one it is read from the end of the list.
        Intent dial = host.ignored.get(host.ignored.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
        // Longer than four characters means the tel: URI carries a number after its scheme.
        assertTrue(dial.getData().toString().length() > 4);
    }

    @Test
    public void fromTheDetailOpenTheShopTheChatAndTheGoods() throws Exception {
        openMine();
        host.tap("textType3");
        waitOn(TabFourFragment.class, PAN);
        openDetail(TabFourFragment.class, PAN);
        host.tap("lv_goshop");
        assertTrue(host.current() instanceof MineShopActivity);
        // The shop link passes o3's shop s3 in its intent.
        assertEquals("s3", host.current().getIntent().getStringExtra("shopid"));
        host.back();
        host.tap("tv_order_call_detil");
        assertTrue(host.current() instanceof PrivateChatActivity);
        // The chat opens with the shop's display name and a non-empty user id.
        assertEquals("家居生活馆", host.current().getIntent().getStringExtra("user_nickname"));
        assertFalse(host.current().getIntent().getStringExtra("user_id").isEmpty());
        host.back();
        host.tap("text_title");
        assertTrue(host.current() instanceof CommodityActivity);
        // The goods title opens the goods screen for g9.
        assertEquals("g9", host.current().getIntent().getStringExtra("homemore_Identification"));
    }

    @Test
    public void cancelAnUnpaidOrder() throws Exception {
        openMine();
        host.tap("textType1");
        waitOn(TabTwoFragment.class, EARPHONES);
        host.tap(onCard(TabTwoFragment.class, EARPHONES, "取消订单"));
        host.waitFor("您确定要取消订单吗？").tap("tv_confirm");
        // Backend Status 4 marks o1 cancelled; the page then reloads without the earphones card.
        host.waitUntil(10, () -> order("o1").getIntValue("Status") == 4);
        host.waitUntil(10, () -> !texts(TabTwoFragment.class).contains(EARPHONES));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDetailLeftBeforeItsCountdownEndsStaysClosed() throws Exception {
        synchronized (Backend.class) {
            // o1's deadline is set four seconds ahead under the lock, so its countdown ends while
            // the test waits six after leaving the detail; the detail must not come back then.
            order("o1").put("Deadline", System.currentTimeMillis() + 4000);
        }
        openMine();
        host.tap("textType1");
        waitOn(TabTwoFragment.class, EARPHONES);
        openDetail(TabTwoFragment.class, EARPHONES);
        host.back();
        host.waitFor(6);
        assertFalse(host.current() instanceof OrderDetilActivity);
    }

    @Test
    public void payAPendingOrderFromTheListAndFromTheDetail() throws Exception {
        openMine();
        host.tap("textType1");
        waitOn(TabTwoFragment.class, EARPHONES);
        host.tap(onCard(TabTwoFragment.class, EARPHONES, "付款"));
        host.waitFor("您将支付待付款商品？").tap("tv_confirm");
        assertTrue(host.current() instanceof CommodityPayActivity);
        // The pay screen receives the order number under the key order and shows the total.
        assertEquals("DD20240601100001", host.current().getIntent().getStringExtra("order"));
        assertTrue(host.texts().contains("¥399.00元"));
        host.back().tap("取消付款").tap("pay_go_order");                     // the pay screen asks before it is left
        waitOn(TabTwoFragment.class, EARPHONES);                             // a new order list, loading
        openDetail(TabTwoFragment.class, EARPHONES);
        assertTrue(host.texts().containsAll(Arrays.asList("付款", "修改地址", "自动关闭")));
        assertFalse(host.texts().contains("确认收货"));
        host.tap("tv_order_fukuan");
        assertTrue(host.current() instanceof CommodityPayActivity);
        assertEquals("DD20240601100001", host.current().getIntent().getStringExtra("order"));
        // From the detail the price is passed as the string 399.00, and opening the pay screen
        // leaves o1's backend Status at 0.
        assertEquals("399.00", host.current().getIntent().getStringExtra("price"));
        assertEquals(0, order("o1").getIntValue("Status"));
    }

    @Test
    public void changeTheReceiverOfAnUnpaidOrderFromTheList() throws Exception {
        openMine();
        host.tap("textType1");
        waitOn(TabTwoFragment.class, EARPHONES);
        host.tap(onCard(TabTwoFragment.class, EARPHONES, "修改地址"));
        host.waitFor("您确定要修改当前地址吗？").tap("tv_confirm");
        assertTrue(host.current() instanceof AddressListSelect_Activity);
        host.waitFor("李四").tap("李四");
        // Choosing another address sets o1's Receiver, ReceiverPhone and ReceiverAddress on the
        // backend and returns to the list.
        host.waitUntil(10, () -> "李四".equals(order("o1").getString("Receiver")));
        assertEquals("13800000001", order("o1").getString("ReceiverPhone"));
        assertEquals("北京市朝阳区建国路88号", order("o1").getString("ReceiverAddress"));
        assertTrue(host.current() instanceof MyOrderActivity);
    }

    @Test
    public void changeTheReceiverFromTheDetail() throws Exception {
        openMine();
        host.tap("textType1");
        waitOn(TabTwoFragment.class, EARPHONES);
        openDetail(TabTwoFragment.class, EARPHONES);
        host.tap("tv_order_xiugaidizhi");
        assertTrue(host.current() instanceof AddressListSelect_Activity);
        host.waitFor("李四").tap("李四");
        // Started from the detail, the address picker returns to the detail; reopening it shows
        // the new receiver and address.
        assertTrue(host.current() instanceof OrderDetilActivity);
        host.waitUntil(10, () -> "李四".equals(order("o1").getString("Receiver")));
        assertEquals("北京市朝阳区建国路88号", order("o1").getString("ReceiverAddress"));
        host.back();
        openDetail(TabTwoFragment.class, EARPHONES);
        assertEquals("李四", text("tv_oredr_detile_shoujianren"));
        assertEquals("北京市朝阳区建国路88号", text("tv_oredr_detile_shoujiandizhi"));
    }

    @Test
    public void extendTheReceiptTimeOnlyOnce() throws Exception {
        // The deadline is read before anything runs, so the later difference is exactly the
        // extension: 7 × 86,400,000 ms = 604,800,000 ms.
        long before = order("o3").getLongValue("Deadline");
        openMine();
        host.tap("textType3");
        waitOn(TabFourFragment.class, PAN);
        host.tap(onCard(TabFourFragment.class, PAN, "延长收货"));
        host.waitFor("tv_confirm").tap("tv_confirm");
        host.waitUntil(10, () -> order("o3").getBooleanValue("IsExtend"));
        assertEquals(7 * 86400000L, order("o3").getLongValue("Deadline") - before);
        host.waitFor(2);
        waitOn(TabFourFragment.class, PAN);
        openDetail(TabFourFragment.class, PAN);
        // The detail shows the extended state once loaded; a second tap is refused on the device
        // with a toast and leaves the deadline where it was.
        host.waitUntil(10, () -> "已延长收货".equals(text("tv_order_yangchangshouhuo")));
        host.tap("tv_order_yangchangshouhuo");
        assertEquals("已延长收货，请勿重复提交", ShadowToast.getTextOfLatestToast());
        assertEquals(7 * 86400000L, order("o3").getLongValue("Deadline") - before);
    }

    @Test
    public void extendFromTheDetail() throws Exception {
        openMine();
        host.tap("textType3");
        waitOn(TabFourFragment.class, PAN);
        openDetail(TabFourFragment.class, PAN);
        host.tap("tv_order_yangchangshouhuo").waitFor("tv_confirm").tap("tv_confirm");
        host.waitUntil(10, () -> order("o3").getBooleanValue("IsExtend"));
        // Extending from the detail keeps the detail open and updates its button text.
        host.waitUntil(10, () -> host.current() instanceof OrderDetilActivity && "已延长收货".equals(text("tv_order_yangchangshouhuo")));
    }

    @Test
    public void confirmReceiptMovesTheOrderToReview() throws Exception {
        openMine();
        host.tap("textType3");
        waitOn(TabFourFragment.class, PAN);
        openDetail(TabFourFragment.class, PAN);
        host.tap("tv_order_qurenshouhuo").waitFor("确定您已收到货物，点击确定资金将会支付给商家,如有问题可联系客服跟商家");
        host.tap("tv_confirm");
        // Confirming receipt leads to the result screen and sets o3's Status to 3.
        host.waitUntil(10, () -> host.current() instanceof PayResultGoActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("交易成功", "立即评价")));
        assertEquals(3, order("o3").getIntValue("Status"));
        host.tap("立即评价");
        assertTrue(host.current() instanceof MyOrderActivity);
        // The review button opens MyOrderActivity at position 4, where the pan now appears.
        assertEquals(4, selectedTab());
        waitOn(TabFiveFragment.class, PAN);
    }

    @Test
    public void confirmReceiptFromTheList() throws Exception {
        openMine();
        host.tap("textType3");
        waitOn(TabFourFragment.class, PAN);
        host.tap(onCard(TabFourFragment.class, PAN, "确认收货"));
        host.waitFor("tv_confirm").tap("tv_confirm");
        host.waitUntil(10, () -> order("o3").getIntValue("Status") == 3);
        // Confirmed from the list, the to-receive page reloads with only its no-data text, since
        // o3 was its only order.
        host.waitUntil(10, () -> texts(TabFourFragment.class).contains("暂无数据"));
        assertFalse(texts(TabFourFragment.class).contains(PAN));
    }

    @Test
    public void trackAParcel() throws Exception {
        openMine();
        host.tap("textType3");
        waitOn(TabFourFragment.class, PAN);
        host.tap(onCard(TabFourFragment.class, PAN, "查看物流"));
        assertTrue(host.current() instanceof Order_KuaiDi);
        // The logistics screen shows o3's waybill, carrier, state and both of its events.
        host.waitFor("SF100000003");
        assertTrue(host.texts().containsAll(Arrays.asList("顺丰速运", "运输中", "【广东深圳南山营业部】派件中",
                "【江苏苏州】商家已发货")));
    }

    @Test
    public void trackAReturnParcelOnceItsWaybillIsIn() throws Exception {
        loginAsDemo();
        // Opens the refund screen for item oi8 directly; the waybill entry leads to the
        // return-parcel form.
        host.start(new Intent(host.app, OrderRefundActivity.class).putExtra("detilID", "oi8")).waitFor("tv_order_refun_tianxiewuliu");
        host.tap("tv_order_refun_tianxiewuliu");
        assertTrue(host.current() instanceof ExpressTianXieActivity);
        // A carrier is chosen from the popup list before the waybill number is typed and
        // submitted.
        host.waitFor(2).tap("popup_expres_name").waitFor("中通快递").tap("中通快递");
        host.type("ed_express", "ZT7700001").tap("btn_expres_confirm")
                .waitUntil(10, () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // A fresh refund screen for oi8 now offers the view-logistics entry, which tracks the
        // return parcel.
        host.start(new Intent(host.app, OrderRefundActivity.class).putExtra("detilID", "oi8")).waitFor("tv_order_refund_chakanwuliu");
        host.tap("tv_order_refund_chakanwuliu");
        assertTrue(host.current() instanceof Order_KuaiDi);
        host.waitFor("ZT7700001");
        assertTrue(host.texts().containsAll(Arrays.asList("中通快递", "买家已寄出退货")));
    }

    @Test
    public void viewTheTradeSnapshotAndShareIt() throws Exception {
        openMine();
        host.tap("textType3");
        waitOn(TabFourFragment.class, PAN);
        openDetail(TabFourFragment.class, PAN);
        host.tap("tv_order_jiaoyikuaizhao");
        assertTrue(host.current() instanceof Order_JiaoYiKuaiZhao);
        host.waitFor(PAN);
        assertTrue(host.texts().contains("已选择：30cm"));
        host.tap("ln_sharecomm").waitFor("fenxiang_lookxq").tap("fenxiang_lookxq");
        assertEquals("复制口令成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cb = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The share token copied to the clipboard contains a $ sign.
        assertTrue(cb.getText().toString().contains("$"));
        host.tap("ln_sharecomm").waitFor("rel_shortmsg").tap("rel_shortmsg");      // a message to write, addressed to no one yet
        Intent sms = host.ignored.get(host.ignored.size() - 1);
        // Action and data are compared as one string so a failure shows both; the SMS intent has
        // an empty smsto: address.
        assertEquals(Intent.ACTION_SENDTO + " smsto:", sms.getAction() + " " + sms.getData());
    }

    @Test
    public void aSnapshotWithoutLabelsOrSpecificationsShowsAndOneLeftEarlyTakesNoReply() throws Exception {
        loginAsDemo();
        synchronized (Backend.class) {
            // Label and GoodsSPU are removed from o3's first item snapshot under the lock, and the
            // snapshot must still show with its specification panel.
            JSONObject snapshot = order("o3").getJSONArray("Items").getJSONObject(0).getJSONObject("Snapshot");
            snapshot.remove("Label");
            snapshot.remove("GoodsSPU");
        }
        Intent open = new Intent(host.app, Order_JiaoYiKuaiZhao.class).putExtra("kzIDz", "oi3");
        host.start(open).waitFor(PAN).tap("tv_p_SPU").waitFor("参数规格");
        // The same intent is then handed to leaveBeforeTheReplies, which uses it for the snapshot
        // screen's second opening.
        leaveBeforeTheReplies(Order_JiaoYiKuaiZhao.class, open);
    }
}
