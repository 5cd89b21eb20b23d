// Backend stand-in (test code, not part of the app): plays the app's server (https://<any made-up host>/client/...)
// on 127.0.0.1:443 for tests and the start command. This file: orders, pay request, logistics, snapshots, after-sales.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Backend.Fail;
import static backend.Backend.bool;
import static backend.Backend.fail;
import static backend.Backend.find;
import static backend.Backend.fmt;
import static backend.Backend.integer;
import static backend.Backend.list;
import static backend.Backend.money;
import static backend.Backend.nextId;
import static backend.Backend.now;
import static backend.Backend.number;
import static backend.Backend.nz;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Backend.route;
import static backend.Backend.s;
import static backend.Backend.str;

/**
 * Backend stand-in (see Backend): the app server's orders and after-sales — buy now, order from the cart (one order
 * per shop, one payment number for all), the pay request (answers what the WeChat / Alipay SDKs need and leaves the
 * order unpaid: no payment host confirms here), order lists and detail, receiver change, cancel, delete, extend and
 * confirm receipt, logistics, snapshots; refund / return requests, their history, negotiation log, arbitration and
 * return shipping. Order status: 0 unpaid, 1 paid (to ship), 2 shipped, 3 received, 4 closed.
 */
final class Orders {

    private static final String[] STATUS = {"待付款", "待发货", "待收货", "交易成功", "交易关闭"};
    private static final String[] RES_STATUS = {"", "等待商家处理", "商家已同意，请退货", "等待商家收货", "商家已拒绝", "退款中",
            "商家已同意换货，请退货", "退款成功", "售后关闭", "客服介入中", "客服已处理", "换货完成", "退货退款成功"};
    private static final String[] RES_TYPE = {"", "仅退款", "退货退款", "换货"};
    static final long MINUTE = 60000L;
    static final long DAY = 86400000L;

    private Orders() {
    }

