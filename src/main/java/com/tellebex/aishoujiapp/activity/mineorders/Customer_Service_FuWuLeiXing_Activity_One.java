/*
 * Shows one order item's after-sales details and lets the user start a refund or a refund/return
 * request. onCreate reads the "TkID" extra, sets up the toolbar and fetches the item over HTTP
 * using the saved token. The network callback parses the JSON reply into the shared bean on a
 * background thread, then posts a Message to uiHandler, which calls onDataSuccess or onDataFailed
 * on the main thread. onDataSuccess fills the views and copies the item fields into mBundle. The
 * two confirm dialogs then add restype and myType to that bundle and hand it to
 * Customer_Service_FuWuLeiXing_Activity before closing this screen.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.FuWuLeiXingOneBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 功能：服务类型一的页面
 */
public class Customer_Service_FuWuLeiXing_Activity_One extends AppCompatActivity {
    //订单商品ID，由上一页面传入
    private String TKID;
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    //物品名称简洁
    @ViewInject(R.id.text_title)
    private TextView text_title;
    //规格
    @ViewInject(R.id.text_label)
    private TextView text_label;
    //价格
    @ViewInject(R.id.text_refund_pice)
    private TextView text_refund_pice;
    //数量
    @ViewInject(R.id.text_refund_pice_cont)
    private TextView text_refund_pice_cont;
    //缩略图
    @ViewInject(R.id.drawee_view)
    private SimpleDraweeView drawee_view;
    //商品金额
    @ViewInject(R.id.tv_refund_all_pic)
    private TextView tv_refund_all_pic;
    //运费金额
    @ViewInject(R.id.tv_refund_yunfei_pic)
    private TextView tv_refund_yunfei_pic;
    //总金额
    @ViewInject(R.id.tv_refund_alls_pic)
    private TextView tv_refund_alls_pic;
    //实付款金额
    @ViewInject(R.id.tv_refund_shifukuan_pic)
    private TextView tv_refund_shifukuan_pic;

    //退款，退货申请入口
    @ViewInject(R.id.tv_order_tuikuan_tuihuo)
    private TextView tv_order_tuikuan_tuihuo;

    //说明问题 的EditText
    @ViewInject(R.id.ed_kefujieru_problem)
    private EditText ed_kefujieru_problem;

    //服务状态
    @ViewInject(R.id.lv_huowu_zhuangtai)
    private LinearLayout lv_huowu_zhuangtai;
    //服务原因
    @ViewInject(R.id.lv_huowu_yuanyin)
    private LinearLayout lv_huowu_yuanyin;
    //退款状态
    @ViewInject(R.id.tv_zhuangtai)
    private TextView tv_zhuangtai;
    //退款原因
    @ViewInject(R.id.tv_yuanyin)
    private TextView tv_yuanyin;
    //服务记录入口
    @ViewInject(R.id.tv_order_fw_history)
    private TextView tv_order_fw_history;


    /**
     * Replaced as a whole on the network thread when the reply's Flag is true; until then every
     * getter reads this initial instance, including taps made before the data arrives.
     */
    FuWuLeiXingOneBean mFuWuLeiXingOneBean = new FuWuLeiXingOneBean();
    /**
     * Shared by onDataSuccess, which stores the item fields, and by the dialogs, which add restype
     * and myType. A dialog confirmed before loading finishes forwards a bundle without the item
     * fields.
     */
    Bundle mBundle = new Bundle();
    /**
     * Set in onDestroy and checked in handleMessage, so a reply that arrives after the screen is
     * gone touches no views.
     */
    private boolean destroyed = false;

