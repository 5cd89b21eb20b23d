/*
 * Runs checkout end to end on the host. The helpers bring the demo account's cart to the
 * confirmation screen or on to the pay screen. Each test then acts on the screens and checks
 * orders, cart lines and addresses in Backend.state(). orders() matches either PaymentUniformCode
 * or OrderNumber, so the number read from the pay screen's "order" extra finds the orders
 * whichever field holds it. WeChat's side is played through host helpers (weChatIsInstalled,
 * requestSentToWeChat, weChatAnswers), and Alipay's outcome is read back from Robolectric's
 * ShadowLog. Edits to addresses are made under the Backend class lock before the flow starts.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.tellebex.aishoujiapp.activity.address.AddressListSelect_Activity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityPayActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityUpDataActivity;
import com.tellebex.aishoujiapp.activity.commodity.PayResultGoActivity;
import com.tellebex.aishoujiapp.activity.commodity.ShopCarSubDataActivity;
import com.tellebex.aishoujiapp.activity.commodity.ShopCatUpDataActivity;
import com.tellebex.aishoujiapp.activity.mineorders.MyOrderActivity;
import com.tellebex.aishoujiapp.activity.mineorders.OrderDetilActivity;
import com.tellebex.aishoujiapp.activity.mineorders.PingjiaLookActivity;
import com.tellebex.aishoujiapp.utils.MD5Util;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Order confirmation from the cart (ShopCarSubDataActivity) and for buy-now (CommodityUpDataActivity), the
 * pay screen (CommodityPayActivity) with WeChat Pay and Alipay, giving up, and the result screen (PayResultGoActivity).
 * The WeChat and Alipay apps are not on this phone: the served SDKs run, and where an app's answer comes back this test
 * plays it, always "not paid" unless the test itself marked the order paid in the backend stand-in.
 */
public class CheckoutTest extends AppTest {

    // ---------------------------------------------------------------- helpers

    /** The demo account's cart tab, everything selected, 结算: the confirmation of a cart order (517.00). */
    private void confirmWholeCart() throws Exception {
        // Any previously stored state is replaced by the demo login, and the main screen is
        // started fresh.
        loginAsDemo();
        host.start(new Intent(host.app, MainActivity.class));
        host.tap("购物车").waitFor("共3件商品").waitFor(3);
        // The default address's receiver appearing marks the confirmation as loaded with its
        // address.
        host.tap("ll_select_all").tap("btn_order").waitFor("张三");
        assertTrue(host.current() instanceof ShopCarSubDataActivity);
    }

