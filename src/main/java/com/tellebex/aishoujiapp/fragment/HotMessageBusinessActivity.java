package com.tellebex.aishoujiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.PrivateChatActivity;
import com.tellebex.aishoujiapp.JPush.JPushIM.adapter.MyChatAdapter;
import com.tellebex.aishoujiapp.JPush.JPushIM.presenter.LoginPresenter;
import com.tellebex.aishoujiapp.R;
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

public class HotMessageBusinessActivity extends AppCompatActivity {
    private List<Conversation> data;
    private MyChatAdapter myChatAdapter;
    private LoginPresenter loginPresenter;
    private String accountID = "";

    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;

    @ViewInject(R.id.lv_chat_list)
    private ListView lvChatList;
    BasePopupView popupView;

    @ViewInject(R.id.tv_del_all_msg)
    private TextView tv_del_all_msg;

    @ViewInject(R.id.lv_mine_all_msg)
    private LinearLayout lv_mine_all_msg;

    @ViewInject(R.id.tv_msg_title)
    private TextView tv_msg_title;
    private String msg_title;
    @ViewInject(R.id.tv_time_msg)
    private TextView tv_time_msg;
    private String msg_time;
    @ViewInject(R.id.tv_detail_mag)
    private TextView tv_detail_mag;
    private String etail_mag;


    @ViewInject(R.id.iv_hotmsg_back)
    private ImageView iv_hotmsg_back;

    @ViewInject(R.id.tv_two_message)
    private TextView tv_two;


    @ViewInject(R.id.mine_refreshLayout)
            SmartRefreshLayout srlTest;
    private void smartRefreshView() {
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Refresh by restarting this activity
                Intent intent = new Intent(HotMessageBusinessActivity.this, HotMessageBusinessActivity.class);
                startActivity(intent);
                finish();
                HotMessageBusinessActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
                refreshLayout.finishRefresh( );
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.fragment_message_hot);
        ViewUtils.inject(this);
        smartRefreshView();
        Intent intent = getIntent();
        accountID = intent.getStringExtra("MechartID");
        init();
        initListener();

