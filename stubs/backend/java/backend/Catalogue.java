// Backend stand-in (test code, not part of the app): plays the app's server (https://<any made-up host>/client/...)
// on 127.0.0.1:443 for tests and the start command. This file: home page, categories, goods lists and search, goods detail, shops.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Backend.bool;
import static backend.Backend.fail;
import static backend.Backend.find;
import static backend.Backend.fmt;
import static backend.Backend.integer;
import static backend.Backend.list;
import static backend.Backend.money;
import static backend.Backend.nz;
import static backend.Backend.ok;
import static backend.Backend.page;
import static backend.Backend.route;
import static backend.Backend.s;
import static backend.Backend.str;

/**
 * Backend stand-in (see Backend): the app server's catalogue — home page, clipboard shop command, categories, goods
 * lists and search, goods detail and "you may also like", shop home pages, the app advertisement and version check.
 */
final class Catalogue {

    private Catalogue() {
    }

    static void register() {
        route("/client/apphome/getlist", r -> home());
        route("/client/goods/gethomelist", r -> ok(page(items(all(), r.optUser()), r.body(), 20)));
        route("/client/goods/getgoodsshopcommand", r -> shopCommand(str(r.body(), "ShopCommand")));
        route("/client/goodscategory/getgoodscategorylisttop", r -> ok(topCategories()));
        route("/client/goodscategory/getgoodscategorylist", r -> subCategories(str(r.body(), "ParentId")));
        for (String p : new String[]{"getcategorygoodslist", "getcategorygoodsthreelist", "platformoptimizationlist",
                "gethotlist", "getguessyoulikelist", "getsearchgoodslist"}) {
            route("/client/goods/" + p, r -> goodsList(p, r.body(), r.user()));
            route("/client/goods/" + p + "notoken", r -> goodsList(p, r.body(), null));
        }
        route("/client/goods/getgoodsdetails/", r -> details(r.param, r.optUser()));
        route("/client/goods/getgoodsdetailslike/", r -> like(r.param));
        route("/client/shop/getshophome", r -> shopHome(r.body(), r.user()));
        route("/client/shop/getshophomenologin", r -> shopHome(r.body(), null));
        route("/client/appadvertisement/getappadvertisement", r -> ok(s().getJSONObject("advertisement")));
        route("/client/appversion/update", r -> update(str(r.body(), "VersionName")));
    }

    // ---------------------------------------------------------------- home

    private static JSONObject home() {
        JSONObject h = s().getJSONObject("home");
        JSONObject d = new JSONObject(true);
        d.put("BannerList", h.getJSONArray("BannerList"));
        JSONArray daily = new JSONArray();
        for (Object id : h.getJSONArray("DailyRecommendation")) {
            JSONObject g = find("goods", (String) id);
            if (g != null && onSale(g)) {
                JSONObject o = new JSONObject(true);
                o.put("Identification", g.getString("Identification"));
                o.put("Title", g.getString("Title"));
                o.put("Cover", g.getString("Cover"));
                daily.add(o);
            }
        }
        d.put("DailyRecommendationList", daily);
        JSONArray quick = new JSONArray();
        for (Object o : list("categories")) {
            JSONObject c = (JSONObject) o;
            if (c.getBooleanValue("QuickEntry")) {
                JSONObject q = new JSONObject(true);
                q.put("Identification", c.getString("Identification"));
                q.put("Name", c.getString("Name"));
                q.put("QuickEntryIcon", nz(c.getString("QuickEntryIcon")));
                quick.add(q);
            }
        }
        d.put("QuickEntryList", quick);
        d.put("ActivityList", h.getJSONArray("ActivityList"));
        return ok(d);
    }

    private static final Pattern COMMAND = Pattern.compile("\\$([^$]+)\\$");

    private static JSONObject shopCommand(String text) {
        Matcher m = COMMAND.matcher(text);
        if (m.find()) {
            for (JSONObject g : all()) {
                Matcher gm = COMMAND.matcher(command(g));
                if (gm.find() && gm.group(1).equals(m.group(1))) {
                    JSONObject o = new JSONObject(true);
                    o.put("Identification", g.getString("Identification"));
                    o.put("Title", g.getString("Title"));
                    o.put("Cover", g.getString("Cover"));
                    o.put("Price", fmt(price(g)));
                    return ok(o);
                }
            }
        }
        return fail(1, "未找到口令对应的商品");
    }

