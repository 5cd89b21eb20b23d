/*
 * Drives the app under Robolectric through the review screens and the Mine page's favourite goods,
 * favourite shops and history lists, checking both what the screens show and what the in-process
 * Backend stored. Each test taps through host, the shared driver from AppTest, and reads
 * Backend.state() for the records a screen sent. The helpers at the end seed earlier reviews by
 * posting straight to the backend with OkHttp, tap star bars at computed points, and play the
 * camera for the photo picker. openMine logs in only when no token is stored, so a test may log in
 * and seed first.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.commodity.MineShopActivity;
import com.tellebex.aishoujiapp.activity.commodity.PayResultGoActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.CollectShopActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.LikeCommodityActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.MyHistoryFootActivity;
import com.tellebex.aishoujiapp.activity.mineorders.Order_PingJiaActivity;
import com.tellebex.aishoujiapp.activity.mineorders.PingJiaHistoryList_Activity;
import com.tellebex.aishoujiapp.activity.mineorders.PingjiaLookActivity;
import com.tellebex.aishoujiapp.utils.shopdetails.StarBarView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import backend.Backend;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Reviews (write one, read mine, the items of an order to review) and the Mine page's favourite
 * goods, favourite shops and browsing history. Seed: o4 received (oi4 phone, oi5 charger, neither reviewed), o5
 * received and reviewed (oi6, review rv1 with a photo); favourites g1, g8 and shop s2; history g1, g5, g9.
 * A tall screen keeps every order of the list on it.
 */
@Config(qualifiers = "w360dp-h3000dp")
public class ReviewTest extends AppTest {

    /**
     * Titles of o4's two items; rows are found by them, and the to-review tab must finally list
     * neither.
     */
    private static final String PHONE_TITLE = "爱手机 X1 智能手机 6.5英寸全面屏";
    private static final String CHARGER_TITLE = "65W 氮化镓快充充电器";

    @Test
    public void reviewOfAReceivedItemWithStarsTextAndPhoto() throws Exception {
        loginAsDemo();
        review("oi5");                                                     // the order's other item, reviewed before
        openMine();
        // The spec line confirms the order's detail page is up before its review button is tapped.
        host.tap("全部订单").waitFor(PHONE_TITLE).tap(PHONE_TITLE).waitFor("规格:曜石黑 128GB");
        host.tap("tv_order_pingjia").waitFor("btn_setting");
        assertTrue(host.current() instanceof Order_PingJiaActivity);
        assertEquals(PHONE_TITLE, text("text_title"));
        assertEquals("￥2999.00", text("text_refund_pice"));

        // iv_zhongping is stored as Level 1, as the assertion below shows, while iv_haoping gives
        // 2.
        host.tap("iv_zhongping");
        // The three bars score description, logistics and service in that order, matching the 3,
        // 4, 2 read back from the stored review.
        rate("sbv_starbar", 3);
        rate("sbv_starbar1", 4);
        rate("sbv_starbar2", 2);
        // Each label follows its bar's score: 3 stars reads 一般 and 2 stars reads 很差.
        assertEquals("一般:3.0", text("tv_wenzi"));
        assertEquals("很差:2.0", text("tv_wenzi2"));
        // The content carries double quotes, and the review list below must return them unchanged.
        host.type("ed_problem_pingjia", "手机流畅，就是有点\"发热\"");
        host.tap("btn_moren_pingjia");                                      // the anonymous switch
        host.waitFor(1);
        // The switch starts on anonymous, as the next test shows, so one tap turns it off and
        // IsAnonymous is stored false.
        assertEquals("显示昵称", text("tv_adsmoren_pingjia"));
        host.tap("添加图片");
        pickPhoto();
        // The wait ends only when the success page opens, since sending may take a while.
        host.tap("btn_setting").waitUntil(10, () -> host.current() instanceof PayResultGoActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("评价成功", "查看评价")));

