/*
 * Shows the signed-in user's after-sale records as a paged list, with a live countdown on some
 * rows. The stored token and the current page go to the server; the callback parses the items,
 * merges them with earlier pages, and posts a Message to uiHandler on the main thread. The handler
 * then either shows the empty placeholder or rebuilds the RecyclerView adapter. Each countdown row
 * starts a CountDownTimer that is kept in mTimers and tagged on its TextView. These timers are
 * cancelled when the adapter is rebuilt, when a view is bound again, and in onDestroy.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.tellebex.aishoujiapp.MainActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.CustomerServiceBeen;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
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

/**
 * 客服中心
 */

public class Customer_Service_Activity extends AppCompatActivity {

    /**
     * Page numbers start at 1: a refresh resets this to 1 and a load-more adds one, and each
     * request asks for pageSize (20) items.
     */
    private int pageIndex = 1;
    private int pageSize = 20;


    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;

    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;

    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;

    @ViewInject(R.id.recyclerview_customer)
    private RecyclerView mRecyclerview;
    CustomerServiceAdapter mCustomerServiceAdapter;

    CountDownTimer countDownTimer;

    /**
     * Every timer started by the adapter is added here so all of them can be stopped at once.
     */
    private final List<CountDownTimer> mTimers = new ArrayList<>();

    /**
     * Cancels each tracked timer and empties the list, so a later rebuild starts from no running
     * timers.
     */
    private void cancelTimers() {
        for (CountDownTimer timer : mTimers) {
            timer.cancel();
        }
        mTimers.clear();
    }

    //适配器数据
    private List<CustomerServiceBeen> CustomerBean = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is set up before setContentView because the layout inflates SimpleDraweeView
        // instances.
        Fresco.initialize(this);
        setContentView(R.layout.activity_customer_service);
        // Injection needs the content view in place, so it comes after setContentView and before
        // any method that touches the injected fields.
        ViewUtils.inject(this);