    static void register() {
        route("/client/order/addorder", r -> buyNow(r.user(), r.body()));
        route("/client/order/addorderlist", r -> fromCart(r.user(), r.body()));
        route("/client/pay/pay", r -> pay(r.user(), r.body()));
        route("/client/order/getorderidbyordernumber/", r -> {
            List<JSONObject> l = byNumber(r.user(), r.param);
            if (l.isEmpty()) {
                return fail(1, "订单不存在");
            }
            return ok(items(l.get(0)).getJSONObject(0).getString("Identification"));
        });
        route("/client/order/orderlist", r -> orderList(r.user(), r.body()));
        route("/client/order/getorderdetailsitems/", r -> ok(detail(order(r.user(), r.param))));
        route("/client/order/updateorderaddress", r -> {
            JSONObject o = order(r.user(), str(r.body(), "Identification"));
            if (o.getIntValue("Status") != 0) {
                throw new Fail(1, "订单已付款，不能修改地址");
            }
            o.put("Receiver", str(r.body(), "Receiver"));
            o.put("ReceiverPhone", str(r.body(), "ReceiverPhone"));
            o.put("ReceiverAddress", str(r.body(), "ReceiverAddress"));
            return ok("修改成功", null);
        });
        route("/client/order/cancellation/", r -> {
            JSONObject o = order(r.user(), r.param);
            if (o.getIntValue("Status") != 0) {
                throw new Fail(1, "该订单不能取消");
            }
            close(o);
            return ok("订单已取消", null);
        });
        route("/client/order/delete/", r -> {
            JSONObject o = order(r.user(), r.param);
            if (o.getIntValue("Status") < 3) {
                throw new Fail(1, "订单未完成，不能删除");
            }
            o.put("Deleted", true);
            return ok("删除成功", null);
        });
        route("/client/order/extendtimeorderitems", r -> {
            String id = r.param.isEmpty() ? str(r.body(), "Identification") : r.param;
            JSONObject o = order(r.user(), id);
            if (o.getIntValue("Status") != 2) {
                throw new Fail(1, "订单不是待收货状态");
            }
            if (o.getBooleanValue("IsExtend")) {
                throw new Fail(1, "已延长收货，请勿重复提交");
            }
            o.put("IsExtend", true);
            o.put("Deadline", o.getLongValue("Deadline") + 7 * DAY);
            return ok("延长收货成功", null);
        });
        route("/client/order/confirmreceiptorderitems", r -> {
            String id = r.param.isEmpty() ? str(r.body(), "Identification") : r.param;
            JSONObject o = order(r.user(), id);
            if (o.getIntValue("Status") != 2) {
                throw new Fail(1, "订单不是待收货状态");
            }
            receive(o);
            return ok("确认收货成功", null);
        });
        route("/client/order/getorderlogisticsbyorderitemid/", r -> {
            JSONObject o = order(r.user(), r.param);
            if (o.getJSONObject("Logistics") == null) {
                return fail(1, "暂无物流信息");
            }
            return ok(tracking(o.getJSONObject("Logistics"), o.getIntValue("Status") >= 3, o.getString("Receiver"),
                    o.getString("ReceiverPhone"), o.getString("ReceiverAddress")));
        });
        route("/client/order/getorderitemlistdatail/", r -> {
            JSONArray a = new JSONArray();
            JSONObject o = order(r.user(), r.param);
            for (Object i : items(o)) {
                JSONObject it = (JSONObject) i;
                JSONObject q = new JSONObject(true);
                q.put("Identification", it.getString("Identification"));
                q.put("Title", it.getString("Title"));
                q.put("GoodsSKU", it.getString("SKU"));
                q.put("GoodsCount", String.valueOf(it.getIntValue("Count")));
                q.put("GoodsPrice", fmt(money(it.get("Price"))));
                q.put("Url", it.getString("Cover"));
                q.put("GoodsSnapshotIdentification", it.getString("Identification"));
                a.add(q);
            }
            return ok(a);
        });
        route("/client/goodssnapshot/getgoodsdetail/", r -> {
            JSONObject u = r.user();
            JSONObject it = item(u, r.param);
            return ok(it.getJSONObject("Snapshot"));
        });

        route("/client/order/getorderitemdatail/", r -> serviceStart(r.user(), r.param));
        route("/client/ordresreason/getlist", r -> ok(s().getJSONArray("refundReasons")));
        route("/client/ordres/addordres", r -> apply(r.user(), r.body()));
        route("/client/ordres/getordreslist", r -> {
            JSONObject u = r.user();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject q : requests(u)) {
                l.add(serviceItem(q));
            }
            return ok(page(l, r.body(), 20));
        });
        route("/client/ordres/getordresbyorderitemid/", r -> {
            JSONObject q = latest(r.user(), r.param);
            return q == null ? fail(1, "暂无售后信息") : ok(refund(q));
        });
        route("/client/ordres/revocation/", r -> {
            JSONObject q = request(r.user(), r.param);
            int st = q.getIntValue("Status");
            if (st != 1 && st != 2 && st != 4 && st != 6) {
                throw new Fail(1, "当前状态不能撤销申请");
            }
            setStatus(q, 8);
            note(q, true, "买家撤销了申请", null);
            return ok("撤销成功", null);
        });
        route("/client/ordres/getorderhistoryservicerecord/", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject q : requests(r.user())) {
                if (r.param.equals(q.getString("OrderItemId"))) {
                    a.add(history(q));
                }
            }
            return ok(a);
        });
        route("/client/negotiationhistory/getlist/", r -> {
            JSONObject u = r.user();
            JSONArray a = new JSONArray();
            for (Object o : list("negotiations")) {
                JSONObject n = (JSONObject) o;
                if (r.param.equals(n.getString("OrderItemId"))
                        && u.getString("Identification").equals(n.getString("User"))) {
                    a.add(0, n);
                }
            }
            return ok(a);
        });
        route("/client/applyarbitrament/add", r -> {
            JSONObject u = r.user();
            JSONObject q = request(u, str(r.body(), "OrdResIdentification"));
            if (q.getIntValue("Status") != 4) {
                throw new Fail(1, "当前状态不能申请客服介入");
            }
            List<String> imgs = uploads(r.body());
            q.put("ArbitrationId", nextId("arb"));
            q.put("BuyersInstructions", str(r.body(), "BuyersInstructions"));
            setStatus(q, 9);
            note(q, true, "买家申请客服介入：" + str(r.body(), "BuyersInstructions"), imgs);
            return ok("提交成功", null);
        });
        route("/client/courierfirm/getlist", r -> ok(s().getJSONArray("courierFirms")));
        route("/client/ordreslogistics/update", r -> {
            JSONObject u = r.user();
            String id = str(r.body(), "Identification");
            JSONObject q = null;
            for (JSONObject x : requests(u)) {
                if (id.equals(x.getString("LogisticsId"))) {
                    q = x;
                }
            }
            if (q == null) {
                throw new Fail(1, "退货信息不存在");
            }
            if (q.getIntValue("Status") != 2 && q.getIntValue("Status") != 6) {
                throw new Fail(1, "当前状态不能填写物流");
            }
            JSONObject firm = find("courierFirms", str(r.body(), "CourierFirmId"));
            String tracking = str(r.body(), "TrackingNumber");
            if (tracking.isEmpty()) {
                throw new Fail(1, "请填写快递单号");
            }
            q.put("Logistics", logistics(id, firm == null ? str(r.body(), "Name") : firm.getString("Name"),
                    firm == null ? "" : firm.getString("Code"), tracking, "买家已寄出退货"));
            setStatus(q, 3);
            q.put("Deadline", System.currentTimeMillis() + 7 * DAY);
            note(q, true, "买家已退货：" + q.getJSONObject("Logistics").getString("Name") + " " + tracking, null);
            return ok("提交成功", null);
        });
        route("/client/ordreslogistics/getordreslogistics/", r -> {
            for (JSONObject q : requests(r.user())) {
                if (r.param.equals(q.getString("LogisticsId")) && q.getJSONObject("Logistics") != null) {
                    JSONObject shop = find("shops", order(q).getString("ShopId"));
                    return ok(tracking(q.getJSONObject("Logistics"), q.getIntValue("Status") > 3, shop.getString("Name"),
                            shop.getString("PhoneNumber"), shop.getString("MerchantAddress")));
                }
            }
            return fail(1, "暂无物流信息");
        });
    }

    // ---------------------------------------------------------------- lookups

    /** The user's order by order id, order-item id or order number (the app mixes them). */
    static JSONObject order(JSONObject user, String id) {
        for (Object o : list("orders")) {
            JSONObject ord = (JSONObject) o;
            if (!mine(user, ord) || ord.getBooleanValue("Deleted")) {
                continue;
            }
            if (id.equals(ord.getString("Identification")) || id.equals(ord.getString("OrderNumber"))) {
                return ord;
            }
            for (Object i : items(ord)) {
                if (id.equals(((JSONObject) i).getString("Identification"))) {
                    return ord;
                }
            }
        }
        throw new Fail(1, "订单不存在");
    }

    static JSONObject order(JSONObject request) {
        return find("orders", request.getString("OrderId"));
    }

    private static JSONObject item(JSONObject user, String id) {
        JSONObject o = order(user, id);
        for (Object i : items(o)) {
            if (id.equals(((JSONObject) i).getString("Identification"))) {
                return (JSONObject) i;
            }
        }
        return items(o).getJSONObject(0);
    }

    static JSONArray items(JSONObject order) {
        return order.getJSONArray("Items");
    }

    private static boolean mine(JSONObject user, JSONObject o) {
        return user.getString("Identification").equals(o.getString("User"));
    }

    static List<JSONObject> ordersOf(JSONObject user) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : list("orders")) {
            if (mine(user, (JSONObject) o) && !((JSONObject) o).getBooleanValue("Deleted")) {
                l.add((JSONObject) o);
            }
        }
        l.sort((a, b) -> b.getString("CreateTime").compareTo(a.getString("CreateTime")));
        return l;
    }

    /** Orders with this order number, or all orders of this payment number. */
    private static List<JSONObject> byNumber(JSONObject user, String number) {
        List<JSONObject> l = new ArrayList<>();
        String n = number.replace("\"", "").trim();
        for (Object o : list("orders")) {
            JSONObject ord = (JSONObject) o;
            if ((user == null || mine(user, ord))
                    && (n.equals(ord.getString("OrderNumber")) || n.equals(ord.getString("PaymentUniformCode")))) {
                l.add(ord);
            }
        }
        return l;
    }

    // ---------------------------------------------------------------- creating orders

    private static JSONObject buyNow(JSONObject user, JSONObject b) {
        JSONObject g = find("goods", str(b, "Identification"));
        if (g == null || !Catalogue.onSale(g)) {
            throw new Fail(1, "商品不存在或已下架");
        }
        JSONObject k = Catalogue.sku(g, str(b, "SKU"));
        if (k == null) {
            throw new Fail(1, "请选择商品规格");
        }
        receiver(b);
        List<Object[]> lines = new ArrayList<>();
        lines.add(new Object[]{g, k, integer(b, "GoodsCount", 1)});
        String pay = number("PU");
        JSONObject o = create(user, b, pay, lines, str(b, "Remark"));
        JSONObject d = new JSONObject(true);
        d.put("OrderNumber", o.getString("OrderNumber"));
        d.put("TotalMoney", total(o));
        return ok("下单成功", d);
    }

    private static JSONObject fromCart(JSONObject user, JSONObject b) {
        receiver(b);
        JSONArray shops = b.getJSONArray("List");
        if (shops == null || shops.isEmpty()) {
            throw new Fail(1, "请选择商品");
        }
        List<List<Object[]>> perShop = new ArrayList<>();
        List<JSONObject> cartLines = new ArrayList<>();
        for (Object so : shops) {
            JSONArray goods = ((JSONObject) so).getJSONArray("GoodsList");
            List<Object[]> lines = new ArrayList<>();
            for (Object lo : goods == null ? new JSONArray() : goods) {
                JSONObject l = (JSONObject) lo;
                JSONObject line = find("carts", str(l, "Identification"));
                if (line == null || !user.getString("Identification").equals(line.getString("User"))) {
                    throw new Fail(1, "购物车商品不存在，请刷新购物车");
                }
                JSONObject g = find("goods", line.getString("GoodsId"));
                JSONObject k = Cart.sku(line);
                if (g == null || !Catalogue.onSale(g) || k == null) {
                    throw new Fail(1, "商品已失效");
                }
                lines.add(new Object[]{g, k, integer(l, "GoodsCount", line.getIntValue("Count"))});
                cartLines.add(line);
            }
            if (!lines.isEmpty()) {
                perShop.add(lines);
            }
        }
        if (perShop.isEmpty()) {
            throw new Fail(1, "请选择商品");
        }
        for (List<Object[]> lines : perShop) {     // check every stock before taking any
            for (Object[] l : lines) {
                if ((Integer) l[2] > ((JSONObject) l[1]).getIntValue("Stock")) {
                    throw new Fail(1, ((JSONObject) l[0]).getString("Title") + " 库存不足");
                }
            }
        }
        String pay = number("PU");
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < perShop.size(); i++) {
            JSONObject shopBody = shops.getJSONObject(Math.min(i, shops.size() - 1));
            sum = sum.add(total(create(user, b, pay, perShop.get(i), str(shopBody, "Remark"))));
        }
        list("carts").removeAll(cartLines);
        JSONObject d = new JSONObject(true);
        d.put("OrderNumber", pay);
        d.put("TotalMoney", sum);
        return ok("下单成功", d);
    }

    private static void receiver(JSONObject b) {
        if (str(b, "Receiver").isEmpty() || str(b, "ReceiverPhone").isEmpty() || str(b, "ReceiverAddress").isEmpty()) {
            throw new Fail(1, "请选择收货地址");
        }
    }

    /** One unpaid order of one shop; takes the stock. Lines: {goods, sku, count}. */
    private static JSONObject create(JSONObject user, JSONObject b, String pay, List<Object[]> lines, String remark) {
        JSONObject first = (JSONObject) lines.get(0)[0];
        JSONObject o = new JSONObject(true);
        o.put("Identification", nextId("o"));
        o.put("OrderNumber", number("DD"));
        o.put("PaymentUniformCode", pay);
        o.put("User", user.getString("Identification"));
        o.put("ShopId", first.getString("ShopId"));
        o.put("Status", 0);
        o.put("Receiver", str(b, "Receiver"));
        o.put("ReceiverPhone", str(b, "ReceiverPhone"));
        o.put("ReceiverAddress", str(b, "ReceiverAddress"));
        o.put("Remark", remark);
        BigDecimal freight = BigDecimal.ZERO;
        JSONArray items = new JSONArray();
        for (Object[] l : lines) {
            JSONObject g = (JSONObject) l[0];
            JSONObject k = (JSONObject) l[1];
            int n = (Integer) l[2];
            if (n < 1) {
                throw new Fail(1, "商品数量不能小于1");
            }
            if (n > k.getIntValue("Stock")) {
                throw new Fail(1, g.getString("Title") + " 库存不足");
            }
            k.put("Stock", k.getIntValue("Stock") - n);
            freight = freight.max(Catalogue.freight(g));
            JSONObject it = new JSONObject(true);
            it.put("Identification", nextId("oi"));
            it.put("GoodsId", g.getString("Identification"));
            it.put("Title", g.getString("Title"));
            it.put("Cover", g.getString("Cover"));
            it.put("SKU", k.getString("NewCustomName"));
            it.put("Price", fmt(money(k.get("Price"))));
            it.put("Count", n);
            it.put("IsReview", false);
            it.put("Snapshot", snapshot(g, it));
            items.add(it);
        }
        o.put("Freight", fmt(freight));
        o.put("Items", items);
        o.put("CreateTime", now());
        o.put("PaymentDate", "");
        o.put("DeliveryDate", "");
        o.put("ReceiveDate", "");
        o.put("Deadline", System.currentTimeMillis() + 30 * MINUTE);
        o.put("IsExtend", false);
        o.put("Deleted", false);
        list("orders").add(o);
        return o;
    }

    private static JSONObject snapshot(JSONObject g, JSONObject item) {
        JSONObject d = Catalogue.detail(g, null);
        d.put("Identification", g.getString("Identification"));
        d.put("GoodsSKU", item.getString("SKU"));
        d.put("Price", money(item.get("Price")));
        return d;
    }

    /** Called after the seed is loaded: freezes snapshots of the seed's order items. */
    static void afterSeed() {
        for (Object o : list("orders")) {
            for (Object i : items((JSONObject) o)) {
                JSONObject it = (JSONObject) i;
                JSONObject g = find("goods", it.getString("GoodsId"));
                if (it.get("Snapshot") == null && g != null) {
                    it.put("Snapshot", snapshot(g, it));
                }
            }
        }
    }

    static BigDecimal goodsTotal(JSONObject o) {
        BigDecimal t = BigDecimal.ZERO;
        for (Object i : items(o)) {
            JSONObject it = (JSONObject) i;
            t = t.add(money(it.get("Price")).multiply(BigDecimal.valueOf(it.getIntValue("Count"))));
        }
        return t;
    }

    static BigDecimal total(JSONObject o) {
        return goodsTotal(o).add(money(o.get("Freight")));
    }

    // ---------------------------------------------------------------- status changes

    /** Lazy timers: unpaid orders close at their deadline, shipped ones are received at theirs. */
    static void tick() {
        long now = System.currentTimeMillis();
        for (Object x : list("orders")) {
            JSONObject o = (JSONObject) x;
            long dl = o.getLongValue("Deadline");
            if (dl > 0 && now > dl) {
                if (o.getIntValue("Status") == 0) {
                    close(o);
                } else if (o.getIntValue("Status") == 2) {
                    receive(o);
                }
            }
        }
        requestTimers(now);
    }

    private static void close(JSONObject o) {
        for (Object i : items(o)) {
            JSONObject it = (JSONObject) i;
            JSONObject g = find("goods", it.getString("GoodsId"));
            JSONObject k = g == null ? null : Catalogue.sku(g, it.getString("SKU"));
            if (k != null) {
                k.put("Stock", k.getIntValue("Stock") + it.getIntValue("Count"));
            }
        }
        o.put("Status", 4);
        o.put("Deadline", 0);
    }

    private static void receive(JSONObject o) {
        o.put("Status", 3);
        o.put("ReceiveDate", now());
        o.put("Deadline", 0);
        JSONObject lg = o.getJSONObject("Logistics");
        if (lg != null) {
            trace(lg, "【" + o.getString("ReceiverAddress") + "】已签收，感谢使用");
        }
    }

    static boolean markPaid(String number) {
        List<JSONObject> l = byNumber(null, number);
        boolean any = false;
        for (JSONObject o : l) {
            if (o.getIntValue("Status") == 0) {
                o.put("Status", 1);
                o.put("PaymentDate", now());
                o.put("Deadline", 0);
                for (Object i : items(o)) {
                    JSONObject g = find("goods", ((JSONObject) i).getString("GoodsId"));
                    if (g != null) {
                        g.put("SalesVolume", g.getIntValue("SalesVolume") + ((JSONObject) i).getIntValue("Count"));
                    }
                }
                JSONObject shop = find("shops", o.getString("ShopId"));
                JSONObject bill = new JSONObject(true);
                bill.put("User", o.getString("User"));
                bill.put("Name", shop == null ? "" : shop.getString("Name"));
                bill.put("HeadImage", shop == null ? "" : shop.getString("HeadImage"));
                bill.put("Amount", fmt(total(o)));
                bill.put("CreateTime", now());
                list("bills").add(bill);
                any = true;
            }
        }
        return any;
    }

    static boolean ship(String number) {
        boolean any = false;
        for (JSONObject o : byNumber(null, number)) {
            if (o.getIntValue("Status") == 1) {
                JSONObject firm = s().getJSONArray("courierFirms").getJSONObject(0);
                JSONObject shop = find("shops", o.getString("ShopId"));
                o.put("Logistics", logistics(nextId("ol"), firm.getString("Name"), firm.getString("Code"),
                        Backend.random(12), "【" + (shop == null ? "" : shop.getString("Address")) + "】商家已发货"));
                o.put("Status", 2);
                o.put("DeliveryDate", now());
                o.put("Deadline", System.currentTimeMillis() + 10 * DAY);
                any = true;
            }
        }
        return any;
    }

    // ---------------------------------------------------------------- pay (no host confirms: stays unpaid)

    private static JSONObject pay(JSONObject user, JSONObject b) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : byNumber(user, str(b, "OrderNumber"))) {
            if (o.getIntValue("Status") == 0) {
                l.add(o);
            }
        }
        if (l.isEmpty()) {
            throw new Fail(1, "订单不存在或已支付");
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject o : l) {
            sum = sum.add(total(o));
        }
        String tradeNo = str(b, "OrderNumber").replace("\"", "");
        int method = integer(b, "PaymentMethod", 0);
        for (JSONObject o : l) {
            o.put("PayMethod", method);
        }
        if (method == 1) {
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", tradeNo);
            biz.put("total_amount", fmt(sum));
            biz.put("subject", "爱手机订单" + tradeNo);
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", "2021000000000000");
            p.put("biz_content", biz.toJSONString());
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "RSA2");
            p.put("timestamp", now());
            p.put("version", "1.0");
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                s.append(e.getKey()).append('=').append(enc(e.getValue())).append('&');
            }
            // The sign is a lowercase MD5 hex of the URL-encoded parameter string, whereas
            // Alipay's RSA2 sign type means an SHA256withRSA signature made with the merchant's
            // private key, so Alipay would not accept this order string.
            s.append("sign=").append(enc(md5(s.toString())));
            return ok(s.toString());
        } else if (method == 2) {
            Map<String, String> p = new TreeMap<>();
            p.put("appid", "YOUR_WECHAT_APP_ID");
            p.put("partnerid", "1900000109");
            p.put("prepayid", "wx" + System.currentTimeMillis() + Backend.hex(8));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", Backend.hex(32));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            JSONObject d = new JSONObject(true);
            d.putAll(p);
            // WeChat Pay's MD5 sign appends the merchant's API key after "key="; this code appends
            // a fixed string instead, so WeChat would not verify this sign.
            d.put("sign", md5(s + "key=stand-in").toUpperCase());
            return ok(d);
        }
        throw new Fail(1, "请选择支付方式");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- views

    static int status(JSONObject o) {
        return o.getIntValue("Status");
    }

    private static JSONObject orderList(JSONObject user, JSONObject b) {
        boolean all = bool(b, "IsAll", false);
        boolean toReview = bool(b, "IsReview", false);
        int st = integer(b, "Status", 0);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : ordersOf(user)) {
            if (all || status(o) == st && (!toReview || !allReviewed(o))) {
                l.add(listed(o));
            }
        }
        return ok(page(l, b, 40));
    }

    static boolean allReviewed(JSONObject o) {
        for (Object i : items(o)) {
            if (!((JSONObject) i).getBooleanValue("IsReview") && operable((JSONObject) i)) {
                return false;
            }
        }
        return true;
    }

    private static JSONObject listed(JSONObject o) {
        JSONObject shop = find("shops", o.getString("ShopId"));
        JSONObject d = new JSONObject(true);
        d.put("Identification", o.getString("Identification"));
        d.put("OrderNumber", o.getString("OrderNumber"));
        d.put("Name", shop.getString("Name"));
        d.put("ShopIdentification", shop.getString("Identification"));
        d.put("OrderStatus", String.valueOf(status(o)));
        d.put("StatusName", STATUS[status(o)]);
        putMoney(d, o);
        int count = 0;
        JSONArray items = new JSONArray();
        for (Object x : items(o)) {
            JSONObject it = (JSONObject) x;
            count += it.getIntValue("Count");
            JSONObject i = new JSONObject(true);
            i.put("OrderItemIdentification", it.getString("Identification"));
            i.put("Identification", it.getString("Identification"));
            i.put("Title", it.getString("Title"));
            i.put("GoodsSKU", it.getString("SKU"));
            i.put("GoodsCount", String.valueOf(it.getIntValue("Count")));
            i.put("GoodsPrice", fmt(money(it.get("Price"))));
            i.put("TotalPrice", fmt(money(it.get("Price")).multiply(BigDecimal.valueOf(it.getIntValue("Count")))));
            i.put("Url", it.getString("Cover"));
            i.put("GoodsSnapshotIdentification", it.getString("Identification"));
            i.put("StatusName", itemStatusName(o, it));
            i.put("OrderRefundStatus", refundStatus(it));
            i.put("OrderLogisticsIdentification", logisticsId(o));
            i.put("IsReview", String.valueOf(it.getBooleanValue("IsReview")));
            i.put("OperationIs", String.valueOf(operable(it)));
            i.put("IsExtend", String.valueOf(o.getBooleanValue("IsExtend")));
            items.add(i);
        }
        d.put("GoodsCount", String.valueOf(count));
        d.put("IsExtend", o.getBooleanValue("IsExtend"));
        d.put("IsReview", allReviewed(o));
        d.put("ShippingMethods", money(o.get("Freight")).signum() == 0 ? "包邮" : "快递");
        d.put("OrderItemsList", items);
        return d;
    }

    private static void putMoney(JSONObject d, JSONObject o) {
        d.put("GoodsTotalPrice", fmt(goodsTotal(o)));
        d.put("GoodsPrice", fmt(goodsTotal(o)));
        d.put("GoodsFreight", fmt(money(o.get("Freight"))));
        d.put("TotalPrice", fmt(total(o)));
        d.put("ActualAmountPaid", fmt(total(o)));
    }

    private static String logisticsId(JSONObject o) {
        JSONObject lg = o.getJSONObject("Logistics");
        return lg == null ? "" : lg.getString("Identification");
    }

    private static String itemStatusName(JSONObject o, JSONObject it) {
        JSONObject q = requestOf(it);
        return q != null && q.getIntValue("Status") != 8 ? RES_STATUS[q.getIntValue("Status")] : STATUS[status(o)];
    }

    private static JSONObject detail(JSONObject o) {
        JSONObject shop = find("shops", o.getString("ShopId"));
        JSONObject d = new JSONObject(true);
        d.put("Identification", o.getString("Identification"));
        d.put("OrderNumber", o.getString("OrderNumber"));
        d.put("PaymentUniformCode", o.getString("PaymentUniformCode"));
        d.put("Status", String.valueOf(status(o)));
        d.put("StatusName", STATUS[status(o)]);
        long left = o.getLongValue("Deadline") - System.currentTimeMillis();
        d.put("TimeRemaining", (status(o) == 0 || status(o) == 2) && left > 0 ? left : 0);
        d.put("IsExtend", o.getBooleanValue("IsExtend"));
        d.put("IsReview", String.valueOf(allReviewed(o)));
        d.put("Name", shop.getString("Name"));
        d.put("ShopIdentification", shop.getString("Identification"));
        d.put("MerchantAccountIdentification", nz(shop.getString("MerchantAccountIdentification")));
        d.put("PhoneNumber", nz(shop.getString("PhoneNumber")));
        d.put("Receiver", o.getString("Receiver"));
        d.put("ReceiverPhone", o.getString("ReceiverPhone"));
        d.put("ReceiverAddress", o.getString("ReceiverAddress"));
        d.put("Remark", nz(o.getString("Remark")));
        putMoney(d, o);
        d.put("CreateTime", o.getString("CreateTime"));
        d.put("PaymentDate", nz(o.getString("PaymentDate")));
        d.put("DeliveryDate", nz(o.getString("DeliveryDate")));
        JSONObject lg = o.getJSONObject("Logistics");
        if (lg != null) {
            JSONArray traces = lg.getJSONArray("List");
            d.put("LogisticsInformation", traces.getJSONObject(traces.size() - 1).toJSONString());
            d.put("TrackingNumber", lg.getString("TrackingNumber"));
            d.put("CourierFirmCode", lg.getString("CourierFirmCode"));
        } else {
            d.put("LogisticsInformation", "{}");
        }
        JSONArray items = new JSONArray();
        for (Object x : items(o)) {
            JSONObject it = (JSONObject) x;
            JSONObject i = new JSONObject(true);
            i.put("Identification", it.getString("Identification"));
            i.put("OrderItemIdentification", it.getString("Identification"));
            i.put("GoodsIdentification", it.getString("GoodsId"));
            i.put("Title", it.getString("Title"));
            i.put("GoodsSKU", it.getString("SKU"));
            i.put("GoodsCount", String.valueOf(it.getIntValue("Count")));
            i.put("GoodsPrice", fmt(money(it.get("Price"))));
            i.put("Url", it.getString("Cover"));
            i.put("GoodsSnapshotIdentification", it.getString("Identification"));
            String rs = refundStatus(it);
            i.put("ButtonState", status(o) == 0 || status(o) == 4 ? "3" : rs);
            i.put("IsOrdRes", String.valueOf(requestOf(it) != null));
            i.put("OrderLogisticsIdentification", logisticsId(o));
            i.put("ShippingMethods", money(o.get("Freight")).signum() == 0 ? "包邮" : "快递");
            i.put("IsExtend", o.getBooleanValue("IsExtend"));
            items.add(i);
        }
        d.put("ItemList", items);
        return d;
    }

    private static JSONObject logistics(String id, String carrier, String code, String tracking, String first) {
        JSONObject lg = new JSONObject(true);
        lg.put("Identification", id);
        lg.put("Name", carrier);
        lg.put("CourierFirmCode", code);
        lg.put("TrackingNumber", tracking);
        lg.put("List", new JSONArray());
        trace(lg, first);
        return lg;
    }

    private static void trace(JSONObject lg, String station) {
        JSONObject t = new JSONObject(true);
        t.put("AcceptStation", station);
        t.put("AcceptTime", now());
        lg.getJSONArray("List").add(t);
    }

    /** OrderKuaiDiBean: newest trace first. */
    private static JSONObject tracking(JSONObject lg, boolean signed, String receiver, String phone, String address) {
        JSONObject d = new JSONObject(true);
        d.put("Name", lg.getString("Name"));
        d.put("CourierFirmCode", nz(lg.getString("CourierFirmCode")));
        d.put("TrackingNumber", lg.getString("TrackingNumber"));
        d.put("LogisticsStatus", signed ? 3 : 2);
        d.put("LogisticsStatusName", signed ? "已签收" : "运输中");
        d.put("Receiver", nz(receiver));
        d.put("ReceiverPhone", nz(phone));
        d.put("ReceiverAddress", nz(address));
        JSONArray traces = new JSONArray();
        for (Object t : lg.getJSONArray("List")) {
            traces.add(0, t);
        }
        d.put("LogisticsList", traces);
        return d;
    }

    // ---------------------------------------------------------------- after-sales

    private static List<JSONObject> requests(JSONObject user) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : list("afterSales")) {
            if (user.getString("Identification").equals(((JSONObject) o).getString("User"))) {
                l.add(0, (JSONObject) o);
            }
        }
        return l;
    }

    private static JSONObject request(JSONObject user, String id) {
        for (JSONObject q : requests(user)) {
            if (id.equals(q.getString("Identification"))) {
                return q;
            }
        }
        throw new Fail(1, "售后申请不存在");
    }

    /** The newest request of this order item (any user), or null. */
    static JSONObject requestOf(JSONObject item) {
        JSONObject last = null;
        for (Object o : list("afterSales")) {
            if (item.getString("Identification").equals(((JSONObject) o).getString("OrderItemId"))) {
                last = (JSONObject) o;
            }
        }
        return last;
    }

    private static JSONObject latest(JSONObject user, String itemId) {
        JSONObject it = item(user, itemId);
        return requestOf(it);
    }

    /** "0" none (or closed / exchanged), "1" in progress, "2" refunded. */
    private static String refundStatus(JSONObject it) {
        JSONObject q = requestOf(it);
        if (q == null) {
            return "0";
        }
        int st = q.getIntValue("Status");
        return st == 7 || st == 10 || st == 12 ? "2" : st == 8 || st == 11 ? "0" : "1";
    }

    /** May the buyer still act on the item (review it)? Not while a refund runs or after it was refunded. */
    private static boolean operable(JSONObject it) {
        return "0".equals(refundStatus(it));
    }

    /** Active requests count as "售后" on the Mine page. */
    static int activeRequests(JSONObject user) {
        int n = 0;
        for (JSONObject q : requests(user)) {
            int st = q.getIntValue("Status");
            if (st != 7 && st != 8 && st < 10) {
                n++;
            }
        }
        return n;
    }

    private static JSONObject serviceStart(JSONObject user, String itemId) {
        JSONObject o = order(user, itemId);
        JSONObject it = item(user, itemId);
        BigDecimal price = money(it.get("Price"));
        int n = it.getIntValue("Count");
        JSONObject d = new JSONObject(true);
        d.put("Identification", it.getString("Identification"));
        d.put("Title", it.getString("Title"));
        d.put("GoodsSKU", it.getString("SKU"));
        d.put("GoodsCount", n);
        d.put("GoodsPrice", price);
        d.put("Url", it.getString("Cover"));
        d.put("GoodsSnapshotIdentification", it.getString("Identification"));
        d.put("GoodsTotalPrice", goodsTotal(o));
        d.put("GoodsFreight", money(o.get("Freight")).intValue());
        d.put("TotalPrice", total(o));
        d.put("ActualAmountPaid", total(o));
        d.put("OrdResPrice", price.multiply(BigDecimal.valueOf(n)));
        d.put("RefundIs", String.valueOf(status(o) >= 2));
        JSONObject q = requestOf(it);
        d.put("ApplyArbitrament", q != null && !nz(q.getString("ArbitrationId")).isEmpty());
        return ok(d);
    }

    /** A new request, or an edit of the open one (status 1 or 4) of the same item. */
    private static JSONObject apply(JSONObject user, JSONObject b) {
        String itemId = str(b, "Identification");
        JSONObject o = order(user, itemId);
        JSONObject it = item(user, itemId);
        if (status(o) == 0 || status(o) == 4) {
            throw new Fail(1, "该订单不能申请售后");
        }
        if (status(o) == 2) {
            throw new Fail(1, "请先确认收货后才可发起申请！");
        }
        int type = integer(b, "OrdResType", 1);
        if (type < 1 || type > 3) {
            throw new Fail(1, "请选择服务类型");
        }
        BigDecimal max = money(it.get("Price")).multiply(BigDecimal.valueOf(it.getIntValue("Count")));
        BigDecimal amount = money(Backend.get(b, "AppliedAmount"));
        if (type != 3 && (amount.signum() <= 0 || amount.compareTo(max) > 0)) {
            throw new Fail(1, "退款金额应在0.01至" + fmt(max) + "元之间");
        }
        JSONObject q = requestOf(it);
        boolean edit = q != null && (q.getIntValue("Status") == 1 || q.getIntValue("Status") == 4);
        if (q != null && !edit && q.getIntValue("Status") != 8) {
            throw new Fail(1, "该商品已有售后申请");
        }
        if (!edit) {
            q = new JSONObject(true);
            q.put("Identification", nextId("rs"));
            q.put("OrdResNumber", number("TK"));
            q.put("User", user.getString("Identification"));
            q.put("OrderId", o.getString("Identification"));
            q.put("OrderItemId", it.getString("Identification"));
            q.put("LogisticsId", nextId("rl"));
            q.put("ArbitrationId", "");
            q.put("CreateTime", now());
            list("afterSales").add(q);
        }
        JSONObject reason = find("refundReasons", str(b, "RefundReasonId"));
        q.put("OrdResType", type);
        q.put("RefundReasonId", str(b, "RefundReasonId"));
        q.put("RefundReason", str(b, "RefundReason").isEmpty() && reason != null ? reason.getString("Description")
                : str(b, "RefundReason"));
        q.put("ReceiveStatus", integer(b, "ReceiveStatus", 0));
        q.put("AppliedAmount", fmt(amount));
        q.put("RefundDescription", str(b, "RefundDescription"));
        List<String> imgs = uploads(b);
        q.put("Images", imgs);
        setStatus(q, 1);
        q.put("Deadline", System.currentTimeMillis() + 2 * DAY);
        note(q, true, (edit ? "买家修改了" : "买家发起了") + RES_TYPE[type] + "申请，金额：¥" + fmt(amount)
                + "，原因：" + q.getString("RefundReason"), imgs);
        return ok("提交成功", q.getString("Identification"));
    }

    /**
     * Lazy timers of after-sales requests, as their screens count down: a waiting request (1) is agreed, a parcel the
     * merchant does not confirm (3) counts as received and refunded; a return never sent (2, 6) or a refusal left
     * unanswered (4) closes the request.
     */
    private static void requestTimers(long now) {
        for (Object x : list("afterSales")) {
            JSONObject q = (JSONObject) x;
            long dl = q.getLongValue("Deadline");
            int st = q.getIntValue("Status");
            if (dl <= 0 || now <= dl) {
                continue;
            }
            if (st == 1) {
                answer(q, true, "超时未处理，系统自动同意");
            } else if (st == 3) {
                setStatus(q, q.getIntValue("OrdResType") == 3 ? 11 : 12);
                note(q, false, "商家超时未确认收货，系统自动确认，" + RES_STATUS[q.getIntValue("Status")], null);
            } else if (st == 2 || st == 4 || st == 6) {
                setStatus(q, 8);
                note(q, true, "买家超时未处理，售后关闭", null);
            }
        }
    }

    /** The merchant's answer to a waiting request (Backend.merchantAnswer). */
    static boolean merchantAnswer(String itemId, boolean agree, String description) {
        JSONObject q = null;
        for (Object o : list("afterSales")) {
            if (itemId.equals(((JSONObject) o).getString("OrderItemId"))) {
                q = (JSONObject) o;
            }
        }
        if (q == null || q.getIntValue("Status") != 1) {
            return false;
        }
        answer(q, agree, description);
        return true;
    }

    private static void answer(JSONObject q, boolean agree, String description) {
        int type = q.getIntValue("OrdResType");
        q.put("MerchantDescription", nz(description));
        setStatus(q, !agree ? 4 : type == 1 ? 7 : type == 3 ? 6 : 2);
        if (q.getIntValue("Status") != 7) {
            q.put("Deadline", System.currentTimeMillis() + 7 * DAY);
        }
        JSONObject shop = find("shops", order(q).getString("ShopId"));
        note(q, false, (agree ? "商家同意了" + RES_TYPE[type] + "申请" : "商家拒绝了" + RES_TYPE[type] + "申请")
                + (type != 1 && agree ? "，请将商品寄回：" + shop.getString("MerchantAddress") : "")
                + (nz(description).isEmpty() ? "" : "：" + description), null);
    }

    private static List<String> uploads(JSONObject b) {
        List<String> l = new ArrayList<>();
        JSONArray img = b.getJSONArray("Img");
        if (img != null) {
            for (Object o : img) {
                JSONObject i = (JSONObject) o;
                if (!str(i, "Base64str").isEmpty()) {
                    l.add(Backend.upload(str(i, "Name"), str(i, "Base64str")));
                }
            }
        }
        return l;
    }

    private static void setStatus(JSONObject q, int st) {
        q.put("Status", st);
        if (st == 7 || st == 8 || st >= 10) {
            q.put("StopDate", now());
            q.put("Deadline", 0);
        }
    }

    /** A negotiation-log line (buyer's or merchant's), images as relative paths. */
    static void note(JSONObject q, boolean buyer, String text, List<String> images) {
        JSONObject u = find("users", q.getString("User"));
        JSONObject shop = find("shops", order(q).getString("ShopId"));
        JSONObject n = new JSONObject(true);
        n.put("User", q.getString("User"));
        n.put("OrderItemId", q.getString("OrderItemId"));
        n.put("Name", buyer ? Account.nick(u) : shop.getString("Name"));
        n.put("HeadImage", buyer ? nz(u.getString("HeadImage")) : shop.getString("HeadImage"));
        n.put("UserHeadImage", nz(u.getString("HeadImage")));
        n.put("RecordDate", now());
        JSONArray desc = new JSONArray();
        JSONObject line = new JSONObject(true);
        line.put("Key", "");
        line.put("Value", text);
        desc.add(line);
        if (images != null && !images.isEmpty()) {
            JSONObject im = new JSONObject(true);
            im.put("Key", "image");
            im.put("Value", JSON.toJSONString(images));
            desc.add(im);
        }
        n.put("Description", desc);
        list("negotiations").add(n);
    }

    private static JSONObject serviceItem(JSONObject q) {
        JSONObject o = order(q);
        JSONObject it = null;
        for (Object x : items(o)) {
            if (q.getString("OrderItemId").equals(((JSONObject) x).getString("Identification"))) {
                it = (JSONObject) x;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("OrderItemIdentification", q.getString("OrderItemId"));
        d.put("Title", it.getString("Title"));
        d.put("GoodsSKU", it.getString("SKU"));
        d.put("Name", find("shops", o.getString("ShopId")).getString("Name"));
        d.put("Cover", it.getString("Cover"));
        d.put("OrdResType", String.valueOf(q.getIntValue("OrdResType")));
        d.put("OrdResTypeName", RES_TYPE[q.getIntValue("OrdResType")]);
        d.put("Status", String.valueOf(q.getIntValue("Status")));
        d.put("StatusName", RES_STATUS[q.getIntValue("Status")]);
        d.put("StartTime", q.getString("CreateTime"));
        d.put("StopTime", nz(q.getString("StopDate")));
        d.put("TimeRemaining", left(q));
        return d;
    }

    private static long left(JSONObject q) {
        return Math.max(0, q.getLongValue("Deadline") - System.currentTimeMillis());
    }

    private static JSONObject refund(JSONObject q) {
        JSONObject o = order(q);
        JSONObject shop = find("shops", o.getString("ShopId"));
        JSONObject it = null;
        for (Object x : items(o)) {
            if (q.getString("OrderItemId").equals(((JSONObject) x).getString("Identification"))) {
                it = (JSONObject) x;
            }
        }
        int st = q.getIntValue("Status");
        JSONObject d = new JSONObject(true);
        d.put("OrdResIdentification", q.getString("Identification"));
        d.put("OrderItemIdentification", q.getString("OrderItemId"));
        d.put("OrdResNumber", q.getString("OrdResNumber"));
        d.put("OrdResType", String.valueOf(q.getIntValue("OrdResType")));
        d.put("Status", String.valueOf(st));
        d.put("StatusName", RES_STATUS[st]);
        d.put("TimeRemaining", left(q));
        d.put("StartTime", q.getString("CreateTime"));
        d.put("StopTime", nz(q.getString("StopDate")));
        d.put("StopDate", nz(q.getString("StopDate")));
        d.put("Description", st == 1 ? "商家将在倒计时结束前处理，超时未处理将自动同意"
                : st == 4 ? "商家拒绝了您的申请，您可以修改申请或申请客服介入"
                : st == 2 || st == 6 ? "请将商品寄回商家地址，并填写退货物流" : st == 8 ? "售后已关闭" : "");
        d.put("RefundAmount", q.getString("AppliedAmount"));
        d.put("RefundReason", nz(q.getString("RefundReason")));
        d.put("CreateTime", q.getString("CreateTime"));
        d.put("MerchantAddress", nz(shop.getString("MerchantAddress")));
        d.put("MerchantAccountIdentification", nz(shop.getString("MerchantAccountIdentification")));
        d.put("PhoneNumber", nz(shop.getString("PhoneNumber")));
        d.put("Name", shop.getString("Name"));
        d.put("Title", it.getString("Title"));
        d.put("GoodsSKU", it.getString("SKU"));
        d.put("GoodsCount", String.valueOf(it.getIntValue("Count")));
        d.put("GoodsPrice", fmt(money(it.get("Price"))));
        d.put("Url", it.getString("Cover"));
        d.put("GoodsSnapshotIdentification", it.getString("Identification"));
        d.put("TotalPrice", fmt(total(o)));
        d.put("GoodsTotalPrice", fmt(goodsTotal(o)));
        d.put("GoodsFreight", fmt(money(o.get("Freight"))));
        d.put("OrdResLogisticsIdentification", q.getString("LogisticsId"));
        d.put("ApplyArbitramentIdentification", nz(q.getString("ArbitrationId")));
        d.put("IsOrdRes", String.valueOf(st == 8 && (status(o) == 1 || status(o) == 3)));
        return d;
    }

    private static JSONObject history(JSONObject q) {
        JSONObject u = find("users", q.getString("User"));
        JSONObject d = new JSONObject(true);
        d.put("NickName", Account.nick(u));
        d.put("HeadImage", nz(u.getString("HeadImage")));
        d.put("CreateTime", q.getString("CreateTime"));
        d.put("CreateTimeName", "发起了" + RES_TYPE[q.getIntValue("OrdResType")] + "申请");
        d.put("OrdResTypeName", RES_TYPE[q.getIntValue("OrdResType")]);
        d.put("AppliedAmountName", "¥" + q.getString("AppliedAmount"));
        d.put("RefundReason", nz(q.getString("RefundReason")));
        d.put("RefundReasonName", RES_STATUS[q.getIntValue("Status")]);
        d.put("RefundDescription", nz(q.getString("RefundDescription")));
        d.put("MerchantDescription", nz(q.getString("MerchantDescription")));
        return d;
    }
}
