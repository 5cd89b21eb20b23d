/*
 * Shows the goods of one order that the user can review, fetched by the order identifier passed in
 * the "orpingjia" intent extra. onCreate injects the views, wires the toolbar and pull-to-refresh,
 * and sends the first request. Each response arrives on an OkHttp callback thread, where it is
 * parsed into mQuPingjiaListBean and posted as a Message to uiHandler. uiHandler then calls
 * onDataSuccess or onDataFailed on the main thread. A non-empty list gets a new adapter, and each
 * row's button opens Order_PingJiaActivity with that row's goods fields in a Bundle.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.address.AddressAddActivity;
import com.tellebex.aishoujiapp.bean.QuPingjiaListBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PingJiaHistoryList_Activity extends AppCompatActivity {

    @ViewInject(R.id.recyclerview_customer)
    private RecyclerView mRecyclerview;
    /**
     * Order identifier from the intent, kept so that refresh and load-more re-query the same
     * order.
     */
    private String mIdentification;
    PingJiaHistoryAdapter mPingJiaHistoryAdapter;

    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;

    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;

    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;

    private int pageIndex = 1;
    private int pageSize = 20;
    private List<QuPingjiaListBean> mQuPingjiaListBean = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so its callbacks may touch views. what 1 means success, and every other value (0
     * when Flag is false, -1 on network failure) goes to onDataFailed with the message text.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataSuccess(msg.obj.toString());
                    break;
                default:
                    onDataFailed(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Scratch bundle that every bound row overwrites; each row copies it before its click listener
     * captures it.
     */
    Bundle mBundle=new Bundle();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView because the inflated layouts use
        // SimpleDraweeView, which needs Fresco set up before inflation.
        Fresco.initialize(this);
        setContentView(R.layout.activity_pingjia_list);

        // Must run before initToolbar and smartRefreshView, since both dereference injected views
        // that are null until this call.
        ViewUtils.inject(this);
        initToolbar(); //设置toolbar返回键
        Intent intent=getIntent();
        mIdentification = intent.getStringExtra("orpingjia");
        initGetAddressData(mIdentification);
        smartRefreshView();
    }



    private void initToolbar() {

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The toolbar's right button opens the address-add screen with request code 0.
        mToolBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PingJiaHistoryList_Activity.this, AddressAddActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }
    private void smartRefreshView() {

        // Refresh and load-more both repeat the same full request. Load-more then marks "no more
        // data" so it will not fire again, and refresh closes its indicator at once instead of
        // waiting for the response.
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initGetAddressData(mIdentification);
                refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initGetAddressData(mIdentification);
                refreshLayout.finishRefresh();
            }

        });
    }

    /**
     * Sends an authorized GET for the given order, using the "token" saved in the "userInfo"
     * preferences, or an empty string if none is saved.
     */
    private void initGetAddressData(String identification) {

        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);

        String Authorization = sp. getString("token", "");

        NetUtil.doLoginGet("https://api.shop.example/client/order/getorderitemlistdatail/" + identification, Authorization, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = -1;
                message.obj = "网络请求失败！";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the OkHttp worker thread, so it only assigns the field and posts a
                // message; all view work happens in uiHandler.
                String str = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(str);
                LogUtil.i("response", str);
                Message message = Message.obtain();
                // When Flag is true, the Data array replaces the list and what becomes 1;
                // otherwise what is 0. The server's Message text is sent either way.
                if (jsonObject.getBoolean("Flag")) {

                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    // Data is re-serialized to a JSON string and then parsed as a typed list of
                    // QuPingjiaListBean.
                    mQuPingjiaListBean = JSONArray.parseArray(JSON.toJSONString(jsonObject.get("Data")), QuPingjiaListBean.class);
                    message.what = 1;
                    message.obj = jsonObject.getString("Message");
                } else {
                    message.what = 0;
                    message.obj = jsonObject.getString("Message");
                }
                message.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message);
            }
        });

    }


    /**
     * An empty list shows the no-content placeholder. Otherwise the placeholder is hidden and the
     * rows are rebuilt from the current list.
     */
    public void onDataSuccess(String message) {
        if (mQuPingjiaListBean.isEmpty()) {
            rl_no_contant.setVisibility(View.VISIBLE);
        } else {
            rl_no_contant.setVisibility(View.GONE);
            initHuodongView();
        }
    }

    /**
     * Shows the server or network message as a toast and reveals the no-content placeholder.
     */
    public void onDataFailed(String message) {
        ToastUtils.show(this, message);
        rl_no_contant.setVisibility(View.VISIBLE);
    }

    /**
     * Each success builds a new adapter over the current list, so a refresh replaces all rows.
     * Nested scrolling is turned off so that the RecyclerView does not take part in nested scroll
     * handling itself.
     */
    private void initHuodongView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerview.setNestedScrollingEnabled(false);

        mPingJiaHistoryAdapter = new PingJiaHistoryAdapter(mQuPingjiaListBean);
        mRecyclerview.setAdapter(mPingJiaHistoryAdapter);


    }

    /**
     * Binds each QuPingjiaListBean to an item_customee_servive row; this screen hides the row's
     * shop-name view.
     */
    public class PingJiaHistoryAdapter extends BaseQuickAdapter<QuPingjiaListBean, BaseViewHolder> {
        public PingJiaHistoryAdapter(List<QuPingjiaListBean> categoryLst) {
            super(R.layout.item_customee_servive, categoryLst);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder viewHolder, QuPingjiaListBean item) {
            SimpleDraweeView drawee_view = viewHolder.getView(R.id.drawee_view);
            Glide.with(mContext).load(item.getUrl()).into(drawee_view);
            TextView textView = viewHolder.getView(R.id.tv_shop_names);
            textView.setVisibility(View.GONE);
            viewHolder
                    .setText(R.id.text_title, item.getTitle())
                    .setText(R.id.text_label, item.getGoodsSKU())
                    .setText(R.id.tv_order_jiaqian, "￥"+item.getGoodsPrice())
                    .setText(R.id.tv_order_gshu, "x"+item.getGoodsCount());
            // Fills the shared bundle with the keys passed to Order_PingJiaActivity: title, sku,
            // jiage (prefixed price), cont (prefixed count), id (goods snapshot identification)
            // and url.
            mBundle.putString("title",item.getTitle());
            mBundle.putString("sku",item.getGoodsSKU());
            mBundle.putString("jiage","￥"+item.getGoodsPrice());
            mBundle.putString("cont","x"+item.getGoodsCount());
            mBundle.putString("id",item.getGoodsSnapshotIdentification());
            mBundle.putString("url", item.getUrl());
            // Copy per item so the click opens this item, not the last one bound
            final Bundle itemBundle = new Bundle(mBundle);
            TextView tv_look_xq=viewHolder.getView(R.id.tv_look_xq);
            tv_look_xq.setText("  评价商品  ");
            // The listener is replaced on every bind, so a recycled row opens the item it
            // currently shows.
            tv_look_xq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PingJiaHistoryList_Activity.this, Order_PingJiaActivity.class);
                    intent.putExtras(itemBundle);
                    startActivity(intent);
                }
            });
        }
    }


}
