/*
 * Shows the logged-in user's chat conversation list, a pinned article at the top, and a
 * merchant-messages button when the account has a merchant id. When the user is logged in, startup
 * registers for JMessage events, logs into the IM service with the stored push id as both name and
 * password, and shows a loading popup. Two HTTP GETs run their OkHttp callbacks off the main
 * thread and hand results back through uiHandler as message codes 3 and 4. The shared `data` list
 * is re-fetched from JMessageClient and the adapter rebuilt after IM login, new messages,
 * deletions, clearing and resume.
 */
package com.tellebex.aishoujiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.PrivateChatActivity;
import com.tellebex.aishoujiapp.JPush.JPushIM.adapter.MyChatAdapter;
import com.tellebex.aishoujiapp.JPush.JPushIM.presenter.LoginPresenter;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.login.LoginCheckUtil;
import com.tellebex.aishoujiapp.activity.message.HomeMessageActivity;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HotMessageActivity extends AppCompatActivity {

    @ViewInject(R.id.lv_mine_all_msg)
    private LinearLayout lv_mine_all_msg;
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;

    @ViewInject(R.id.tv_del_all_msg)
    private TextView tv_del_all_msg;
    @ViewInject(R.id.tv_msg_title)
    private TextView tv_msg_title;
    @ViewInject(R.id.tv_time_msg)
    private TextView tv_time_msg;
    @ViewInject(R.id.tv_detail_mag)
    private TextView tv_detail_mag;
    @ViewInject(R.id.iv_hotmsg_back)
    private ImageView iv_hotmsg_back;

    /**
     * Loading popup built in init only when the user is logged in; it ignores back presses and
     * outside touches, so only the delayDismiss calls close it, 400 ms later.
     */
    BasePopupView popupView;
    @ViewInject(R.id.lv_chat_list)
    private ListView lvChatList;
    @ViewInject(R.id.tv_two_message)
    private TextView tv_two;
    private MyChatAdapter myChatAdapter;
    /**
     * Conversation list the adapter shows; it is usually replaced as a whole and the adapter
     * rebuilt with it, so click positions index the same rows the list displays.
     */
    private List<Conversation> data;
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Stays "nodata" until the merchant-id request succeeds; onMerchantSuccess compares against
     * this value to decide whether to add the toolbar button.
     */
    private String Merchant = "nodata";


    /**
     * These three are written on the OkHttp callback thread and read on the main thread only after
     * uiHandler receives code 3.
     */
    private String msg_title;
    private String msg_time;
    private String etail_mag;
    /**
     * Push id from the "userInfo" preferences, defaulting to an empty string; it is passed as both
     * user name and password to the IM login.
     */
    private String accountID;
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialized before any of its views are inflated, so this call comes
        // before setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.fragment_message_hot);
        // Fills the @ViewInject fields and binds the @OnClick methods; it must follow
        // setContentView and precede init, which writes to tv_two and lvChatList.
        ViewUtils.inject(this);
        init();
        initListener();
        // Unlike init, this request is sent even when the user is not logged in, using an empty
        // token if none is stored.
        initIsShowMerchant();
        initToolbar();
    }

    private void initToolbar() {
        //设置内容的内边距
        mToolBar.setPadding(0, 0, 48, 0);
        mToolBar.setNavigationIcon(R.mipmap.zuo);
        //返回按钮点击事件
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.iv_hotmsg_back)
    public void onback(View view) {
        finish();
    }

    public void init() {
        if (LoginCheckUtil.isLogin(this)) {
            JMessageClient.registerEventReceiver(this);
            SharedPreferences userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            accountID = userInfo.getString("jPushID", "");
            // The login result arrives later in a callback, which fills data and builds the
            // adapter; the lines below run before that.
            requestPushLogin(accountID, accountID);

            popupView = new XPopup.Builder(HotMessageActivity.this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asLoading("消息加载中..")
                    .show();

            // Total unread count across all conversations, shown as plain text.
            tv_two.setText(JMessageClient.getAllUnReadMsgCount() + "");

            initGetZbMsg();
        }
    }

    private void initGetZbMsg() {
        // The response callback runs on an OkHttp worker thread, so the views are updated through
        // uiHandler instead of here.
        NetUtil.doLoginGet("https://api.mall.example/client/article/gettoparticle", getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("token", ""), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = -1;
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(responseText);
                LogUtil.i("response", responseText);
                Message message = Message.obtain();
                // Flag true stores the article fields and sends code 3; otherwise the code is 401
                // or 0.
                if (jsonObject.getBoolean("Flag")) {
                    message.what = 3;
                    msg_title = jsonObject.getJSONObject("Data").getString("Title");
                    msg_time = jsonObject.getJSONObject("Data").getString("CreateTime");
                    etail_mag = jsonObject.getJSONObject("Data").getString("Content");
                } else {
                    if (401 == jsonObject.getInteger("Code")) {
                        // uiHandler has no case for 401 or -1, so those codes reach its default
                        // branch and change nothing on screen.
                        message.what = 401;
                        message.obj = jsonObject.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");
                    }
                }
                // obj ends up as the server's Message text in every branch; only what tells the
                // outcomes apart.
                message.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message);
            }
        });
    }


    private void initIsShowMerchant() {
        NetUtil.doLoginGet("https://api.mall.example/client/user/getusermerchantid", getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("token", ""), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = -1;
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(responseText);
                LogUtil.i("response商家", responseText);
                Message message = Message.obtain();
                // On success the Data string becomes the merchant id that onMerchantSuccess and
                // the toolbar button use.
                if (jsonObject.getBoolean("Flag")) {
                    message.what = 4;
                    Merchant = jsonObject.getString("Data");
                } else {
                    if (401 == jsonObject.getInteger("Code")) {
                        message.what = 401;
                        message.obj = jsonObject.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");
                    }
                }
                message.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message);
            }
        });
    }

    @OnClick(R.id.tv_del_all_msg)
    public void tv_del_all_msg(View view) {
        // Clears the unread count of every conversation, then re-reads the list and total; for
        // example, conversations with 3 and 2 unread take the label from 5 to 0.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).resetUnreadCount();
        }
        data = JMessageClient.getConversationList();
        tv_two.setText(JMessageClient.getAllUnReadMsgCount()+"");
        initJPushImAdapter();
        myChatAdapter.notifyDataSetChanged();
    }

    public void requestPushLogin(String userName, String userPwd) {
        // A result code of 0 means success. Both branches re-read the local conversation list and
        // dismiss the popup, so the list still shows stored conversations when login fails.
        JMessageClient.login(userName, userPwd, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Message message = Message.obtain();
                LogUtil.e("登录：", i + "==" + s);
                if (i == 0) {
                    message.what = 100;
                    popupView.delayDismiss(400);
                    JMessageClient.registerEventReceiver(HotMessageActivity.this);
                    data = JMessageClient.getConversationList();
                } else {
                    message.what = 200;
                    if (loginPresenter != null) {
                        loginPresenter.loginFail(s);
                    }
                    data = JMessageClient.getConversationList();
                    popupView.delayDismiss(400);
                }
                initJPushImAdapter();

            }
        });
    }


    /**
     * When logged in, builds the adapter from the current conversation list; the list is fetched
     * first only if no adapter exists yet.
     */
    public void initListener() {
        if (LoginCheckUtil.isLogin(this)) {
            if (myChatAdapter == null) {
                data = JMessageClient.getConversationList();
                initJPushImAdapter();
            } else {
                initJPushImAdapter();
            }
        }
    }

    private void initJPushImAdapter() {
        // A new adapter is created on every call, and the click listeners below read the data
        // field at click time.
        myChatAdapter = new MyChatAdapter(data);
        lvChatList.setAdapter(myChatAdapter);
        // Sizes the ListView to the full height of its rows, so it shows every row without
        // scrolling on its own.
        setListViewHeightBasedOnChildren(lvChatList);
        lvChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                data.get(position).resetUnreadCount();
                myChatAdapter.notifyDataSetChanged();

                Intent it = new Intent(HotMessageActivity.this, PrivateChatActivity.class);
                it.putExtra("user_id", data.get(position).getTargetId());
                it.putExtra("user_nickname", data.get(position).getTitle());
                startActivity(it);
            }
        });
        myChatAdapter.notifyDataSetChanged();
        // Also closes the loading popup, so any path that rebuilds the list ends the loading
        // state.
        popupView.delayDismiss(400);
        lvChatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The unread count is reset as soon as the row is long-pressed, whether or not the
                // removal is then confirmed.
                data.get(position).resetUnreadCount();
                new XPopup.Builder(HotMessageActivity.this).asConfirm("移除对话", "移除对话后您和商家的所有聊天信息将会被清空，是否要删除该对话！！！",
                        "暂不移除", "移除会话",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Deletes the conversation by its target id; on success the list
                                // is re-read and the adapter rebuilt, otherwise a toast is shown.
                                if (JMessageClient.deleteSingleConversation(data.get(position).getTargetId())) {
                                    data = JMessageClient.getConversationList();
                                    initJPushImAdapter();
                                } else {
                                    ToastUtils.show(HotMessageActivity.this, "删除失败");
                                }
                            }
                        }, null, false)
                        .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                        .show();
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
    }

    @OnClick(2131296710)
    public void toTexttype3(View view) {
        // Opens HomeMessageActivity when the bound view is tapped.
        Intent myIt = new Intent(this, HomeMessageActivity.class);
        startActivity(myIt);
    }

    /**
     * JMessage event callback for incoming messages; the view updates are posted with
     * runOnUiThread so they run on the main thread.
     */
    public void onEvent(MessageEvent event) {
        LogUtil.e("有数了", "newMessageList");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_two.setText(JMessageClient.getAllUnReadMsgCount() + "");
                data = JMessageClient.getConversationList();
                initJPushImAdapter();
            }
        });
    }

    /**
     * 接收离线消息
     */
    public void onEvent(OfflineMessageEvent event) {
        final Conversation conversation = event.getConversation();
        final List<cn.jpush.im.android.api.model.Message> newMessageList = event.getOfflineMessageList();//获取此次离线期间会话收到的新消息列表
        // Logs the number of offline messages and the conversation target id.
        System.out.println(String.format(Locale.SIMPLIFIED_CHINESE, "收到%d条来自%s的离线消息。\n", newMessageList.size(), conversation.getTargetId()));
        if (newMessageList.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Appends the offline messages to each loaded conversation whose target id
                    // matches the event's, then refreshes the adapter without rebuilding it.
                    for (int i = 0; i < data.size(); i++) {
                        if (conversation.getTargetId().equals(data.get(i).getTargetId())) {
                            for (int k = 0; k < newMessageList.size(); k++) {
                                data.get(i).getAllMessage().add(newMessageList.get(k));
                            }
                        }
                    }
                    myChatAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Refreshes the unread total on every resume, including the first one after onCreate.
        tv_two.setText(JMessageClient.getAllUnReadMsgCount() + "");

        // An adapter exists only after list setup has run, which only happens for a logged-in
        // user; the IM login is then repeated and the list rebuilt.
        if (myChatAdapter != null) {
            requestPushLogin(accountID, accountID);
            data = JMessageClient.getConversationList();
            initJPushImAdapter();
            myChatAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Stops JMessage events from reaching this activity once it is destroyed.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    /**
     * Created while the activity is constructed, so the handler runs on the main thread and is
     * where the background callbacks touch the views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //登录
                    onLoginFailed(msg.obj.toString());
                    // Code 0 comes from a request that returned Flag false with a code other than
                    // 401; its handler does nothing.
                    break;
                case 1:
                    onLoginSuccess(msg.obj.toString());
                    break;
                case 3:
                    // Code 3 shows the article fields stored by the article request.
                    onGetZBMsgSuccess(String.valueOf(msg.obj));
                    break;
                case 4:
                    // Code 4 means the merchant id request succeeded.
                    onMerchantSuccess(msg.obj.toString());
                    break;//商家
                default:
                    break;
            }
        }
    };

    /**
     * Ignores its argument and decides from the Merchant field set by the request callback.
     */
    private void onMerchantSuccess(String responseText) {
        if (!"nodata".equals(Merchant)) {
            initToolbarmechat();
        }
    }

    private void initToolbarmechat() {
        mToolBar.setRightButtonText("商家消息");
        mToolBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out of the IM service before opening the merchant screen, passing the
                // merchant id under the "MechartID" extra.
                JMessageClient.logout();
                Intent it = new Intent(HotMessageActivity.this, HotMessageBusinessActivity.class);
                it.putExtra("MechartID", Merchant);
                startActivity(it);
            }
        });
    }

    private void onGetZBMsgSuccess(String responseText) {

        tv_msg_title.setText(msg_title);
        tv_time_msg.setText(msg_time);
        tv_detail_mag.setText(etail_mag);
    }

    private void onLoginFailed(String responseText) {
    }

    /**
     * Registers for events again, repeats the IM login, and rebuilds the conversation list.
     */
    private void onLoginSuccess(String responseText) {
        JMessageClient.registerEventReceiver(this);
        requestPushLogin(accountID, accountID);
        data = JMessageClient.getConversationList();
        initJPushImAdapter();
        myChatAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the list height to the sum of every row's measured height plus the dividers between
     * rows; for example, 3 rows of 120 px with 2 px dividers give 360 + 2 × 2 = 364 px.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs measures with MeasureSpec.UNSPECIFIED, so each row reports
            // its natural height.
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