        JSONObject v = lastReview();
        assertEquals("oi4", v.getString("OrderItemId"));
        assertEquals(Arrays.asList(1, 3, 4, 2), Arrays.asList(v.getIntValue("Level"), v.getIntValue("DescriptionScore"),
                v.getIntValue("LogisticsScore"), v.getIntValue("ServiceScore")));
        assertFalse(v.getBooleanValue("IsAnonymous"));
        assertEquals(1, v.getJSONArray("Images").size());
        // Reads g1's review list through the endpoint the app uses; the new review comes first,
        // and g1 then counts 2 medium reviews.
        JSONObject list = post("/client/goods/getgoodsreviewlist", "{\"goodsId\":\"g1\",\"IsAll\":true,\"PageIndex\":1,\"PageSize\":20}");
        assertEquals("手机流畅，就是有点\"发热\"", list.getJSONArray("Items").getJSONObject(0).getString("Content"));
        assertEquals(2, list.getIntValue("MediumNumber"));

        openMine();
        host.tap("待评价").waitFor(3);                                     // the order no longer waits for a review
        assertFalse(host.texts().contains(PHONE_TITLE));
        assertFalse(host.texts().contains(CHARGER_TITLE));
    }

    @Test
    public void myReviewOfAnOrderItem() throws Exception {
        openMine();
        // o5's only item is already reviewed, so its row offers 查看评价 rather than a review button.
        host.tap("全部订单").waitFor("纯棉四件套 简约条纹").tap("纯棉四件套 简约条纹").waitFor("规格:1.8m床");
        host.tap("查看评价").waitFor("面料很舒服，洗了不掉色。");
        assertTrue(host.current() instanceof PingjiaLookActivity);
        assertTrue(host.texts().containsAll(Arrays.asList("纯棉四件套 简约条纹", "1.8m床", "￥269.00", "x1", "爱手机用户")));
        BGANinePhotoLayout photos = host.find("npl_item_moment_photos");
        // The seeded review's single photo reaches the nine-photo grid as its URL.
        assertEquals(Arrays.asList("https://img.example/img/review_rv1.png"), photos.getData());
    }

    @Test
    public void itemsOfAnOrderToReviewLeadToTheReviewOfEach() throws Exception {
        loginAsDemo();
        // The list of items to review opens straight from an intent carrying the order id o4,
        // skipping the order pages.
        host.start(new Intent(host.app, PingJiaHistoryList_Activity.class).putExtra("orpingjia", "o4"));
        host.waitFor(CHARGER_TITLE);
        assertTrue(host.texts().containsAll(Arrays.asList(PHONE_TITLE, "￥2999.00", "￥129.00")));
        host.tap(all(host.topWindow(), "tv_look_xq").get(1));             // 评价商品 of the second item
        assertTrue(host.current() instanceof Order_PingJiaActivity);
        assertEquals(CHARGER_TITLE, text("text_title"));
        assertEquals("￥129.00", text("text_refund_pice"));

        // iv_haoping stores Level 2, and the untouched anonymous switch stores IsAnonymous true.
        host.tap("iv_haoping").tap("btn_setting").waitUntil(10, () -> host.current() instanceof PayResultGoActivity);
        JSONObject v = lastReview();
        assertEquals("oi5", v.getString("OrderItemId"));
        assertEquals(2, v.getIntValue("Level"));
        assertTrue(v.getBooleanValue("IsAnonymous"));                      // the switch starts on: anonymous
    }

    @Test
    public void eachRowOfTheToReviewTabReviewsItsOwnItem() throws Exception {
        openMine();
        // Waiting for the charger's title makes sure both rows of o4 are drawn before the first is
        // picked by index.
        host.tap("待评价").waitFor(CHARGER_TITLE);
        host.tap(all(host.topWindow(), "tv_order_pingjia").get(0));        // the first row: the phone
        assertTrue(host.current() instanceof Order_PingJiaActivity);
        assertEquals(PHONE_TITLE, text("text_title"));
    }

    @Test
    public void aReviewedItemOfTheToReviewTabShowsItsReviewAtOneTap() throws Exception {
        loginAsDemo();
        review("oi5");                                                     // the charger; the phone still waits
        openMine();
        // With oi5 reviewed its row shows 查看评价, and one tap must open the review whose content 好
        // comes from review().
        host.tap("待评价").waitFor("查看评价").tap("查看评价");
        assertTrue(host.current() instanceof PingjiaLookActivity);
        host.waitFor("好");
    }

    @Test
    public void aReviewedItemOfTheAllTabShowsItsReviewAtOneTap() throws Exception {
        loginAsDemo();
        review("oi4");                                                     // the phone, first row of o4
        openMine();
        host.tap("全部订单").waitFor("查看评价").tap("查看评价");
        assertTrue(host.current() instanceof PingjiaLookActivity);
        host.waitFor("好");
    }

    @Test
    public void reviewNeedsALevelAndAnItemNotYetReviewed() throws Exception {
        loginAsDemo();
        // The review count is taken first so the end can prove the rejected send added none.
        int before = Backend.state().getJSONArray("reviews").size();
        host.start(new Intent(host.app, PingJiaHistoryList_Activity.class).putExtra("orpingjia", "o5"));
        // o5's single item is already reviewed, so its tv_look_xq opens the review screen again.
        host.waitFor("tv_look_xq").tap("tv_look_xq");
        host.type("ed_problem_pingjia", "再评一次").tap("btn_setting");     // no level picked
        // With no level picked, the screen refuses with this toast.
        assertEquals("请选择商品评价", ShadowToast.getTextOfLatestToast());

        // With a level picked, the backend rejects the already reviewed item, and the screen stays
        // open.
        host.tap("iv_chaping").tap("btn_setting").waitUntil(10, () -> "该商品已评价".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.current() instanceof Order_PingJiaActivity);
        assertEquals(before, Backend.state().getJSONArray("reviews").size());
    }

    @Test
    public void favouriteGoodsOpenTheGoods() throws Exception {
        openMine();
        // Waiting for g8's title makes sure the favourites list has loaded.
        host.tap("lv_myFavorite").waitFor("法式碎花连衣裙");
        assertTrue(host.current() instanceof LikeCommodityActivity);
        assertTrue(host.texts().containsAll(Arrays.asList(PHONE_TITLE, "￥ 2999.00", "原价:259.00")));
        host.tap("法式碎花连衣裙").waitUntil(10, () -> host.current() instanceof CommodityActivity);
        // The goods page gets its id through the homemore_Identification extra.
        assertEquals("g8", host.current().getIntent().getStringExtra("homemore_Identification"));
        host.waitFor("法式碎花连衣裙");
    }

    @Test
    public void favouriteShopsOpenTheShopOrItsGoods() throws Exception {
        openMine();
        host.tap("lv_myCollect").waitFor("潮流服饰店");
        assertTrue(host.current() instanceof CollectShopActivity);
        // The shop's row shows how many new goods it has.
        assertEquals("（3件上新）", text("tv_updatenumber"));
        host.tap("潮流服饰店").waitUntil(10, () -> host.current() instanceof MineShopActivity);
        assertEquals("s2", host.current().getIntent().getStringExtra("shopid"));
        // Back returns to the favourite shops list, where collect_img1 is a goods image of the
        // shop's row and opens g6.
        host.back().waitFor("collect_img1");

        host.tap("collect_img1").waitUntil(10, () -> host.current() instanceof CommodityActivity);
        assertEquals("g6", host.current().getIntent().getStringExtra("homemore_Identification"));
    }

    /** 35 goods seen: two pages of 30. */
    private void thirtyFiveSeen() {
        // Holds the Backend class lock while changing the shared state, as lastReview does when
        // reading it.
        synchronized (Backend.class) {
            JSONArray history = Backend.state().getJSONArray("history");
            // 32 visits added to the seeded three make 35, a first page of 30 and a second of 5;
            // ids cycle g1 to g11, so i = 11 gives g1 again.
            for (int i = 0; i < 32; i++) {
                history.add(JSON.parseObject("{\"User\":\"u1\",\"GoodsId\":\"g" + (1 + i % 11) + "\"}"));
            }
        }
    }

    @Test
    public void historyPagesOnAndOpensTheGoods() throws Exception {
        thirtyFiveSeen();
        openMine();
        host.tap("lv_view_foot").waitFor("机械键盘 87键 热插拔");
        assertTrue(host.current() instanceof MyHistoryFootActivity);
        RecyclerView grid = host.find("recyclerview_likeaaa");
        // The first page holds 30 of the 35.
        assertEquals(30, grid.getAdapter().getItemCount());
        SmartRefreshLayout more = host.find("mine_refreshLayout");
        Backend.stop();                                                     // offline: the next page fails and is asked for again
        more.autoLoadMore();
        // Waits both for the failure toast and for the footer to finish, so the next autoLoadMore
        // finds it settled.
        host.waitUntil(10, () -> "网络请求失败！".equals(ShadowToast.getTextOfLatestToast()) && !more.getState().isFinishing);
        Backend.start();
        more.autoLoadMore();                                                // the page takes taps once the footer closed
        // The retried second page adds the remaining 5, giving 35.
        host.waitUntil(10, () -> grid.getAdapter().getItemCount() == 35 && !more.getState().isFinishing);

        host.tap("不粘炒锅 家用 少油烟").waitUntil(10, () -> host.current() instanceof CommodityActivity);
        assertEquals("g9", host.current().getIntent().getStringExtra("homemore_Identification"));
    }

    @Test
    public void historyMoreAfterAFirstPageThatNeverCame() throws Exception {
        thirtyFiveSeen();
        openMine();
        // With the backend down, the first page fails as soon as the history screen opens.
        Backend.stop();
        host.tap("lv_view_foot").waitUntil(10, () -> "网络请求失败！".equals(ShadowToast.getTextOfLatestToast()));
        Backend.start();
        ((SmartRefreshLayout) host.find("mine_refreshLayout")).autoLoadMore();
        RecyclerView grid = host.find("recyclerview_likeaaa");
        // The adapter may not exist yet, as the first page never arrived; after the load the grid
        // must hold 5, the size of the second page of 30.
        host.waitUntil(10, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5);
    }

    @Test
    public void emptyListsShowThePlaceholder() throws Exception {
        // The three seeded lists are cleared under the Backend lock before login, so each screen's
        // first request comes back empty.
        synchronized (Backend.class) {
            for (String list : new String[] {"favGoods", "favShops", "history"}) {
                Backend.state().getJSONArray(list).clear();
            }
        }
        loginAsDemo();
        // Each list screen, started straight from an intent, must show the rl_no_contant
        // placeholder.
        for (Class<?> list : new Class<?>[] {LikeCommodityActivity.class, CollectShopActivity.class, MyHistoryFootActivity.class}) {
            host.start(new Intent(host.app, list)).waitFor("rl_no_contant");
        }
    }

    // ---------------------------------------------------------------- helpers

    private void openMine() throws Exception {
        // Logging in only when no token is stored keeps the session of tests that logged in and
        // seeded reviews first.
        if (userInfo().getString("token", "").isEmpty()) {
            loginAsDemo();
        }
        host.start(new Intent(host.app, MainActivity.class));
        // The account line confirms the Mine tab shows the logged-in user.
        host.tap("我的").waitFor("账号名:" + PHONE);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** A finger lifts on the n-th star of the bar (stars are 24dp with 8dp between). */
    private void rate(String id, int stars) {
        StarBarView bar = host.find(id);
        // Stars sit 32dp apart (a 24dp star plus an 8dp gap) and 12dp is half a star, so the touch
        // lands on the centre of star n; for 3 stars at density 2 with no padding, x = (2·32 +
        // 12)·2 = 152 px.
        touch(bar, ((stars - 1) * 32 + 12) * bar.getResources().getDisplayMetrics().density + bar.getPaddingLeft());
    }

    /** A finger goes down and up at x on the view. */
    private void touch(View v, float x) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one point at mid-height, so the bar sees a finger lifting on that
            // star.
            MotionEvent e = MotionEvent.obtain(t, t, action, x, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        host.settle();
    }

    /** The picker's camera cell takes a photo (the camera app, played, writes it where asked), which the picker selects. */
    private void pickPhoto() throws Exception {
        host.waitFor("拍照").waitFor(3).tap("拍照");      // once the picker has scanned for photos: its grid rebuilds then
        // The camera intent is taken as the newest entry of host.ignored.
        Intent shot = host.ignored.get(host.ignored.size() - 1);
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written into the picker's ZbPhotoPickerTakePhoto folder under the file name
        // the picker put in EXTRA_OUTPUT, so the picker finds it where it asked.
        Files.write(new File(new File(Environment.getExternalStorageDirectory(), "ZbPhotoPickerTakePhoto"), out.getLastPathSegment()).toPath(),
                Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        // Returning RESULT_OK for that same intent tells the picker that the shot was taken.
        shadowOf(host.current()).receiveResult(shot, Activity.RESULT_OK, new Intent());
        host.settle();
        // The done button counts the selected photos out of nine, so it reads 完成(1/9) once the
        // shot is picked.
        host.tap("完成(1/9)");
    }

    /** Every view under v with this id name (all views for null). */
    private static List<View> all(View v, String idName) {
        List<View> l = new ArrayList<>();
        // Only ids with a nonzero top byte, as resource ids have, are looked up by name, since
        // getResourceEntryName throws for ids that are not resources; a null idName matches every
        // view.
        if (idName == null || v.getId() > 0 && (v.getId() >>> 24) != 0
                && idName.equals(v.getResources().getResourceEntryName(v.getId()))) {
            l.add(v);
        }
        // The view is checked before its children, depth first, so index 0 is the first match in
        // tree order, which the tests use to pick rows.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            l.addAll(all(((ViewGroup) v).getChildAt(i), idName));
        }
        return l;
    }

    @Override
    protected void loginAsDemo() throws Exception {
        super.loginAsDemo();
        // The photo picker and camera need storage and camera permissions, so every login in these
        // tests grants them too.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** An earlier review of the user, sent as the review screen sends it. */
    private void review(String itemId) throws Exception {
        // Level 2, full scores and the content 好, which the look-review tests then wait for.
        JSONObject reply = JSON.parseObject(call("/client/goodsreview/add", "{\"Identification\":\"" + itemId
                + "\",\"Level\":2,\"DescriptionScore\":5,\"LogisticsScore\":5,\"ServiceScore\":5,\"Content\":\"好\","
                + "\"IsAnonymous\":false,\"Img\":[]}"));
        // When the backend's Flag is false, the reply JSON becomes the failure message.
        assertTrue(reply.toJSONString(), reply.getBooleanValue("Flag"));
    }

    /** Data of a stand-in answer to a POST, as the app would read it. */
    private JSONObject post(String path, String body) throws Exception {
        // Returns the reply's Data object, where list fields such as Items and MediumNumber are
        // found.
        return JSON.parseObject(call(path, body)).getJSONObject("Data");
    }

    private String call(String path, String body) throws Exception {
        // The token goes into Authorization as stored, empty when logged out.
        Request request = new Request.Builder().url("https://api.shop.example" + path)
                .header("Authorization", userInfo().getString("token", ""))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
        // Runs synchronously on the test thread; body().string() reads the reply and closes it.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private static JSONObject lastReview() {
        synchronized (Backend.class) {
            JSONArray reviews = Backend.state().getJSONArray("reviews");
            // The newest review is the last of the array; an empty array throws here.
            return reviews.getJSONObject(reviews.size() - 1);
        }
    }
}
