/*
 * Drives the app from a logged-in demo user's mine tab and checks each screen it reaches. Checks
 * run against both the shown views and the live backend data read through Backend.state(). Every
 * test starts with openMine, and most then move through the app with host taps and waits. Helpers
 * answer intents a screen started for a result, or sum the backend bills for a month so the shown
 * total can be compared. Toasts, clipboard, vibrator and web views are read through Robolectric
 * shadows, and backend data edited mid-run is changed while holding the Backend.class lock.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tellebex.aishoujiapp.activity.address.AddressListActivity;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivity;
import com.tellebex.aishoujiapp.activity.message.ShangJiaRuZhu_WebViewActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.AboutActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.ChangeHeadImgActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.CollectShopActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.CurrencyActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.LikeCommodityActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.MyHistoryFootActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.PrivacyActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.ProblemActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.SetActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.SetAllActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.SoundAndNoticeActivity;
import com.tellebex.aishoujiapp.activity.mineactivity.UserBillActivity;
import com.tellebex.aishoujiapp.activity.mineorders.Customer_Service_Activity;
import com.tellebex.aishoujiapp.activity.mineorders.MyOrderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.jpush.im.android.api.JMessageClient;

/** The mine tab, settings, profile, bills, feedback, about, and the merchant web page. */
public class MineTest extends AppTest {

    /**
     * Each test here starts from this point: log in as the demo user, start MainActivity, switch
     * to the mine tab, and wait for the account line with the demo phone so the profile has
     * arrived before any assertion.
     */
    private void openMine() throws Exception {
        loginAsDemo();
        host.start(new Intent(host.app, MainActivity.class));
        host.tap("我的").waitFor("账号名:" + PHONE).waitFor(1);
    }

    /**
     * Reads the first entry of the backend users array as the demo user; it is read live on each
     * call, so calling it after an action shows that action's effect on the backend.
     */
    private JSONObject demoUser() {
        return Backend.state().getJSONArray("users").getJSONObject(0);
    }

    /** Opens an entry of the current screen, checks the screen it opens, and comes back. */
    private void opens(String key, Class<? extends Activity> screen) {
        host.tap(key);
        // The key doubles as the assertion message, so a failure names the entry that opened the
        // wrong screen.
        assertEquals(key, screen, host.current().getClass());
        // Finishing the opened screen and settling brings the mine tab back, so the next call can
        // tap its entry from the same place.
        host.current().finish();
        host.settle();
    }

