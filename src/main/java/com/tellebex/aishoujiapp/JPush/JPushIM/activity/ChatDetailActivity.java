/*
 * Shows the chat history between the logged-in user and one other user, newest at the bottom of a
 * reversed RecyclerView. onCreate reads the peer from the "user_info" extra and the own user name
 * from JMessageClient, then posts a history request. OkHttp callbacks parse the reply with
 * fastjson on a background thread and pass the outcome to uiHandler, which builds or updates the
 * adapter on the main thread. BeginTime and EndTime hold the window the server last returned and
 * are sent back with the next request. mRefreshRunning stops a pull-to-refresh from starting while
 * a request is pending.
 */
package com.tellebex.aishoujiapp.JPush.JPushIM.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.JPush.JPushIM.bean.JpMessageDetailBean;
import com.tellebex.aishoujiapp.JPush.myemoticions.emoticionsZBemoj.ZBEmojiResolverFactoryOne;
import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.XEmoticon;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ChatDetailActivity extends AppCompatActivity {
    /**
     * Filled by ViewUtils.inject; it gets its layout manager and adapter only when a history reply
     * with rows reaches initChatupdatAdapter.
     */
    @ViewInject(R.id.rv_chat_detail_list)
    private RecyclerView mRecyclerview;
    @ViewInject(R.id.iv_chat_tittle_detail_back)
    private ImageView iv_chat_tittle_back;
    /**
     * Pulling down on this layout calls initRefrshChatDetailData.
     */
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;
    private ChatMessageDetailAdapte mChatMessageDetailAdapter;
    /**
     * Last parsed "Data" object. It is written on the OkHttp thread and read on the main thread
     * after uiHandler is told, so its time window is copied only once the reply is complete.
     */
    private JpMessageDetailBean mJpMessageDetailBean = new JpMessageDetailBean();
    /**
     * Rows shown by the adapter. The first load replaces this list, and each refresh page is
     * appended to it on the main thread.
     */
    private List<JpMessageDetailBean.MessageBodyBean> CustomerBean = new ArrayList<>();
    /**
     * Page from the latest refresh reply, held here until onRefreshSuccess merges it into
     * CustomerBean.
     */
    private List<JpMessageDetailBean.MessageBodyBean> CustomerrefrshBean = new ArrayList<>();
    /**
     * Both times start at 0 for the first request and afterwards take the values from
     * mJpMessageDetailBean.
     */
    private long BeginTime = 0;
    private long EndTime = 0;
    /**
     * Set to true when a refresh reply carries Code 2; only onLoadMore reads it.
     */
    private Boolean Isrefish = false;
    // True while a history request (the first load or a refresh) is running; cleared on the main thread when its reply arrives.
    private boolean mRefreshRunning = false;
    /**
     * Rebuilt on every text-row bind, so it holds only the emoticon instance from the last bind.
     */
    XEmoticon xEmoticon;

    /**
     * Peer user, sent as FromUserName.
     */
    private String userID;
    /**
     * Own user name, sent as ToUserName.
     */
    private String myuserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before setContentView, because the row layout inflates
        // SimpleDraweeView widgets.
        Fresco.initialize(this);
        setContentView(R.layout.jpush_activity_detail_chat);
        // Injection has to run before smartRefreshView, which uses srlTest.
        ViewUtils.inject(this);
        //获取上一个界面携带过来的参数
        Intent intent = getIntent();
        userID = intent.getStringExtra("user_info");
        myuserID = JMessageClient.getMyInfo().getUserName();
        // The first request is posted before the refresh listener is set, and it raises
        // mRefreshRunning, so a pull made before the reply arrives does nothing.
        initGetChatDetailData();
        smartRefreshView();
    }

    private void smartRefreshView() {
        // Only pull-down refresh is active: load-more is turned off right after this call, and the
        // header is 40 high.
        srlTest.autoLoadMore();
        srlTest.setHeaderHeight(40);//高度
        srlTest.setEnableLoadMore(false);
        srlTest.setEnableRefresh(true);
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initRefrshChatDetailData();
                // The header closes right away rather than when the reply arrives; new rows show
                // later through uiHandler.
                refreshlayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Until some refresh reply has returned Code 2, load-more ends with the
                // no-more-data state; after that it fetches again.
                if (!Isrefish) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    initRefrshChatDetailData();
                    refreshlayout.finishLoadMore();
                }
            }
        });
    }

    @OnClick(R.id.iv_chat_tittle_detail_back)
    public void tofinsh(View v) {
        finish();
    }

    /**
     * Posts the first history request with both times still 0, authorised by the token saved in
     * the "userInfo" preferences.
     */
    private void initGetChatDetailData() {
        mRefreshRunning = true;
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // With no saved token, an empty string is passed to NetUtil.doLoginPost.
        String token = sp.getString("token", "");
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("FromUserName", userID);
        stringMap.put("ToUserName", myuserID);
        stringMap.put("BeginTime", BeginTime);
        stringMap.put("EndTime", EndTime);

        String json = JSON.toJSONString(stringMap);
        // Example body: {"FromUserName":peer,"ToUserName":me,"BeginTime":0,"EndTime":0}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        NetUtil.doLoginPost("https://api.service.example/client/chat/messagehistory", requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                // arg1 = 1 tells uiHandler to clear mRefreshRunning; every message built in these
                // callbacks sets it.
                msg.arg1 = 1;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Called off the main thread, so the parsed lists are only handed over and never
                // bound to views here.
                String responseText = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(responseText);
                LogUtil.i("response", responseText);
                Message msg = Message.obtain();
                msg.arg1 = 1;
                // With Flag true, "Data.MessageBody" becomes the row list and "Data" becomes the
                // bean with the time window; what = 1 selects onDataSuccess.
                if (jsonObject.getBoolean("Flag")) {
                    CustomerBean = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("MessageBody")), JpMessageDetailBean.MessageBodyBean.class);
                    mJpMessageDetailBean = JSONArray.parseObject(JSON.toJSONString(jsonObject.get("Data")), JpMessageDetailBean.class);
                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    msg.what = 1;
                    msg.obj = jsonObject.getString("Message");
                } else {
                    msg.what = 0;
                    msg.obj = jsonObject.getString("Message");
                }
                // Whichever branch ran, the handler receives the server's "Message" text.
                msg.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(msg);
            }
        }, token);
    }

    /**
     * Sends the same request with the current time window, unless a request is already pending.
     */
    private void initRefrshChatDetailData() {
        // mRefreshRunning is cleared only on the main thread when a reply is handled, so repeated
        // pulls while waiting post nothing.
        if (mRefreshRunning) {
            return;
        }
        mRefreshRunning = true;
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("FromUserName", userID);
        stringMap.put("ToUserName", myuserID);
        stringMap.put("BeginTime", BeginTime);
        stringMap.put("EndTime", EndTime);

        String json = JSON.toJSONString(stringMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        NetUtil.doLoginPost("https://api.service.example/client/chat/messagehistory", requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                msg.arg1 = 1;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(responseText);
                LogUtil.i("response", responseText);
                Message msg = Message.obtain();
                msg.arg1 = 1;
                if (jsonObject.getBoolean("Flag")) {
                    // Code 2 sets Isrefish and leaves what at 0 from Message.obtain, so the
                    // handler shows the server's Message as a toast and adds no rows.
                    if (2 == jsonObject.getInteger("Code")) {
                        Isrefish = true;
                    } else {
                        // The page goes into CustomerrefrshBean, not CustomerBean, so the
                        // adapter's list is not changed on this thread; onRefreshSuccess merges
                        // it.
                        CustomerrefrshBean = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("MessageBody")), JpMessageDetailBean.MessageBodyBean.class);
                        mJpMessageDetailBean = JSONArray.parseObject(JSON.toJSONString(jsonObject.get("Data")), JpMessageDetailBean.class);
                        LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                        // what = 2 routes to onRefreshSuccess instead of rebuilding the adapter.
                        msg.what = 2;
                        msg.obj = jsonObject.getString("Message");
                    }


                } else {
                    msg.what = 0;
                    msg.obj = jsonObject.getString("Message");
                }
                msg.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(msg);
            }
        }, token);
    }

    /**
     * Created with the no-argument constructor during activity construction, so handleMessage runs
     * on the main thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                // The flag is cleared before dispatch, so success, failure and Code 2 all allow
                // the next refresh.
                mRefreshRunning = false;
            }
            // 1 is the first load, 2 is a refresh page, and 0 or -1 (server refusal, Code 2 or
            // network failure) show msg.obj as a toast.
            switch (msg.what) {
                case 1: {
                    onDataSuccess(msg.obj.toString());
                    break;
                }
                case 2: {
                    onRefreshSuccess(msg.obj.toString());
                    break;
                }
                default:
                    onDataFailed(msg.obj.toString());
                    break;
            }

        }
    };

    /**
     * Builds mChatMessageDetailAdapter if the first load has not done so. Refreshed rows are appended
     * to the end of the list; with the reversed layout they show above the existing ones.
     */
    private void onRefreshSuccess(String msg) {
        // The window from this reply becomes the one sent with the next refresh.
        BeginTime = mJpMessageDetailBean.getBeginTime();
        EndTime = mJpMessageDetailBean.getEndTime();
        // An empty page leaves the list and adapter untouched, although the time window above is
        // still advanced.
        if (!CustomerrefrshBean.isEmpty()) {
            CustomerBean.addAll(CustomerrefrshBean);
            if (mChatMessageDetailAdapter == null) {
                initChatupdatAdapter();
            } else {
                mChatMessageDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @description 此方法处理请求数据
     */
    public void onDataSuccess(String msg) {
        // Copies the time window, then binds a new adapter to the freshly parsed CustomerBean.
        BeginTime = mJpMessageDetailBean.getBeginTime();
        EndTime = mJpMessageDetailBean.getEndTime();
        initChatupdatAdapter();
    }

    /**
     * @description 请求失败
     */
    public void onDataFailed(String msg) {
        // msg is either the server's "Message" text or the local network-failure text.
        ToastUtils.show(this, msg);
    }

    /**
     * @description 初始化adapter
     */
    @SuppressLint("WrongConstant")
    private void initChatupdatAdapter() {
        // A reversed vertical layout draws index 0 at the bottom, and the list opens at the
        // bottom.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        //初始化adapter
        mChatMessageDetailAdapter = new ChatMessageDetailAdapte(CustomerBean);
        mRecyclerview.setAdapter(mChatMessageDetailAdapter);
    }

    //adapter
    public class ChatMessageDetailAdapte extends BaseQuickAdapter<JpMessageDetailBean.MessageBodyBean, BaseViewHolder> {
        public ChatMessageDetailAdapte(@Nullable List<JpMessageDetailBean.MessageBodyBean> data) {
            super(R.layout.jpush_item_chat_message_detail, data);
        }

        /**
         * Content must be longer than 15 and start with the 11-character "#GoodsLink#". The
         * character at index 11 and the final character are dropped. For example,
         * "#GoodsLink#[a#gl#b#gl#c#gl#d]" yields "a#gl#b#gl#c#gl#d", which splits into 4 parts.
         * The check of at least 4 parts lets convert read indices 0 to 3.
         */
        private boolean isGoodsLink(String content) {
            if (content.length() <= 15 || !"#GoodsLink#".equals(content.substring(0, 11))) {
                return false;
            }
            String body = content.substring(12, content.length() - 1);
            return body.split("#gl#").length >= 4;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final JpMessageDetailBean.MessageBodyBean item) {
            RelativeLayout lift;
            RelativeLayout right;
            TextView textleft;
            TextView textright;
            RelativeLayout send_shop;
            RelativeLayout recevesend_shop;
            ImageView header_sent_imger;
            ImageView header_recvice_imger;
            right = helper.getView(R.id.rl_detial_Right);
            lift = helper.getView(R.id.rl_detial_lift);
            textleft = helper.getView(R.id.tv_content_send);
            textright = helper.getView(R.id.tv_content_receive);
            send_shop = helper.getView(R.id.ll_send_shop_content);
            recevesend_shop = helper.getView(R.id.ll_receive_shop_content);
            header_sent_imger = helper.getView(R.id.iv_send_message_img);
            header_recvice_imger = helper.getView(R.id.iv_receive_message_img);

            if (item.isMine()) {
                right.setVisibility(View.VISIBLE);
                lift.setVisibility(View.GONE);
                // "img" plus one more character is cut from the front and one character from the
                // end. For example, "img[abc.png]" becomes "abc.png".
                if (item.getContent().length() > 10 && "img".equals(item.getContent().substring(0, 3))) {
                    String imgUrl = item.getContent().substring(4);
                    final String overString = imgUrl.substring(0, imgUrl.length() - 1);
                    LogUtil.e("imgUrl", overString);
                    send_shop.setVisibility(View.GONE);
                    textleft.setVisibility(View.GONE);
                    header_sent_imger.setVisibility(View.VISIBLE);
                    Glide.with(ChatDetailActivity.this).load(overString).placeholder(R.mipmap.loading).error(R.mipmap.binnernoimg).into(header_sent_imger);
                    // A tap opens ChatPageVideoPlayActivity with the "img_path" extra, which shows
                    // the image full screen.
                    header_sent_imger.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChatDetailActivity.this, ChatPageVideoPlayActivity.class);
                            intent.putExtra("img_path", overString);
                            startActivity(intent);
                        }
                    });
                } else if (isGoodsLink(item.getContent())) {
                    send_shop.setVisibility(View.VISIBLE);
                    textleft.setVisibility(View.GONE);
                    header_sent_imger.setVisibility(View.GONE);
                    final SimpleDraweeView textView = helper.getView(R.id.drawee_sendmsg);
                    final TextView title = helper.getView(R.id.text_send_title);
                    final TextView contain = helper.getView(R.id.text_send_label);
                    send_shop.setVisibility(View.VISIBLE);
                    // Uses the same slicing as isGoodsLink, so the split parts match the ones
                    // already counted.
                    String SubcontainShopMsg = item.getContent().substring(12);
                    String SubcontainShopMsg2 = SubcontainShopMsg.substring(0, SubcontainShopMsg.length() - 1);
                    final String[] ShopMsg = SubcontainShopMsg2.split("#gl#");
                    // Part 1 is the title and part 3 the price with a ￥ prefix. Part 2 is loaded
                    // as the picture, and part 0 is passed to CommodityActivity as
                    // "homemore_Identification".
                    title.setText(ShopMsg[1]);
                    contain.setText("￥" + ShopMsg[3]);
                    Glide.with(ChatDetailActivity.this).load(ShopMsg[2]).placeholder(R.mipmap.loading).error(R.mipmap.binnernoimg).into(textView);
                    send_shop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChatDetailActivity.this, CommodityActivity.class);
                            intent.putExtra("homemore_Identification", ShopMsg[0]);
                            startActivity(intent);
                        }
                    });
                } else {

                    textleft.setVisibility(View.VISIBLE);
                    send_shop.setVisibility(View.GONE);
                    header_sent_imger.setVisibility(View.GONE);
                    TextView tv_sendMessage_Content = helper.getView(R.id.tv_content_send);
                    // Text is shown through an XEmoticon built with the ZBEmojiResolverFactoryOne
                    // resolver; the instance is recreated for each bind.
                    xEmoticon = new XEmoticon.Builder()
                            .addResolverFactory(ZBEmojiResolverFactoryOne.create())
                            .build();
                    xEmoticon.displayEmoticon(tv_sendMessage_Content, item.getContent());
                }
                // Own avatars load for every content type, with the same placeholder and error
                // images as the other loads.
                ImageView ivSendImage = helper.getView(R.id.iv_send_head);
                Glide.with(ChatDetailActivity.this).load(item.getAvatar()).placeholder(R.mipmap.loading).error(R.mipmap.binnernoimg).into(ivSendImage);
            } else {
                // Messages from the peer take the mirrored path on the receive-side views, with
                // the same three content cases.
                right.setVisibility(View.GONE);
                lift.setVisibility(View.VISIBLE);
                if (item.getContent().length() > 10 && "img".equals(item.getContent().substring(0, 3))) {
                    String imgUrl = item.getContent().substring(4);
                    final String overString = imgUrl.substring(0, imgUrl.length() - 1);
                    LogUtil.e("imgUrl", overString);
                    textright.setVisibility(View.GONE);
                    header_recvice_imger.setVisibility(View.VISIBLE);
                    recevesend_shop.setVisibility(View.GONE);
                    Glide.with(ChatDetailActivity.this).load(overString).placeholder(R.mipmap.loading).error(R.mipmap.binnernoimg).into(header_recvice_imger);
                    header_recvice_imger.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChatDetailActivity.this, ChatPageVideoPlayActivity.class);
                            intent.putExtra("img_path", overString);
                            startActivity(intent);
                        }
                    });
                } else if (isGoodsLink(item.getContent())) {
                    textright.setVisibility(View.GONE);
                    header_recvice_imger.setVisibility(View.GONE);
                    recevesend_shop.setVisibility(View.VISIBLE);
                    final SimpleDraweeView textView = helper.getView(R.id.drawee_recevemsg);
                    final TextView recevetitle = helper.getView(R.id.text_receive_title);
                    final TextView recevecontain = helper.getView(R.id.text_receive_label);
                    // Same slicing as isGoodsLink; parts 0 to 3 are used as on the own-message
                    // side.
                    String SubcontainShopMsg_rec = item.getContent().substring(12);
                    String SubcontainShopMsg2_rec = SubcontainShopMsg_rec.substring(0, SubcontainShopMsg_rec.length() - 1);
                    final String[] ShopMsg_rec = SubcontainShopMsg2_rec.split("#gl#");
                    recevetitle.setText(ShopMsg_rec[1]);
                    recevecontain.setText("￥" + ShopMsg_rec[3]);
                    Glide.with(ChatDetailActivity.this).load(ShopMsg_rec[2]).placeholder(R.mipmap.loading).error(R.mipmap.binnernoimg).into(textView);
                    recevesend_shop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChatDetailActivity.this, CommodityActivity.class);
                            intent.putExtra("homemore_Identification", ShopMsg_rec[0]);
                            startActivity(intent);
                        }
                    });
                } else {

                    header_recvice_imger.setVisibility(View.GONE);
                    recevesend_shop.setVisibility(View.GONE);
                    textright.setVisibility(View.VISIBLE);
                    // Receive-side text uses tv_content_receive, which is the same view as
                    // textright.
                    TextView tv_sendMessage_Content = helper.getView(R.id.tv_content_receive);
                    xEmoticon = new XEmoticon.Builder()
                            .addResolverFactory(ZBEmojiResolverFactoryOne.create())
                            .build();
                    xEmoticon.displayEmoticon(tv_sendMessage_Content, item.getContent());
                }
                // The peer's avatar goes into iv_receive_head whatever the content type.
                ImageView ivReceiveImage = helper.getView(R.id.iv_receive_head);
                Glide.with(ChatDetailActivity.this).load(item.getAvatar()).placeholder(R.mipmap.loading).error(R.mipmap.binnernoimg).into(ivReceiveImage);
            }
        }
    }
}
