/*
 * Robolectric tests drive the app's message centre, notice articles, private chat with a shop,
 * chat history, merchant inbox and push entry points through the shared host driver. Each test
 * seeds the in-process IM with JMessageClient.receive before signing in, so messages arrive as
 * unread conversations, and then starts MainActivity or a deeper screen. Assertions read the
 * screen through host lookups and check it against Backend.state() and JMessageClient's counters.
 * historyOfMe reads what the app posted to the backend chat log, and loginAs writes the same
 * preferences the login screen does.
 */
package com.tellebex.aishoujiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.ChatDetailActivity;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.ChatPageVideoPlayActivity;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.PrivateChatActivity;
import com.tellebex.aishoujiapp.JPush.Push.CustomMsgActivity;
import com.tellebex.aishoujiapp.JPush.Push.JpushDistribute;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.kanjia.KanJiaActivity;
import com.tellebex.aishoujiapp.activity.message.HomeMessageActivity;
import com.tellebex.aishoujiapp.activity.message.Message_WebViewActivity;
import com.tellebex.aishoujiapp.activity.mineorders.OrderDetilActivity;
import com.tellebex.aishoujiapp.activity.mineorders.OrderRefundActivity;
import com.tellebex.aishoujiapp.fragment.HotMessageActivity;
import com.tellebex.aishoujiapp.fragment.HotMessageBusinessActivity;
import com.tellebex.aishoujiapp.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VideoContent;
import cn.jpush.im.android.api.content.VoiceContent;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import robodriver.Host;

/** Message centre, notices, chat, chat history, merchant inbox, push. */
public class MessageTest extends AppTest {
    /**
     * IM user name of the demo account; historyOfMe filters on it and the three-argument receive
     * calls address messages to it.
     */
    private static final String ME = "u13800000000";
    /**
     * Peer name of the shop's IM account; conversation rows are tapped by this label, and the
     * merchant account signs into the IM under it.
     */
    private static final String SHOP = "merchant_s1";

    /** Signs in as the login screen does (token, IM name) for any account of the seed. */
    private void loginAs(String phone) throws Exception {
        // Login body with the shared PASSWORD hashed by MD5Util and an empty DeviceCode; it is
        // built by hand, so the phone must not need JSON escaping.
        String body = "{\"PhoneNumber\":\"" + phone + "\",\"PassWord\":\"" + MD5Util.MD5(PASSWORD) + "\",\"DeviceCode\":\"\"}";
        Request request = new Request.Builder().url("https://api.shop.example/client/user/phonenumberlogin")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
        // Synchronous call on the test thread; the reply's Token and Data fields feed the
        // preferences below.
        JSONObject reply = JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
        // commit rather than apply writes synchronously, so the next started activity already sees
        // the token; Data becomes the IM name, which for the merchant phone the inbox test waits
        // to see as SHOP.
        userInfo().edit().putString("account", phone).putString("UserName", phone)
                .putString("token", reply.getString("Token")).putString("jPushID", reply.getString("Data")).commit();
    }

    /** The merchant writes to the demo user while the user is away (the IM keeps it as unread). */
    private void shopWrites(String text) {
        // init must come before receive; the three-argument receive names ME as recipient, so the
        // message is stored while nobody is logged in and counts as unread.
        JMessageClient.init(host.app, true);
        JMessageClient.receive(SHOP, ME, new TextContent(text));
    }

    /**
     * Signs in as the demo user and opens the message tab; waiting for the platform notice title
     * means the article list has loaded, and a short extra wait follows.
     */
    private void openMessages() throws Exception {
        loginAsDemo();
        host.start(new Intent(host.app, MainActivity.class));
        host.tap("消息").waitFor("平台公告：618年中大促规则").waitFor(1);
    }

    /** The shop wrote; its chat, opened from the message centre, with n messages sent in it. */
    private void sendInTheShopsChat(int n) throws Exception {
        shopWrites("看看这款");
        openMessages();
        // A count of one shows the IM conversation list has loaded before the shop's row is tapped
        // by its label.
        host.waitUntil(10, () -> chatList().getCount() == 1).tap(SHOP);
        // Types and sends numbered texts one after another; with n = 3 the chat gets 第1条, 第2条 and
        // 第3条.
        for (int i = 1; i <= n; i++) host.type("et_input_chat_text", "第" + i + "条").tap("btn_send_message");
    }