    @Test
    public void minePageShowsProfileBadgesFootprintsAndOpensEachEntry() throws Exception {
        openMine();
        List<String> texts = host.texts();
        // Nickname and invitation code of the seeded profile must both be shown; the whole text
        // list is the failure message.
        assertTrue(texts.toString(), texts.contains("爱手机用户") && texts.contains("A1B2C3"));
        TextView unpaid = host.current().findViewById(R.id.tv_message_daifukuan);
        // A badge on the profile must read 1 for the seeded demo data.
        assertEquals("1", unpaid.getText().toString());
        // Polling, with 10 as the waitUntil limit, until the history list has an adapter keeps the
        // count check below from reading a list not yet filled.
        host.waitUntil(10, () -> ((androidx.recyclerview.widget.RecyclerView) host.current().findViewById(R.id.recyclerview_history))
                .getAdapter() != null);                                   // the footprints come after the profile
        assertTrue(host.current().findViewById(R.id.lv_view_foot).isShown());
        // The seeded history yields three footprint rows.
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) host.current().findViewById(R.id.recyclerview_history)).getAdapter().getItemCount());

        // Copying puts the invitation code on the clipboard and raises a confirming toast; both
        // are checked.
        host.tap("txt_Copy");
        ClipboardManager cb = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A1B2C3", cb.getText().toString());
        assertEquals("复制邀请码成功", ShadowToast.getTextOfLatestToast());

        opens("全部订单", MyOrderActivity.class);
        opens("退款/售后", Customer_Service_Activity.class);
        opens("我的账单", UserBillActivity.class);
        // The bill entry and the balance entry both lead to the same bill screen.
        opens("我的余额", UserBillActivity.class);
        opens("我的收藏", CollectShopActivity.class);
        opens("收货地址", AddressListActivity.class);
        opens("我的关注", LikeCommodityActivity.class);
        opens("我的足迹", MyHistoryFootActivity.class);
        opens("设置", SetActivity.class);
        // The points entry opens no screen and only shows a toast, so it is checked outside opens.
        host.tap("我的积分");
        assertEquals("该功能暂未开放，敬请期待！", ShadowToast.getTextOfLatestToast());
    }

    private void grantMedia() {
        // Grants these permissions on the shadow application up front, so screens that check for
        // camera, storage or phone state find them granted.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void nicknameAndGenderChangeOnTheServerAndShowOnTheProfile() throws Exception {
        grantMedia();
        openMine();
        host.tap("img_head").waitFor("爱手机用户");
        assertTrue(host.current() instanceof SetAllActivity);

        // An empty nickname is refused on the device: a toast is shown and the backend NickName
        // keeps its seeded value.
        host.tap("nicheng").type("et_input", "").tap("tv_confirm")
                .waitUntil(10, () -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("爱手机用户", demoUser().getString("NickName"));

        // A non-empty nickname is sent; the toast reports success and the backend now holds the
        // new name.
        host.tap("nicheng").type("et_input", "小爱").tap("tv_confirm").waitFor("小爱");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小爱", demoUser().getString("NickName"));

        // Choosing the second gender option stores Gender 1 on the backend; the wait polls backend
        // state, not the screen.
        host.tap("xingbie").tap("女").waitUntil(10, () -> demoUser().getIntValue("Gender") == 1);
        assertEquals(1, demoUser().getIntValue("Gender"));
        assertEquals("女", ((TextView) host.current().findViewById(R.id.xingbie)).getText().toString());

        // The name is changed on the backend under the Backend.class lock while the app runs, so
        // the screens below must show it on reload instead of the name they showed before.
        synchronized (Backend.class) {
            demoUser().put("NickName", "小爱同学");                         // changed elsewhere meanwhile
        }
        host.tap("img_myhead").back().waitFor("小爱同学");                  // back from the head image: the profile anew
        // Going back to the mine tab shows the changed name there too.
        host.back().waitFor("小爱同学");
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void aProfileThatDidNotArriveStillOpensTheHeadImage() throws Exception {
        grantMedia();
        openMine();
        leaveBeforeTheReplies(SetAllActivity.class, new Intent(host.app, SetAllActivity.class));
        // With the backend stopped, opening the profile gets no reply, and the network-failure
        // toast is awaited.
        Backend.stop();
        host.tap("img_head").waitUntil(10, () -> "网络请求失败！".equals(ShadowToast.getTextOfLatestToast()));
        host.tap("xingbie");                                               // no gender to change yet
        assertTrue(host.current() instanceof SetAllActivity);
        host.tap("img_myhead");
        // Without a loaded profile, the head image screen still opens and receives the literal
        // nourl under extra key 1.
        assertEquals("nourl", host.current().getIntent().getStringExtra("1"));
    }

    private File photo(String name) throws Exception {
        // Writes a blank 40x40 ARGB bitmap as a JPEG at quality 90 into the app cache, giving the
        // gallery answer a real file for its URI.
        File f = new File(host.app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Plays the host's app that answers an intent the screen started for a result (gallery, camera, crop). */
    private Intent answerLast(String action, Intent data) throws Exception {
        // Scans every intent the host recorded as unanswered and keeps the last one with the given
        // action, so a repeated request answers the newest; with no match, asked stays null and
        // the next line throws.
        Intent asked = null;
        for (Intent i : host.ignored) {
            if (action.equals(i.getAction())) asked = i;
        }
        // If the request carries EXTRA_OUTPUT, a 20x20 JPEG is written under the external-storage
        // folder ZBPhotoPickerTakePhoto, named by the URI's last path segment, so the screen finds
        // the file it asked to be written.
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            File file = new File(new File(android.os.Environment.getExternalStorageDirectory(), "ZBPhotoPickerTakePhoto"), out.getLastPathSegment());
            try (OutputStream o = new FileOutputStream(file)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
        }
        // Clearing the record means the next answerLast sees only intents started after this
        // result.
        host.ignored.clear();
        // Delivers RESULT_OK with the given data to the current activity as the reply to that
        // exact request, then lets the host settle before returning the request for inspection.
        shadowOf(host.current()).receiveResult(asked, Activity.RESULT_OK, data);
        host.settle();
        return asked;
    }

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        grantMedia();
        openMine();
        host.tap("img_head").waitFor("爱手机用户").tap("img_myhead");
        assertTrue(host.current() instanceof ChangeHeadImgActivity);

        // Saving before any image is chosen is refused with a toast.
        host.tap("保存");
        assertEquals("您尚未选择头像图片", ShadowToast.getTextOfLatestToast());

        host.tap("ll_top_bar_choose");
        // The gallery answer carries a file URI; the screen then asks for a crop, which is
        // answered next with empty data.
        answerLast(Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(photo("pick.jpg"))));
        Intent crop = answerLast("com.android.camera.action.CROP", new Intent());
        // The crop request must ask for an output width of 200.
        assertEquals(200, crop.getIntExtra("outputX", 0));
        host.tap("保存").waitUntil(10, () -> !(host.current() instanceof ChangeHeadImgActivity));
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        // After upload the backend HeadImage starts with the upload address, and the head image
        // screen has closed back to the profile screen.
        String head = demoUser().getString("HeadImage");
        assertTrue(head, head.startsWith("https://img.example/upload/"));
        assertTrue(host.current() instanceof SetAllActivity);
    }

    @Test
    public void billsShowTheMonthAndThePickerChangesIt() throws Exception {
        openMine();
        // The month's total is filled in only after the screen opens, so the test waits for a
        // non-empty field before comparing.
        host.tap("我的账单").waitUntil(10, () -> ((TextView) host.current().findViewById(R.id.tv_amount_all)).length() > 0);
        Calendar c = Calendar.getInstance();
        // The shown total must equal the backend sum that monthTotal computes for the current
        // month.
        assertEquals("合计:" + monthTotal(c), ((TextView) host.find("tv_amount_all")).getText().toString());

        host.tap("lv_myqiehuan").waitFor("时间选择");
        // Calendar.add moves c back one month and rolls a January back into December of the
        // previous year, which is why the year wheel is picked as well.
        c.add(Calendar.MONTH, -1);
        // Calendar months count from 0, so the month wheel is given MONTH + 1: a calendar month
        // value of 2 is picked as 3.
        host.pick(1, c.get(Calendar.YEAR)).pick(2, c.get(Calendar.MONTH) + 1);   // the year and month wheels
        host.tap("确定").waitUntil(10, () -> ((TextView) host.current().findViewById(R.id.tv_amount_all)).getText().toString()
                .equals("合计:" + monthTotal(c)));                          // the list hides while the month reloads
        // The header shows the picked month as yyyy年MM月, with the month padded to two digits.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(c.getTime()),
                ((TextView) host.find("tv_bill_data")).getText().toString());
        assertEquals("合计:" + monthTotal(c), ((TextView) host.find("tv_amount_all")).getText().toString());
    }

    /** What the stand-in holds for the demo user in that month. */
    private static String monthTotal(Calendar month) {
        // Only bills of user u1 whose CreateTime begins with the same yyyy-MM year and month count
        // toward the sum.
        String prefix = new SimpleDateFormat("yyyy-MM").format(month.getTime());
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : Backend.state().getJSONArray("bills")) {
            JSONObject b = (JSONObject) o;
            if ("u1".equals(b.getString("User")) && b.getString("CreateTime").startsWith(prefix)) {
                // BigDecimal keeps the sum exact, so it matches the two-decimal text on screen:
                // amounts 12.5 and 3 give 15.5.
                sum = sum.add(new BigDecimal(b.getString("Amount")));
            }
        }
        // setScale(2) pads the sum, so 15.5 becomes 15.50 and a month with no bills becomes 0.00;
        // without a rounding mode it throws if an amount has more than two decimals.
        return sum.setScale(2).toPlainString();
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndStoredWhenWritten() throws Exception {
        openMine();
        host.tap("设置").tap("意见反馈");
        assertTrue(host.current() instanceof ProblemActivity);
        // An empty submission is refused with a toast and adds nothing to the backend feedback
        // array.
        host.tap("submit_problem");
        assertEquals("您好像还没有填写建议哦", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.state().getJSONArray("feedback").isEmpty());

        // A written suggestion closes the screen back to settings; the first stored entry holds
        // the text and user u1.
        host.type("ed_problem", "希望增加夜间模式").tap("submit_problem")
                .waitUntil(10, () -> host.current() instanceof SetActivity);
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        JSONObject f = Backend.state().getJSONArray("feedback").getJSONObject(0);
        assertEquals("希望增加夜间模式", f.getString("Description"));
        assertEquals("u1", f.getString("User"));
    }

    @Test
    public void privacyPolicyAndUserAgreementShowTheirArticles() throws Exception {
        openMine();
        host.tap("设置").tap("隐私政策").waitFor("隐私政策");
        assertTrue(host.current() instanceof PrivacyActivity);
        WebView web = host.find("xiangqing_wb_msg");
        // The article arrives through loadDataWithBaseURL, so the shadow's last such call is
        // polled until content is present.
        host.waitUntil(10, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("我们重视您的隐私"));

        // gotype 2 makes the same screen show the user agreement.
        host.start(new Intent(host.app, PrivacyActivity.class).putExtra("gotype", "2")).waitFor("用户协议");
        WebView agreement = host.find("xiangqing_wb_msg");
        assertTrue(shadowOf(agreement).getLastLoadDataWithBaseURL().data.contains("欢迎使用爱手机"));

        // gotype 9 leads to no article, so the web view has no loadDataWithBaseURL call at all.
        host.start(new Intent(host.app, PrivacyActivity.class).putExtra("gotype", "9")).waitFor(2);
        assertNull(shadowOf((WebView) host.find("xiangqing_wb_msg")).getLastLoadDataWithBaseURL());
    }

    @Test
    public void aboutShowsTheVersionAndChecksForAnUpdate() throws Exception {
        openMine();
        host.tap("设置").tap("关于我们");
        assertTrue(host.current() instanceof AboutActivity);
        assertTrue(host.texts().contains("当前版本:1.0.0"));
        // With the seeded update data the first check reports that the app is already current.
        host.tap("检查更新").waitUntil(10, () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        synchronized (Backend.class) {
            // Raising the backend update version to 1.1.0 makes the next check show a dialog whose
            // text names it.
            Backend.state().getJSONObject("update").put("VersionName", "1.1.0");
        }
        host.tap("检查更新").waitUntil(10, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("1.1.0")));
    }

    @Test
    public void clearingTheCacheBringsTheSizeToZero() throws Exception {
        openMine();
        try (OutputStream out = new FileOutputStream(new File(host.app.getCacheDir(), "big.bin"))) {
            // A 300 KiB file in the cache makes the shown cache size non-zero before clearing.
            out.write(new byte[300 * 1024]);
        }
        host.tap("设置").tap("通用");
        assertTrue(host.current() instanceof CurrencyActivity);
        String before = ((TextView) host.find("text_clear")).getText().toString();
        assertNotEquals("清除缓存0K", before);
        // Clearing must show a success toast and set the label to 0K.
        host.tap("menu_clear");
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("清除缓存0K", ((TextView) host.find("text_clear")).getText().toString());
    }

    @Test
    public void soundAndVibrationSwitchesActOnTheDevice() throws Exception {
        openMine();
        host.tap("设置").tap("声音与通知");
        assertTrue(host.current() instanceof SoundAndNoticeActivity);
        host.tap("btn_zhenyin").waitFor(1);
        Vibrator v = (Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration switch must start a 90 ms vibration, read from the shadow vibrator.
        assertEquals(90, shadowOf(v).getMilliseconds());
        // The mute switch reports the muted state by toast.
        host.tap("jingyin").waitFor(1);
        assertEquals("已静音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void merchantSignUpOpensThePageForTheUser() throws Exception {
        openMine();
        host.tap("商家入驻");
        assertTrue(host.current() instanceof ShangJiaRuZhu_WebViewActivity);
        WebView web = find(host.current().getWindow().getDecorView(), WebView.class);
        // The loaded page URL carries the user id u1 and the query value t=1.
        assertEquals("https://m.mall.example/m/index.html?u=u1&t=1", shadowOf(web).getLastLoadedUrl());
    }

    private static <V> V find(android.view.View v, Class<V> kind) {
        // Depth-first search that tests the root itself before its children and returns the first
        // view of the given class, or null if no view matches.
        if (kind.isInstance(v)) return kind.cast(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            V f = find(((android.view.ViewGroup) v).getChildAt(i), kind);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void logOutForgetsTheLoginEndsTheImSessionAndOpensLogin() throws Exception {
        openMine();
        // Waits for the JMessage IM session to hold user info, so the null check at the end shows
        // that logging out ended it.
        host.waitUntil(10, () -> JMessageClient.getMyInfo() != null);
        host.tap("设置").tap("退出登录");
        assertTrue(host.current() instanceof LoginMineActivity);
        // The login screen receives fragmentcart 4 in its intent.
        assertEquals(4, host.current().getIntent().getIntExtra("fragmentcart", 0));
        // Logging out empties the stored token and removes jPushID from the userInfo preferences.
        assertEquals("", userInfo().getString("token", ""));
        assertFalse(userInfo().contains("jPushID"));
        assertNull(JMessageClient.getMyInfo());
        // MainActivity's static activity must be finishing or already destroyed after logout.
        assertTrue(MainActivity.activity.isFinishing() || MainActivity.activity.isDestroyed());
    }
}