        initToolbar();
    }

    private void initToolbar() {
        mToolBar.setTitle("商家消息");
        mToolBar.setPadding(0, 0, 48, 0);
        mToolBar.setNavigationIcon(R.mipmap.zuo);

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
        JMessageClient.registerEventReceiver(this);
        // The merchant ID serves as both IM account and password
        requestPushLogin(accountID, accountID);

        popupView = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading("消息加载中..")
                .show();



        int unRM = JMessageClient.getAllUnReadMsgCount();
        tv_two.setText(unRM + "");
        initGetZbMsg();
    }

    private void initGetZbMsg() {
        String accessToken = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString(
                "token", "");
        NetUtil.doLoginGet("https://api.mall.example/client/article/gettoparticle", accessToken,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                        Message msg = Message.obtain();
                        msg.what = -1;
                        uiHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String totalData = response.body().string().trim();
                        JSONObject jsonObject = JSON.parseObject(totalData);
                        LogUtil.i("response", totalData);
                        Message msg = Message.obtain();
                        Boolean codeflag = jsonObject.getBoolean("Flag");

                        if (codeflag) {
                            msg.what = 3;
                            JSONObject zbJoin = jsonObject.getJSONObject("Data");
                            msg_title = zbJoin.getString("Title");
                            msg_time = zbJoin.getString("CreateTime");
                            etail_mag = zbJoin.getString("Content");
                        } else {
                            int code = jsonObject.getInteger("Code");
                            if (401 == code) {
                                msg.what = 401;
                                msg.obj = jsonObject.getString("Message");
                            } else {
                                msg.what = 0;
                                msg.obj = jsonObject.getString("Message");
                            }
                        }

                        msg.obj = jsonObject.getString("Message");
                        uiHandler.sendMessage(msg);
                    }
                });
    }

    @OnClick(R.id.tv_del_all_msg)
    public void tv_del_all_msg(View view) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).resetUnreadCount();
        }

        data = JMessageClient.getConversationList();
        int unRM = JMessageClient.getAllUnReadMsgCount();
        tv_two.setText(unRM + "");
        initJPushImAdapter();
        myChatAdapter.notifyDataSetChanged();

    }

    public void requestPushLogin(String account, final String password) {
        JMessageClient.login(account, password, new BasicCallback() {
            @Override
            public void gotResult(final int responseCode, String responseMessage) {
                Message msg = Message.obtain();
                LogUtil.e("登录：", responseCode + "==" + responseMessage);
                if (responseCode == 0) {
                    msg.what = 100;
                    popupView.delayDismiss(400);
                    JMessageClient.registerEventReceiver(HotMessageBusinessActivity.this);
                    data = JMessageClient.getConversationList();
                } else {
                    msg.what = 200;
                    if (loginPresenter != null) loginPresenter.loginFail(responseMessage);
                    data = JMessageClient.getConversationList();
                    popupView.delayDismiss(400);
                }
                initJPushImAdapter();

            }

        });
    }

    public void initListener() {
        if (myChatAdapter == null) {
            data = JMessageClient.getConversationList();
            initJPushImAdapter();
        } else {
            initJPushImAdapter();
        }

    }

    private void initJPushImAdapter() {
        myChatAdapter = new MyChatAdapter(data);
        lvChatList.setAdapter(myChatAdapter);



        lvChatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                data.get(position).resetUnreadCount();
                myChatAdapter.notifyDataSetChanged();
                Intent intent = null;
                intent = new Intent(HotMessageBusinessActivity.this, PrivateChatActivity.class);

                intent.putExtra("user_id", data.get(position).getTargetId());
                intent.putExtra("user_nickname", data.get(position).getTitle());
                startActivity(intent);
            }
        });

        myChatAdapter.notifyDataSetChanged();
        popupView.delayDismiss(400);



        lvChatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                data.get(position).resetUnreadCount();
                new XPopup.Builder(HotMessageBusinessActivity.this)
                        .asConfirm("移除对话", "移除对话后您和商家的所有聊天信息将会被清空，是否要删除该对话！！！",
                                "暂不移除", "移除会话",

                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {

                                        Boolean b = JMessageClient.deleteSingleConversation(
                                                data.get(position).getTargetId());
                                        if (b) {
                                            data = JMessageClient.getConversationList();
                                            initJPushImAdapter();
                                        } else {
                                            ToastUtils.show(HotMessageBusinessActivity.this,
                                                    "删除失败");
                                        }

                                    }
                                }, null, false)
                        .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                        .show();

                return true;
            }
        });


    }

    @OnClick(R.id.lv_mine_all_msg)
    public void toTexttype3(View view) {
        Intent intent = new Intent(this, HomeMessageActivity.class);
        startActivity(intent);
    }


    public void onEvent(MessageEvent event) {
        LogUtil.e("有数了", "newMessageList");
        runOnUiThread(new Runnable() {
            public void run() {

                tv_two.setText(JMessageClient.getAllUnReadMsgCount() + "");
                data = JMessageClient.getConversationList();
                initJPushImAdapter();
            }
        });
    }

    public void onEvent(OfflineMessageEvent event) {
        Conversation conversation = event.getConversation();
        List<cn.jpush.im.android.api.model.Message> newMessageList = event.getOfflineMessageList();

        System.out.println(String.format(Locale.SIMPLIFIED_CHINESE,
                "收到%d条来自%s的离线消息。\n", newMessageList.size(),
                conversation.getTargetId()));

        if (newMessageList.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (conversation.getTargetId().equals(data.get(i).getTargetId())) {
                    for (int j = 0; j < newMessageList.size(); j++) {
                        data.get(i).getAllMessage().add(newMessageList.get(j));
                    }
                }
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    myChatAdapter.notifyDataSetChanged();
                }
            });

        }
    }


    @Override
    public void onResume() {
        int unRM = JMessageClient.getAllUnReadMsgCount();
        tv_two.setText(unRM + "");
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
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }


    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    onLoginFailed("网络请求失败！");
                    break;
                case 401:
                case 0:
                    onLoginFailed(msg.obj.toString());
                    break;
                case 1:
                    onLoginSuccess(msg.obj.toString());
                    break;
                case 3:
                    onGetZBMsgSuccess(msg.obj.toString());
                    break;
            }
        }
    };

    private void onGetZBMsgSuccess(String msg) {
        // Show the article fields as received
        tv_msg_title.setText(msg_title);
        tv_time_msg.setText(msg_time);
        tv_detail_mag.setText(etail_mag);

    }

    private void onLoginSuccess(String msg) {
        JMessageClient.registerEventReceiver(this);
        requestPushLogin(accountID, accountID);
        data = JMessageClient.getConversationList();
        initJPushImAdapter();
        myChatAdapter.notifyDataSetChanged();
    }

    private void onLoginFailed(String msg) {
        ToastUtils.show(HotMessageBusinessActivity.this, msg);
    }

}