    /** As confirmWholeCart, for an account with no default address: the confirmation waits for one to be picked. */
    private void confirmWholeCartWithoutADefaultAddress() throws Exception {
        loginAsDemo();
        host.start(new Intent(host.app, MainActivity.class));
        host.tap("购物车").waitFor("共3件商品").waitFor(3);
        // Without a default address, the confirmation's loading ends in the missing-address toast,
        // so the wait is on that toast instead of a receiver name.
        host.tap("ll_select_all").tap("btn_order").waitUntil(10, () -> "收货地址尚未添加".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Submits the whole cart and returns the payment number shown on the pay screen. */
    private String payScreenForTheCart() throws Exception {
        confirmWholeCart();
        // Submitting leads to the pay screen, which shows the 517.00 total of the whole cart.
        host.tap("btn_address_update").waitFor("¥517.00元");
        assertTrue(host.current() instanceof CommodityPayActivity);
        // The extra holds the payment number wrapped in double quotes, which are stripped before
        // it is compared with backend fields.
        return host.current().getIntent().getStringExtra("order").replace("\"", "");
    }

    /**
     * Returns all matches, so one cart submission spanning two shops yields two orders.
     */
    private static List<JSONObject> orders(String paymentNumber) {
        List<JSONObject> l = new ArrayList<>();
        synchronized (Backend.class) {
            for (Object o : Backend.state().getJSONArray("orders")) {
                JSONObject ord = (JSONObject) o;
                if (paymentNumber.equals(ord.getString("PaymentUniformCode")) || paymentNumber.equals(ord.getString("OrderNumber"))) {
                    l.add(ord);
                }
            }
        }
        return l;
    }

    /**
     * True while the cart line with this id is still in the backend.
     */
    private static boolean inCart(String lineId) {
        synchronized (Backend.class) {
            for (Object o : Backend.state().getJSONArray("carts")) {
                if (lineId.equals(((JSONObject) o).getString("Identification"))) {
                    return true;
                }
            }
            return false;
        }
    }

    private String text(String idName) {
        return ((TextView) host.find(idName)).getText().toString();
    }

    // ---------------------------------------------------------------- tests

    @Test
    public void aCartOrderIsSubmittedToAChosenAddressAndLeavesTheCart() throws Exception {
        confirmWholeCart();
        // The default address's full text is shown before any change.
        assertTrue(host.texts().contains("广东省深圳市南山区科技园路1号"));
        host.find("订单总计:517.00");

        // Picking another address goes through the picker and back to the same confirmation, which
        // then shows that address's phone.
        host.tap("btn_address");
        assertTrue(host.current() instanceof AddressListSelect_Activity);
        host.waitFor("李四").tap("李四");
        assertTrue(host.current() instanceof ShopCarSubDataActivity);
        assertEquals("13800000001", text("tv_dianhuahaoma"));

        host.type("Ed_beizhu", "请尽快发货").tap("btn_address_update").waitFor("¥517.00元");
        assertTrue(host.current() instanceof CommodityPayActivity);
        String number = host.current().getIntent().getStringExtra("order").replace("\"", "");
        List<JSONObject> made = orders(number);
        assertEquals(2, made.size());                      // one order per shop, one payment number
        assertEquals(1, made.stream().filter(o -> "请尽快发货".equals(o.getString("Remark"))).count());   // the first shop's remark
        for (JSONObject o : made) {
            // A new order starts at status 0, the value the unpaid-payment tests keep seeing.
            assertEquals(0, o.getIntValue("Status"));
            assertEquals("李四", o.getString("Receiver"));
        }
        assertFalse(inCart("cart1"));
        assertFalse(inCart("cart2"));
        assertTrue(inCart("cart3"));                      // the invalid line was not part of it
    }

    @Test
    public void withoutADefaultAddressTheOrderWaitsForOneToBePicked() throws Exception {
        synchronized (Backend.class) {      // an account whose addresses have no default
            for (Object a : Backend.state().getJSONArray("addresses")) {
                ((JSONObject) a).put("IsDefault", false);
            }
        }
        confirmWholeCartWithoutADefaultAddress();
        assertEquals("收货地址尚未添加", ShadowToast.getTextOfLatestToast());
        // Submission stays disabled until an address has been chosen.
        assertFalse(host.find("btn_address_update").isClickable());

        host.tap("btn_address").waitFor("张三").tap("张三");
        assertTrue(host.find("btn_address_update").isClickable());
        host.tap("btn_address_update").waitFor("¥517.00元");
        assertTrue(host.current() instanceof CommodityPayActivity);
    }

    @Test
    public void backFromTheCartOrdersEmptyPickerKeepsTheConfirmationAndAnAddressAddedThenIsUsed() throws Exception {
        synchronized (Backend.class) {
            // With no addresses at all, the picker opens empty.
            Backend.state().getJSONArray("addresses").clear();
        }
        confirmWholeCartWithoutADefaultAddress();
        host.tap("btn_address").waitFor(3);
        assertTrue(host.current() instanceof AddressListSelect_Activity);
        // Leaving the empty picker must return to the confirmation, not close it.
        host.back();
        assertTrue(host.current() instanceof ShopCarSubDataActivity);

        host.tap("btn_address").waitFor(3).tap("新增地址");
        host.type("edittxt_consignee", "王五").type("edittxt_phone", "13900000002");
        // The region is chosen level by level: province, city, district.
        host.tap("address").tap("浙江省").tap("杭州市").tap("西湖区");
        host.type("edittxt_add", "文三路100号").tap("保存");
        // Saving returns to the picker list, where the new address can be picked.
        host.waitUntil(10, () -> host.current() instanceof AddressListSelect_Activity).waitFor("王五").tap("王五");
        assertTrue(host.current() instanceof ShopCarSubDataActivity);
        assertEquals("13900000002", text("tv_dianhuahaoma"));
        assertTrue(host.find("btn_address_update").isClickable());
    }

    @Test
    public void buyNowWithoutADefaultAddressOffersTheEmptyReceiverRowToPickOne() throws Exception {
        synchronized (Backend.class) {
            for (Object a : Backend.state().getJSONArray("addresses")) {
                ((JSONObject) a).put("IsDefault", false);
            }
        }
        loginAsDemo();
        host.start(new Intent(host.app, CommodityActivity.class).putExtra("homemore_Identification", "g3"));
        host.waitFor("65W 氮化镓快充充电器").tap("btn_buy").waitFor("双口").tap("双口").tap("tv_spec_dialog_sure")
                .waitUntil(10, () -> "收货地址尚未添加".equals(ShadowToast.getTextOfLatestToast()));
        // The empty receiver row opens the address picker itself.
        host.tap("tv_shoujianren").waitFor("李四").tap("李四");
        assertTrue(host.current() instanceof CommodityUpDataActivity);
        // One piece: 129.00 + 6.00 freight = 135.00.
        host.tap("btn_address_update").waitFor("¥135.00元");
        assertEquals("李四", orders(host.current().getIntent().getStringExtra("order").replace("\"", "")).get(0).getString("Receiver"));
    }

    @Test
    public void buyNowChargesPriceTimesCountPlusFreight() throws Exception {
        loginAsDemo();
        host.start(new Intent(host.app, CommodityActivity.class).putExtra("homemore_Identification", "g3"));
        // The add button raises the count to 2 before confirming.
        host.waitFor("65W 氮化镓快充充电器").tap("btn_buy").waitFor("双口").tap("双口").tap("tv_spec_dialog_add").tap("tv_spec_dialog_sure");
        assertTrue(host.current() instanceof CommodityUpDataActivity);
        host.waitFor("张三");
        assertEquals("258.00", text("tv_goods_jiage"));      // 129.00 × 2
        assertEquals("6.00", text("tv_goods_kaudifei"));
        // 258.00 + 6.00 = 264.00. Freight stays 6.00 for two pieces, as it is for one.
        assertEquals("264.00", text("tv_good_uphejijiage"));

        host.type("Ed_beizhu", "请尽快发货").tap("btn_address_update").waitFor("¥264.00元");
        assertTrue(host.current() instanceof CommodityPayActivity);
        List<JSONObject> made = orders(host.current().getIntent().getStringExtra("order").replace("\"", ""));
        assertEquals(1, made.size());
        assertEquals(0, made.get(0).getIntValue("Status"));
        assertEquals("请尽快发货", made.get(0).getString("Remark"));
        // The order's first item keeps the chosen SKU name and the count.
        assertEquals("双口", made.get(0).getJSONArray("Items").getJSONObject(0).getString("SKU"));
        assertEquals(2, made.get(0).getJSONArray("Items").getJSONObject(0).getIntValue("Count"));
    }

    @Test
    public void weChatPayHandsTheBackendsRequestToWeChatAndItsUnpaidAnswerShowsFailure() throws Exception {
        // Without this, the WeChat request could not be captured by the host.
        host.weChatIsInstalled();
        String number = payScreenForTheCart();
        host.tap("rd_wxpay");
        // Choosing WeChat relabels the pay button.
        assertEquals("微信支付", text("btn_pay_now"));
        PayReq[] sent1 = new PayReq[1];
        // A one-element array carries the captured request out of the lambda, whose captured
        // locals must stay effectively final.
        host.tap("btn_pay_now").waitUntil(10, () -> (sent1[0] = host.requestSentToWeChat()) != null);

        PayReq sent = sent1[0];
        assertEquals("YOUR_WECHAT_APP_ID", sent.appId);
        assertEquals("Sign=WXPay", sent.packageValue);
        // Rebuilds the string in WeChat Pay's signing form: fields in ascending order of parameter
        // name, joined by ampersands, with the key appended last. The MD5 of that string,
        // upper-cased, must equal the sign.
        String signed = "appid=" + sent.appId + "&noncestr=" + sent.nonceStr + "&package=" + sent.packageValue
                + "&partnerid=" + sent.partnerId + "&prepayid=" + sent.prepayId + "&timestamp=" + sent.timeStamp
                + "&key=stand-in";
        assertEquals(MD5Util.MD5(signed).toUpperCase(), sent.sign);   // every field as the backend signed it
        assertTrue(host.current() instanceof CommodityPayActivity);

        // errCode -1 is WeChat's general failure answer. The result screen opens with the failed
        // state.
        host.weChatAnswers(-1, sent.prepayId);
        assertTrue(host.current() instanceof PayResultGoActivity);
        assertEquals("支付失败", text("pay_state"));
        // A failed answer leaves each order of the payment unpaid.
        for (JSONObject o : orders(number)) {
            assertEquals(0, o.getIntValue("Status"));
        }
        host.tap("pay_go_order");
        assertTrue(host.current() instanceof MyOrderActivity);
        // The order list opens on the tab that is selected for unpaid orders.
        TabLayout tabs = host.find("tl_activitytwo_title");
        assertEquals("待付款", tabs.getTabAt(tabs.getSelectedTabPosition()).getText()); // where the unpaid order is
    }

    @Test
    public void aPaymentTheTestMarkedPaidShowsSuccessAndOpensTheOrder() throws Exception {
        host.weChatIsInstalled();
        String number = payScreenForTheCart();
        PayReq[] sent = new PayReq[1];
        host.tap("rd_wxpay").tap("btn_pay_now").waitUntil(10, () -> (sent[0] = host.requestSentToWeChat()) != null);
        // Marking the orders paid before the answer comes means the app's follow-up check finds
        // them paid.
        assertTrue(Backend.markPaid(number));
        // errCode 0 is WeChat's success answer.
        host.weChatAnswers(0, sent[0].prepayId);
        assertEquals("支付成功", text("pay_state"));

        host.tap("pay_go_order").waitUntil(10, () -> host.current() instanceof OrderDetilActivity);
        String item = host.current().getIntent().getStringExtra("detilID");
        // The detail opened is that of the first item of the first matching order.
        assertEquals(orders(number).get(0).getJSONArray("Items").getJSONObject(0).getString("Identification"), item);
        // A paid order is shown as awaiting shipment.
        host.waitFor("待发货");
    }

    @Test
    public void alipayGetsTheOrderStringAndItsUnpaidAnswerShowsFailure() throws Exception {
        // The pay method is not changed here, so the screen's default is used, which the orders
        // record as PayMethod 1.
        String number = payScreenForTheCart();
        // a phone that has been on for a while: in its first seconds the Alipay SDK takes any call for a repeated one
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        host.tap("btn_pay_now").waitUntil(20, () -> host.current() instanceof PayResultGoActivity);
        assertEquals("支付失败", text("pay_state"));
        // neither the Alipay app nor its servers are here: the SDK answers "system busy"
        assertTrue(ShadowLog.getLogsForTag("MyALipayUtils").get(0).msg.contains("resultStatus=4000"));
        for (JSONObject o : orders(number)) {
            assertEquals(0, o.getIntValue("Status"));
            // Each order stays unpaid but carries the method that was tried.
            assertEquals(1, o.getIntValue("PayMethod"));
        }
        boolean gotOrderString = false;
        // The order string is logged URL-encoded. %22%3A%22 is the encoding of a quote, a colon
        // and a quote, so a match means out_trade_no carries this payment number.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("alOINfo")) {
            gotOrderString |= l.msg.contains("out_trade_no%22%3A%22" + number);
        }
        assertTrue(gotOrderString);
    }

    @Test
    public void payingAnOrderThatIsNoLongerUnpaidIsRefused() throws Exception {
        String number = payScreenForTheCart();
        // Marking the orders paid after the pay screen appears makes the next pay request refused
        // by the backend.
        Backend.markPaid(number);
        host.tap("btn_pay_now").waitUntil(10, () -> "订单不存在或已支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单不存在或已支付", ShadowToast.getTextOfLatestToast());
        // A refusal keeps the user on the pay screen.
        assertTrue(host.current() instanceof CommodityPayActivity);
    }

    @Test
    public void givingUpAsksFirstThenShowsTheCancelledPaymentAndTheOrderWaitsToBePaid() throws Exception {
        String number = payScreenForTheCart();
        // Back asks for confirmation before leaving an unpaid payment.
        host.back();
        host.find("商品尚未支付，确定要取消？");
        // Continuing to pay keeps the pay screen open.
        host.tap("继续支付");
        assertTrue(host.current() instanceof CommodityPayActivity);

        host.back();
        // Cancelling goes to the result screen in the cancelled state.
        host.tap("取消付款");
        assertTrue(host.current() instanceof PayResultGoActivity);
        assertEquals("支付取消", text("pay_state"));
        for (JSONObject o : orders(number)) {
            assertEquals(0, o.getIntValue("Status"));
        }
        host.tap("pay_go_order");
        assertTrue(host.current() instanceof MyOrderActivity);
        // The order list is opened with flag "1".
        assertEquals("1", host.current().getIntent().getStringExtra("waitPayFlag"));
    }

    @Test
    public void theResultScreenNamesEachOutcomeAndLeadsOn() throws Exception {
        loginAsDemo();
        // paytag 4 is the trade-success state, whose button leads to the order list with flag "4".
        host.start(new Intent(host.app, PayResultGoActivity.class).putExtra("paytag", 4));
        assertEquals("交易成功", text("pay_state"));
        host.tap("立即评价");
        assertEquals("4", host.current().getIntent().getStringExtra("waitPayFlag"));

        // paytag 5 is the review-success state, and idorder is handed on to the review view.
        host.start(new Intent(host.app, PayResultGoActivity.class).putExtra("paytag", 5).putExtra("idorder", "oi1"));
        assertEquals("评价成功", text("pay_state"));
        host.tap("查看评价");
        assertTrue(host.current() instanceof PingjiaLookActivity);
        assertEquals("oi1", host.current().getIntent().getStringExtra("idorder"));

        // a payment number the backend does not know: the order lookup fails and the list opens instead
        host.app.getSharedPreferences("payorder", 0).edit().putString("payorderID", "\"PU000\"").commit();
        host.start(new Intent(host.app, PayResultGoActivity.class).putExtra("paytag", 1));
        host.waitFor("爱手机 X1 智能手机 6.5英寸全面屏");        // the recommendations
        host.tap("pay_go_order").waitUntil(10, () -> host.current() instanceof MyOrderActivity);
        // From this state the order list opens with flag "2".
        assertEquals("2", host.current().getIntent().getStringExtra("waitPayFlag"));

        // paytag 2 also shows the recommendations, and tapping one opens that goods page.
        host.start(new Intent(host.app, PayResultGoActivity.class).putExtra("paytag", 2)).waitFor("爱手机 X1 智能手机 6.5英寸全面屏");
        host.tap("爱手机 X1 智能手机 6.5英寸全面屏").waitFor(3);
        assertTrue(host.current() instanceof CommodityActivity);
        assertEquals("g1", host.current().getIntent().getStringExtra("homemore_Identification"));
        // Back returns to the result screen, whose home button leads to the main screen.
        host.back().tap("pay_go_home");
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void theOlderCartConfirmationShowsItsDataAndSubmitsItsFlatBody() throws Exception {
        confirmWholeCart();
        // The serialized selection that the newer confirmation received is reused to start the
        // older screen.
        String mydata = host.current().getIntent().getStringExtra("mydata");
        host.start(new Intent(host.app, ShopCatUpDataActivity.class).putExtra("mydata", mydata)).waitFor("张三");
        host.find("潮流服饰店");
        host.find("纯棉圆领短袖T恤");
        host.find("x2");
        host.tap("btn_address_update").waitUntil(10, () -> "提交失败请选择商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交失败请选择商品", ShadowToast.getTextOfLatestToast());   // no goods in that body
        // The refused submission leaves the cart untouched.
        assertTrue(inCart("cart1"));
    }
}
