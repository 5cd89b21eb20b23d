// Backend stand-in (test code, not part of the app): plays the app's server (https://<any made-up host>/client/...)
// on 127.0.0.1:443 for tests and the start command. This file: delivery addresses.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.Fail;
import static backend.Backend.bool;
import static backend.Backend.fail;
import static backend.Backend.find;
import static backend.Backend.list;
import static backend.Backend.nextId;
import static backend.Backend.nz;
import static backend.Backend.ok;
import static backend.Backend.route;
import static backend.Backend.s;
import static backend.Backend.str;

/**
 * Backend stand-in (see Backend): the app server's delivery addresses — list, default, add, update, read one, delete,
 * make default. Exactly one address of a user is the default while the user has any. The app sends region codes
 * (its picker's assets/region.json); the seed's "regions" table turns them into names.
 */
final class Addresses {

    private Addresses() {
    }

    static void register() {
        route("/client/useraddress/getuseraddresslist", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject ad : of(r.user())) {
                a.add(brief(ad));
            }
            return ok(a);
        });
        route("/client/useraddress/getuserdefaultaddress", r -> {
            for (JSONObject ad : of(r.user())) {
                if (ad.getBooleanValue("IsDefault")) {
                    return ok(brief(ad));
                }
            }
            return fail(1, "暂无收货地址");
        });
        route("/client/useraddress/add", r -> {
            JSONObject u = r.user();
            JSONObject ad = new JSONObject(true);
            ad.put("Identification", nextId("addr"));
            ad.put("User", u.getString("Identification"));
            fill(ad, r.body());
            list("addresses").add(ad);
            if (ad.getBooleanValue("IsDefault") || of(u).size() == 1) {
                makeDefault(u, ad);
            }
            return ok("添加成功", null);
        });
        route("/client/useraddress/update", r -> {
            JSONObject u = r.user();
            JSONObject ad = mine(u, str(r.body(), "Identification"));
            boolean wasDefault = ad.getBooleanValue("IsDefault");
            fill(ad, r.body());
            if (ad.getBooleanValue("IsDefault")) {
                makeDefault(u, ad);
            } else if (wasDefault) {
                ad.put("IsDefault", false);
                fixDefault(u);
            }
            return ok("修改成功", null);
        });
        route("/client/useraddress/getuseraddress/", r -> {
            JSONObject ad = mine(r.user(), r.param);
            JSONObject o = new JSONObject(true);
            o.put("Identification", ad.getString("Identification"));
            o.put("Name", ad.getString("Name"));
            o.put("PhoneNumber", ad.getString("PhoneNumber"));
            o.put("Province", nz(ad.getString("Province")));
            o.put("City", nz(ad.getString("City")));
            o.put("County", nz(ad.getString("County")));
            o.put("ProvinceName", region(ad.getString("Province")));
            o.put("CityName", region(ad.getString("City")));
            o.put("CountyName", region(ad.getString("County")));
            o.put("Address", nz(ad.getString("Address")));
            o.put("IsDefault", ad.getBooleanValue("IsDefault"));
            return ok(o);
        });
        route("/client/useraddress/delete/", r -> {
            JSONObject u = r.user();
            list("addresses").remove(mine(u, r.param));
            fixDefault(u);
            return ok("删除成功", null);
        });
        route("/client/useraddress/updatedefault/", r -> {
            JSONObject u = r.user();
            makeDefault(u, mine(u, r.param));
            return ok("设置成功", null);
        });
    }

    /** The user's addresses, the default first. */
    static List<JSONObject> of(JSONObject user) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : list("addresses")) {
            JSONObject ad = (JSONObject) o;
            if (user.getString("Identification").equals(ad.getString("User"))) {
                l.add(ad.getBooleanValue("IsDefault") ? 0 : l.size(), ad);
            }
        }
        return l;
    }

    private static JSONObject mine(JSONObject user, String id) {
        JSONObject ad = find("addresses", id);
        if (ad == null || !user.getString("Identification").equals(ad.getString("User"))) {
            throw new Fail(1, "地址不存在");
        }
        return ad;
    }

    private static void fill(JSONObject ad, JSONObject b) {
        String name = str(b, "Name");
        String phone = str(b, "PhoneNumber");
        if (name.isEmpty() || phone.isEmpty() || str(b, "Address").isEmpty()) {
            throw new Fail(1, "请填写完整的收货信息");
        }
        ad.put("Name", name);
        ad.put("PhoneNumber", phone);
        ad.put("Province", str(b, "Province"));
        ad.put("City", str(b, "City"));
        ad.put("County", str(b, "County"));
        ad.put("Address", str(b, "Address"));
        ad.put("IsDefault", bool(b, "IsDefault", false));
    }

    private static void makeDefault(JSONObject user, JSONObject chosen) {
        for (JSONObject ad : of(user)) {
            ad.put("IsDefault", ad == chosen);
        }
    }

    /** After a delete or un-default: the first remaining address becomes the default if none is. */
    private static void fixDefault(JSONObject user) {
        List<JSONObject> l = of(user);
        if (!l.isEmpty() && !l.get(0).getBooleanValue("IsDefault")) {
            l.get(0).put("IsDefault", true);
        }
    }

    private static String region(String code) {
        JSONObject regions = s().getJSONObject("regions");
        String name = code == null ? null : regions.getString(code);
        return name == null ? nz(code) : name;
    }

    /** The full text shown in lists and copied into orders: province + city + county + detail. */
    static String full(JSONObject ad) {
        String p = region(ad.getString("Province"));
        String c = region(ad.getString("City"));
        return p + (c.equals(p) ? "" : c) + region(ad.getString("County")) + nz(ad.getString("Address"));
    }

    private static JSONObject brief(JSONObject ad) {
        JSONObject o = new JSONObject(true);
        o.put("Identification", ad.getString("Identification"));
        o.put("Name", ad.getString("Name"));
        o.put("PhoneNumber", ad.getString("PhoneNumber"));
        o.put("Address", full(ad));
        o.put("IsDefault", ad.getBooleanValue("IsDefault"));
        return o;
    }
}
