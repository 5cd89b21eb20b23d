// Backend stand-in (test code, not part of the app): plays the app's server (https://<any made-up host>/client/...)
// on 127.0.0.1:443 for tests and the start command. This file: shopping cart and settlement preview.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.Fail;
import static backend.Backend.find;
import static backend.Backend.fmt;
import static backend.Backend.integer;
import static backend.Backend.list;
import static backend.Backend.money;
import static backend.Backend.nextId;
import static backend.Backend.now;
import static backend.Backend.nz;
import static backend.Backend.ok;
import static backend.Backend.route;
import static backend.Backend.str;

/**
 * Backend stand-in (see Backend): the app server's shopping cart — list (valid lines by shop, invalid lines apart),
 * add, change count, remove, move to favourites, and the settlement preview that the order screen reads with Gson.
 */
final class Cart {

    private Cart() {
    }

    static void register() {
        route("/client/shoppingcart/getshoppingcartlist", r -> cartList(r.user()));
        route("/client/shoppingcart/add", r -> add(r.user(), r.body()));
        route("/client/shoppingcart/updategoodsnum", r -> {
            JSONObject line = line(r.user(), str(r.body(), "Identification"));
            int n = integer(r.body(), "Num", 0);
            if (n < 1) {
                throw new Fail(1, "商品数量不能小于1");
            }
            JSONObject k = sku(line);
            if (k != null && n > k.getIntValue("Stock")) {
                throw new Fail(1, "库存不足");
            }
            line.put("Count", n);
            return ok("修改成功", null);
        });
        route("/client/shoppingcart/remove", r -> {
            for (JSONObject line : lines(r.user(), r.body())) {
                list("carts").remove(line);
            }
            return ok("删除成功", null);
        });
        route("/client/shoppingcart/shoppingcartcollection", r -> {
            JSONObject u = r.user();
            for (JSONObject line : lines(u, r.body())) {
                Account.addFavGoods(u, line.getString("GoodsId"));
                list("carts").remove(line);
            }
            return ok("收藏成功", null);
        });
        route("/client/shoppingcart/settlement", r -> settlement(r.user(), r.array()));
    }