    /**
     * Conversation list of the message centre; its count is polled because IM conversations load
     * asynchronously.
     */
    private ListView chatList() {
        return host.find("lv_chat_list");
    }

    @Test
    public void messageCentreShowsTopNoticeConversationsMarksReadAndDeletes() throws Exception {
        shopWrites("亲，您的订单已发货");
        openMessages();
        // The top notice must show the first seeded article's CreateTime and, below, its Content.
        assertTrue(host.texts().contains(Backend.state().getJSONArray("articles").getJSONObject(0).getString("CreateTime")));
        assertEquals(Backend.state().getJSONArray("articles").getJSONObject(0).getString("Content"), ((TextView) host.find("tv_detail_mag")).getText().toString());
        // The demo user is not a merchant, so no merchant inbox entry appears.
        assertFalse(host.texts().contains("商家消息"));
        host.waitUntil(10, () -> chatList().getCount() == 1);
        assertTrue(host.texts().toString(), host.texts().contains(SHOP) && host.texts().contains("亲，您的订单已发货"));
        // Both the tab total and the row badge show the single unread message.
        assertEquals("1", ((TextView) host.find("tv_two_message")).getText().toString());
        assertEquals("1", ((TextView) host.find("tv_chat_list_message_text")).getText().toString());

        // Marking all as read clears the visible badge and the IM's own unread count, so both
        // sides are checked.
        host.tap("tv_del_all_msg");
        assertEquals("0", ((TextView) host.find("tv_two_message")).getText().toString());
        assertEquals(0, JMessageClient.getAllUnReadMsgCount());

        ListView list = chatList();
        // A plain tap cannot long-press, so the item long-click listener is called directly for
        // the first row; settle lets the resulting dialog show.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        host.settle();
        host.tap("移除会话");
        assertEquals(0, chatList().getCount());
        // Removing the row must also delete the conversation in the IM, not only hide it in the
        // adapter.
        assertTrue(JMessageClient.getConversationList().isEmpty());
    }

    @Test
    public void messageCentreFromAGoodsListOpensTheChat() throws Exception {
        shopWrites("新品到货啦");
        loginAsDemo();
        host.start(new Intent(host.app, MainActivity.class)).waitFor(1);
        host.start(new Intent(host.app, WareListActivity.class).putExtra("title", "数码")
                .putExtra("id", "c1").putExtra("fenlei", "4")).waitFor(1);
        // The message icon on a goods list opens HotMessageActivity rather than the main message
        // tab.
        host.tap("iv_good_ware_message");
        assertTrue(host.current() instanceof HotMessageActivity);
        host.waitFor("新品到货啦");
        assertEquals("1", ((TextView) host.find("tv_chat_list_message_text")).getText().toString());
        host.tap(SHOP);
        assertTrue(host.current() instanceof PrivateChatActivity);
        assertTrue(host.texts().contains("新品到货啦"));
        // Opening the chat from that list marks its message read, bringing the IM unread total
        // back to zero.
        assertEquals(0, JMessageClient.getAllUnReadMsgCount());
    }

    @Test
    public void noticesListAndOneNoticeShowTheArticles() throws Exception {
        openMessages();
        // Tapping the notice header opens HomeMessageActivity, which lists every seeded article
        // title.
        host.tap("lv_mine_all_msg").waitFor("关于春节期间物流安排的通知");
        assertTrue(host.current() instanceof HomeMessageActivity);
        assertTrue(host.texts().contains("新人专享：首单立减10元"));
        host.tap("关于春节期间物流安排的通知");
        assertTrue(host.current() instanceof Message_WebViewActivity);
        WebView web = host.find("xiangqing_wb_msg");
        // The article body is loaded with loadDataWithBaseURL after a network reply, so the shadow
        // is polled until a call is recorded.
        host.waitUntil(10, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("春节期间部分地区物流可能延迟"));
    }

