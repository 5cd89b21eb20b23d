/*
 * Drives the address screens end to end under Robolectric and checks both what the screens show
 * and what the backend stores. Most tests log in as the demo user, open a screen through host, tap
 * views by text or id name, and wait for replies. The helpers read user u1's addresses from the
 * backend state to compare ids, default flags and region codes. The starting data holds two
 * addresses: addr1 for 张三, which is the default, and addr2 for 李四.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tellebex.aishoujiapp.activity.address.AddressAddActivity;
import com.tellebex.aishoujiapp.activity.address.AddressEditActivity;
import com.tellebex.aishoujiapp.activity.address.AddressListActivity;
import com.tellebex.aishoujiapp.activity.address.AddressListSelectBuyNow_Activity;
import com.tellebex.aishoujiapp.activity.address.AddressListSelect_Activity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityUpDataActivity;
import com.tellebex.aishoujiapp.activity.commodity.ShopCarSubDataActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** The delivery addresses (list, add, edit, delete, default, pick for an order). A tall phone shows all rows. */
@Config(qualifiers = "h1000dp")
public class AddressTest extends AppTest {

    /** The demo user's addresses as the stand-in holds them. */
    private List<JSONObject> stored() {
        // Filters the shared addresses array down to user u1 and keeps the stored order, which the
        // add test relies on when it reads the new row at index 2.
        List<JSONObject> l = new ArrayList<>();
        for (Object o : Backend.state().getJSONArray("addresses")) {
            if ("u1".equals(((JSONObject) o).getString("User"))) l.add((JSONObject) o);
        }
        return l;
    }

    private JSONObject stored(String id) {
        // Returns null when no stored address has that id, as after a delete.
        for (JSONObject a : stored()) if (id.equals(a.getString("Identification"))) return a;
        return null;
    }

    private String defaultId() {
        // Returns the first default it finds, so the set-default test also counts the flags to
        // make sure there is exactly one.
        for (JSONObject a : stored()) if (a.getBooleanValue("IsDefault")) return a.getString("Identification");
        return null;
    }

    private void openListFromMine() throws Exception {
        loginAsDemo();
        host.start(new Intent(host.app, MainActivity.class));
        // Waiting for the account line makes sure the Mine page has loaded before its address
        // entry is tapped.
        host.tap("我的").waitFor("账号名:" + PHONE);
        host.tap("lv_myAddress").waitFor("张三");
        assertTrue(host.current() instanceof AddressListActivity);
    }

    /** The view with this id name in the list row that shows the given text. */
    private View inRow(String rowText, String idName) {
        // Climbs from the matched text up to the RecyclerView's direct child, which is the whole
        // row.
        View v = host.find(rowText);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The id name is resolved at run time and searched only inside that row, because every row
        // uses the same ids.
        return v.findViewById(host.app.getResources().getIdentifier(idName, "id", host.app.getPackageName()));
    }

    private String text(String idName) {
        return host.<TextView>find(idName).getText().toString();
    }

    @Test
    public void listShowsMyAddressesDefaultFirst() throws Exception {
        openListFromMine();
        // The default row shows 默认地址 and the other row shows 设为默认地址. Each address line joins
        // province, city, county and street.
        assertTrue(host.texts().containsAll(Arrays.asList("张三", "13800000000", "广东省深圳市南山区科技园路1号", "默认地址",
                "李四", "北京市朝阳区建国路88号", "设为默认地址")));
    }

    @Test
    public void addAnAddressThroughThePicker() throws Exception {
        openListFromMine();
        host.tap("新增地址");
        assertTrue(host.current() instanceof AddressAddActivity);
        host.type("edittxt_consignee", "王五").type("edittxt_phone", "13900000002");
        // Picks province, city and county in the picker dialog, and the form then shows the three
        // names joined.
        host.tap("address").tap("浙江省").tap("杭州市").tap("西湖区");
        assertEquals("浙江省杭州市西湖区", text("txt_address"));
        host.type("edittxt_add", "文三路100号");
        host.tap("btn_moren");
        assertEquals("已设为默认地址", text("tv_adsmoren"));
        host.tap("保存");
        host.waitUntil(10, () -> host.current() instanceof AddressListActivity).waitFor("王五");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The count is one more than the two starting rows, and the new row is last. It is stored
        // with region codes rather than names: 330000, 330100, 330106.
        assertEquals(3, stored().size());
        JSONObject added = stored().get(2);
        assertEquals("330000/330100/330106/文三路100号", added.getString("Province") + "/" + added.getString("City")
                + "/" + added.getString("County") + "/" + added.getString("Address"));
        // Turning on btn_moren before saving moves the default flag to the new address.
        assertEquals(added.getString("Identification"), defaultId());
        assertTrue(host.texts().contains("浙江省杭州市西湖区文三路100号"));
    }