    static List<JSONObject> of(JSONObject user) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : list("carts")) {
            if (user.getString("Identification").equals(((JSONObject) o).getString("User"))) {
                l.add((JSONObject) o);
            }
        }
        return l;
    }

    private static JSONObject line(JSONObject user, String id) {
        JSONObject line = find("carts", id);
        if (line == null || !user.getString("Identification").equals(line.getString("User"))) {
            throw new Fail(1, "购物车商品不存在");
        }
        return line;
    }

    private static List<JSONObject> lines(JSONObject user, JSONObject body) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray ids = body.getJSONArray("List");
        if (ids == null || ids.isEmpty()) {
            throw new Fail(1, "请选择商品");
        }
        for (Object id : ids) {
            l.add(line(user, String.valueOf(id)));
        }
        return l;
    }

    static JSONObject goods(JSONObject line) {
        return find("goods", line.getString("GoodsId"));
    }

    static JSONObject sku(JSONObject line) {
        JSONObject g = goods(line);
        return g == null ? null : Catalogue.sku(g, nz(line.getString("SKU")));
    }

    /** A line is valid while its goods is on sale and its SKU exists with stock. */
    private static boolean valid(JSONObject line) {
        JSONObject g = goods(line);
        JSONObject k = sku(line);
        return g != null && Catalogue.onSale(g) && k != null && k.getIntValue("Stock") > 0;
    }

    private static JSONObject add(JSONObject user, JSONObject b) {
        JSONObject g = find("goods", str(b, "Identification"));
        if (g == null || !Catalogue.onSale(g)) {
            throw new Fail(1, "商品不存在或已下架");
        }
        String skuText = str(b, "GoodsSelectedSKU");
        JSONObject k = Catalogue.sku(g, skuText);
        if (k == null) {
            throw new Fail(1, "请选择商品规格");
        }
        int n = integer(b, "GoodsCount", 1);
        if (n < 1) {
            throw new Fail(1, "商品数量不能小于1");
        }
        for (JSONObject line : of(user)) {
            if (line.getString("GoodsId").equals(g.getString("Identification"))
                    && k.getString("NewCustomName").equals(line.getString("SKU"))) {
                n += line.getIntValue("Count");
                if (n > k.getIntValue("Stock")) {
                    throw new Fail(1, "库存不足");
                }
                line.put("Count", n);
                return ok("加入购物车成功", null);
            }
        }
        if (n > k.getIntValue("Stock")) {
            throw new Fail(1, "库存不足");
        }
        JSONObject line = new JSONObject(true);
        line.put("Identification", nextId("cart"));
        line.put("User", user.getString("Identification"));
        line.put("GoodsId", g.getString("Identification"));
        line.put("SKU", k.getString("NewCustomName"));
        line.put("Count", n);
        line.put("CreateTime", now());
        list("carts").add(0, line);
        return ok("加入购物车成功", null);
    }

    private static JSONObject cartList(JSONObject user) {
        Map<String, JSONObject> shops = new LinkedHashMap<>();
        JSONArray lose = new JSONArray();
        int count = 0;
        for (JSONObject line : of(user)) {
            JSONObject g = goods(line);
            if (!valid(line)) {
                JSONObject o = new JSONObject(true);
                o.put("Identification", line.getString("Identification"));
                o.put("GoodsIdentification", line.getString("GoodsId"));
                o.put("Title", g == null ? "商品已删除" : g.getString("Title"));
                o.put("Url", g == null ? "" : nz(g.getString("Cover")));
                o.put("Price", g == null ? "0.00" : fmt(Catalogue.price(g)));
                o.put("GoodsSelectedSKU", nz(line.getString("SKU")));
                lose.add(o);
                continue;
            }
            JSONObject shop = Catalogue.shop(g);
            JSONObject s = shops.get(shop.getString("Identification"));
            if (s == null) {
                s = new JSONObject(true);
                s.put("Identification", shop.getString("Identification"));
                s.put("Name", shop.getString("Name"));
                s.put("GoodsList", new JSONArray());
                shops.put(shop.getString("Identification"), s);
            }
            s.getJSONArray("GoodsList").add(cartGoods(line));
            count += line.getIntValue("Count");
        }
        JSONObject d = new JSONObject(true);
        d.put("ShopList", new JSONArray(new ArrayList<Object>(shops.values())));
        d.put("LoseList", lose);
        JSONObject answer = ok(d);
        answer.put("Count", count);
        return answer;
    }

    /** One valid line, with the exact key case that Gson needs in the settlement answer. */
    private static JSONObject cartGoods(JSONObject line) {
        JSONObject g = goods(line);
        JSONObject o = new JSONObject(true);
        o.put("Identification", line.getString("Identification"));
        o.put("GoodsIdentification", g.getString("Identification"));
        o.put("ShopIdentification", g.getString("ShopId"));
        o.put("Title", g.getString("Title"));
        o.put("Url", nz(g.getString("Cover")));
        o.put("Price", fmt(money(sku(line).get("Price"))));
        o.put("GoodsCount", String.valueOf(line.getIntValue("Count")));
        o.put("GoodsSelectedSKU", line.getString("SKU"));
        o.put("LogisticsMethod", Catalogue.logistics(g));
        o.put("Freight", fmt(Catalogue.freight(g)));
        return o;
    }

    /**
     * Preview of the chosen lines grouped by shop: shop total = goods + freight (the highest freight among its goods),
     * AllPrice = sum of the shops. The body is the app's fastjson dump of its line beans (lower-camel keys).
     */
    private static JSONObject settlement(JSONObject user, JSONArray chosen) {
        if (chosen.isEmpty()) {
            throw new Fail(1, "您还未选择结算商品哦");
        }
        Map<String, JSONObject> shops = new LinkedHashMap<>();
        for (Object o : chosen) {
            JSONObject line = line(user, str((JSONObject) o, "Identification"));
            if (!valid(line)) {
                throw new Fail(1, "商品已失效：" + nz(line.getString("SKU")));
            }
            JSONObject g = goods(line);
            if (line.getIntValue("Count") > sku(line).getIntValue("Stock")) {
                throw new Fail(1, g.getString("Title") + " 库存不足");
            }
            JSONObject shop = Catalogue.shop(g);
            JSONObject s = shops.get(shop.getString("Identification"));
            if (s == null) {
                s = new JSONObject(true);
                s.put("Identification", shop.getString("Identification"));
                s.put("Name", shop.getString("Name"));
                s.put("GoodsList", new JSONArray());
                shops.put(shop.getString("Identification"), s);
            }
            s.getJSONArray("GoodsList").add(cartGoods(line));
        }
        BigDecimal all = BigDecimal.ZERO;
        for (JSONObject s : shops.values()) {
            BigDecimal goods = BigDecimal.ZERO;
            BigDecimal freight = BigDecimal.ZERO;
            for (Iterator<Object> it = s.getJSONArray("GoodsList").iterator(); it.hasNext(); ) {
                JSONObject gl = (JSONObject) it.next();
                goods = goods.add(money(gl.get("Price")).multiply(new BigDecimal(gl.getString("GoodsCount"))));
                freight = freight.max(money(gl.get("Freight")));
            }
            s.put("TotalPrice", fmt(goods.add(freight)));
            s.put("Freight", fmt(freight));
            s.put("LogisticsMethodsName", freight.signum() == 0 ? "包邮" : "快递");
            all = all.add(goods.add(freight));
        }
        JSONObject d = new JSONObject(true);
        d.put("AllPrice", fmt(all));
        d.put("ShopList", new JSONArray(new ArrayList<Object>(shops.values())));
        return ok(d);
    }
}