        initToolbar();
        initGetAddressData();
        smartRefreshView();
    }

    private void initToolbar() {
        //设置toolbar中的导航按钮点击事件
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void smartRefreshView() {
        // 设置刷新监听
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh goes back to the first page, so the callback replaces the list instead
                // of appending to it.
                pageIndex = 1;
                initGetAddressData();//刷新数据
                refreshLayout.finishRefresh();//关闭刷新
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                initGetAddressData(); //获取数据
                // pageIndex advances, so load-more fetches the next page.
                refreshLayout.finishLoadMore(); //关闭加载
            }
        });
    }

    private void initGetAddressData() {
        // The token is read from the "userInfo" preferences, falls back to "" when absent, and is
        // passed as the last argument of doLoginPost.
        SharedPreferences sp =  getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");

        final Map<String, Object> map = new HashMap<String, Object>();
        // The page is copied here because pageIndex may change before the callback runs, and the
        // merge must depend on the page this request asked for.
        final int requestPage = pageIndex;
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);
        map.put("KeyWord", "");
        // The body is a JSON object with PageIndex, PageSize and KeyWord; for example, the first
        // load-more sends PageIndex 2, PageSize 20 and an empty KeyWord.
        String content = JSON.toJSONString(map);

        NetUtil.doLoginPost(
                "https://api.shop.example/client/ordres/getordreslist",
                FormBody.create(MediaType.parse("application/json; charset=utf-8"), content),
                new Callback() {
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
                        // The response body is read once as a trimmed string, then parsed and
                        // logged.
                        String body = response.body().string().trim();
                        final JSONObject object = JSON.parseObject(body);
                        LogUtil.i("response", body);
                        Message message = Message.obtain();
                        if (object.getBoolean("Flag")) {

                            //获取Data下面的Items数组
                            JSONObject object1 = object.getJSONObject("Data");
                            Object jsonArray = object1.get("Items");
                            // Runs on the OkHttp callback thread and replaces the list; later
                            // pages are appended to the previous items. The UI reads it only after
                            // the handler message arrives.
                            List<CustomerServiceBeen> items = JSONArray.parseArray(com.alibaba.fastjson.JSON.toJSONString(jsonArray), CustomerServiceBeen.class);
                            // Pages after the first are appended to a copy of the current list;
                            // for example, 20 items already shown plus 20 from page 2 give a new
                            // 40-item list.
                            if (requestPage > 1) {
                                List<CustomerServiceBeen> all = new ArrayList<>(CustomerBean);
                                all.addAll(items);
                                items = all;
                            }
                            CustomerBean = items;
                            LogUtil.i("Data", JSON.toJSONString(object.get("Data")));
                            message.what = 1;
                            message.obj = object.getString("Message");
                        } else {
                            message.what = 0;
                            message.obj = object.getString("Message");
                        }
                        message.obj = object.getString("Message");
                        uiHandler.sendMessage(message);
                    }
                },
                token
        );
    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only what == 1 counts as success, so both a server refusal (0) and a network failure
            // (-1) show the toast and the placeholder.
            if (message.what != 1) {
                onDataFailed(message.obj.toString());
            } else {
                onDataSuccess(message.obj.toString());
            }
        }
    };


    public void onDataSuccess(String message) {
        // An empty result shows the placeholder and does not rebuild the adapter, so the recycler
        // keeps whatever it held before.
        if (CustomerBean.isEmpty()) { //如果后台没有数据 需要显示一张图
            rl_no_contant.setVisibility(View.VISIBLE);
        } else {
            rl_no_contant.setVisibility(View.GONE);
            initHuodongView(); //有数据则显示列表
        }
    }

    public void onDataFailed(String message) {
        ToastUtils.show(Customer_Service_Activity.this, message);
        // The placeholder is shown on every failure, including a failed load-more.
        rl_no_contant.setVisibility(View.VISIBLE);
    }

    private void initHuodongView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(Customer_Service_Activity.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerview.setNestedScrollingEnabled(false);
        // Running timers belong to rows of the adapter being replaced, so they are stopped before
        // the new adapter is set.
        cancelTimers();
        // A new adapter is created over the whole merged list on each successful load.
        mCustomerServiceAdapter = new CustomerServiceAdapter(CustomerBean);
        mRecyclerview.setAdapter(mCustomerServiceAdapter);

        mCustomerServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a row and a tap on the detail text both open OrderRefundActivity with
                // the same extra.
                Intent intent = new Intent(Customer_Service_Activity.this, OrderRefundActivity.class);
                // The position indexes the adapter's own data, the list that is shown.
                intent.putExtra("detilID", ((CustomerServiceBeen) adapter.getItem(position)).getOrderItemIdentification());
                startActivity(intent);
            }
        });
    }

    public class CustomerServiceAdapter extends BaseQuickAdapter<CustomerServiceBeen, BaseViewHolder> {
        public CustomerServiceAdapter( List<CustomerServiceBeen> data) {
            super(R.layout.item_customee_servive, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final CustomerServiceBeen item) {
            TextView tvTimer = helper.getView(R.id.tv_lv_three);
            // A recycled view may still carry the timer from its previous row under this tag; that
            // timer is cancelled and untracked so two countdowns never write to one TextView.
            Object oldTimer = tvTimer.getTag(R.id.tv_lv_three);
            if (oldTimer instanceof CountDownTimer) {
                ((CountDownTimer) oldTimer).cancel();
                mTimers.remove(oldTimer);
                tvTimer.setTag(R.id.tv_lv_three, null);
            }

            // Rows whose status is one of these four strings are filled without a timer; every
            // other status also starts a countdown in tv_lv_three.
            if ("5".equals(item.getStatus()) || "9".equals(item.getStatus()) || "7".equals(item.getStatus()) || "8".equals(item.getStatus())) {
                helper.setText(R.id.text_title, item.getTitle())//商品名称
                        .setText(R.id.tv_shop_names, item.getName())//店铺名称
                        .setText(R.id.text_label, item.getGoodsSKU()) //商品规格
                        .setText(R.id.tv_lv_one, item.getOrdResTypeName()) //维权类型
                        .setText(R.id.tv_lv_two, item.getStatusName());
                SimpleDraweeView drawee_view = helper.getView(R.id.drawee_view);//订单图片
                Glide.with(mContext)
                        .load(item.getCover())
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.placel_img)
                        .into(drawee_view);

            } else {  //剩余时间倒计时
                final TextView tv_three = helper.getView(R.id.tv_lv_three);

                // getTimeRemaining is used as the total duration in milliseconds, with a tick
                // every 1000 ms.
                countDownTimer = new CountDownTimer(item.getTimeRemaining(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The remaining milliseconds are split into days, hours, minutes and
                        // seconds; for example, 90061000 gives 1 day (86400000), then 1 hour from
                        // 3661000, 1 minute from 61000, and 1 second, shown as 1天1时1分1秒.
                        long day = 1000 * 60 * 60 * 24;
                        long hour = 1000 * 60 * 60;
                        long min = 1000 * 60;
                        long days = millisUntilFinished / day;
                        long hours = (millisUntilFinished - days * day) / hour;
                        long minute = (millisUntilFinished - days * day - hours * hour) / min;
                        long ss = (millisUntilFinished - days * day - hours * hour - minute * min) / 1000;
                        tv_three.setText(days + "天" + hours + "时" + minute + "分" + ss + "秒");
                    }

                    // Nothing happens at the end, so the text from the last tick stays on screen.
                    @Override
                    public void onFinish() {
                    }
                }.start();
                // The tag lets the next bind of this same view find and cancel the timer.
                tv_three.setTag(R.id.tv_lv_three, countDownTimer);
                mTimers.add(countDownTimer);

                helper.setText(R.id.text_title, item.getTitle())//商品名称
                        .setText(R.id.tv_shop_names, item.getName())//店铺名称
                        .setText(R.id.text_label, item.getGoodsSKU()) //商品规格
                        .setText(R.id.tv_lv_one, item.getOrdResTypeName()) //维权类型
                        .setText(R.id.tv_lv_two, item.getStatusName());
                SimpleDraweeView drawee_view = helper.getView(R.id.drawee_view);//订单图片
                Glide.with(mContext)
                        .load(item.getCover())
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.placel_img)
                        .into(drawee_view);
            }
            //跳转到售后详情
            TextView tv_look_xq = helper.getView(R.id.tv_look_xq);
            tv_look_xq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Customer_Service_Activity.this, OrderRefundActivity.class);
                    intent.putExtra("detilID", item.getOrderItemIdentification());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before destruction stops timers from ticking into views that no longer exist.
        cancelTimers();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this screen, MainActivity is started
        // explicitly.
        startActivity(new Intent(Customer_Service_Activity.this, MainActivity.class));
    }
}
