/*
 * Shows one order's details and lets the user act on it. The order ID comes from the intent extra
 * "detilID". initGetLikeData fetches the order on an OkHttp thread, parses it into mOrderDetilBean
 * and the item list mCustomerBean, and posts a Message to uiHandler. The handler then calls
 * onDataSuccess on the main thread, which fills the views and picks the buttons for the order
 * status. Action handlers set detileTAG, send a request, and most of them restart this activity
 * with the same ID. Handlers that read item 0 or ORDERNUMBERID need a finished load with at least
 * one item.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.BaseActivity;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.PrivateChatActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.address.AddressListSelect_Activity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityPayActivity;
import com.tellebex.aishoujiapp.activity.commodity.MineShopActivity;
import com.tellebex.aishoujiapp.activity.commodity.PayResultGoActivity;
import com.tellebex.aishoujiapp.bean.OrderDetilBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.RefreshTokenUtils;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OrderDetilActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.recyclerview_order_detil)
    private RecyclerView mRecyclerview;
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest ;
    /**
     * Recreated on every successful load, so it always wraps the list instance from the latest
     * response.
     */
    OrderDetileAdapter mOrderDetileAdapter;
    @ViewInject(R.id.tv_order_detile_state2)
    private TextView tv_order_detile_state2;
    @ViewInject(R.id.tv_order_detile_state3)
    private TextView tv_order_detile_state3;
    @ViewInject(R.id.tv_order_detile_state)
    private TextView tv_order_detile_state;
    @ViewInject(R.id.tv_oredr_detile_dizhi)
    private TextView tv_oredr_detile_dizhi;
    @ViewInject(R.id.tv_oredr_detile_time)
    private TextView tv_oredr_detile_time;
    @ViewInject(R.id.lv_kuadi_msg)
    private LinearLayout lv_kuadi_msg;
    @ViewInject(R.id.tv_order_call_detil)
    private TextView tv_order_call_detil;
    @ViewInject(R.id.tv_detile_dianpuming)
    private TextView tv_detile_dianpuming;
    @ViewInject(R.id.tv_oredr_detile_shoujianren)
    private TextView tv_oredr_detile_shoujianren;
    @ViewInject(R.id.tv_oredr_detile_phonenb)
    private TextView tv_oredr_detile_phonenb;
    @ViewInject(R.id.tv_oredr_detile_shoujiandizhi)
    private TextView tv_oredr_detile_shoujiandizhi;
    @ViewInject(R.id.tv_refund_all_peisongfangshi)
    private TextView tv_refund_all_peisongfangshi;
    @ViewInject(R.id.tv_refund_shangpinggeshu)
    private TextView tv_refund_shangpinggeshu;
    @ViewInject(R.id.tv_refund_all_pic)
    private TextView tv_refund_all_pic;
    @ViewInject(R.id.tv_refund_yunfei_pic)
    private TextView tv_refund_yunfei_pic;
    @ViewInject(R.id.tv_refund_alls_pic)
    private TextView tv_refund_alls_pic;
    @ViewInject(R.id.tv_refund_shifukuan_pic)
    private TextView tv_refund_shifukuan_pic;
    @ViewInject(R.id.tv_order_call_phone_detil)
    private TextView tv_order_call_phone_detil;
    @ViewInject(R.id.tv_order_numb)
    private TextView tv_order_numb;
    @ViewInject(R.id.tv_order_copy_nb)
    private TextView tv_order_copy_nb;
    @ViewInject(R.id.tv_order_creatname)
    private TextView tv_order_creatname;
    @ViewInject(R.id.tv_order_paytime)
    private TextView tv_order_paytime;
    @ViewInject(R.id.tv_order_sendtime)
    private TextView tv_order_sendtime;

    @ViewInject(R.id.tv_order_tuihuan)
    private TextView tv_order_tuihuan;
    @ViewInject(R.id.tv_order_quxiaodingdan)
    private TextView tv_order_quxiaodingdan;
    @ViewInject(R.id.tv_order_yangchangshouhuo)
    private TextView tv_order_yangchangshouhuo;
    @ViewInject(R.id.tv_order_chakanwuliu)
    private TextView tv_order_chakanwuliu;
    @ViewInject(R.id.tv_order_qurenshouhuo)
    private TextView tv_order_qurenshouhuo;
    @ViewInject(R.id.tv_order_pingjia)
    private TextView tv_order_pingjia;
    /**
     * Not read by the review handler, which builds its own local Bundle with the same name.
     */
    Bundle mBundle = new Bundle();
    /**
     * Replaced by a new parsed instance on each successful load, inside the network callback.
     * Click handlers therefore read whatever the most recent load delivered.
     */
    private  OrderDetilBean mOrderDetilBean =new OrderDetilBean() ;
    /**
     * Items of the order. Several handlers and onDataSuccess read index 0, so they need a
     * non-empty list.
     */
    private  List<OrderDetilBean.OrderItemList> mCustomerBean =new ArrayList<>() ;

    @ViewInject(R.id.tv_order_xiugaidizhi)
    private TextView tv_order_xiugaidizhi;
    @ViewInject(R.id.tv_order_fukuan)
    private TextView tv_order_fukuan;
    @ViewInject(R.id.iv_order_detil_msg)
    private ImageView iv_order_detil_msg;
    @ViewInject(R.id.tv_order_jiaoyikuaizhao)
    private TextView tv_order_jiaoyikuaizhao;
    /**
     * Tells onUrlSuccess which action the last successful request was for: 1 after
     * confirm-receipt, 2 after extend-receipt. It stays at its previous value for cancellation,
     * which goes through initGetSb.
     */
    private int detileTAG = 0;
    /**
     * detilID is fixed from the intent for the life of the screen. ORDERNUMBERID is null until
     * onDataSuccess copies the first item's Identification into it.
     */
    private String detilID,ORDERNUMBERID;
    /**
     * At most one live timer. It is cancelled before replacement in onDataSuccess, on
     * pull-to-refresh and in onPause.
     */
    CountDownTimer countDownTimer ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ViewUtils.inject, because injection looks the annotated
        // IDs up in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detil);
        Fresco.initialize(this);
        ViewUtils.inject(this);
        detilID = getIntent().getStringExtra("detilID");
        // onResume also calls initGetLikeData, so the first display issues two fetches.
        initGetLikeData();
        smartRefreshView();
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

    /**
     * Opens the address picker with request code 3 and passes this order's ID. The chosen address
     * comes back through onActivityResult.
     */
    @OnClick(R.id.tv_order_xiugaidizhi)
    public void toGoOrderxiugaixizhi(View view) {
        Intent intent = new Intent(this, AddressListSelect_Activity.class);
        intent.putExtra("myaddress", "1");
        intent.putExtra("detilID", detilID);
        startActivityForResult(intent, 3);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 3 is handled. resultCode is not checked, so the null check on data is
        // the only guard. The labels are updated at once, before the server confirms. If the
        // update fails, onUpAddsFailed reloads the order to restore the server's values.
        if (requestCode == 3) {
            if (data!=null){
            data.getIntExtra("three", 0);
            tv_oredr_detile_shoujianren.setText(data.getStringExtra("name"));
            tv_oredr_detile_phonenb.setText(data.getStringExtra("phone"));
            tv_oredr_detile_shoujiandizhi.setText(data.getStringExtra("address"));
            createAddress(data.getStringExtra("name"),data.getStringExtra("phone"),data.getStringExtra("address"));
        }
        }
    }
    /**
     * Opens the shop page using the shop ID from the last loaded order.
     */
    @OnClick(R.id.lv_goshop)
    public void goshop(View view){
        Intent intent = new Intent(this, MineShopActivity.class);
        intent.putExtra("shopid", mOrderDetilBean.getShopIdentification());
        startActivity(intent);
    }
    @OnClick(R.id.tv_order_copy_nb)
    public void copyid(View view){
        // Copies the human-readable order number, not the internal Identification.
        ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cbm.setText(mOrderDetilBean.getOrderNumber());
        Toast.makeText(this, "复制订单ID成功", Toast.LENGTH_LONG).show();
    }
    /**
     * The logistics screen gets ORDERNUMBERID, which is the first item's ID, not the order's ID.
     */
    @OnClick(R.id.tv_order_chakanwuliu)
    public void toGoOrderchakanwuliu(View view) {
            Intent intent = new Intent(this, Order_KuaiDi.class);
            intent.putExtra("wuliu_detil", ORDERNUMBERID);
            startActivity(intent);

    }
    /**
     * The new BigDecimal calls throw NumberFormatException if either price string is not a plain
     * decimal. That would happen before any navigation. The payment screen gets the order number
     * and ActualAmountPaid, and this screen finishes so it is not left underneath.
     */
    @OnClick(R.id.tv_order_fukuan)
    public void toGoOrderfukuan(View view) {
        BigDecimal CommodityZPrice = new BigDecimal(mOrderDetilBean.getTotalPrice());
        BigDecimal CommodityYunPrice = new BigDecimal(mOrderDetilBean.getGoodsFreight());
        BigDecimal addZPrice = CommodityZPrice.add(CommodityYunPrice);
        Intent intent = new Intent(this, CommodityPayActivity.class);
        intent.putExtra("order", mOrderDetilBean.getOrderNumber());
        intent.putExtra("price", mOrderDetilBean.getActualAmountPaid());
        startActivity(intent);
        finish();
    }

    /**
     * Extending delivery is offered once. If IsExtend is already true, only the label and a toast
     * change, and no request is sent.
     */
    @OnClick(R.id.tv_order_yangchangshouhuo)
    public void toGoOrderyanchangshouhuo(View view) {
        if (mOrderDetilBean.getIsExtend()){
            tv_order_yangchangshouhuo.setText("已延长收货");
            ToastUtils.show(this,"已延长收货，请勿重复提交");
        }else {
            new XPopup.Builder(this)
                    .asConfirm("延长收货", "您确定要延长收获吗？\n注：延长收货只能延长一次，\n增加七日", "取消", "确定", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The tag must be set before the request, because onUrlSuccess reads
                            // it when the reply arrives.
                            detileTAG = 2;
                            Map<String, Object> urlData = new HashMap();
                            urlData.put("Identification", mOrderDetilBean.getIdentification());
                            urlData.put("OrderItemsIdentification", mCustomerBean.get(0).getIdentification());
                            urlData.put("OrderLogisticsIdentification", mCustomerBean.get(0).getOrderLogisticsIdentification());
                            // The request identifies the order plus the first item and its
                            // logistics record.
                            doPostOrders("https://api.mall.example/client/order/extendtimeorderitems", urlData);
                            // The fresh copy of this screen starts at once, without waiting for
                            // the reply. Its own load may therefore run before or after the server
                            // applies the change.
                            Intent intent = new Intent(OrderDetilActivity.this, OrderDetilActivity.class);
                            intent.putExtra("detilID", detilID);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.fade, R.anim.hold);
                        }
                    }, null, false)
                    .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                    .show();
        }
    }
    @OnClick(R.id.tv_order_qurenshouhuo)
    public void toGoOrderquerenshouhuo(View view) {
        new XPopup.Builder(this)
                .asConfirm("确认收货", "确定您已收到货物，点击确定资金将会支付给商家,如有问题可联系客服跟商家", "取消", "确认收货", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Tag 1 makes onUrlSuccess close this screen and open the result page with
                        // paytag 4 when the server accepts.
                        detileTAG = 1;
                        Map<String, Object> urlData = new HashMap();
                        urlData.put("Identification", mOrderDetilBean.getIdentification());
                        // ORDERNUMBERID holds the same value as item 0's Identification, which the
                        // extend handler reads directly.
                        urlData.put("OrderItemsIdentification", ORDERNUMBERID);
                        urlData.put("OrderLogisticsIdentification", mCustomerBean.get(0).getOrderLogisticsIdentification());
                        doPostOrders("https://api.mall.example/client/order/confirmreceiptorderitems", urlData);
                        Intent intent = new Intent(OrderDetilActivity.this, OrderDetilActivity.class);
                        intent.putExtra("detilID", detilID);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                    }
                }, null, false)
                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                .show();
    }
    @OnClick(R.id.tv_order_pingjia)
    public void toGoOrderpingjiaa(View view) {
        // IsReview is compared with the string "true", not as a boolean. A reviewed order opens
        // the review viewer. Otherwise the first item's fields go to the review form.
        if ("true".equals(mOrderDetilBean.getIsReview())){
            Intent intent =new Intent(this,PingjiaLookActivity.class);
            intent.putExtra("idorder",ORDERNUMBERID);
            startActivity(intent);
        }else {
            Bundle mBundle = new Bundle();
            mBundle.putString("title", mCustomerBean.get(0).getTitle());
            mBundle.putString("sku", mCustomerBean.get(0).getGoodsSKU());
            mBundle.putString("jiage", "￥" + mCustomerBean.get(0).getGoodsPrice());
            mBundle.putString("cont", "x" + mCustomerBean.get(0).getGoodsCount());
            mBundle.putString("id", mCustomerBean.get(0).getIdentification());
            mBundle.putString("url", mCustomerBean.get(0).getUrl());
            Intent intent = new Intent(this, Order_PingJiaActivity.class);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }
    /**
     * The snapshot screen gets the first item's ID, so multi-item orders only show item 0.
     */
    @OnClick(R.id.tv_order_jiaoyikuaizhao)
    public void toGoOrderjiaoyikuaizhao(View view) {
        Intent intent = new Intent(this, Order_JiaoYiKuaiZhao.class);
        intent.putExtra("kzIDz", mCustomerBean.get(0).getIdentification());
        startActivity(intent);
    }

    @OnClick(R.id.tv_order_quxiaodingdan)
    public void toGoOrderquxiaodingdano(View view) {
        new XPopup.Builder(this)
                .asConfirm("取消订单", "您确定要取消订单吗？", "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Cancellation is a GET with the order Identification appended to the
                        // path. Its result goes through initGetSb to codes 2 or 3.
                        String urll = "https://api.mall.example/client/order/cancellation/" + mOrderDetilBean.getIdentification();
                        initGetSb(urll);
                        Intent intent = new Intent(OrderDetilActivity.this, OrderDetilActivity.class);
                        intent.putExtra("detilID", detilID);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                    }
                }, null, false)
                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                .show();
    }
    /**
     * Tapping the logistics block opens the same screen as the view-logistics button, with the
     * same ID.
     */
    @OnClick(R.id.lv_kuadi_msg)
    public void toGoOrderkuaidi(View view) {
        Intent intent = new Intent(this, Order_KuaiDi.class);
        intent.putExtra("wuliu_detil", ORDERNUMBERID);
        startActivity(intent);
    }
    /**
     * Opens a private chat keyed by the merchant's account ID and titled with the shop name.
     */
    @OnClick(R.id.tv_order_call_detil)
    public void toGoOrdermaijia(View view) {
            Intent intent = new Intent(this, PrivateChatActivity.class);
            intent.putExtra("user_id", mOrderDetilBean.getMerchantAccountIdentification());
            intent.putExtra("user_nickname", mOrderDetilBean.getName());
            startActivity(intent);
    }
    @OnClick(R.id.tv_order_call_phone_detil)
    public void toGoHomecallphone(View view) {
        new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public boolean onBackPressed() {
                        return true;
                    }
                })
                .asConfirm("联系商家", "您是否要拨打电话给商家", "取消拨打", "确定拨打", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The phone number is read when the user confirms, so it comes from the
                        // latest load.
                        callPhone(mOrderDetilBean.getPhoneNumber());
                    }
                }, null, false)
                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                .show();
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in. The user still places the call,
     * so no call permission is needed.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }
    private void smartRefreshView() {
        // 上拉加载，  下拉刷新
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Stops the countdown from the previous load before the reload creates a new
                // timer, so two timers never write the same label. Before any load has
                // completed there is no timer to stop.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                initGetLikeData();
                // The spinner stops as soon as the request is queued, not when the data arrives.
                refreshLayout.finishRefresh();
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    /**
     * Reads the saved login token, which is an empty string if none is stored, and fetches this
     * order by detilID. The callbacks run on an OkHttp thread, so they only parse data and hand a
     * Message to uiHandler, which touches the views.
     */
    private void initGetLikeData() {
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        String urlData = "https://api.mall.example/client/order/getorderdetailsitems/" + detilID;
        NetUtil.doLoginGet(urlData,token, new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msgs = Message.obtain();
                // Code -1 has no case of its own, so the handler's default branch shows the text
                // as a toast.
                msgs.what = -1;
                msgs.obj = "网络请求失败！";
                uiHandler.sendMessage(msgs);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // A response body can be read only once, so the text is kept in result for both
                // logging and parsing.
                String result = response.body().string().trim();
                JSONObject jsonMain = JSON.parseObject(result);
                LogUtil.i("response", result);
                Message msg = Message.obtain();
                // The reply must contain a Flag field. When it is true, both the order and its
                // ItemList are parsed before the message is posted, so the handler sees both.
                if (jsonMain.getBoolean("Flag")) {
                    mOrderDetilBean = JSONObject.parseObject(JSON.toJSONString(jsonMain.get("Data")),OrderDetilBean.class);
                    // ItemList is re-serialised and parsed as a typed list, giving the adapter and
                    // the index-0 readers OrderItemList objects.
                    mCustomerBean = JSONArray.parseArray(JSON.toJSONString(jsonMain.getJSONObject("Data").get("ItemList")), OrderDetilBean.OrderItemList.class);
                    LogUtil.i("Data",JSON.toJSONString(jsonMain.get("Data")));
                    msg.what = 1;
                    msg.obj = jsonMain.getString("Message");
                } else if (401 == jsonMain.getInteger("Code")) {
                    msg.what = 401;
                    msg.obj = jsonMain.getString("Message");
                } else {
                    msg.what = 0;
                    msg.obj = jsonMain.getString("Message");
                }
                // Whatever the branch, the message text is the server's Message field.
                msg.obj = jsonMain.getString("Message");
                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Sends a GET for an order action such as cancellation, with the stored token. A reply with
     * Flag true posts code 2, anything else posts code 3.
     */
    private void initGetSb(String urlData ) {
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        NetUtil.doLoginGet(urlData,token, new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msgs = Message.obtain();
                msgs.what = -1;
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // Same reading and parsing steps as the detail fetch, but Data is only logged and
                // never stored.
                String result = response.body().string().trim();
                JSONObject jsonMain = JSON.parseObject(result);
                LogUtil.i("response", result);
                Message msg = Message.obtain();
                if (jsonMain.getBoolean("Flag")) {
                    LogUtil.i("Data",JSON.toJSONString(jsonMain.get("Data")));
                    msg.what = 2;
                    msg.obj = jsonMain.getString("Message");
                }else {
                    msg.what = 3;
                    msg.obj = jsonMain.getString("Message");
                }
                msg.obj = jsonMain.getString("Message");
                uiHandler.sendMessage(msg);
            }
        });
    }
    /**
     * Sends the map as a JSON body to an action URL. Unlike doLoginGet, doLoginPost takes the
     * token as its last argument. Replies map to code 2 for success and code 3 otherwise, like
     * initGetSb.
     */
    private void doPostOrders(String urlData, Map<String, Object> ai) {
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        // The map keys become the JSON field names exactly as written, such as Identification and
        // OrderItemsIdentification.
        String dataJson= JSON.toJSONString(ai);
        NetUtil.doLoginPost(urlData, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (dataJson)), new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msgs = Message.obtain();
                msgs.what = -1;
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                String result = response.body().string().trim();
                JSONObject jsonMain = JSON.parseObject(result);
                LogUtil.i("response", result);
                Message msg = Message.obtain();
                if (jsonMain.getBoolean("Flag")) {
                    LogUtil.i("Data",JSON.toJSONString(jsonMain.get("Data")));
                    msg.what = 2;
                    msg.obj = jsonMain.getString("Message");
                }else {
                    msg.what = 3;
                    msg.obj = jsonMain.getString("Message");
                }
                msg.obj = jsonMain.getString("Message");
                uiHandler.sendMessage(msg);
            }
        }, token);
    }
    /**
     * Created during field initialisation, which runs on the main thread, so this Handler delivers
     * on the main looper. It is the single place where network results reach the UI, chosen by
     * msg.what.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted only by initGetLikeData after the order and items are stored.
                case 1://数据获取成功
                    onDataSuccess(msg.obj.toString());
                    break;
                // Posted by both initGetSb and doPostOrders. What follows depends on detileTAG.
                case 2://操作请求成功
                    onUrlSuccess(msg.obj.toString());
                    break;
                case 3://操作请求失败
                    onUrlFailed(msg.obj.toString());
                // Posted by createAddress on success.
                case 5://地址修改成功
                    onUpAddsSuccess(msg.obj.toString());
                    break;
                case 6://地址修改失败
                    onUpAddsFailed(msg.obj.toString());
                    break;
                // Posted by initGetLikeData when the server reports Code 401.
                case 401://需要刷新token
                    onRefreshToken(msg.obj.toString());
                    break;
                // Catches -1 (network failure) and 0 (Flag false with a code other than 401).
                default://其他失败
                    onDataFailed(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Reloads only if RefreshTokenUtils reports that a new token was obtained. The server message
     * is not shown.
     */
    private void onRefreshToken(String string) {
            boolean ischangeTxT = RefreshTokenUtils.ischangetokens(OrderDetilActivity.this);
            if (ischangeTxT) {
                initGetLikeData();
            }

    }

    /**
     * Shows the error and reloads, so the address labels set in onActivityResult are replaced by
     * the server's values.
     */
    private void onUpAddsFailed(String string) {
        ToastUtils.show(this, string);
        initGetLikeData();
    }

    /**
     * Nothing to do, because onActivityResult already put the new address on screen.
     */
    private void onUpAddsSuccess(String string) {

    }

    /**
     * Runs on the instance that sent the request. The action handlers finish that instance right
     * after sending, so these steps act on a screen already finishing. Tag 1 opens the result
     * page. Tag 2 marks the bean extended and reloads.
     */
    private void onUrlSuccess(String string) {
        if (1==detileTAG){
            finish();
            Intent intent = new Intent(this, PayResultGoActivity.class);
            intent.putExtra("paytag", 4);
            startActivity(intent);
        }else if (2==detileTAG){
            mOrderDetilBean.setIsExtend(true);
            initGetLikeData();
        }
    }

    private void onUrlFailed(String string) {
        ToastUtils.show(this, string);
    }
    public void onDataSuccess(String message) {
        // Fills ORDERNUMBERID from the first item, so later button handlers can use it. This
        // throws if ItemList is empty.
        ORDERNUMBERID = mCustomerBean.get(0).getIdentification();
        tv_order_detile_state.setText(mOrderDetilBean.getStatusName());
        // The timer is rebuilt for every load, so the old one is stopped first to keep two timers
        // from writing the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down TimeRemaining milliseconds and ticks once per second. It is only started for
        // statuses "0" and "2".
        countDownTimer  =   new CountDownTimer(mOrderDetilBean.getTimeRemaining(), 1000) {
            //输入总时间（Millis）和时间单位（Interval）
            @Override
            public void onTick(long millisUntilFinished) {
                //时间单位减1后的操作
                long second = (millisUntilFinished / 1000 % 60);
                // Example: 90061000 ms is 90061 s. That gives 90061 % 60 = 1 second, 1501 % 60 = 1
                // minute, 25 % 24 = 1 hour and 25 / 24 = 1 day, shown as 剩1天1时1分1.
                long minute = (millisUntilFinished / 1000 / 60 % 60);
                long hor = (millisUntilFinished / 1000 / 60 / 60 % 24);
                long day = (millisUntilFinished / 1000 / 60 / 60 / 24);
                tv_order_detile_state2.setText("剩" + day + "天" + hor + "时" + minute + "分" + second);
            }

            @Override
            public void onFinish() {
                //操作结束
                long field = mOrderDetilBean.getTimeRemaining();
                // Checks TimeRemaining as loaded, not the live count. A server value of 0 finishes
                // the timer at once without restarting, which avoids an endless reload loop. Any
                // other value reopens the screen to show the status the server now holds.
                if (0 != field) {
                    Intent intent = new Intent(OrderDetilActivity.this, OrderDetilActivity.class);
                    intent.putExtra("detilID", detilID);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }
            }
        };
        // Each branch only sets the views it names, and visibility is never reset between loads. A
        // status that changes on refresh therefore keeps visibility set by the earlier status's
        // branch. Status "0" shows the countdown with 自动关闭, the pay and change-address buttons,
        // and hides the logistics block and both time rows.
        if ("0".equals(mOrderDetilBean.getStatus())) {
            lv_kuadi_msg.setVisibility(View.GONE);
            tv_order_detile_state2.setVisibility(View.VISIBLE);
            tv_order_detile_state3.setVisibility(View.VISIBLE);
            tv_order_detile_state3.setText("自动关闭");
            tv_order_quxiaodingdan.setVisibility(View.GONE);
            tv_order_xiugaidizhi.setVisibility(View.VISIBLE);
            tv_order_fukuan.setVisibility(View.VISIBLE);
            countDownTimer.start();
            tv_order_paytime.setVisibility(View.GONE);
            tv_order_sendtime.setVisibility(View.GONE);
            tv_order_paytime.setText("付款时间:" + mOrderDetilBean.getPaymentDate());
            iv_order_detil_msg.setImageResource(R.mipmap.order_weat_pay);
        } else if ("1".equals(mOrderDetilBean.getStatus())) {
            tv_order_quxiaodingdan.setVisibility(View.GONE);
            tv_order_sendtime.setVisibility(View.GONE);
            lv_kuadi_msg.setVisibility(View.GONE);
            tv_order_detile_state3.setVisibility(View.GONE);
            tv_order_paytime.setVisibility(View.VISIBLE);
            tv_order_paytime.setText("付款时间:" + mOrderDetilBean.getPaymentDate());
            iv_order_detil_msg.setImageResource(R.mipmap.order_cars);
        } else if ("2".equals(mOrderDetilBean.getStatus())) {
            // LogisticsInformation is a JSON string nested inside the order and is parsed a second
            // time here.
            JSONObject jsonObjectMain = JSON.parseObject(mOrderDetilBean.getLogisticsInformation());
            tv_order_detile_state2.setVisibility(View.VISIBLE);
            tv_order_detile_state3.setVisibility(View.VISIBLE);
            // Status "2" also runs the countdown and offers extend, view-logistics and
            // confirm-receipt, and both time rows are shown.
            countDownTimer.start();
            // Each value is re-serialised and stripped of quotes, turning the string "X" into X
            // for display.
            tv_oredr_detile_dizhi.setText(JSON.toJSONString(jsonObjectMain.get("AcceptStation")).replace("\"", ""));
            tv_oredr_detile_time.setText(JSON.toJSONString(jsonObjectMain.get("AcceptTime")).replace("\"", ""));
            tv_order_tuihuan.setVisibility(View.GONE);
            tv_order_yangchangshouhuo.setVisibility(View.VISIBLE);
            tv_order_chakanwuliu.setVisibility(View.VISIBLE);
            tv_order_qurenshouhuo.setVisibility(View.VISIBLE);
            tv_order_paytime.setVisibility(View.VISIBLE);
            tv_order_paytime.setText("付款时间:" + mOrderDetilBean.getPaymentDate());
            tv_order_sendtime.setVisibility(View.VISIBLE);
            tv_order_sendtime.setText("发货时间:" + mOrderDetilBean.getDeliveryDate());
        } else if ("3".equals(mOrderDetilBean.getStatus())) {
            // Status "3" shows logistics, both times and the review button. The button label
            // depends on whether IsReview is the string "true".
            JSONObject jsonObjectMain = JSON.parseObject(mOrderDetilBean.getLogisticsInformation());
            tv_oredr_detile_dizhi.setText(JSON.toJSONString(jsonObjectMain.get("AcceptStation")).replace("\"", ""));
            tv_oredr_detile_time.setText(JSON.toJSONString(jsonObjectMain.get("AcceptTime")).replace("\"", ""));
            tv_order_chakanwuliu.setVisibility(View.VISIBLE);
            tv_order_paytime.setVisibility(View.VISIBLE);
            tv_order_paytime.setText("付款时间:" + mOrderDetilBean.getPaymentDate());
            tv_order_pingjia.setVisibility(View.VISIBLE);
            tv_order_detile_state3.setVisibility(View.GONE);
            tv_order_sendtime.setVisibility(View.VISIBLE);
            tv_order_sendtime.setText("发货时间:" + mOrderDetilBean.getDeliveryDate());
            if ("true".equals(mOrderDetilBean.getIsReview())) {
                tv_order_pingjia.setText("查看评价");
            } else {
                tv_order_pingjia.setText("待评价");
            }
        } else if ("4".equals(mOrderDetilBean.getStatus())) {
                // Status "4" hides the logistics block and the ship-time row. Other fields come
                // from the shared code below.
                lv_kuadi_msg.setVisibility(View.GONE);
            tv_order_sendtime.setVisibility(View.GONE);
        }
        // These fields are filled for every status, including ones no branch above handles.
        tv_detile_dianpuming.setText(mOrderDetilBean.getName());
        tv_oredr_detile_shoujianren.setText(mOrderDetilBean.getReceiver());
        tv_oredr_detile_phonenb.setText(mOrderDetilBean.getReceiverPhone());
        tv_oredr_detile_shoujiandizhi.setText(mOrderDetilBean.getReceiverAddress());
        tv_refund_all_pic.setText("￥" + mOrderDetilBean.getGoodsTotalPrice());
        tv_refund_yunfei_pic.setText("￥" + mOrderDetilBean.getGoodsFreight());
        tv_refund_alls_pic.setText("￥" + mOrderDetilBean.getTotalPrice());
        tv_refund_shifukuan_pic.setText("￥" + mOrderDetilBean.getActualAmountPaid());
        tv_order_numb.setText("订单编号:" + mOrderDetilBean.getOrderNumber());
        tv_order_creatname.setText("创建时间:" + mOrderDetilBean.getCreateTime());
        // Shipping method and item count come from the first item only.
        tv_refund_all_peisongfangshi.setText("(" + mCustomerBean.get(0).getShippingMethods()+")");
        tv_refund_shangpinggeshu.setText("共" + mCustomerBean.get(0).getGoodsCount() + "件 ");
        // Overrides the button label whenever the server already reports the extension. This
        // matches the check in the extend handler.
        if (mOrderDetilBean.getIsExtend()){
            tv_order_yangchangshouhuo.setText("已延长收货");
        }
        initHuodongView();
    }

    public void onDataFailed(String message) {
        ToastUtils.show(this, message);

    }
    /**
     * Rebuilds the layout manager and adapter on every load. Nested scrolling is turned off so the
     * list moves with the outer refresh layout.
     */
    private void initHuodongView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(OrderDetilActivity.this, RecyclerView.VERTICAL, false));
        mRecyclerview.setNestedScrollingEnabled(false);
        mOrderDetileAdapter = new OrderDetileAdapter(mCustomerBean);
        mRecyclerview.setAdapter(mOrderDetileAdapter);
        mOrderDetileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(OrderDetilActivity.this, CommodityActivity.class);
                // The position indexes mCustomerBean, the same list handed to the adapter, so
                // positions line up.
                intent.putExtra("homemore_Identification", mCustomerBean.get(position).getGoodsIdentification());
                startActivity(intent);
            }
        });
    }
    /**
     * Posts the picked receiver, phone and address with the order's Identification, using the
     * stored token. Success posts code 5. A Flag-false reply or a network failure posts code 6,
     * and code 6 triggers a reload.
     */
    public void createAddress(String Receiver ,String ReceiverPhone,String ReceiverAddress) {
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        Map<String, Object> urlData = new HashMap();
        urlData.put("Receiver", Receiver);
        urlData.put("ReceiverPhone", ReceiverPhone);
        urlData.put("Province",ReceiverAddress);
        urlData.put("ReceiverAddress", ReceiverAddress);
        urlData.put("Identification",mOrderDetilBean.getIdentification());
        // The map is sent as compact JSON; spaces inside the values are kept as entered.
        String dataJson= JSON.toJSONString(urlData);
        NetUtil.doLoginPost("https://api.mall.example/client/order/updateorderaddress", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (dataJson)), new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msgs = Message.obtain();
                // Unlike the other action requests, the failure path here does post a message with
                // text, so the handler can toast it and reload.
                msgs.what = 6;
                msgs.obj = "网络请求失败！";
                uiHandler.sendMessage(msgs);
            }
            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                String result = response.body().string().trim();
                JSONObject jsonMain = JSON.parseObject(result);
                LogUtil.i("response", result);
                Message msg = Message.obtain();
                if (jsonMain.getBoolean("Flag")) {
                    LogUtil.i("Data",JSON.toJSONString(jsonMain.get("Data")));
                    msg.what = 5;
                    msg.obj = jsonMain.getString("Message");
                } else  {
                    msg.what = 6;
                    msg.obj = jsonMain.getString("Message");
                }
                msg.obj = jsonMain.getString("Message");
                uiHandler.sendMessage(msg);
            }
        }, token);

    }
    @Override
    protected void onResume() {
        // Reloads whenever the screen returns to the front, for example after the review or refund
        // screens, so buttons match the server. That reload also builds and starts a new timer.
        initGetLikeData();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The timer is null until the first successful load. Once cancelled, it stays stopped
        // until the next onDataSuccess.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onPause();
    }

    /**
     * An inner class, so the refund click reads the activity's current mOrderDetilBean when
     * tapped, not when the row was bound.
     */
    public class OrderDetileAdapter extends BaseQuickAdapter<OrderDetilBean.OrderItemList, BaseViewHolder> {
        //继承BaseQuickAdapter类，泛型中的参数即是bean实体类
        public OrderDetileAdapter(List<OrderDetilBean.OrderItemList> list) {
            super(R.layout.item_order_detile_list, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, final OrderDetilBean.OrderItemList item) {
            // Each row shows title, SKU, price and quantity of one order item.
            helper.setText(R.id.text_title, item.getTitle())
                    .setText(R.id.text_label, "规格:" + item.getGoodsSKU())
                    .setText(R.id.text_refund_pice, "￥" + item.getGoodsPrice())
                    .setText(R.id.text_refund_pice_cont, "x" + item.getGoodsCount());
            SimpleDraweeView mSimpleDraweeView = helper.getView(R.id.drawee_view);
            // SimpleDraweeView is an ImageView subclass, so Glide loads into it directly, with
            // loading and error placeholders.
            Glide.with(mContext).load(item.getUrl()).placeholder(R.mipmap.loading).error(R.mipmap.placel_img).into(mSimpleDraweeView);
            TextView text_refund_pice_tuihuan = helper.getView(R.id.text_refund_pice_tuihuan);
            //ButtonState（0：没申请过（显示[退款]）1：退款或退货中（显示[退款中]）2：退款成功（显示[已退款]）3：隐藏，不显示按钮）
            if ("0".equals(item.getButtonState())) {
                text_refund_pice_tuihuan.setText("  退款  ");
            } else if ("1".equals(item.getButtonState())) {
                text_refund_pice_tuihuan.setText("  退款中  ");
            } else if ("2".equals(item.getButtonState())) {
                text_refund_pice_tuihuan.setText("  已退款  ");
            } else if ("3".equals(item.getButtonState())) {
                text_refund_pice_tuihuan.setVisibility(View.GONE);
            }
            // Checks are made in order. While the order status is "2", a toast asks for receipt
            // confirmation first. An item with IsOrdRes "true" opens its existing refund. Any
            // other item opens the service-type screen with the item ID and the order status.
            text_refund_pice_tuihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(mOrderDetilBean.getStatus())) {
                        ToastUtils.show(OrderDetilActivity.this, "请先确认收货后才可发起申请！");
                    } else if ("true".equals(item.getIsOrdRes())){
                        Intent intent =new Intent(OrderDetilActivity.this,OrderRefundActivity.class);
                        intent.putExtra("detilID",item.getIdentification());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(OrderDetilActivity.this, Customer_Service_FuWuLeiXing_Activity_One.class);
                        intent.putExtra("TkID", item.getIdentification());
                        intent.putExtra("detilstatus", mOrderDetilBean.getStatus());
                        startActivity(intent);
                    }
                }
            });

        }
    }
}
