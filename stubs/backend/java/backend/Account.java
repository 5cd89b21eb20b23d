// Backend stand-in (test code, not part of the app): plays the app's server (https://<any made-up host>/client/...)
// on 127.0.0.1:443 for tests and the start command. This file: accounts and login, SMS codes, tokens, user info, articles, reviews, favourites, history, bills, chat.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import static backend.Backend.Fail;
import static backend.Backend.IMG;
import static backend.Backend.bool;
import static backend.Backend.fail;
import static backend.Backend.find;
import static backend.Backend.fmt;
import static backend.Backend.integer;
import static backend.Backend.list;
import static backend.Backend.money;
import static backend.Backend.nextId;
import static backend.Backend.now;
import static backend.Backend.nz;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Backend.parseTime;
import static backend.Backend.route;
import static backend.Backend.s;
import static backend.Backend.str;

/**
 * Backend stand-in (see Backend): the app server's accounts and the user's own things — password / SMS / WeChat login,
 * registration, SMS codes (kept in state for tests to read and written to the log, never sent), password recovery and change, token refresh,
 * user info, nickname, gender, head image, merchant id; articles and configuration articles, feedback; goods reviews;
 * goods and shop favourites, browsing history; bills; chat image upload and chat history.
 */
final class Account {

    private Account() {
    }