    /**
     * The share code ("口令") of the goods, as the goods page's share copies it: the seed's ShopCommand, else one made
     * from the goods id in the same form ("复制整段打开爱手机 $G3$ 立即购买").
     */
    static String command(JSONObject g) {
        String c = nz(g.getString("ShopCommand"));
        return c.isEmpty() ? "复制整段打开爱手机 $" + g.getString("Identification").toUpperCase() + "$ 立即购买" : c;
    }

    private static JSONObject update(String clientVersion) {
        JSONObject u = s().getJSONObject("update");
        JSONObject o = new JSONObject(true);
        boolean newer = !clientVersion.isEmpty() && compareVersions(u.getString("VersionName"), clientVersion) > 0;
        o.put("Code", 0);
        o.put("Msg", newer ? "发现新版本" : "");
        o.put("UpdateStatus", newer ? 1 : 0);
        o.put("VersionCode", u.getIntValue("VersionCode"));
        o.put("VersionName", u.getString("VersionName"));
        o.put("ModifyContent", u.getString("ModifyContent"));
        o.put("DownloadUrl", u.getString("DownloadUrl"));
        o.put("ApkSize", u.getIntValue("ApkSize"));
        o.put("ApkMd5", u.getString("ApkMd5"));
        return o;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- categories

    private static JSONArray topCategories() {
        JSONArray a = new JSONArray();
        for (JSONObject c : children("")) {
            JSONObject o = new JSONObject(true);
            o.put("Identification", c.getString("Identification"));
            o.put("Name", c.getString("Name"));
            o.put("QuickEntryIcon", nz(c.getString("QuickEntryIcon")));
            a.add(o);
        }
        return a;
    }

    private static JSONObject subCategories(String parentId) {
        JSONObject top = find("categories", parentId);
        if (top == null) {
            return fail(1, "分类不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("CategoryIcon", nz(top.getString("CategoryIcon")));
        JSONArray two = new JSONArray();
        for (JSONObject c2 : children(parentId)) {
            JSONObject o = category(c2);
            JSONArray three = new JSONArray();
            for (JSONObject c3 : children(c2.getString("Identification"))) {
                three.add(category(c3));
            }
            o.put("List", three);
            two.add(o);
        }
        d.put("twoList", two);
        return ok(d);
    }

    private static JSONObject category(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("Identification", c.getString("Identification"));
        o.put("Name", c.getString("Name"));
        o.put("CategoryIcon", nz(c.getString("CategoryIcon")));
        return o;
    }

    private static List<JSONObject> children(String parentId) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : list("categories")) {
            JSONObject c = (JSONObject) o;
            if (parentId.equals(nz(c.getString("ParentId")))) {
                l.add(c);
            }
        }
        return l;
    }

    /** Is the goods' category this category or below it? */
    private static boolean inCategory(JSONObject g, String categoryId) {
        JSONObject c = find("categories", g.getString("CategoryId"));
        for (int depth = 0; c != null && depth < 5; depth++) {
            if (categoryId.equals(c.getString("Identification"))) {
                return true;
            }
            c = find("categories", nz(c.getString("ParentId")));
        }
        return false;
    }

    // ---------------------------------------------------------------- goods lists

    static List<JSONObject> all() {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : list("goods")) {
            if (onSale((JSONObject) o)) {
                l.add((JSONObject) o);
            }
        }
        return l;
    }

    static boolean onSale(JSONObject g) {
        return !Boolean.FALSE.equals(g.getBoolean("OnSale"));
    }

