/*
 * Drives the after-sales screens end to end on a simulated phone. Each test signs in if needed,
 * then opens the Mine page or an order detail through Host taps. It waits for views by id or text,
 * then checks both what the screen shows and what the backend's JSON state holds. Some tests first
 * create a request over HTTP with apply, or make the merchant answer through Backend. The helpers
 * that read or write that state lock on Backend.class, the same lock the base class holds to keep
 * the server from answering, so they do not interleave with its replies.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.PrivateChatActivity;
import com.tellebex.aishoujiapp.activity.mineorders.Customer_FuWuHistory_Activity;
import com.tellebex.aishoujiapp.activity.mineorders.Customer_Service_FuWuLeiXing_Activity;
import com.tellebex.aishoujiapp.activity.mineorders.Customer_Service_FuWuLeiXing_Activity_One;
import com.tellebex.aishoujiapp.activity.mineorders.Customer_XieShangHistory_Activity;
import com.tellebex.aishoujiapp.activity.mineorders.OrderDetilActivity;
import com.tellebex.aishoujiapp.activity.mineorders.OrderRefundActivity;
import com.tellebex.aishoujiapp.activity.mineorders.Order_KuaiDi;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import backend.Backend;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * After-sales from the Mine page and the order detail — the request list, a refund or return with its form,
 * following, withdrawing and changing a request, the return waybill, the platform stepping in, the histories and
 * contacting the merchant. Seed: request rs1 (return of oi8, agreed, waiting for the parcel); o4 received (oi4, oi5),
 * o3 shipped, o2 paid, o1 unpaid. A tall screen keeps every order of the list on it.
 */
@Config(qualifiers = "w360dp-h3000dp")
public class AfterSalesTest extends AppTest {

    /**
     * Titles used both to find an order's row in the order list and to confirm which item a form
     * or request page is about.
     */
    private static final String PHONE_TITLE = "爱手机 X1 智能手机 6.5英寸全面屏";
    private static final String CHARGER_TITLE = "65W 氮化镓快充充电器";