    /*
     * 在主线程显示请求结果
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A request still running after onDestroy can post a message after the queue was
            // cleared; this check drops it.
            if (destroyed) {
                return;
            }
            // what is 1 only when the reply's Flag was true. The value 0 (server refusal) and -1
            // (network failure) both show the message text as a toast.
            if (msg.what == 1) {
                onDataSuccess(msg.obj.toString());
            } else {
                onDataFailed(msg.obj.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before the layout is inflated, because the layout contains a
        // SimpleDraweeView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_customer_service_fuwuleixing_one);
        // Fills the @ViewInject fields and binds the @OnClick methods from the inflated layout, so
        // it must come after setContentView and before any view is used.
        ViewUtils.inject(this);
        // Must be read before createAddFuWuLeiXing, which appends it as the last path segment of
        // the request URL.
        TKID = getIntent().getStringExtra("TkID");
        initToolbar();
        createAddFuWuLeiXing();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Runs after the flag is set, so messages already queued are removed and any sent later
        // are ignored by the flag check.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.tv_order_fw_history)
    public void toLv_mycustomfwBill(View v) {
        Intent intent = new Intent(this, Customer_FuWuHistory_Activity.class);
        // Sends the bean's identification, so the history screen gets a real id only after the
        // detail load has succeeded.
        intent.putExtra("fwids", mFuWuLeiXingOneBean.getIdentification());
        startActivity(intent);
    }

    /*
     * 退款申请
     */
    @OnClick(R.id.tv_zhuangtai)
    public void tozhaungtai(View v) {

        new XPopup.Builder(Customer_Service_FuWuLeiXing_Activity_One.this)
                .asConfirm("退款申请", "确定要申请退款操作吗？如有问题可联系客服跟商家", "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                        // RefundIs is compared as the string "true". That case sends myType 101
                        // and any other value sends 100. Both branches send restype 0, which marks
                        // this refund-only dialog, while the refund/return dialog sends 1.
                        if ("true".equals(mFuWuLeiXingOneBean.getRefundIs())) {
                            Intent intent = new Intent(Customer_Service_FuWuLeiXing_Activity_One.this, Customer_Service_FuWuLeiXing_Activity.class);
                            mBundle.putInt("restype", 0);
                            mBundle.putInt("myType", 101);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                            // Finishing here means pressing back on the next screen skips this
                            // page.
                            finish();
                        } else {
                            Intent intent = new Intent(Customer_Service_FuWuLeiXing_Activity_One.this, Customer_Service_FuWuLeiXing_Activity.class);
                            mBundle.putInt("restype", 0);
                            mBundle.putInt("myType", 100);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                            finish();
                        }

                    }
                }, null, false).bindLayout(R.layout.my_xpopup_center_impl_confirm).show();

    }

    /*
     * 退款/退货申请
     */
    @OnClick(R.id.tv_yuanyin)
    public void toyuanyin(View v) {

        new XPopup.Builder(Customer_Service_FuWuLeiXing_Activity_One.this)
                .asConfirm("退款/退货申请", "确定要申请退款退货操作，如有其他问题可联系客服跟商家", "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                        // No myType is put here, so the next screen receives only restype 1 plus
                        // the item fields stored by onDataSuccess.
                        mBundle.putInt("restype", 1);
                        Intent intent = new Intent(Customer_Service_FuWuLeiXing_Activity_One.this, Customer_Service_FuWuLeiXing_Activity.class);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                        finish();
                    }
                }, null, false).bindLayout(R.layout.my_xpopup_center_impl_confirm).show();

    }

    /*
     * 获取订单商品详情
     */
    public void createAddFuWuLeiXing() {

        // If no token was saved, an empty string is used and the request is sent without a login
        // token value.
        SharedPreferences mApp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        //获取token值
        String token = mApp.getString("token", "");
        final String url = "https://api.mall.example/client/order/getorderitemdatail/" + TKID;


        // The callbacks run on an OkHttp worker thread, so they touch no views and pass each
        // result through uiHandler instead.
        NetUtil.doLoginGet(url, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message failMsg = Message.obtain();
                failMsg.what = -1;
                failMsg.obj = "网络请求失败！";
                uiHandler.sendMessage(failMsg);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so it is kept in responseData for both parsing
                // and logging.
                String responseData = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(responseData);
                LogUtil.i("response", responseData);
                Message msg = Message.obtain();
                // The reply must be a JSON object with a boolean Flag. Data is bound to the bean
                // only when Flag is true.
                if (jsonObject.getBoolean("Flag")) {

                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));

                    // Data is written back to JSON text and parsed again so fastjson can map it
                    // onto FuWuLeiXingOneBean.
                    mFuWuLeiXingOneBean = JSON.parseObject(JSON.toJSONString(jsonObject.get("Data")), FuWuLeiXingOneBean.class);
                    msg.what = 1;
                    msg.obj = jsonObject.getString("Message");
                } else {
                    msg.what = 0;
                    msg.obj = jsonObject.getString("Message");
                }
                msg.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(msg);
            }
        });

    }

    /*
     * 获取订单详情成功
     */
    public void onDataSuccess(String message) {
        // Each amount is shown with a yuan sign prefix. For example, a goods total of 99.5 becomes
        // "￥99.5" and a count of 2 becomes "x2".
        tv_refund_all_pic.setText("￥" + mFuWuLeiXingOneBean.getGoodsTotalPrice());
        tv_refund_yunfei_pic.setText("￥" + mFuWuLeiXingOneBean.getGoodsFreight());
        tv_refund_alls_pic.setText("￥" + mFuWuLeiXingOneBean.getTotalPrice());
        tv_refund_shifukuan_pic.setText("￥" + mFuWuLeiXingOneBean.getActualAmountPaid());

        text_title.setText(mFuWuLeiXingOneBean.getTitle());
        text_label.setText(mFuWuLeiXingOneBean.getGoodsSKU());
        text_refund_pice.setText("￥" + mFuWuLeiXingOneBean.getGoodsPrice());
        text_refund_pice_cont.setText("x" + mFuWuLeiXingOneBean.getGoodsCount());

        Glide.with(this).load(mFuWuLeiXingOneBean.getUrl()).into(drawee_view);

        if (mFuWuLeiXingOneBean.isApplyArbitrament()) {
            tv_order_fw_history.setVisibility(View.VISIBLE);
        } else {
            tv_order_fw_history.setVisibility(View.VISIBLE);
        }
        // Numbers are stored as strings via String.valueOf. For example, a price of 12.0 is stored
        // as "12.0" and a count of 3 as "3", so the receiving screen must read them as strings.
        mBundle.putString("title", mFuWuLeiXingOneBean.getTitle());
        mBundle.putString("sku", mFuWuLeiXingOneBean.getGoodsSKU());
        mBundle.putString("jiage", String.valueOf(mFuWuLeiXingOneBean.getGoodsPrice()));
        mBundle.putString("cont", String.valueOf(mFuWuLeiXingOneBean.getGoodsCount()));
        mBundle.putString("id", mFuWuLeiXingOneBean.getIdentification());
        mBundle.putString("url", mFuWuLeiXingOneBean.getUrl());
        mBundle.putString("OrdResPrice", String.valueOf(mFuWuLeiXingOneBean.getOrdResPrice()));

        // The refund/return entry stays visible only when RefundIs is exactly the string "true";
        // otherwise it is removed from the layout.
        if ("true".equals(mFuWuLeiXingOneBean.getRefundIs())) {
            tv_order_tuikuan_tuihuo.setVisibility(View.VISIBLE);
        } else {
            tv_order_tuikuan_tuihuo.setVisibility(View.GONE);
        }


    }

    /*
     * 获取订单详情失败
     */
    public void onDataFailed(String message) {
        // Shows the server's Message text, or the fixed network-failure text posted by onFailure.
        ToastUtils.show(Customer_Service_FuWuLeiXing_Activity_One.this, message);

    }
}
