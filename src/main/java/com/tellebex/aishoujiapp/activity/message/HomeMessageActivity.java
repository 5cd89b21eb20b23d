/*
 * Shows the user's message list: on creation it posts a single page request with the stored token,
 * parses the returned items into mMessageDataBean, and hands the outcome to uiHandler. On the main
 * thread the handler either reveals the empty-state layout or fills the RecyclerView.
 * ViewUtils.inject fills the annotated view fields, so it must run after setContentView and before
 * the toolbar or list is touched. Tapping a row opens Message_WebViewActivity and passes that
 * item's identification as the "webID" extra.
 */
package com.tellebex.aishoujiapp.activity.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.HomeMessageMyBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Response;

public class HomeMessageActivity extends AppCompatActivity {
    @ViewInject(R.id.recyclerview_Message)
    private RecyclerView mRecyclerView;
    MessageMineAdapter mMessageMineAdapter;
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;
    /**
     * Sent as PageIndex 1 and PageSize 20 in the single request; nothing in this class changes
     * them, so only the first page is asked for.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * The network callback replaces this list wholesale on success; the adapter is then built on
     * the same instance, so adapter positions index straight into it.
     */
    private List<HomeMessageMyBean.ItemsBean> mMessageDataBean = new ArrayList<>();
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ViewUtils.inject(this);
        initGetAddressData();
        initToolbar();
    }

    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
    }

    private void initGetAddressData(){
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = preferences.getString("token", "");
        Map<String, Object> ADdressitem = new HashMap<>();
        ADdressitem.put("IsALL",true);
        ADdressitem.put("type","0");
        ADdressitem.put("PageIndex",pageIndex);
        ADdressitem.put("PageSize",pageSize);
        ADdressitem.put("Sort",0);
        // The body is a JSON object with IsALL true, type "0", PageIndex 1, PageSize 20 and Sort
        // 0; HashMap gives no fixed key order, which JSON readers do not rely on.
        String strADdressitem = JSON.toJSONString(ADdressitem);
        NetUtil.doLoginPost("https://api.mall.example/client/article/getlist", FormBody.create(MediaType.parse("application/json; charset=utf-8"), strADdressitem), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                // A network failure becomes what -1 with no text, which uiHandler routes to
                // onDataFailed.
                Message message = Message.obtain();
                message.what = -1;
                uiHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strJson = response.body().string().trim();
                JSONObject jsonObject;
                // A body that is not valid JSON makes fastjson throw a RuntimeException; catching
                // it and treating the object as null sends the same -1 failure as a network error
                // instead of ending the callback with an exception.
                try {
                    jsonObject = JSON.parseObject(strJson);
                } catch (RuntimeException e) {
                    jsonObject = null;
                }
                LogUtil.i("response", strJson);
                Message message = Message.obtain();
                if (jsonObject == null) {
                    message.what = -1;
                    uiHandler.sendMessage(message);
                    return;
                }
                // Flag true means success: Data.Items is serialized again and parsed as a list of
                // ItemsBean, so the list is rebuilt rather than appended to; Flag false gives what
                // 0.
                if (jsonObject.getBoolean("Flag")){
                    mMessageDataBean = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")),HomeMessageMyBean.ItemsBean.class);
                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    message.what = 1;
                    message.obj = jsonObject.getString("Message");
                }else {
                    message.what = 0;
                    message.obj = jsonObject.getString("Message");
                }
                message.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message);
            }
        },token);
    }
    /**
     * Created on the main thread while the activity is constructed, so messages posted from the
     * network callback are handled there, where views may be changed. Only what 1 counts as
     * success; -1 and 0 both fall through to onDataFailed.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1://请求成功
                    onDataSuccess((String) msg.obj);
                    break;
                default:
                    onDataFailed((String) msg.obj);
            }
        }
    };
    public void onDataFailed(String data) {
        rl_no_contant.setVisibility(View.VISIBLE);
    }


    /**
     * A successful reply with an empty Items list still shows the empty-state layout rather than
     * an empty list.
     */
    public void onDataSuccess(String data) {
        if (mMessageDataBean.isEmpty()){
            rl_no_contant.setVisibility(View.VISIBLE);
        }else {
            initHuodongView();
        }
    }
    //消息的加载
    private void initHuodongView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(HomeMessageActivity.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        mMessageMineAdapter = new MessageMineAdapter(mMessageDataBean);
        mRecyclerView.setAdapter(mMessageMineAdapter);
        // position comes from the adapter and works as an index into mMessageDataBean only because
        // the adapter was given that same list.
        mMessageMineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent mintent = new Intent(HomeMessageActivity.this,Message_WebViewActivity.class);
                mintent.putExtra("webID",mMessageDataBean.get(position).getIdentification());
                HomeMessageActivity.this.startActivity(mintent);
            }
        });
    }
    /**
     * Binds each ItemsBean to one message_main_list row: title, creation time and content as text,
     * plus an optional cover image.
     */
    public class MessageMineAdapter extends BaseQuickAdapter<HomeMessageMyBean.ItemsBean, BaseViewHolder> {
        public MessageMineAdapter(List<HomeMessageMyBean.ItemsBean> data) {
            super(R.layout.message_main_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeMessageMyBean.ItemsBean item) {
            SimpleDraweeView mSimpleDraweeView = helper.getView(R.id.iv_msg_img);
            helper.setText(R.id.tv_msg_title,item.getTitle())
                    .setText(R.id.tv_time_msg,item.getCreateTime())
                    .setText(R.id.tv_detail_mag,item.getContent());
            // Rows are recycled, so visibility is set in both branches; otherwise a row that once
            // hid its image would stay hidden when reused for an item that has a cover.
            if (item.getCover().isEmpty()){
                mSimpleDraweeView.setVisibility(View.GONE);
            }else {
                mSimpleDraweeView.setVisibility(View.VISIBLE);
                Glide.with(HomeMessageActivity.this).load(item.getCover()).into(mSimpleDraweeView);
            }
        }
    }

}