    @Test
    public void requestListLeadsToTheRequest() throws Exception {
        openMine();
        host.tap("退款/售后").waitFor("tv_look_xq");
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("不锈钢保温杯 500ml", "家居生活馆", "退货退款", "商家已同意，请退货")));
        assertTrue(text("tv_lv_three").matches("5天23时\\d+分\\d+秒"));

        host.tap("tv_look_xq").waitFor("tv_order_refun_tianxiewuliu");
        assertTrue(host.current() instanceof OrderRefundActivity);
        assertEquals("商家已同意，请退货", text("tv_order_refund_state"));
        assertTrue(text("tv_merchantaddress").startsWith("江苏省苏州市姑苏区人民路200号"));
        assertTrue(text("tv_order_refund_overtime").matches("5天23时\\d+分\\d+秒"));
        assertEquals("退款金额:79.00", text("tv_order_prc_nb"));
        // Going back returns to the request list, and its title bar arrow closes it, which lands
        // on MainActivity.
        host.back().tap("toolbar#2");                      // the list's title bar arrow
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void refundWithAPhotoFromTheOrder() throws Exception {
        openOrder(PHONE_TITLE);
        host.tap("text_refund_pice_tuihuan").waitFor("￥3134.0");         // the first item's 退款
        assertEquals(PHONE_TITLE, text("text_title"));
        assertEquals("￥3134.0", text("tv_refund_alls_pic"));
        host.tap("仅退款").tap("确定").waitFor("btn_fuwu_submit").waitFor(3);
        assertTrue(host.current() instanceof Customer_Service_FuWuLeiXing_Activity);
        // The limit on the form is 2999.0, not the ￥3134.0 shown on the previous screen. The later
        // check that 3000 is refused relies on this cap.
        assertEquals("最多可退￥2999.0", text("tv_refund_max"));

        host.tap("lv_huowu_zhuangtai").tap("已收到货");
        host.tap("lv_huowu_yuanyin").tap("商品质量问题");
        host.type("ed_refund_price", "100").type("ed_kefujieru_problem", "屏幕有\"坏点\"");
        pickPhoto();
        // Submitting returns to the order detail, so the toast and the item's button, which turns
        // to 退款中, are checked there.
        host.tap("btn_fuwu_submit").waitUntil(10, () -> host.current() instanceof OrderDetilActivity);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        host.waitUntil(10, () -> "退款中".equals(text("text_refund_pice_tuihuan").trim()));

        // The typed 100 comes back as the string 100.00. OrdResType 1 goes with the refund-only
        // choice, as apply also uses 1 for a 仅退款 request.
        JSONObject q = request("oi4");
        assertEquals(1, q.getIntValue("Status"));
        assertEquals(1, q.getIntValue("OrdResType"));
        assertEquals("100.00", q.getString("AppliedAmount"));
        // ReceiveStatus 1 follows from choosing 已收到货. In orderStatusDecidesWhatMayBeAskedFor it
        // stays 0 when the goods-state picker is hidden.
        assertEquals(1, q.getIntValue("ReceiveStatus"));
        assertEquals("商品质量问题", q.getString("RefundReason"));
        assertEquals("屏幕有\"坏点\"", q.getString("RefundDescription"));
        assertEquals(1, q.getJSONArray("Images").size());
        assertTrue(lastNote().contains("买家发起了仅退款申请，金额：¥100.00"));
    }

    @Test
    public void waitingRequestCountsDownAndCanBeWithdrawn() throws Exception {
        // The returned Identification is compared after withdrawal, to show the same stored
        // request was closed rather than a new one added.
        String id = apply("oi5", 1, "129");
        openMine();
        host.tap("退款/售后").waitFor("tv_look_xq");
        assertEquals(CHARGER_TITLE, text("text_title"));                  // newest first
        host.tap("tv_look_xq").waitFor("等待商家处理");
        assertEquals("自动同意", text("tv_order_refund_overtime2"));
        assertTrue(text("tv_order_refund_overtime").matches("1天23时\\d+分\\d+秒"));
        assertFalse(shown("tv_order_refun_kefujieru"));

        host.tap("撤销申请").tap("确定撤销").waitUntil(10, () -> "售后关闭".equals(text("tv_order_refund_state")));
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        // Withdrawal leaves the stored request with Status 8, matching the 售后关闭 state the page
        // shows.
        assertEquals(8, request("oi5").getIntValue("Status"));
        assertEquals(id, request("oi5").getString("Identification"));
        assertFalse(shown("tv_order_refun_chexiaoshenqing"));

        host.tap("重新申请").waitFor(CHARGER_TITLE);                       // the item may be applied for again
        assertTrue(host.current() instanceof Customer_Service_FuWuLeiXing_Activity_One);
    }

    @Test
    public void countdownEndAgreesAndThePageReloads() throws Exception {
        apply("oi5", 2, "129");
        openMine();
        host.tap("退款/售后").waitFor("tv_look_xq");
        // The write to the shared backend state is made under the same lock as the reads in
        // request and lastNote.
        synchronized (Backend.class) {
            // 4000 ms from now leaves time to open the page before expiry. The wait below allows
            // 15 seconds for the countdown to end and the reload to finish.
            request("oi5").put("Deadline", System.currentTimeMillis() + 4000);   // the merchant's time runs out
        }
        host.tap("tv_look_xq").waitFor("等待商家处理");
        assertEquals("自动同意", text("tv_order_refund_overtime2"));
        host.waitUntil(15, () -> host.texts().contains("商家已同意，请退货"));
        assertTrue(host.current() instanceof OrderRefundActivity);
        assertTrue(shown("tv_order_refun_tianxiewuliu"));
        // Status 2 is the same value the seeded agreed return rs1 holds, which also waits for the
        // parcel.
        assertEquals(2, request("oi5").getIntValue("Status"));
        assertTrue(lastNote().startsWith("商家同意了退货退款申请，请将商品寄回：广东省深圳市"));
        assertTrue(lastNote().endsWith("超时未处理，系统自动同意"));
    }

    @Test
    public void changeTheRequestAfterReadingItsServiceHistory() throws Exception {
        String id = apply("oi5", 1, "129");
        openMine();
        host.tap("退款/售后").waitFor("tv_look_xq").tap("tv_look_xq").waitFor("tv_order_refun_xiugaishenqing");
        host.tap("修改申请").waitFor(CHARGER_TITLE);

        host.tap("服务记录").waitFor("tv_ones");
        assertTrue(host.current() instanceof Customer_FuWuHistory_Activity);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("爱手机用户", "发起了仅退款申请", "¥129.00", "等待商家处理")));
        host.back();

        // Switching to 退货退款 gives the form the title 申请退货退款 and hides the goods-state picker. So
        // ReceiveStatus below is 1 without choosing it.
        host.tap("退货退款").tap("确定").waitFor("btn_fuwu_submit").waitFor(3);
        assertEquals("申请退货退款", ((com.tellebex.aishoujiapp.widget.CNiaoToolBar) host.find("toolbar")).getTitle().toString());
        assertFalse(shown("lv_huowu_zhuangtai"));                          // a return: the goods were received
        host.tap("lv_huowu_yuanyin").tap("商品与描述不符");
        host.type("ed_refund_price", "60").type("ed_kefujieru_problem", "颜色不对，退货");
        host.tap("btn_fuwu_submit").waitUntil(10, () -> host.current() instanceof OrderRefundActivity);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The test pulls the request page to refresh and waits for the new amount before reading
        // any field.
        pullToRefresh("mine_refreshLayout_refund", "退款金额:60.00");
        assertEquals("退款金额:60.00", text("tv_order_prc_nb"));
        JSONObject q = request("oi5");
        assertEquals(id, q.getString("Identification"));                   // the same request, changed
        assertEquals(2, q.getIntValue("OrdResType"));
        assertEquals(1, q.getIntValue("ReceiveStatus"));
        assertTrue(lastNote().startsWith("买家修改了退货退款申请，金额：¥60.00"));
    }

    @Test
    public void returnWaybillIsCheckedThenSentAndTracked() throws Exception {
        openMine();
        host.tap("退款/售后").waitFor("tv_look_xq").tap("tv_look_xq").waitFor("tv_order_refun_tianxiewuliu");
        host.tap("填写物流").waitFor("btn_expres_confirm").waitFor(3);
        host.tap("btn_expres_confirm");
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());
        host.tap("popup_expres_name").tap("中通快递");
        host.tap("btn_expres_confirm");
        assertEquals("订单号为空", ShadowToast.getTextOfLatestToast());     // the empty waybill number
        // Neither refused attempt changed the backend state: the request is still at Status 2.
        assertEquals(2, request("oi8").getIntValue("Status"));

        host.type("ed_express", "ZT123456789").tap("btn_expres_confirm")
                .waitUntil(10, () -> host.current() instanceof OrderRefundActivity);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After the refresh the page shows the new state, and its deadline label changes to the
        // merchant's automatic receipt.
        pullToRefresh("mine_refreshLayout_refund", "等待商家收货");
        assertEquals("等待商家收货", text("tv_order_refund_state"));
        assertEquals("商家自动收货", text("tv_order_refund_overtime2"));
        assertEquals(3, request("oi8").getIntValue("Status"));

        host.tap("查看物流").waitFor("ZT123456789");
        assertTrue(host.current() instanceof Order_KuaiDi);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("中通快递", "买家已寄出退货")));
    }

    @Test
    public void platformStepsInWithPhotosAndTheNegotiationShowsIt() throws Exception {
        apply("oi5", 1, "129");
        // Passing false and a reason records a refusal. The same reason shows up later in the
        // history as 商家拒绝了仅退款申请：商品无质量问题.
        assertTrue(Backend.merchantAnswer("oi5", false, "商品无质量问题"));
        openMine();
        host.tap("退款/售后").waitFor("tv_look_xq").tap("tv_look_xq").waitFor("tv_order_refun_kefujieru");
        assertEquals("商家已拒绝", text("tv_order_refund_state"));

        host.tap("客服介入").waitFor("lv_myBillkefujieru");
        assertEquals(CHARGER_TITLE, text("text_title"));
        host.type("ed_kefujieru_problem", "充电器无法充电，商家拒绝退款");
        pickPhoto();
        host.tap("lv_myBillkefujieru").waitUntil(10, () -> host.current() instanceof OrderRefundActivity);
        assertEquals("提交成功等待客服处理", ShadowToast.getTextOfLatestToast());
        // The step-in stores Status 9 at once. The page only shows 客服介入中 after the refresh below.
        assertEquals(9, request("oi5").getIntValue("Status"));
        pullToRefresh("mine_refreshLayout_refund", "客服介入中");
        assertEquals("客服介入中", text("tv_order_refund_state"));

        host.tap("协商历史").waitFor("买家申请客服介入：充电器无法充电，商家拒绝退款");
        assertTrue(host.current() instanceof Customer_XieShangHistory_Activity);
        assertTrue(host.texts().contains("商家拒绝了仅退款申请：商品无质量问题"));
        // Starts from the first layout with this id, then walks every BGANinePhotoLayout in the
        // top window and keeps the last one that holds photos. This way the check below reads the
        // entry that carries the image, whichever row it sits in.
        BGANinePhotoLayout photos = host.find("item_moment_photos_fwls");
        for (View v : all(host.topWindow(), BGANinePhotoLayout.class)) {
            photos = ((BGANinePhotoLayout) v).getData().isEmpty() ? photos : (BGANinePhotoLayout) v;
        }
        assertEquals(1, photos.getData().size());
        // The stored photo is an address under the upload path, so the file written by pickPhoto
        // went through the upload before the request was sent.
        assertTrue(photos.getData().get(0).startsWith("https://api.mall.example/upload/"));
    }

    @Test
    public void merchantIsReachedByChatAndPhone() throws Exception {
        openMine();                                                        // the Mine page signs in to the chat service
        host.tap("退款/售后").waitFor("tv_look_xq").tap("tv_look_xq").waitFor("tv_order_refun_tianxiewuliu");
        host.tap("联系卖家").waitFor("tv_chat_name");
        assertTrue(host.current() instanceof PrivateChatActivity);
        assertEquals("家居生活馆", text("tv_chat_name"));
        assertEquals("merchant_s3", host.current().getIntent().getStringExtra("user_id"));
        host.back();

        host.tap("拨打电话").tap("确定拨打");
        // The dial intent is the newest entry the Host placed in ignored.
        Intent dial = host.ignored.get(host.ignored.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0512-66000003", dial.getDataString());
    }

    @Test
    public void orderStatusDecidesWhatMayBeAskedFor() throws Exception {
        openOrder("不粘炒锅 家用 少油烟");                                  // shipped, not yet received
        host.tap("text_refund_pice_tuihuan");
        assertEquals("请先确认收货后才可发起申请！", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof OrderDetilActivity);

        openOrder("真无线蓝牙耳机 主动降噪版");                              // unpaid: no refund button
        assertFalse(shown("text_refund_pice_tuihuan"));

        openOrder("纯棉圆领短袖T恤");                                        // paid, not shipped: a refund only
        host.tap("text_refund_pice_tuihuan").waitFor("￥118.0");
        assertFalse(host.texts().contains("退货退款"));                   // a return is not offered
        host.tap("仅退款").tap("确定").waitFor("btn_fuwu_submit").waitFor(3);
        assertFalse(shown("lv_huowu_zhuangtai"));                          // nothing arrived yet
        host.tap("lv_huowu_yuanyin").tap("不想要了").type("ed_kefujieru_problem", "拍错了");
        host.tap("btn_fuwu_submit").waitUntil(10, () -> host.current() instanceof OrderDetilActivity);
        JSONObject q = request("oi2");
        // With the picker hidden, ReceiveStatus stays 0. With the amount left blank, the whole 118
        // of the item is applied for and stored as 118.00.
        assertEquals(0, q.getIntValue("ReceiveStatus"));
        assertEquals("118.00", q.getString("AppliedAmount"));             // the whole item by default
    }

    @Test
    public void formChecksItsFieldsBeforeSending() throws Exception {
        openOrder(PHONE_TITLE);
        host.tap("text_refund_pice_tuihuan").waitFor("￥3134.0").tap("仅退款").tap("确定").waitFor("btn_fuwu_submit").waitFor(3);
        host.tap("btn_fuwu_submit");
        assertEquals("请选择货物状态", ShadowToast.getTextOfLatestToast());
        host.tap("lv_huowu_zhuangtai").tap("未收到货").tap("btn_fuwu_submit");
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        host.tap("lv_huowu_yuanyin").tap("其他");
        host.type("ed_refund_price", "1O0").tap("btn_fuwu_submit");       // a letter O for a zero
        assertEquals("请输入正确的退款金额", ShadowToast.getTextOfLatestToast());
        // 3000 is just over the 2999.0 the form shows as its limit.
        host.type("ed_refund_price", "3000").tap("btn_fuwu_submit");
        assertEquals("退款金额不能超过￥2999.0", ShadowToast.getTextOfLatestToast());
        host.type("ed_refund_price", "100").tap("btn_fuwu_submit");
        assertEquals("请填写退款说明", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof Customer_Service_FuWuLeiXing_Activity);
        // request returns null because the seed holds no request for oi4 and none was sent.
        assertEquals(null, request("oi4"));
    }

    @Test
    public void agreedRefundEndsTheRequest() throws Exception {
        apply("oi5", 1, "129");
        assertTrue(Backend.merchantAnswer("oi5", true, ""));
        openMine();
        host.tap("退款/售后").waitFor("tv_look_xq");
        assertEquals("退款成功", text("tv_lv_two"));
        assertEquals("", text("tv_lv_three"));                            // a final state has no countdown
        host.tap("tv_look_xq").waitFor("退款成功");
        assertEquals("退款成功", text("tv_order_refund_state"));
        // Each id is also the assertion message, so a failure names the view that is still shown.
        for (String action : new String[] {"tv_order_refun_chexiaoshenqing", "tv_order_refun_xiugaishenqing",
                "tv_order_refun_kefujieru", "tv_order_refun_tianxiewuliu", "tv_order_refund_overtime"}) {
            assertFalse(action, shown(action));
        }
        openOrder(PHONE_TITLE);
        // The spaces around 已退款 are part of the text the order detail shows for the refunded item.
        host.waitUntil(10, () -> host.texts().contains("  已退款  "));
    }

    // ---------------------------------------------------------------- helpers

    private void openMine() throws Exception {
        // The token is what loginAsDemo stores. An empty or missing one means signing in first, so
        // a test that already called apply does not sign in twice.
        if (userInfo().getString("token", "").isEmpty()) {
            loginAsDemo();
        }
        // Starting MainActivity and tapping 我的 opens the Mine page. Waiting for the account line
        // confirms it loaded for the signed-in phone number.
        host.start(new Intent(host.app, MainActivity.class));
        host.tap("我的").waitFor("账号名:" + PHONE);
    }

    /** Mine, all orders, the order that holds this goods. */
    private void openOrder(String title) throws Exception {
        openMine();
        // The title is found in the order list to tap it. The later waitFor then holds until the
        // detail page itself shows the same item.
        host.tap("全部订单").waitFor(title).tap(title).waitUntil(10, () -> host.current() instanceof OrderDetilActivity);
        host.waitFor(title);
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view fails with a
     * ClassCastException.
     */
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * An absent view counts as not shown: host.find throws IllegalArgumentException for it, and
     * that is caught here.
     */
    private boolean shown(String id) {
        try {
            return host.find(id).isShown();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The user pulls the page down, until it shows this text. */
    private void pullToRefresh(String id, String shown) {
        ((SmartRefreshLayout) host.find(id)).autoRefresh();
        // autoRefresh starts the layout's refresh as a pull would. The wait ends only when the
        // given text appears, so a reload that never shows it fails the test.
        host.waitFor(shown);
    }

    /** A photo in the picker's camera folder is picked there, as the user would. */
    private void pickPhoto() throws Exception {
        // Storage and camera permissions are granted up front, before the photo picker is opened.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File dir = new File(Environment.getExternalStorageDirectory(), "ZbPhotoPickerTakePhoto");
        dir.mkdirs();
        // Writes the small PNG held in PNG into the folder the picker lists, under the name
        // proof.png.
        Files.write(new File(dir, "proof.png").toPath(), Base64.getDecoder().decode(PNG));
        host.tap("+");
        // More than one child means at least one photo besides the first cell. grid() is looked up
        // again on every check, because the picker's window appears only after the tap.
        host.waitUntil(10, () -> grid() != null && grid().getChildCount() > 1);
        host.tap(grid().getChildAt(1));                                     // after the camera cell
        // The label 完成(1/9) only appears once one photo is selected, so tapping it also confirms
        // the pick.
        host.tap("完成(1/9)");
    }

    private GridView grid() {
        return find(host.topWindow(), GridView.class);
    }

    /**
     * Depth-first search of the view tree, checking the root before its children in child order.
     * Returns the first match, or null when none matches.
     */
    private static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Same walk as find, but collects every match, each parent before its children.
     */
    private static java.util.List<View> all(View v, Class<? extends View> c) {
        java.util.List<View> l = new java.util.ArrayList<>();
        if (c.isInstance(v)) {
            l.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            l.addAll(all(((ViewGroup) v).getChildAt(i), c));
        }
        return l;
    }

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /** An earlier request of the user, sent as the refund form sends it; returns its id. */
    private String apply(String itemId, int type, String amount) throws Exception {
        if (userInfo().getString("token", "").isEmpty()) {
            loginAsDemo();
        }
        // The body is built by hand with the fields the form sends. amount is inserted unquoted,
        // so it must be a plain number such as 129, and Img stays empty.
        String body = "{\"OrdResType\":" + type + ",\"Identification\":\"" + itemId + "\",\"RefundReasonId\":\"rr2\","
                + "\"RefundReason\":\"商品质量问题\",\"ReceiveStatus\":1,\"AppliedAmount\":" + amount
                + ",\"RefundDescription\":\"无法充电\",\"Img\":[]}";
        Request request = new Request.Builder().url("https://api.shop.example/client/ordres/addordres")
                .header("Authorization", userInfo().getString("token", ""))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
        // The call runs synchronously on the test thread. A false Flag fails the test, with the
        // whole reply as the message.
        JSONObject reply = JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
        assertTrue(reply.toJSONString(), reply.getBooleanValue("Flag"));
        // Data carries the new request's id, the same value request later reads as Identification.
        return reply.getString("Data");
    }

    /** The stand-in's newest request for this order item, or null. */
    private static JSONObject request(String itemId) {
        // Scans every stored request in order and keeps the last one for this item, or returns
        // null if there is none. So after a withdrawal and a new request, the new one is returned.
        synchronized (Backend.class) {
            JSONObject last = null;
            for (Object o : Backend.state().getJSONArray("afterSales")) {
                if (itemId.equals(((JSONObject) o).getString("OrderItemId"))) {
                    last = (JSONObject) o;
                }
            }
            return last;
        }
    }

    /** The text of the newest line of the negotiation history. */
    private static String lastNote() {
        synchronized (Backend.class) {
            // Reads the first Description part of the last negotiation entry. An empty list of
            // negotiations would make this throw.
            JSONArray notes = Backend.state().getJSONArray("negotiations");
            return notes.getJSONObject(notes.size() - 1).getJSONArray("Description").getJSONObject(0).getString("Value");
        }
    }
}