    @Test
    public void addChecksNamePhoneRegionAndStreetBeforeSending() throws Exception {
        loginAsDemo();
        host.start(new Intent(host.app, AddressAddActivity.class));
        // Each row holds a name, a phone and the expected toast. The checks run in order, and each
        // row corrects only the field the previous row failed on. For example, a one-character
        // name fails the 2-15 rule, and a 10-digit phone fails the length check.
        String[][] steps = {
                {"", "13900000002", "收件人姓名不能为空"},
                {"王", "13900000002", "收件人姓名为 2-15个字符"},
                {"王五", "1390000000", "您的手机号位数不正确"},
                {"王五", "13900000002", "请选择省市县"}};
        for (String[] s : steps) {
            host.type("edittxt_consignee", s[0]).type("edittxt_phone", s[1]).tap("保存");
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        host.tap("address").tap("江苏省").tap("南京市").tap("玄武区");
        // A street of only spaces is refused and nothing is stored, so there are still two rows.
        host.type("edittxt_add", "   ").tap("保存");
        assertEquals("详细地址最少4个字符", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof AddressAddActivity);
        assertEquals(2, stored().size());
        host.type("edittxt_add", "中关村大街1号").tap("保存").waitUntil(10, host::closed);
        assertEquals(3, stored().size());
        assertEquals("addr1", defaultId());
    }

    @Test
    public void editAnAddressLoadsItAndSavesTheChanges() throws Exception {
        openListFromMine();
        host.tap(inRow("李四", "txt_edit"));
        assertTrue(host.current() instanceof AddressEditActivity);
        host.waitFor("修改收货地址").waitUntil(10, () -> "李四".equals(text("edittxt_consignee")));
        assertEquals("13800000001", text("edittxt_phone"));
        // The form joins the province, city and county names, so Beijing shows 北京市 twice.
        assertEquals("北京市北京市朝阳区", text("txt_address"));
        assertEquals("建国路88号", text("edittxt_add"));
        assertEquals("未设为默认地址", text("tv_adsmoren"));

        host.type("edittxt_consignee", "李四四");
        host.tap("address").tap("湖北省").tap("武汉市").tap("洪山区");
        host.tap("保存").waitUntil(10, () -> host.current() instanceof AddressListActivity).waitFor("李四四");
        assertTrue(host.texts().contains("湖北省武汉市洪山区建国路88号"));
        JSONObject a = stored("addr2");
        // The county is stored as its code, so 洪山区 is saved as 420111 next to the new name.
        assertEquals("李四四 420111", a.getString("Name") + " " + a.getString("County"));
        assertEquals("addr1", defaultId());
    }

    @Test
    public void leavingTheEditScreenAsksFirst() throws Exception {
        loginAsDemo();
        host.start(new Intent(host.app, AddressEditActivity.class).putExtra("adressId", "addr1"));
        host.waitUntil(10, () -> "张三".equals(text("edittxt_consignee")));
        host.type("edittxt_consignee", "张三丰").back();
        // Pressing back with unsaved changes asks first. 继续编辑 keeps the typed text, and 退出编辑
        // closes without saving, so the stored name stays 张三.
        host.waitFor("您的页面尚未保存，是否退出？").tap("继续编辑");
        assertEquals("张三丰", text("edittxt_consignee"));
        host.back().tap("退出编辑");
        assertTrue(host.closed());
        assertEquals("张三", stored("addr1").getString("Name"));
    }

    @Test
    public void editingAnAddressThatIsGoneSaysSo() throws Exception {
        loginAsDemo();
        // An unknown id ends in a 地址不存在 toast and leaves the form empty.
        host.start(new Intent(host.app, AddressEditActivity.class).putExtra("adressId", "addr999"))
                .waitUntil(10, () -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", text("edittxt_consignee"));
    }

    @Test
    public void deleteFromTheListAndFromTheEditScreen() throws Exception {
        openListFromMine();
        Backend.stop();                                                   // offline: a toast says so, the row stays
        host.tap(inRow("李四", "txt_del"));
        host.waitFor("您是否要删除当前地址").tap("确定");
        host.waitUntil(10, () -> "网络请求失败！".equals(ShadowToast.getTextOfLatestToast()));
        // After the restart, the same tap and confirmation delete addr2, leaving only addr1.
        Backend.start();
        host.tap(inRow("李四", "txt_del"));
        host.waitFor("您是否要删除当前地址").tap("确定");
        host.waitUntil(10, () -> stored().size() == 1);
        assertEquals("addr1", stored().get(0).getString("Identification"));

        host.tap(inRow("张三", "txt_edit"));
        host.waitUntil(10, () -> "张三".equals(text("edittxt_consignee")));
        // Deleting from the edit screen returns to the list and leaves no addresses.
        host.tap("删除收货地址").waitFor("您是否要删除当前地址").tap("确定");
        host.waitUntil(10, () -> host.current() instanceof AddressListActivity);
        assertTrue(stored().isEmpty());
    }

    @Test
    public void deletingTheLastAddressEmptiesTheList() throws Exception {
        openListFromMine();
        for (String name : new String[] {"李四", "张三"}) {
            host.tap(inRow(name, "txt_del"));
            host.waitFor("您是否要删除当前地址").tap("确定");
            // Waits for each name to leave the screen before the next delete, because rows are
            // found by their text.
            host.waitUntil(10, () -> !host.texts().contains(name));
        }
        assertTrue(stored().isEmpty());
    }

    @Test
    public void deletingTheDefaultMakesAnotherOneDefault() throws Exception {
        openListFromMine();
        host.tap(inRow("张三", "txt_del"));
        host.waitFor("您是否要删除当前地址").tap("确定");
        host.waitUntil(10, () -> stored().size() == 1)                  // then the list reloads
                .waitUntil(10, () -> host.texts().contains("默认地址") && !host.texts().contains("张三"));
        // With the default 张三 deleted, the remaining addr2 becomes the default, and its row shows
        // 默认地址.
        assertEquals("addr2", defaultId());
        assertTrue(host.texts().contains("默认地址"));
        assertFalse(host.texts().contains("张三"));
    }

    @Test
    public void setTheDefaultAddressOnlyOneStaysDefault() throws Exception {
        openListFromMine();
        // At first only 李四's row offers 设为默认地址, so tapping that text hits this row.
        host.tap("设为默认地址");
        host.waitUntil(10, () -> "addr2".equals(defaultId()))           // then the list reloads
                .waitUntil(10, () -> "默认地址".equals(((TextView) inRow("李四", "cb_is_defualt")).getText().toString()));
        assertEquals(1, stored().stream().filter(a -> a.getBooleanValue("IsDefault")).count());
        assertEquals("默认地址", ((TextView) inRow("李四", "cb_is_defualt")).getText().toString());
        assertEquals("设为默认地址", ((TextView) inRow("张三", "cb_is_defualt")).getText().toString());
    }

    private void openBuyNow() throws Exception {
        loginAsDemo();
        Intent buy = new Intent(host.app, CommodityUpDataActivity.class);
        // Extras for an order of one item at 399.00. The order page starts with the default
        // address 张三 filled in.
        buy.putExtra("shopName", "爱手机官方旗舰店").putExtra("Title", "真无线蓝牙耳机 主动降噪版").putExtra("imgUrl", "")
                .putExtra("goodjiage", 399.0).putExtra("kuaidiFS", "包邮").putExtra("kuaidiFY", "0")
                .putExtra("mgoodCont", "1").putExtra("mPrice", "399.00").putExtra("mValue", "").putExtra("mCustomName", "白色")
                .putExtra("mIdentification", "g2");
        host.start(buy).waitFor("张三");
        host.tap("tv_shoujianren");
        assertTrue(host.current() instanceof AddressListSelectBuyNow_Activity);
        host.waitFor("李四");
    }

    @Test
    public void pickAnAddressForAnOrder() throws Exception {
        openBuyNow();
        // Picking a row returns to the order page with that row's name, phone and joined address.
        host.tap("李四");
        assertTrue(host.current() instanceof CommodityUpDataActivity);
        assertEquals("李四", text("tv_shoujianren"));
        assertEquals("13800000001", text("tv_dianhuahaoma"));
        assertEquals("北京市朝阳区建国路88号", text("tv_shouhuodizhi"));
    }

    @Test
    public void leavingThePickerWithoutChoosingGivesTheFirstAddress() throws Exception {
        openBuyNow();
        host.tap("btn_common_back");
        assertTrue(host.current() instanceof CommodityUpDataActivity);
        // Backing out of the picker without a choice fills in the first address, 张三.
        assertEquals("张三", text("tv_shoujianren"));
        assertEquals("广东省深圳市南山区科技园路1号", text("tv_shouhuodizhi"));
    }

    @Test
    public void theCartOrdersPickerAddsAndGoesBackThroughItsOneButtonEach() throws Exception {
        loginAsDemo();
        host.start(new Intent(host.app, MainActivity.class));
        host.tap("购物车").waitFor("共3件商品").waitFor(3);
        // Selects all cart items, places the order, and then opens the address picker from the
        // order page.
        host.tap("ll_select_all").tap("btn_order").waitFor("张三").tap("btn_address").waitFor("李四");
        assertTrue(host.current() instanceof AddressListSelect_Activity);
        // A positive width shows the title was actually laid out, not just present in the tree.
        assertTrue(host.find("选择收货地址").getWidth() > 0);
        host.tap("新增地址");
        assertTrue(host.current() instanceof AddressAddActivity);
        // Back from the add screen returns to the picker, whose 返回 button leads back to the cart
        // order page.
        host.back().tap("返回");
        assertTrue(host.current() instanceof ShopCarSubDataActivity);
    }

    @Test
    public void theAddressListCanAlsoPickForAnOrder() throws Exception {
        loginAsDemo();
        host.start(new Intent(host.app, AddressListActivity.class).putExtra("myaddress", "1")).waitFor("李四");
        Activity list = host.current();
        // Before any pick, the list has already set a result that carries the first address's
        // name.
        assertEquals("张三", shadowOf(list).getResultIntent().getStringExtra("name"));
        host.tap("李四");
        assertTrue(list.isFinishing());
        // A pick finishes the list with result code 3, carrying the row's name, phone and joined
        // address as extras.
        assertEquals(3, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("李四 13800000001 北京市朝阳区建国路88号", picked.getStringExtra("name") + " "
                + picked.getStringExtra("phone") + " " + picked.getStringExtra("address"));
    }
}