    static void register() {
        // ---- login, codes, registration
        route("/client/user/phonenumberlogin", r -> {
            JSONObject u = byPhone(str(r.body(), "PhoneNumber"));
            if (u == null) {
                throw new Fail(1, "该手机号未注册");
            }
            if (!u.getString("PassWord").equalsIgnoreCase(str(r.body(), "PassWord"))) {
                throw new Fail(1, "密码错误");
            }
            u.put("DeviceCode", str(r.body(), "DeviceCode"));
            return login(u, "登录成功");
        });
        route("/client/user/loginsendcode/", r -> sendCode(r.param, "login"));
        route("/client/user/phonenumbervalidatecodelogin", r -> {
            String phone = str(r.body(), "PhoneNumber");
            checkCode(phone, str(r.body(), "ValidateCode"));
            JSONObject u = byPhone(phone);
            return login(u == null ? newUser(phone, "") : u, "登录成功");
        });
        route("/client/userextension/sendcode/", r -> sendCode(r.param, "wechat"));
        route("/client/userextension/wechatlogin", r -> {
            String union = str(r.body(), "UnionId");
            String open = str(r.body(), "OpenId");
            for (Object o : list("users")) {
                JSONObject u = (JSONObject) o;
                if (!union.isEmpty() && union.equals(u.getString("UnionId"))
                        || !open.isEmpty() && open.equals(u.getString("OpenId"))) {
                    return login(u, "登录成功");
                }
            }
            JSONObject a = ok("请绑定手机号", "");
            a.put("Code", 1);
            a.put("Token", "");
            return a;
        });
        route("/client/userextension/bindingwechat", r -> {
            JSONObject b = r.body();
            String phone = str(b, "PhoneNumber");
            checkCode(phone, str(b, "ValidateCode"));
            if (str(b, "UnionId").isEmpty() && str(b, "OpenId").isEmpty()) {
                throw new Fail(1, "微信授权信息缺失");
            }
            JSONObject u = byPhone(phone);
            if (u == null) {
                u = newUser(phone, "");
                u.put("NickName", str(b, "NickName"));
                u.put("HeadImage", str(b, "HeadImage"));
            }
            u.put("UnionId", str(b, "UnionId"));
            u.put("OpenId", str(b, "OpenId"));
            return login(u, "绑定成功");
        });
        route("/client/user/registersendcode/", r -> {
            if (byPhone(r.param) != null) {
                throw new Fail(1, "该手机号已注册");
            }
            return sendCode(r.param, "register");
        });
        route("/client/user/register", r -> {
            JSONObject b = r.body();
            String phone = str(b, "PhoneNumber");
            if (byPhone(phone) != null) {
                throw new Fail(1, "该手机号已注册");
            }
            if (str(b, "PassWord").isEmpty()) {
                throw new Fail(1, "请输入密码");
            }
            checkCode(phone, str(b, "ValidateCode"));
            return login(newUser(phone, str(b, "PassWord")), "注册成功");
        });
        route("/client/user/recoverpasswordsendcode/", r -> {
            if (byPhone(r.param) == null) {
                throw new Fail(1, "该手机号未注册");
            }
            return sendCode(r.param, "recover");
        });
        route("/client/user/recoverpasswordverificationcode", r -> {
            String phone = str(r.body(), "PhoneNumber");
            JSONObject u = byPhone(phone);
            if (u == null) {
                throw new Fail(1, "该手机号未注册");
            }
            checkCode(phone, str(r.body(), "ValidateCode"));
            u.put("RecoverVerified", System.currentTimeMillis());
            return ok("验证成功", null);
        });
        route("/client/user/recoverpasswordsubmit", r -> {
            JSONObject u = byPhone(str(r.body(), "PhoneNumber"));
            if (u == null || System.currentTimeMillis() - u.getLongValue("RecoverVerified") > 30 * Orders.MINUTE) {
                throw new Fail(1, "请先验证手机号");
            }
            if (str(r.body(), "PassWord").isEmpty()) {
                throw new Fail(1, "请输入新密码");
            }
            u.put("PassWord", str(r.body(), "PassWord").toLowerCase());
            u.remove("RecoverVerified");
            return ok("密码已重置，请重新登录", null);
        });
        route("/client/user/updatepassword", r -> {
            JSONObject u = r.user();
            if (!u.getString("PassWord").equalsIgnoreCase(str(r.body(), "OriginalPassword"))) {
                throw new Fail(1, "原密码错误");
            }
            if (str(r.body(), "Password").isEmpty()) {
                throw new Fail(1, "请输入新密码");
            }
            u.put("PassWord", str(r.body(), "Password").toLowerCase());
            return ok("修改成功，请重新登录", null);
        });
        route("/client/token/refresh", r -> {
            String old = r.token.isEmpty() ? str(r.body(), "Token") : r.token;
            JSONObject t = s().getJSONObject("tokens").getJSONObject(old);
            JSONObject u = t == null ? null : find("users", t.getString("User"));
            if (u == null) {
                throw new Fail(401, "登录已失效，请重新登录");
            }
            s().getJSONObject("tokens").remove(old);
            JSONObject a = ok("刷新成功", null);
            String token = issue(u);
            a.put("Data", token);
            a.put("Token", token);
            return a;
        });

        // ---- user info
        route("/client/user/getuserinformation", r -> ok(info(r.user())));
        route("/client/user/updatenickname", r -> {
            JSONObject u = r.user();
            if (str(r.body(), "NickName").isEmpty()) {
                throw new Fail(1, "昵称不能为空");
            }
            u.put("NickName", str(r.body(), "NickName"));
            return ok("修改成功", info(u));
        });
        route("/client/user/updatenickgender/", r -> {
            JSONObject u = r.user();
            if (!"0".equals(r.param) && !"1".equals(r.param)) {
                throw new Fail(1, "性别参数错误");
            }
            u.put("Gender", Integer.parseInt(r.param));
            return ok("修改成功", info(u));
        });
        route("/client/user/updateheadimage", r -> {
            JSONObject u = r.user();
            u.put("HeadImage", IMG + Backend.upload(str(r.body(), "Name"), str(r.body(), "Base64str")));
            return ok("头像修改成功", null);
        });
        route("/client/user/getusermerchantid", r -> {
            String m = nz(r.user().getString("MerchantId"));
            return m.isEmpty() ? fail(1, "您还不是商家") : ok(m);
        });

        // ---- articles, feedback
        route("/client/article/getlist", r -> {
            r.user();
            String type = str(r.body(), "type");
            boolean all = bool(r.body(), "IsALL", true) || type.isEmpty() || "0".equals(type);
            List<JSONObject> l = new ArrayList<>();
            for (Object o : list("articles")) {
                JSONObject a = (JSONObject) o;
                if (all || type.equals(a.getString("Type"))) {
                    l.add(article(a));
                }
            }
            l.sort((a, b) -> b.getString("CreateTime").compareTo(a.getString("CreateTime")));
            return ok(page(l, r.body(), 20));
        });
        route("/client/article/getlist/", r -> {
            r.user();
            JSONObject a = find("articles", r.param);
            return a == null ? fail(1, "文章不存在") : ok(article(a));
        });
        route("/client/article/gettoparticle", r -> {
            r.user();
            JSONObject top = null;
            for (Object o : list("articles")) {
                JSONObject a = (JSONObject) o;
                if (a.getBooleanValue("IsTop")
                        && (top == null || a.getString("CreateTime").compareTo(top.getString("CreateTime")) > 0)) {
                    top = a;
                }
            }
            return top == null ? fail(1, "暂无置顶文章") : ok(article(top));
        });
        route("/client/configurationarticle/getarticletop/", r -> {
            JSONObject a = s().getJSONObject("configArticles").getJSONObject(r.param);
            return a == null ? fail(1, "文章不存在") : ok(a);
        });
        route("/client/feedback/add", r -> {
            JSONObject u = r.user();
            if (str(r.body(), "Description").isEmpty()) {
                throw new Fail(1, "请填写问题描述");
            }
            JSONObject f = new JSONObject(true);
            f.put("User", u.getString("Identification"));
            f.put("Description", str(r.body(), "Description"));
            f.put("CreateTime", now());
            list("feedback").add(f);
            return ok("提交成功，感谢您的反馈", null);
        });

        // ---- reviews
        route("/client/goods/getgoodsreviewlist", r -> reviewList(r.body()));
        route("/client/goodsreview/add", r -> addReview(r.user(), r.body()));
        route("/client/goodsreview/getlistbyorderid/", r -> {
            JSONObject u = r.user();
            Orders.order(u, r.param);
            for (Object o : list("reviews")) {
                JSONObject v = (JSONObject) o;
                if (r.param.equals(v.getString("OrderItemId"))) {
                    JSONObject d = review(v);
                    JSONObject it = null;
                    for (Object x : Orders.items(Orders.order(u, r.param))) {
                        if (r.param.equals(((JSONObject) x).getString("Identification"))) {
                            it = (JSONObject) x;
                        }
                    }
                    d.put("Identification", r.param);
                    d.put("Title", it.getString("Title"));
                    d.put("Cover", it.getString("Cover"));
                    d.put("GoodsCount", String.valueOf(it.getIntValue("Count")));
                    d.put("GoodsPrice", fmt(money(it.get("Price"))));
                    return ok(d);
                }
            }
            return fail(1, "暂无评价");
        });

        // ---- favourites, history
        route("/client/usercollectgoods/add/", r -> {
            if (find("goods", r.param) == null) {
                throw new Fail(1, "商品不存在");
            }
            addFavGoods(r.user(), r.param);
            return ok("收藏成功", null);
        });
        route("/client/usercollectgoods/cancel/", r -> {
            remove("favGoods", r.user(), "GoodsId", r.param);
            return ok("已取消收藏", null);
        });
        route("/client/usercollectgoods/getlist", r -> {
            JSONObject u = r.user();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : mine("favGoods", u)) {
                JSONObject g = find("goods", f.getString("GoodsId"));
                if (g != null) {
                    l.add(Catalogue.item(g, u));
                }
            }
            return ok(page(l, r.body(), 20));
        });
        route("/client/usercollectshop/add/", r -> {
            JSONObject u = r.user();
            if (find("shops", r.param) == null) {
                throw new Fail(1, "店铺不存在");
            }
            if (!isFavShop(u, r.param)) {
                list("favShops").add(0, mark(u, "ShopId", r.param));
            }
            return ok("关注成功", null);
        });
        route("/client/usercollectshop/cancel/", r -> {
            remove("favShops", r.user(), "ShopId", r.param);
            return ok("已取消关注", null);
        });
        route("/client/usercollectshop/getlist", r -> {
            JSONObject u = r.user();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject f : mine("favShops", u)) {
                JSONObject shop = find("shops", f.getString("ShopId"));
                if (shop == null) {
                    continue;
                }
                JSONObject d = new JSONObject(true);
                d.put("Identification", shop.getString("Identification"));
                d.put("Name", shop.getString("Name"));
                d.put("PromotionalImage", nz(shop.getString("PromotionalImage")));
                JSONArray goods = new JSONArray();
                int n = 0;
                for (JSONObject g : Catalogue.all()) {
                    if (shop.getString("Identification").equals(g.getString("ShopId"))) {
                        n++;
                        if (goods.size() < 3) {
                            JSONObject c = new JSONObject(true);
                            c.put("Identification", g.getString("Identification"));
                            c.put("Cover", g.getString("Cover"));
                            goods.add(c);
                        }
                    }
                }
                d.put("UpdateNumber", String.valueOf(n));
                d.put("List", goods);
                l.add(d);
            }
            return ok(page(l, r.body(), 20));
        });
        route("/client/userhistorygoods/gethistorygoodslist", r -> {
            JSONObject u = r.user();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject h : mine("history", u)) {
                JSONObject g = find("goods", h.getString("GoodsId"));
                if (g != null) {
                    l.add(Catalogue.item(g, u));
                }
            }
            return ok(page(l, r.body(), 20));
        });

        // ---- bills
        route("/client/userbill/getbillyearmonthlist", r -> {
            Calendar first = Calendar.getInstance();
            for (JSONObject b : mine("bills", r.user())) {
                long t = parseTime(b.getString("CreateTime"));
                if (t > 0 && t < first.getTimeInMillis()) {
                    first.setTimeInMillis(t);
                }
            }
            Calendar last = Calendar.getInstance();
            JSONObject d = new JSONObject(true);
            d.put("StartYear", first.get(Calendar.YEAR));
            d.put("StartMonth", first.get(Calendar.MONTH) + 1);
            d.put("EndYear", last.get(Calendar.YEAR));
            d.put("EndMonth", last.get(Calendar.MONTH) + 1);
            return ok(d);
        });
        route("/client/userbill/getbillstatistics", r -> {
            String prefix = String.format("%04d-%02d", integer(r.body(), "Year", 0), integer(r.body(), "Month", 0));
            JSONArray a = new JSONArray();
            BigDecimal sum = BigDecimal.ZERO;
            List<JSONObject> bills = mine("bills", r.user());
            bills.sort((x, y) -> y.getString("CreateTime").compareTo(x.getString("CreateTime")));
            for (JSONObject b : bills) {
                if (b.getString("CreateTime").startsWith(prefix)) {
                    JSONObject o = new JSONObject(true);
                    o.put("Name", b.getString("Name"));
                    o.put("HeadImage", nz(b.getString("HeadImage")));
                    o.put("AmountName", fmt(money(b.get("Amount"))) + "元");
                    o.put("CreateTime", b.getString("CreateTime"));
                    a.add(o);
                    sum = sum.add(money(b.get("Amount")));
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("List", a);
            // a number: the bill screen writes it out as JSON text and strips the quotes
            d.put("Amount", sum.setScale(2, java.math.RoundingMode.HALF_UP));
            return ok(d);
        });

        // ---- chat
        route("/client/chat/uploadimg", r -> {
            r.user();
            return ok(Backend.upload(str(r.body(), "Name"), str(r.body(), "Base64str")));
        });
        route("/client/chat/messagehistory", r -> chatHistory(r.user(), r.body()));
    }

    // ---------------------------------------------------------------- users, tokens, codes

    static JSONObject byPhone(String phone) {
        for (Object o : list("users")) {
            if (phone.equals(((JSONObject) o).getString("PhoneNumber"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject newUser(String phone, String md5) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1, "请输入正确的手机号");
        }
        JSONObject u = new JSONObject(true);
        u.put("Identification", nextId("u"));
        u.put("PhoneNumber", phone);
        u.put("UserName", phone);
        u.put("PassWord", md5.toLowerCase());
        u.put("NickName", "用户" + phone.substring(7));
        u.put("HeadImage", "");
        u.put("Gender", 0);
        u.put("InvitationCode", Backend.random(6));
        u.put("ImName", "u" + phone);
        u.put("MerchantId", "");
        u.put("CreateTime", now());
        list("users").add(u);
        return u;
    }

    private static String issue(JSONObject u) {
        String token = Backend.hex(32);
        JSONObject t = new JSONObject(true);
        t.put("User", u.getString("Identification"));
        t.put("Expired", false);
        t.put("CreateTime", now());
        s().getJSONObject("tokens").put(token, t);
        return token;
    }

    /** Login answer: the token at top level, the IM (JMessage) user name in Data. */
    private static JSONObject login(JSONObject u, String message) {
        JSONObject a = ok(message, u.getString("ImName"));
        a.put("Token", issue(u));
        return a;
    }

    private static JSONObject sendCode(String phone, String purpose) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1, "请输入正确的手机号");
        }
        JSONObject c = new JSONObject(true);
        c.put("Code", Backend.random(6));
        c.put("Purpose", purpose);
        c.put("Time", System.currentTimeMillis());
        // The code is only kept here under the phone number, replacing any earlier one, and
        // printed to standard output. No SMS reaches the phone, so a test or person reads the code
        // from state or the log and must pass it to checkCode within ten minutes.
        s().getJSONObject("sms").put(phone, c);
        System.out.println("backend stand-in: SMS code " + c.getString("Code") + " sent to " + phone + " (" + purpose + ")");
        return ok("验证码已发送", null);
    }

    /** The phone's last code, at most 10 minutes old; used up on success. */
    private static void checkCode(String phone, String code) {
        JSONObject c = s().getJSONObject("sms").getJSONObject(phone);
        if (c == null || code.isEmpty() || !code.equals(c.getString("Code"))
                || System.currentTimeMillis() - c.getLongValue("Time") > 10 * Orders.MINUTE) {
            throw new Fail(1, "验证码错误或已过期");
        }
        s().getJSONObject("sms").remove(phone);
    }

    static String nick(JSONObject u) {
        return u == null ? "" : nz(u.getString("NickName")).isEmpty() ? u.getString("UserName") : u.getString("NickName");
    }

    private static JSONObject info(JSONObject u) {
        JSONObject d = new JSONObject(true);
        d.put("Identification", u.getString("Identification"));
        d.put("UserName", u.getString("UserName"));
        d.put("PhoneNumber", u.getString("PhoneNumber"));
        d.put("NickName", nick(u));
        d.put("HeadImage", nz(u.getString("HeadImage")));
        d.put("InvitationCode", nz(u.getString("InvitationCode")));
        d.put("DeviceCode", nz(u.getString("DeviceCode")));
        d.put("Gender", u.getIntValue("Gender"));
        d.put("GenderLable", u.getIntValue("Gender") == 1 ? "女" : "男");
        int unpaid = 0;
        int send = 0;
        int receipt = 0;
        int review = 0;
        for (JSONObject o : Orders.ordersOf(u)) {
            int st = Orders.status(o);
            unpaid += st == 0 ? 1 : 0;
            send += st == 1 ? 1 : 0;
            receipt += st == 2 ? 1 : 0;
            review += st == 3 && !Orders.allReviewed(o) ? 1 : 0;
        }
        JSONObject c = new JSONObject(true);
        c.put("UnpaidNumber", unpaid);
        c.put("SendNumber", send);
        c.put("WaitingReceiptNumber", receipt);
        c.put("RemainEvaluatedNumber", review);
        c.put("SalesReturnNumber", Orders.activeRequests(u));
        d.put("OrderStatusStatistics", c);
        return d;
    }

    private static JSONObject article(JSONObject a) {
        JSONObject d = new JSONObject(true);
        d.put("Identification", a.getString("Identification"));
        d.put("Title", a.getString("Title"));
        d.put("Content", nz(a.getString("Content")));
        d.put("Cover", nz(a.getString("Cover")));
        d.put("Link", nz(a.getString("Link")));
        d.put("CreateTime", a.getString("CreateTime"));
        return d;
    }

    // ---------------------------------------------------------------- reviews

    static List<JSONObject> reviewsOf(String goodsId) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : list("reviews")) {
            if (goodsId.equals(((JSONObject) o).getString("GoodsId"))) {
                l.add((JSONObject) o);
            }
        }
        l.sort((a, b) -> b.getString("CreateTime").compareTo(a.getString("CreateTime")));
        return l;
    }

    /** AssessBeen / AssessLookMyBean fields of one review. */
    static JSONObject review(JSONObject v) {
        JSONObject u = find("users", v.getString("User"));
        boolean anonymous = v.getBooleanValue("IsAnonymous");
        JSONObject d = new JSONObject(true);
        d.put("NickName", anonymous ? "匿名用户" : nick(u));
        d.put("HeadImage", anonymous || u == null ? "" : nz(u.getString("HeadImage")));
        d.put("Content", nz(v.getString("Content")));
        d.put("CreateTime", v.getString("CreateTime"));
        d.put("GoodsSKU", nz(v.getString("GoodsSKU")));
        d.put("Level", v.getIntValue("Level"));
        JSONArray imgs = new JSONArray();
        for (Object url : v.getJSONArray("Images")) {
            JSONObject i = new JSONObject(true);
            i.put("Url", url);
            imgs.add(i);
        }
        d.put("ImageList", imgs);
        return d;
    }

    private static JSONObject reviewList(JSONObject b) {
        List<JSONObject> all = reviewsOf(str(b, "goodsId"));
        int[] levels = new int[3];
        List<JSONObject> l = new ArrayList<>();
        boolean any = bool(b, "IsAll", true) || bool(b, "IsNew", false);
        int level = integer(b, "Level", 0);
        for (JSONObject v : all) {
            int lv = Math.max(0, Math.min(2, v.getIntValue("Level")));
            levels[lv]++;
            if (any || lv == level) {
                l.add(review(v));
            }
        }
        JSONObject d = page(l, b, 20);
        d.put("TotalQuantity", all.size());
        d.put("CreditNumber", levels[2]);
        d.put("MediumNumber", levels[1]);
        d.put("BadNumber", levels[0]);
        return ok(d);
    }

    private static JSONObject addReview(JSONObject u, JSONObject b) {
        String itemId = str(b, "Identification");
        JSONObject o = Orders.order(u, itemId);
        JSONObject it = null;
        for (Object x : Orders.items(o)) {
            if (itemId.equals(((JSONObject) x).getString("Identification"))) {
                it = (JSONObject) x;
            }
        }
        if (it == null) {
            it = Orders.items(o).getJSONObject(0);
        }
        if (Orders.status(o) != 3) {
            throw new Fail(1, "确认收货后才能评价");
        }
        if (it.getBooleanValue("IsReview")) {
            throw new Fail(1, "该商品已评价");
        }
        List<String> imgs = new ArrayList<>();
        JSONArray img = b.getJSONArray("Img");
        if (img != null) {
            for (Object x : img) {
                if (!str((JSONObject) x, "Base64str").isEmpty()) {
                    imgs.add(IMG + Backend.upload(str((JSONObject) x, "Name"), str((JSONObject) x, "Base64str")));
                }
            }
        }
        JSONObject v = new JSONObject(true);
        v.put("Identification", nextId("rv"));
        v.put("User", u.getString("Identification"));
        v.put("GoodsId", it.getString("GoodsId"));
        v.put("OrderItemId", it.getString("Identification"));
        v.put("GoodsSKU", it.getString("SKU"));
        v.put("Level", Math.max(0, Math.min(2, integer(b, "Level", 2))));
        v.put("DescriptionScore", integer(b, "DescriptionScore", 5));
        v.put("LogisticsScore", integer(b, "LogisticsScore", 5));
        v.put("ServiceScore", integer(b, "ServiceScore", 5));
        v.put("Content", str(b, "Content").isEmpty() ? "此用户没有填写评价。" : str(b, "Content"));
        v.put("IsAnonymous", bool(b, "IsAnonymous", false));
        v.put("Images", imgs);
        v.put("CreateTime", now());
        list("reviews").add(v);
        it.put("IsReview", true);
        return ok("评价成功", null);
    }

    // ---------------------------------------------------------------- favourites, history

    private static List<JSONObject> mine(String name, JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : list(name)) {
            if (u.getString("Identification").equals(((JSONObject) o).getString("User"))) {
                l.add((JSONObject) o);
            }
        }
        return l;
    }

    private static JSONObject mark(JSONObject u, String key, String id) {
        JSONObject f = new JSONObject(true);
        f.put("User", u.getString("Identification"));
        f.put(key, id);
        f.put("CreateTime", now());
        return f;
    }

    private static void remove(String name, JSONObject u, String key, String id) {
        for (Iterator<Object> it = list(name).iterator(); it.hasNext(); ) {
            JSONObject f = (JSONObject) it.next();
            if (u.getString("Identification").equals(f.getString("User")) && id.equals(f.getString(key))) {
                it.remove();
            }
        }
    }

    static boolean isFavGoods(JSONObject u, String goodsId) {
        for (JSONObject f : mine("favGoods", u)) {
            if (goodsId.equals(f.getString("GoodsId"))) {
                return true;
            }
        }
        return false;
    }

    static boolean isFavShop(JSONObject u, String shopId) {
        for (JSONObject f : mine("favShops", u)) {
            if (shopId.equals(f.getString("ShopId"))) {
                return true;
            }
        }
        return false;
    }

    static void addFavGoods(JSONObject u, String goodsId) {
        if (!isFavGoods(u, goodsId)) {
            list("favGoods").add(0, mark(u, "GoodsId", goodsId));
        }
    }

    static int favCount(String goodsId) {
        int n = 0;
        for (Object o : list("favGoods")) {
            n += goodsId.equals(((JSONObject) o).getString("GoodsId")) ? 1 : 0;
        }
        return n;
    }

    /** A logged-in goods view: moves the goods to the top of the user's history. */
    static void visit(JSONObject u, String goodsId) {
        remove("history", u, "GoodsId", goodsId);
        list("history").add(0, mark(u, "GoodsId", goodsId));
    }

    // ---------------------------------------------------------------- chat

    static void addChat(String from, String to, String content) {
        JSONObject m = new JSONObject(true);
        m.put("Id", nextId("msg"));
        m.put("From", from);
        m.put("To", to);
        m.put("Content", content);
        m.put("Type", content.startsWith("img[") ? "image" : "text");
        m.put("TimeStamp", System.currentTimeMillis());
        list("chat").add(m);
    }

    /**
     * Messages between the two IM users, 20 at a time, newest first: BeginTime 0 = the latest; otherwise the ones
     * before BeginTime (the oldest time of the last answer). Nothing older: Flag true, Code 2.
     */
    private static JSONObject chatHistory(JSONObject u, JSONObject b) {
        String a = str(b, "FromUserName");
        String me = str(b, "ToUserName").isEmpty() ? u.getString("ImName") : str(b, "ToUserName");
        long before = Long.parseLong("0" + str(b, "BeginTime").replaceAll("\\D", ""));
        List<JSONObject> l = new ArrayList<>();
        for (Object o : list("chat")) {
            JSONObject m = (JSONObject) o;
            boolean pair = a.equals(m.getString("From")) && me.equals(m.getString("To"))
                    || me.equals(m.getString("From")) && a.equals(m.getString("To"));
            if (pair && (before == 0 || m.getLongValue("TimeStamp") < before)) {
                l.add(m);
            }
        }
        l.sort((x, y) -> Long.compare(x.getLongValue("TimeStamp"), y.getLongValue("TimeStamp")));
        if (l.isEmpty() && before > 0) {
            JSONObject ans = ok("没有更多消息了", null);
            ans.put("Code", 2);
            return ans;
        }
        l = l.subList(Math.max(0, l.size() - 20), l.size());
        JSONArray body = new JSONArray();
        for (JSONObject m : l) {
            JSONObject from = byIm(m.getString("From"));
            JSONObject x = new JSONObject(true);
            x.put("Id", m.getString("Id"));
            x.put("UserName", m.getString("From"));
            x.put("Avatar", avatar(m.getString("From"), from));
            x.put("Content", m.getString("Content"));
            x.put("Mine", me.equals(m.getString("From")));
            x.put("TimeStamp", m.getLongValue("TimeStamp"));
            x.put("Type", m.getString("Type"));
            body.add(0, x);
        }
        JSONObject d = new JSONObject(true);
        d.put("BeginTime", l.isEmpty() ? 0 : l.get(0).getLongValue("TimeStamp"));
        d.put("EndTime", l.isEmpty() ? 0 : l.get(l.size() - 1).getLongValue("TimeStamp"));
        d.put("Count", l.size());
        d.put("Cursor", "");
        d.put("MessageBody", body);
        return ok(d);
    }

    private static JSONObject byIm(String im) {
        for (Object o : list("users")) {
            if (im.equals(((JSONObject) o).getString("ImName"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String avatar(String im, JSONObject user) {
        if (user != null) {
            return nz(user.getString("HeadImage"));
        }
        for (Object o : list("shops")) {
            if (im.equals(((JSONObject) o).getString("MerchantAccountIdentification"))) {
                return nz(((JSONObject) o).getString("HeadImage"));
            }
        }
        return "";
    }
}