    /**
     * Writes a 30 by 30 JPEG into the cache so the picker path has a readable, non-empty image,
     * unlike the empty file used to test the failure toast.
     */
    private File photo() throws Exception {
        File f = new File(host.app.getCacheDir(), "chat.jpg");
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /**
     * Collects the contents of backend chat entries sent from ME to SHOP in stored order, so the
     * last element is the newest message the app posted.
     */
    private List<String> historyOfMe() {
        List<String> l = new ArrayList<>();
        for (Object o : Backend.state().getJSONArray("chat")) {
            JSONObject m = (JSONObject) o;
            if (ME.equals(m.getString("From")) && SHOP.equals(m.getString("To"))) l.add(m.getString("Content"));
        }
        return l;
    }

    /**
     * Depth-first search returning the view itself when it matches, else the first match among its
     * children in order; a leaf that does not match ends the loop at once and yields null.
     */
    private static <V> V find(View v, Class<V> kind) {
        if (kind.isInstance(v)) return kind.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V f = find(((ViewGroup) v).getChildAt(i), kind);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Message rows of the open private chat page.
     */
    private RecyclerView chatRows() {
        return host.find("rv_chat_list");
    }

    @Test
    public void chatWithTheShopFromTheGoodsPage() throws Exception {
        // Granting camera, storage and phone-state permissions up front keeps runtime permission
        // dialogs out of the flow.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        loginAsDemo();
        host.start(new Intent(host.app, MainActivity.class)).waitFor(2);
        host.start(new Intent(host.app, CommodityActivity.class).putExtra("homemore_Identification", "g1"))
                .waitFor("爱手机 X1 智能手机 6.5英寸全面屏").tap("btn_upMessage");
        assertTrue(host.current() instanceof PrivateChatActivity);
        // The title may show the IM user name or the shop's display name, so either passes.
        assertTrue(host.texts().toString(), host.texts().contains(SHOP) || host.texts().contains("数码旗舰店"));

        host.tap("发送链接").waitFor(1);
        String card = historyOfMe().get(historyOfMe().size() - 1);
        // A goods card is sent as text beginning with the goods id and #gl# separators, the same
        // layout as the seeded card in the history test.
        assertTrue(card, card.startsWith("#GoodsLink#[g1#gl#"));

        host.tap("iv_record_emoji");
        android.widget.GridView faces = find(host.find("ckb_face_container"), android.widget.GridView.class);
        host.tap(faces.getChildAt(0));
        // Tapping the first face fills the input with its face code rather than sending it at
        // once.
        assertEquals("face[微笑]", ((EditText) host.find("et_input_chat_text")).getText().toString());
        host.tap("btn_send_message").waitFor(1);
        assertTrue(historyOfMe().contains("face[微笑]"));
        host.type("et_input_chat_text", "你好").tap("btn_send_message").waitFor(1);
        EditText input = host.find("et_input_chat_text");
        // The input was cleared after sending 你好, so the keyboard send action on an empty field
        // must only show the prompt toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        host.settle();
        assertEquals("请输入消息再点击发送", ShadowToast.getTextOfLatestToast());

        File empty = new File(host.app.getCacheDir(), "empty.jpg");
        empty.createNewFile();
        host.tap("iv_chat_select_image");
        // host.ignored keeps intents the app started for a result; the last one is the picker,
        // answered with a zero-byte file.
        shadowOf(host.current()).receiveResult(host.ignored.get(host.ignored.size() - 1), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(empty)));
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());   // an empty picture is not sent

        host.tap("iv_chat_select_image");
        Intent pick = host.ignored.get(host.ignored.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the same picker with a real JPEG makes the app upload it and post an img[...]
        // message carrying the upload URL.
        shadowOf(host.current()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        host.waitUntil(10, () -> historyOfMe().get(historyOfMe().size() - 1).startsWith("img[https://api.shop.example/upload/"));
        assertTrue(historyOfMe().contains("你好"));

        host.tap("iv_chat_take_photo");
        Intent shot = host.ignored.get(host.ignored.size() - 1);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The app hands the camera an output URI; the test writes a JPEG to the same file name
        // under the picker's photo directory, as a camera would, before replying.
        Uri out = shot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = new FileOutputStream(new File(new File(android.os.Environment.getExternalStorageDirectory(),
                "ZBPhotoPickerTakePhoto"), out.getLastPathSegment()))) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        int before = historyOfMe().size();
        // The result intent is empty because the picture is read from the output file, not from
        // result data.
        shadowOf(host.current()).receiveResult(shot, Activity.RESULT_OK, new Intent());
        // Exactly one new history entry must appear, and it sits at index before.
        host.waitUntil(10, () -> historyOfMe().size() == before + 1);
        assertTrue(historyOfMe().get(before).startsWith("img[https://api.shop.example/upload/"));

        // Two-argument receive delivers to the logged-in user; a message from another peer must
        // not enter this chat.
        JMessageClient.receive("u13900000000", new TextContent("另一个会话"));   // another user's chat stays out
        JMessageClient.receive(SHOP, new TextContent("在的，请问有什么可以帮您？"));
        host.waitUntil(10, () -> chatRows().getAdapter().getItemCount() >= 6);
        // The list is scrolled to its last position so the reply's row is laid out and its text
        // can be found.
        chatRows().scrollToPosition(5);
        host.waitFor("在的，请问有什么可以帮您？");
        // Six rows are the link card, face, 你好, picked photo, camera photo and the shop's reply;
        // the empty picture and the empty send added none.
        assertEquals(6, chatRows().getAdapter().getItemCount());

        host.back().waitFor(3);
        host.start(new Intent(host.app, MainActivity.class));
        // Back in the message centre, the other peer's message has made a second conversation row.
        host.tap("消息").waitUntil(10, () -> chatList().getCount() == 2);   // the other user's chat has its own row
        assertTrue(host.texts().contains(SHOP));
        host.waitFor(3);
    }

    @Test
    public void aMessageReceivedBelowALongChatIsScrolledIntoView() throws Exception {
        // Eight sent messages make the chat longer than the screen, so a new incoming row lands
        // below the visible area.
        sendInTheShopsChat(8);
        JMessageClient.receive(SHOP, new TextContent("好的，马上发货"));
        host.waitFor("好的，马上发货");
        JMessageClient.logout();                                   // offline for a moment: the message waits
        // While logged out, the message addressed to ME is held and delivered on the login that
        // follows.
        JMessageClient.receive(SHOP, ME, new TextContent("离线时发来的"));
        // Logs back in with ME as both name and password and no callback.
        JMessageClient.login(ME, ME, null);
        host.waitFor("离线时发来的");
    }

    @Test
    public void theLastMessageSentStaysInViewWhenTheEmoticonPanelOpens() throws Exception {
        sendInTheShopsChat(12);
        // Opening the emoticon panel shrinks the list area; the twelfth message must still be on
        // screen afterwards.
        host.tap("iv_record_emoji").waitFor("第12条");
    }

    @Test
    public void chatHistoryComesFromTheBackendAndOpensImagesAndGoods() throws Exception {
        // Seeds backend history from SHOP to ME with an image and a goods card whose fields are
        // id, name, image URL and price.
        Backend.addChatMessage(SHOP, ME, "img[https://img.example/img/photo_x1.png]");
        Backend.addChatMessage(SHOP, ME, "#GoodsLink#[g1#gl#爱手机 X1#gl#https://img.example/img/g1.png#gl#2999.0]");
        shopWrites("看看这款");
        openMessages();
        host.waitUntil(10, () -> chatList().getCount() == 1).tap(SHOP);
        assertTrue(host.current() instanceof PrivateChatActivity);
        // Entered from the message centre with no goods, the chat shows neither the link button
        // nor a send label.
        assertFalse(host.texts().contains("发送链接") || host.texts().contains("发送"));
        // The more button opens ChatDetailActivity, which lists the backend's chat history,
        // including the seeded texts.
        host.tap("iv_chat_more_page").waitFor("你好，X1 手机有现货吗？");
        assertTrue(host.current() instanceof ChatDetailActivity);
        assertTrue(host.texts().contains("亲，有现货的，今天下单明天发货哦。"));

        host.tap("爱手机 X1");
        assertTrue(host.current() instanceof CommodityActivity);
        // Tapping the card's name opens the goods page with the card's first field, g1, as its id.
        assertEquals("g1", host.current().getIntent().getStringExtra("homemore_Identification"));
        host.waitFor("爱手机 X1 智能手机 6.5英寸全面屏").back();
        host.tap("iv_receive_message_img");
        assertTrue(host.current() instanceof ChatPageVideoPlayActivity);
        assertEquals("https://img.example/img/photo_x1.png", host.current().getIntent().getStringExtra("img_path"));
        // The image viewer receives the URL as img_path and draws it across the full window width.
        assertEquals(host.topWindow().getWidth(), host.find("iv_fullscreen").getWidth());
    }

    @Test
    public void voicePlaysAndVideoOpensFullScreen() throws Exception {
        // Every media source reports 3000 ms duration with no preparation delay, so empty files
        // can be played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<android.media.MediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer the app creates is collected, so the test can poll whether any is
        // playing without a handle from the app.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        File voice = new File(host.app.getCacheDir(), "voice.amr");
        File video = new File(host.app.getCacheDir(), "clip.mp4");
        new FileOutputStream(voice).close();
        new FileOutputStream(video).close();
        JMessageClient.init(host.app, true);
        // Voice content with a length of 3 and a video, both addressed to ME before login.
        JMessageClient.receive(SHOP, ME, new VoiceContent(voice, 3));
        JMessageClient.receive(SHOP, ME, new VideoContent(video));
        openMessages();
        host.waitUntil(10, () -> chatList().getCount() == 1).tap(SHOP);

        host.tap("ll_receive_voice_content");
        host.waitUntil(5, () -> players.stream().anyMatch(android.media.MediaPlayer::isPlaying));

        host.tap("iv_receive_message_video_play");
        assertTrue(host.current() instanceof ChatPageVideoPlayActivity);
        // The video player receives the local file path as video_path and shows the full-screen
        // view.
        assertEquals(video.getPath(), host.current().getIntent().getStringExtra("video_path"));
        assertTrue(host.find("video_fullscreen").isShown());
    }

    @Test
    public void merchantSeesTheShopInbox() throws Exception {
        JMessageClient.init(host.app, true);
        // Two users write to SHOP before the merchant signs in, so the inbox starts with two
        // conversations.
        JMessageClient.receive(ME, SHOP, new TextContent("X1 还有货吗？"));
        JMessageClient.receive("u13900000000", SHOP, new TextContent("什么时候发货？"));
        loginAs("13700000000");
        host.start(new Intent(host.app, MainActivity.class));
        // After the merchant entry appears, the test waits for the loading dialog's window to
        // close before tapping it.
        host.tap("消息").waitFor("商家消息").waitUntil(10, () -> host.windows().size() == 1).tap("商家消息");   // once 消息加载中.. closed
        assertTrue(host.current() instanceof HotMessageBusinessActivity);
        // The inbox signs into the IM as SHOP asynchronously; conversations are only checked after
        // getMyInfo reports that name.
        host.waitUntil(10, () -> SHOP.equals(JMessageClient.getMyInfo() == null ? null : JMessageClient.getMyInfo().getUserName()));
        host.waitFor(ME).waitFor(1);
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("X1 还有货吗？", "什么时候发货？")));
        // The merchant inbox shows the same top notice as the user's message centre.
        assertEquals(Backend.state().getJSONArray("articles").getJSONObject(0).getString("Content"), ((TextView) host.find("tv_detail_mag")).getText().toString());
    }

    @Test
    public void aConversationThatArrivesWhileAListIsOpenShowsAndItsRowOpensIt() throws Exception {
        JMessageClient.init(host.app, true);
        JMessageClient.receive(ME, SHOP, new TextContent("X1 还有货吗？"));
        loginAs("13700000000");
        host.start(new Intent(host.app, MainActivity.class)).waitFor(1);
        host.start(new Intent(host.app, WareListActivity.class).putExtra("title", "数码")
                .putExtra("id", "c1").putExtra("fenlei", "4")).waitFor(1);
        // The merchant opens the conversation list from a goods list and sees the earlier
        // customer's row.
        host.tap("iv_good_ware_message").waitFor(ME);
        newRow("u13900000001").waitFor(ME);                                // the earlier row stays in view
        opens("u13900000001");
        host.back().tap("商家消息").waitFor("u13900000001");              // the latest conversation comes first
        // A second new peer arrives while the merchant inbox itself is open, so live updates are
        // checked on both lists.
        newRow("u13900000002");
        opens("u13900000002");
    }

    /** A user writes while a message list is open: a row for them shows. */
    private Host newRow(String peer) {
        // Two-argument receive delivers to whoever is logged in, here SHOP, while the list is on
        // screen.
        JMessageClient.receive(peer, new TextContent("在吗"));
        return host.waitFor(peer);
    }

    /**
     * Tapping a row must open a chat whose user_id extra names that peer.
     */
    private void opens(String peer) {
        host.tap(peer);
        assertEquals(peer, host.current().getIntent().getStringExtra("user_id"));
    }

    @Test
    public void pushReceiverLogsEachActionAndAliasAndTagsAreSetAtStart() throws Exception {
        // The device id is set before MainActivity starts because the app uses it as push alias
        // and DeviceCode.
        shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        loginAsDemo();
        host.start(new Intent(host.app, MainActivity.class)).waitFor(2);
        // Permission is granted only after start, so alias registration must run once the grant
        // arrives.
        host.allow().waitFor(2);                                           // the user allows after the start
        android.content.SharedPreferences jp = host.app.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
        assertEquals("860000000000001", jp.getString("alias", null));
        assertEquals("860000000000001", userInfo().getString("DeviceCode", null));
        // The push preferences record tags or alias values that include ME.
        assertTrue(jp.getAll().toString(), jp.getAll().toString().contains(ME));

        // Each row holds action, extra key, string value and the text the receiver must log; rows
        // with null send typed extras instead.
        String[][] pushes = {
                {"cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-1", "reg-1"},
                {"cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "自定义消息", "自定义消息"},
                {"cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK", "cn.jpush.android.EXTRA", "{\"k\":1}", "{\"k\":1}"},
                {"cn.jpush.android.intent.CONNECTION", "cn.jpush.android.CONNECTION_CHANGE", null, "连接状态变化 true"},
                {"cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.NOTIFICATION_ID", null, "通知id: 7"},
        };
        for (String[] p : pushes) {
            Intent i = new Intent(p[0]).setPackage(host.app.getPackageName());
            // CONNECTION gets boolean true, logged as 连接状态变化 true; NOTIFICATION_RECEIVED gets int
            // 7, logged as 通知id: 7.
            if (p[0].endsWith("CONNECTION")) i.putExtra(p[1], true);
            else if (p[0].endsWith("NOTIFICATION_RECEIVED")) i.putExtra(p[1], 7);
            else i.putExtra(p[1], p[2]);
            host.app.sendBroadcast(i);
            host.settle();
            String expect = p[3];
            // Searches every MyReceiver log so far, so an earlier matching line would also pass.
            assertTrue(expect, ShadowLog.getLogsForTag("MyReceiver").stream().anyMatch(l -> l.msg.contains(expect)));
        }
        // An opened notification with no extras brings the user to MainActivity.
        host.app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(host.app.getPackageName()));
        host.settle();
        assertTrue(host.current() instanceof MainActivity);
    }

    /**
     * Starts JpushDistribute with the notification JSON and returns whatever activity it routed
     * to.
     */
    private Activity openPush(String json) {
        host.start(new Intent(host.app, JpushDistribute.class).putExtra("jpushmsg", json));
        return host.current();
    }

    @Test
    public void openedNotificationRoutesByType() throws Exception {
        loginAsDemo();
        // Type 1 opens the article view, passing the id as webID.
        assertTrue(openPush("{\"type\":\"1\",\"id\":\"art2\"}") instanceof Message_WebViewActivity);
        assertEquals("art2", host.current().getIntent().getStringExtra("webID"));
        // Type 2 opens the goods page with the id as homemore_Identification.
        assertTrue(openPush("{\"type\":\"2\",\"id\":\"g1\"}") instanceof CommodityActivity);
        assertEquals("g1", host.current().getIntent().getStringExtra("homemore_Identification"));
        host.waitFor("爱手机 X1 智能手机 6.5英寸全面屏");
        assertTrue(openPush("{\"type\":\"3\",\"id\":\"x\"}") instanceof OrderDetilActivity);
        assertTrue(openPush("{\"type\":\"4\",\"id\":\"x\"}") instanceof OrderRefundActivity);
        // A payload without type falls back to MainActivity.
        assertTrue(openPush("{\"id\":\"x\"}") instanceof MainActivity);
        host.waitFor(3);

        // CustomMsgActivity and KanJiaActivity must start on their own without extras.
        host.start(new Intent(host.app, CustomMsgActivity.class));
        assertTrue(host.current() instanceof CustomMsgActivity);
        host.start(new Intent(host.app, KanJiaActivity.class));
        assertTrue(host.current() instanceof KanJiaActivity);
    }
}
