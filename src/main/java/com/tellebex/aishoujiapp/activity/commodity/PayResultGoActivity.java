/*
 * Shows the outcome of a payment, trade or review and routes the user onward from it. The paytag
 * intent extra sets the header text and which screen the order button opens, while a "guess you
 * like" product grid loads underneath. Network callbacks from NetUtil run off the main thread and
 * post a Message to uiHandler, which dispatches on message.what: 1 shows the grid, 3 and 4 finish
 * the order lookup, anything else shows a toast. The order lookup starts only when the order
 * button is pressed with paytag 1, and it depends on a payorderID read from preferences in
 * onCreate.
 */
package com.tellebex.aishoujiapp.activity.commodity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.BaseActivity;
import com.tellebex.aishoujiapp.MainActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.mineorders.MyOrderActivity;
import com.tellebex.aishoujiapp.activity.mineorders.OrderDetilActivity;
import com.tellebex.aishoujiapp.activity.mineorders.PingjiaLookActivity;
import com.tellebex.aishoujiapp.adapter.ShouMineAdapter;
import com.tellebex.aishoujiapp.bean.MineShopBean;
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
import okhttp3.RequestBody;
import okhttp3.Response;

public class PayResultGoActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;

    @ViewInject(R.id.pay_state)
    private TextView pay_state;
    @ViewInject(R.id.pay_go_order)
    private TextView pay_go_order;
    @ViewInject(R.id.pay_go_home)
    private TextView pay_go_home;

    @ViewInject(R.id.recyclerview_likeaaa)
    private RecyclerView mRecyclerview;

    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;

    /**
     * Sent unchanged as PageIndex, PageSize and Sort in the JSON body of the guess-you-like
     * request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int Sort = 0;

    /**
     * Read from the "payorder" preferences in onCreate; its quote characters are stripped before
     * it is appended to the lookup URL path.
     */
    private String payorderID;
    /**
     * Written on the OkHttp callback thread just before the what = 3 message is sent, then read in
     * onGetOrderSuccess on the main thread after that message arrives.
     */
    private String CHildorderID;
    private String idorder;

    ShouMineAdapter mShouMineAdapter;
    /**
     * Intent extra "paytag": 1 success, 2 failure, 3 cancel, 4 trade done, 5 review done; 0 or a
     * missing extra leaves the default layout text.
     */
    int paytag = 0;

    /**
     * Replaced as a whole by each successful response rather than appended to, and the click
     * listener reads the current list by position.
     */
    private List<MineShopBean.MineShopList> mMineShopBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        Fresco.initialize(this);
        // Must run before the switch below, because the @ViewInject fields stay null until
        // injection fills them.
        ViewUtils.inject(this);

        Intent intent = getIntent();
        paytag = intent.getIntExtra("paytag",0);
        idorder = intent.getStringExtra("idorder");
        // CommodityPayActivity.finishActivity() is called for each paytag from 1 to 5; cases 4 and
        // 5 also retitle the toolbar and relabel the order button.
        switch (paytag){
            case 0:
                break;
            case 1:
                String s1 = "支付成功";
                pay_state.setText(s1);
                CommodityPayActivity.finishActivity();
                break;
            case 2:
                String s2 = "支付失败";
                pay_state.setText(s2);
                CommodityPayActivity.finishActivity();
                break;
            case 3:
                String s3 = "支付取消";
                pay_state.setText(s3);
                CommodityPayActivity.finishActivity();
                break;
            case 4:
                mToolBar.setTitle("交易结果");
                String s4 = "交易成功";
                pay_state.setText(s4);
                String s44 = "立即评价";
                pay_go_order.setText(s44);
                CommodityPayActivity.finishActivity();
                break;
            case 5:
                mToolBar.setTitle("评价结果");
                String s5 = "评价成功";
                pay_state.setText(s5);
                String s55 = "查看评价";
                pay_go_order.setText(s55);
                CommodityPayActivity.finishActivity();
                break;
        }
        SharedPreferences preferences = getSharedPreferences("payorder",MODE_PRIVATE);
        payorderID = preferences.getString("payorderID","");
        // The grid request is sent right away; smartRefreshView only attaches listeners, so the
        // first load does not depend on it.
        initGetLikeData();
        smartRefreshView();
    }

    private void initOrderNumber(){
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = preferences.getString("token", "");
        // For example, a stored value of "\"A1\"" becomes A1, giving
        // .../getorderIdbyordernumber/A1.
        String url = "https://api.mall.example/client/order/getorderIdbyordernumber/" + payorderID.replace("\"","");
        NetUtil.doLoginGet(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //如果失败的话，跳到订单列表
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = 4;
                message.obj = "网络请求失败！";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parses the whole body as a JSON object; the Flag field picks message 3 or 4, and
                // the uiHandler case for that code then opens either the order detail or the order
                // list.
                String jsonString = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(jsonString);

                Message message = Message.obtain();
                if (jsonObject.getBoolean("Flag")) {
                    // Serializing Data and removing quotes handles both types: a string "abc"
                    // serializes to "\"abc\"" and ends as abc, while the number 123 stays 123.
                    CHildorderID = JSON.toJSONString(jsonObject.get("Data")).replace("\"","");
                    message.what = 3;
                    message.obj = jsonObject.getString("Message");
                } else {
                    message.what = 4;
                    message.obj = jsonObject.getString("Message");
                }
                message.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message);
            }
        });
    }
    /**
     * waitPayFlag picks the order list tab: "1" after a failed payment or a cancel, "4"
     * after a finished trade. When paytag is 1, navigation waits for initOrderNumber's reply.
     */
    @OnClick(R.id.pay_go_order)
    public void toGoOrder(View view){
        // No navigation happens here; the screen changes only once uiHandler gets message 3 or 4
        // from the lookup.
        if (1 == paytag){//支付成功，跳订单
            initOrderNumber();
        }else if (2 == paytag){//支付失败
            Intent intent = new Intent(this, MyOrderActivity.class);
            intent.putExtra("waitPayFlag","1");
            startActivity(intent);
            finish();
        }else if (3 == paytag){//支付取消
            Intent intent = new Intent(this, MyOrderActivity.class);
            intent.putExtra("waitPayFlag","1");
            startActivity(intent);
            finish();
        }else if (4 == paytag){//交易完成，立即评价
            Intent intent = new Intent(this, MyOrderActivity.class);
            intent.putExtra("waitPayFlag","4");
            startActivity(intent);
            finish();
        }else if (5 == paytag){//评价成功
            Intent intent = new Intent(this, PingjiaLookActivity.class);
            intent.putExtra("idorder",idorder);
            startActivity(intent);
            finish();
        }else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }
    @OnClick(R.id.pay_go_home)
    public void toGoHome(View view){
        startActivity(new Intent(PayResultGoActivity.this, MainActivity.class));
        finish();
    }

    private void smartRefreshView() {
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh resets to the first page and re-requests it; finishRefresh is
                // called at once, without waiting for the response.
                pageIndex = 1;
                initGetLikeData();
                refreshlayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Doubles the index (1 to 2, 2 to 4) without sending a request, and the footer is
                // told there is no more data.
                pageIndex = pageIndex + pageIndex;
                refreshlayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    private void initGetLikeData() {
        //获取到token的值
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = preferences.getString("token", "");

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("PageIndex", pageIndex);
        paramsMap.put("PageSize", pageSize);
        paramsMap.put("Sort", Sort);

        String json = JSON.toJSONString(paramsMap);

        String url = "https://api.mall.example/client/goods/getguessyoulikelistnotoken";
        // The body is JSON text sent with a JSON media type, even though it is built through
        // FormBody.create.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        NetUtil.doPost(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //如果失败的话，直接忽略
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message.obtain().what = -1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonString = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(jsonString);
                LogUtil.i("response", jsonString);
                Message message = Message.obtain();
                if (jsonObject.getBoolean("Flag")) {
                    // Takes Data.Items, re-serializes it and maps each element to a MineShopList,
                    // replacing the list that the grid shows.
                    mMineShopBeans = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")), MineShopBean.MineShopList.class);
                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    message.what = 1;
                    message.obj = jsonObject.getString("Message");

                } else {
                    message.what = 0;
                    message.obj = jsonObject.getString("Message");
                }
                // Both branches carry the server's Message text, which uiHandler passes to the
                // toast when the code is not 1.
                message.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message);
            }
        });
    }
    private void onGetOrderSuccess(String msg) {
        Intent intent = new Intent(this, OrderDetilActivity.class);
        // Quotes were already stripped when the ID was stored; this second strip leaves an
        // unquoted ID unchanged.
        intent.putExtra("detilID",CHildorderID.replace("\"",""));
        startActivity(intent);
        finish();
    }

    /**
     * If the lookup is refused, this falls back to the order list on its 待发货 tab.
     */
    private void oGetOrderFailed(String msg) {
        Intent intent = new Intent(this, MyOrderActivity.class);
        intent.putExtra("waitPayFlag","2");
        startActivity(intent);
        finish();
    }

    public void onDataSuccess(String msg) {
        initCaiXiHuanView();
    }

    public void onDataFailed(String msg) {
        ToastUtils.show(this, msg);
    }

    private void initCaiXiHuanView() {
        //布局管理
        mRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        // A new adapter is built over the current list on each successful load, so a refresh
        // rebuilds the grid instead of updating it.
        mShouMineAdapter = new ShouMineAdapter(mMineShopBeans);
        mRecyclerview.setAdapter(mShouMineAdapter);
        mShouMineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(PayResultGoActivity.this, CommodityActivity.class);
                // Indexes the list this adapter was built from, since mMineShopBeans is swapped
                // only just before a new adapter is created.
                intent.putExtra("homemore_Identification", mMineShopBeans.get(position).getIdentification());
                startActivity(intent);
            }
        });

        // Turned off so the grid scrolls with its parent refresh layout instead of on its own.
        mRecyclerview.setNestedScrollingEnabled(false);
    }
    @Override
    public void onBackPressed() {

            // Back always goes to MainActivity and finishes this screen, whatever the paytag.
            startActivity(new Intent(this, MainActivity.class));
            finish();

    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages from the OkHttp threads are handled on that thread, where the views can be touched.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataSuccess(msg.obj.toString());
                    break;

                case 3:
                    onGetOrderSuccess(msg.obj.toString());
                    break;

                case 4:
                    oGetOrderFailed(msg.obj.toString());
                    break;

                // Handles code 0 from a refused guess-you-like request, and any other code, by
                // showing msg.obj as a toast.
                default:
                    onDataFailed(msg.obj.toString());
                    break;
            }
        }
    };
}
