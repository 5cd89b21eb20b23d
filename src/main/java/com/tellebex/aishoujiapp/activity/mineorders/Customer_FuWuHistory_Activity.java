/*
 * Shows the service-history records of one order, whose id comes in the intent extra "fwids".
 * onCreate reads that id and fetches the records with the stored token on an OkHttp background
 * thread. The callback stores the parsed list and posts a code to uiHandler, which either builds
 * the list or shows the server's message as a toast. The toolbar's back button closes the screen,
 * and its right button opens the address editor.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.address.AddressAddActivity;
import com.tellebex.aishoujiapp.bean.FuWUOrderHistory;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class Customer_FuWuHistory_Activity extends AppCompatActivity {


    @ViewInject(R.id.recyclerview_customer)
    private RecyclerView mRecyclerview;
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    /**
     * Replaced by the parsed response and handed to a fresh adapter when code 1 arrives.
     */
    private List<FuWUOrderHistory> CustomerBean = new ArrayList<>();
    CustomerOrderFuWuHistoryAdapter mCustomerOrderFuWuHistoryAdapter;

    /**
     * Must be read before initFuWuHistorData, because it is appended to the request path.
     */
    private String FWID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_customer_fuwu_orderhistory);
        ViewUtils.inject(this);
        initToolbar();
        FWID = Customer_FuWuHistory_Activity.this.getIntent().getStringExtra("fwids");
        initFuWuHistorData();
    }

    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The address editor is started for a result with request code 0.
        mToolBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Customer_FuWuHistory_Activity.this, AddressAddActivity.class);
                startActivityForResult(intent, 0x0);
            }
        });
    }
    /**
     * Requests the history for FWID with the login token. It reports code 1 on success, 0 when
     * Flag is false, or -1 on a network failure.
     */
    private void initFuWuHistorData() {
        String token = getSharedPreferences("userInfo",Context.MODE_PRIVATE).getString("token", "");
        String url = "https://api.mall.example/client/ordres/getorderhistoryservicerecord/"+FWID;
        NetUtil.doLoginGet(url,token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg4 = Message.obtain();
                msg4.what = -1;
                msg4.obj = "网络请求失败！";
                uiHandler.sendMessage(msg4);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on a background thread; the list is stored here but only bound to views
                // after the message reaches uiHandler.
                String responses = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(responses);
                LogUtil.i("response",responses);
                Message msg4 = Message.obtain();
                if (jsonObject.getBoolean("Flag")) {
                    // Data is expected to be a JSON array of history records.
                    CustomerBean= JSONArray.parseArray(JSON.toJSONString(jsonObject.get("Data")), FuWUOrderHistory.class);
                    LogUtil.i("Data" , JSON.toJSONString(jsonObject.get("Data")));
                    msg4.what = 1;
                    msg4.obj = jsonObject.getString("Message");
                } else {
                    msg4.what = 0;
                    msg4.obj = jsonObject.getString("Message");
                }
                msg4.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(msg4);
            }
        });
    }
    /**
     * Builds the list only once data has arrived; before that the RecyclerView has no adapter.
     */
    public void onDataSuccess(String message) {
        initHuodongView();
    }

    /**
     * Handles both the server's refusal message and the fixed network-failure text posted by
     * onFailure.
     */
    public void onDataFailed(String message) {
        ToastUtils.show(this, message);
    }

    /**
     * Each call creates a new layout manager and adapter around the current CustomerBean.
     */
    private void initHuodongView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(Customer_FuWuHistory_Activity.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerview.setNestedScrollingEnabled(false);
        mCustomerOrderFuWuHistoryAdapter = new CustomerOrderFuWuHistoryAdapter(CustomerBean);
        mRecyclerview.setAdapter(mCustomerOrderFuWuHistoryAdapter);
    }

    /**
     * Fills one history row with the reviewer's name and time, the request type, the amount, the
     * refund reason and the description, plus an optional merchant reply.
     */
    public class CustomerOrderFuWuHistoryAdapter extends BaseQuickAdapter<FuWUOrderHistory, BaseViewHolder> {
        public CustomerOrderFuWuHistoryAdapter(List<FuWUOrderHistory> data) {
            super(R.layout.item_service_order_history_list, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, FuWUOrderHistory history) {
            CircleImageView imageView = viewHolder.getView(R.id.im_pingjia);
            Glide.with(mContext).load(history.getHeadImage()).into(imageView);
            TextView textView = viewHolder.getView(R.id.tv_bootom_text2);
            viewHolder
                    .setText(R.id.tv_pingjiaren, history.getNickName())
                    .setText(R.id.tv_pingjiashijian, history.getCreateTime())
                    .setText(R.id.tv_ones,history.getCreateTimeName())
                    .setText(R.id.tv_twos,history.getOrdResTypeName())
                    .setText(R.id.tv_threes,history.getAppliedAmountName())
                    .setText(R.id.tv_fours,history.getRefundReason())
                    .setText(R.id.tv_fives,history.getRefundDescription())
                    .setText(R.id.tv_bootom_text1,history.getRefundReasonName())
            ;
            // The merchant-reply row is hidden when the reply text is an empty string, so that no
            // blank line appears.
            if (history.getMerchantDescription().isEmpty()) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(history.getMerchantDescription());
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Message message = msg;
            // Only code 1 counts as success; codes 0 and -1 both end up in the toast.
            switch (msg.what) {
                case 1:
                    onDataSuccess(message.obj.toString());
                    break;
                default:
                    onDataFailed(message.obj.toString());
                    break;
            }
        }
    };
}