    private static JSONObject goodsList(String kind, JSONObject b, JSONObject user) {
        String id = str(b, "Identification");
        String key = str(b, "KeyWord");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : all()) {
            boolean in;
            switch (kind) {
                case "getcategorygoodslist":
                case "getcategorygoodsthreelist":
                    in = inCategory(g, id);
                    break;
                case "platformoptimizationlist":
                    in = g.getBooleanValue("Optimized");
                    break;
                case "gethotlist":
                    in = g.getBooleanValue("Hot");
                    break;
                case "getguessyoulikelist":
                    in = g.getBooleanValue("Recommend");
                    break;
                default:
                    in = key.isEmpty() || g.getString("Title").toLowerCase().contains(key.toLowerCase())
                            || nz(g.getString("Label")).contains(key);
            }
            if (!in || bool(b, "IsPinkage", false) && freight(g).signum() > 0) {
                continue;
            }
            BigDecimal p = price(g);
            if (Backend.get(b, "BottomPrice") != null && p.compareTo(money(Backend.get(b, "BottomPrice"))) < 0
                    || Backend.get(b, "TopPrice") != null && p.compareTo(money(Backend.get(b, "TopPrice"))) > 0) {
                continue;
            }
            l.add(g);
        }
        int type = integer(b, "SearchType", 0);
        if (type == 2) {
            l.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("SalesVolume")).reversed());
        } else if (type == 3) {
            // Sort 1 = high to low (the list screen's 降序 icon), 0 = low to high
            Comparator<JSONObject> c = Comparator.comparing(Catalogue::price);
            l.sort(integer(b, "Sort", 0) == 1 ? c.reversed() : c);
        }
        return ok(page(items(l, user), b, 20));
    }

    /** Goods as the list beans read them (WaresBeen, HomeMoreBean, MineShopList, LikeCommodityBeen). */
    static List<JSONObject> items(List<JSONObject> goods, JSONObject user) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : goods) {
            l.add(item(g, user));
        }
        return l;
    }

    static JSONObject item(JSONObject g, JSONObject user) {
        JSONObject o = new JSONObject(true);
        o.put("Identification", g.getString("Identification"));
        o.put("Title", g.getString("Title"));
        o.put("Label", nz(g.getString("Label")));
        o.put("Cover", nz(g.getString("Cover")));
        o.put("Price", fmt(price(g)));
        o.put("OriginalPrice", fmt(money(g.get("OriginalPrice"))));
        o.put("LogisticsMethodsName", logistics(g));
        o.put("PaymentNumber", String.valueOf(g.getIntValue("SalesVolume")));
        o.put("Address", nz(shop(g).getString("Address")));
        o.put("IsCollection", String.valueOf(user != null && Account.isFavGoods(user, g.getString("Identification"))));
        return o;
    }

    static BigDecimal price(JSONObject g) {
        BigDecimal min = null;
        for (Object o : g.getJSONArray("Skus")) {
            BigDecimal p = money(((JSONObject) o).get("Price"));
            if (min == null || p.compareTo(min) < 0) {
                min = p;
            }
        }
        return min == null ? money(g.get("Price")) : min;
    }

    static BigDecimal freight(JSONObject g) {
        return money(g.get("Freight"));
    }

    static String logistics(JSONObject g) {
        return freight(g).signum() == 0 ? "包邮" : nz(g.getString("LogisticsMethod"));
    }

    static JSONObject shop(JSONObject g) {
        JSONObject s = find("shops", g.getString("ShopId"));
        return s == null ? new JSONObject() : s;
    }

    /** The SKU of the goods whose display name (NewCustomName) or key (CustomValue) is this text, or null. */
    static JSONObject sku(JSONObject g, String text) {
        JSONArray skus = g.getJSONArray("Skus");
        for (Object o : skus) {
            JSONObject k = (JSONObject) o;
            if (text.equals(k.getString("NewCustomName")) || text.equals(k.getString("CustomValue"))) {
                return k;
            }
        }
        String squeezed = text.replace(" ", "");
        for (Object o : skus) {
            JSONObject k = (JSONObject) o;
            if (squeezed.equals(nz(k.getString("NewCustomName")).replace(" ", ""))) {
                return k;
            }
        }
        return text.isEmpty() && skus.size() == 1 ? skus.getJSONObject(0) : null;
    }

    // ---------------------------------------------------------------- detail

    private static JSONObject details(String id, JSONObject user) {
        JSONObject g = find("goods", id);
        if (g == null || !onSale(g)) {
            return fail(1, "商品不存在或已下架");
        }
        if (user != null) {
            Account.visit(user, id);
        }
        return ok(detail(g, user));
    }

    /** The CommodityBeen shape (also frozen into order items as their snapshot). */
    static JSONObject detail(JSONObject g, JSONObject user) {
        String id = g.getString("Identification");
        JSONObject shop = shop(g);
        JSONObject d = new JSONObject(true);
        d.put("Identification", id);
        d.put("Title", g.getString("Title"));
        d.put("Label", nz(g.getString("Label")));
        d.put("Cover", nz(g.getString("Cover")));
        d.put("Price", price(g));
        d.put("OriginalPrice", money(g.get("OriginalPrice")));
        d.put("Freight", fmt(freight(g)));
        d.put("LogisticsMethod", logistics(g));
        d.put("Address", nz(shop.getString("Address")));
        d.put("SalesVolume", g.getIntValue("SalesVolume"));
        d.put("CollectionNumber", String.valueOf(g.getIntValue("CollectionNumber") + Account.favCount(id)));
        List<JSONObject> reviews = Account.reviewsOf(id);
        d.put("ReviewNumber", String.valueOf(reviews.size()));
        JSONObject first = reviews.isEmpty() ? null : Account.review(reviews.get(0));
        d.put("NickName", first == null ? "" : first.getString("NickName"));
        d.put("HeadImage", first == null ? "" : first.getString("HeadImage"));
        d.put("ReviewContent", first == null ? "" : first.getString("Content"));
        d.put("Content", nz(g.getString("Content")));
        d.put("ShopCommand", command(g));
        d.put("MerchantAccountIdentification", nz(shop.getString("MerchantAccountIdentification")));
        d.put("PhoneNumber", nz(shop.getString("PhoneNumber")));
        d.put("Collection", user != null && Account.isFavGoods(user, id));
        JSONArray images = new JSONArray();
        for (Object u : g.getJSONArray("Images")) {
            JSONObject i = new JSONObject(true);
            i.put("Url", u);
            images.add(i);
        }
        d.put("ImageList", images);
        JSONObject sd = new JSONObject(true);
        sd.put("Identification", nz(shop.getString("Identification")));
        sd.put("Name", nz(shop.getString("Name")));
        sd.put("Url", nz(shop.getString("HeadImage")));
        sd.put("HeadImage", nz(shop.getString("HeadImage")));
        sd.put("DescriptionScore", nz(shop.getString("DescriptionScore")));
        sd.put("ServiceScore", nz(shop.getString("ServiceScore")));
        sd.put("LogisticsScore", nz(shop.getString("LogisticsScore")));
        sd.put("PromotionalLink", nz(shop.getString("PromotionalLink")));
        d.put("ShopDetail", sd);
        d.put("GoodsSPU", g.getJSONArray("GoodsSPU"));
        JSONArray values = new JSONArray();
        for (Object o : g.getJSONArray("Attributes")) {
            JSONObject a = (JSONObject) o;
            JSONObject v = new JSONObject(true);
            v.put("Key", a.getString("Key"));
            v.put("KeyId", a.getString("KeyId"));
            v.put("Value", a.getJSONArray("Values"));
            values.add(v);
        }
        d.put("SalesInfoValue", values);
        JSONArray skus = new JSONArray();
        for (Object o : g.getJSONArray("Skus")) {
            JSONObject k = (JSONObject) o;
            JSONObject v = new JSONObject(true);
            v.put("CustomValue", k.getString("CustomValue"));
            v.put("NewCustomName", k.getString("NewCustomName"));
            v.put("Value", k.getString("NewCustomName"));
            v.put("Price", fmt(money(k.get("Price"))));
            v.put("Stock", k.getIntValue("Stock"));
            v.put("specImg", nz(k.getString("specImg")));
            skus.add(v);
        }
        d.put("SalesInfoSKU", skus);
        return d;
    }

    private static JSONObject like(String id) {
        JSONObject g = find("goods", id);
        if (g == null) {
            return fail(1, "商品不存在");
        }
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : all()) {
            if (!id.equals(o.getString("Identification")) && (o.getString("ShopId").equals(g.getString("ShopId"))
                    || o.getBooleanValue("Recommend"))) {
                l.add(o);
            }
        }
        return ok(new JSONArray(new ArrayList<Object>(items(l.subList(0, Math.min(6, l.size())), null))));
    }

    // ---------------------------------------------------------------- shops

    private static JSONObject shopHome(JSONObject b, JSONObject user) {
        JSONObject shop = find("shops", str(b, "ShopId"));
        if (shop == null) {
            return fail(1, "店铺不存在");
        }
        String shopId = shop.getString("Identification");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : all()) {
            if (shopId.equals(g.getString("ShopId"))
                    && g.getString("Title").toLowerCase().contains(str(b, "KeyWord").toLowerCase())
                    && (bool(b, "IsAll", false) || bool(b, "IsHot", false) && g.getBooleanValue("Hot")
                    || !bool(b, "IsAll", false) && !bool(b, "IsHot", false) && g.getBooleanValue("Recommend"))) {
                l.add(g);
            }
        }
        JSONObject d = page(items(l, user), b, 20);
        d.put("ShopGoodsList", d.remove("Items"));
        d.put("Identification", shopId);
        d.put("Name", shop.getString("Name"));
        d.put("HeadImage", nz(shop.getString("HeadImage")));
        d.put("DescriptionScore", shop.getString("DescriptionScore"));
        d.put("ServiceScore", shop.getString("ServiceScore"));
        d.put("LogisticsScore", shop.getString("LogisticsScore"));
        boolean fav = user != null && Account.isFavShop(user, shopId);
        d.put("IsCollection", fav);
        d.put("Collection", fav);
        d.put("MerchantAccountIdentification", nz(shop.getString("MerchantAccountIdentification")));
        d.put("PhoneNumber", nz(shop.getString("PhoneNumber")));
        d.put("SlideshowList", shop.getJSONArray("SlideshowList"));
        return ok(d);
    }
}
