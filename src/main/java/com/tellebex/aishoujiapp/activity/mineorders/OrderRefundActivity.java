/*
 * Shows one order item's after-sales refund record, identified by the "detilID" extra, and lets
 * the user act on it. onCreate injects the views, fires the detail request, and wires
 * pull-to-refresh and the toolbar. The OkHttp callbacks run off the UI thread, so they store the
 * parsed bean in mOrderRefundBean and post a Message; uiHandler maps its what code (1, 2, 3, 401,
 * anything else) to a UI method. onDataSuccess builds the countdown from the bean's remaining time
 * and picks the visible buttons from the status string. Every click handler reads that shared
 * bean, so it sees the last successful load, or the empty default bean before one.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.BaseActivity;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.PrivateChatActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.OrderRefundBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.RefreshTokenUtils;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Response;

public class OrderRefundActivity extends BaseActivity {

    /**
     * Order item id taken from the "detilID" extra. It forms the path of the detail request and is
     * handed on whenever the page restarts itself.
     */
    private String detilID;
    /**
     * Starts as an empty bean so click handlers have an object before the first response. Each
     * successful detail load replaces it wholesale, from the network callback thread.
     */
    private OrderRefundBean mOrderRefundBean = new OrderRefundBean();
    /**
     * One bundle is reused for the customer-service screen; each click overwrites the same seven
     * keys before it is attached to the intent.
     */
    Bundle mBundle = new Bundle();
    @ViewInject(R.id.mine_refreshLayout_refund)
    SmartRefreshLayout srlTest;//智能刷新控件
    /**
     * A new timer is built on every onDataSuccess call. The current one is cancelled before a
     * reload, a revocation reload or destruction, so its onFinish cannot restart a page that is
     * going away.
     */
    CountDownTimer countDownTimer;
    @ViewInject(R.id.tv_oredr_refund_msg)//退款状态信息
    private TextView tv_oredr_refund_msg;//退款状态信息控件
    @ViewInject(R.id.tv_order_refun_tianxiewuliu)//填写快递
    private TextView tv_order_refun_tianxiewuliu;
    @ViewInject(R.id.tv_refund_names)//店
    private TextView tv_refund_names;
    @ViewInject(R.id.text_title)//宝贝名称
    private TextView text_title;
    @ViewInject(R.id.text_label)//属性
    private TextView text_label;
    @ViewInject(R.id.drawee_viewrefund)//图片
    private SimpleDraweeView drawee_view;
    @ViewInject(R.id.text_refund_pice)//商品价格
    private TextView text_refund_pice;
    @ViewInject(R.id.text_refund_pice_cont)//商品价格数量
    private TextView text_refund_pice_cont;
    @ViewInject(R.id.tv_refund_all_pic)//实付款
    private TextView tv_refund_all_pic;
    @ViewInject(R.id.tv_refund_yunfei_pic)//运费
    private TextView tv_refund_yunfei_pic;
    @ViewInject(R.id.tv_refund_alls_pic)//实付款1
    private TextView tv_refund_alls_pic;
    @ViewInject(R.id.tv_refund_shifukuan_pic)//实付款2
    private TextView tv_refund_shifukuan_pic;
    @ViewInject(R.id.tv_order_prc_nb)//退款金额
    private TextView tv_order_prc_nb;
    @ViewInject(R.id.tv_order_numb_yuanyin)//退款原因
    private TextView tv_order_numb_yuanyin;
    @ViewInject(R.id.tv_order_applytime)//申请时间
    private TextView tv_order_applytime;
    @ViewInject(R.id.lv_times_visiblaty)//隐藏控件
    private LinearLayout lv_times_visiblaty;
    @ViewInject(R.id.lv_refund_state)//隐藏控件
    private LinearLayout lv_refund_state;
    @ViewInject(R.id.tv_order_creatname_bianhao)//退款编号
    private TextView tv_order_creatname_bianhao;
    @ViewInject(R.id.tv_orderref_copy_nb)//退款复制编号
    private TextView tv_orderref_copy_nb;
    @ViewInject(R.id.tv_order_refund_chakanwuliu)//查看物流
    private TextView tv_order_refund_chakanwuliu;
    @ViewInject(R.id.tv_order_refun_chexiaoshenqing)//撤销申请
    private TextView tv_order_refun_chexiaoshenqing;
    @ViewInject(R.id.tv_order_refun_xiugaishenqing)//修改申请
    private TextView tv_order_refun_xiugaishenqing;
    @ViewInject(R.id.tv_order_refun_kefujieru)//客服介入
    private TextView tv_order_refun_kefujieru;
    @ViewInject(R.id.tv_order_refund_overtime)//订单超时
    private TextView tv_order_refund_overtime;
    @ViewInject(R.id.tv_order_refund_overtime2)//订单超时1
    private TextView tv_order_refund_overtime2;
    @ViewInject(R.id.tv_order_refund_state)//申请状态
    private TextView tv_order_refund_state;
    @ViewInject(R.id.tv_order_call)//私聊商家
    private TextView tv_order_call;
    @ViewInject(R.id.tv_order_call_phone)//拨打电话
    private TextView tv_order_call_phone;
    @ViewInject(R.id.tv_merchantaddress)//退货信息
    private TextView tv_merchantaddress;
    @ViewInject(R.id.look_merchantaddress)//退货信息
    private LinearLayout look_merchantaddress;
    @ViewInject(R.id.tv_order_refun_chongxinxiugaishenqing)//重新申请
    private TextView tv_order_refun_chongxinxiugaishenqing;
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fresco must be initialized before setContentView inflates the layout's SimpleDraweeView,
        // and injection must follow inflation so the annotated fields find their views.
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_order_refund);
        ViewUtils.inject(this);
        // Read the id before initGetLikeData, which appends it to the request path.
        detilID = getIntent().getStringExtra("detilID");
        initGetLikeData();
        smartRefreshView();
        initToolbar();
    }
    @Override
    protected void onDestroy() {
        // Without this, a running countdown could reach onFinish after the activity is gone and
        // start a fresh copy of the page.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    private void initToolbar()
    {
        // The toolbar's back arrow just closes this screen; it does not refresh the page that
        // opened it.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //复制号码
    @OnClick(R.id.tv_orderref_copy_nb)
    public void toCopyText(View v){
        // The refund number comes from the last loaded bean; before the first load it is whatever
        // the default bean holds.
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(mOrderRefundBean.getOrdResNumber());// 将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
        Toast.makeText(this,"复制退款编号成功",Toast.LENGTH_LONG).show();
    }
    //跳转到物流信息
    @OnClick(R.id.tv_order_refund_chakanwuliu)
    public void toGoOrderchakanwuliu(View v) {
        // Opens the logistics screen with the refund record's logistics id; the fixed "2" tag is
        // passed on as it stands for that screen to read.
        Intent intent = new Intent(this, Order_KuaiDi.class);
        intent.putExtra("wuliu_detil", mOrderRefundBean.getOrdResLogisticsIdentification());
        intent.putExtra("wuliu_tag","2");
        startActivity(intent);
    }

    //退货填写物流
    @OnClick(R.id.tv_order_refun_tianxiewuliu)
    public void toGoOrdertianxiewuliu(View v) {
        // Opens the screen for entering the return shipment, keyed by the same logistics id.
        Intent intent = new Intent(this, ExpressTianXieActivity.class);
        intent.putExtra("wuliu_refund", mOrderRefundBean.getOrdResLogisticsIdentification());
        startActivity(intent);
    }
    //跳转到修改申请
    @OnClick(R.id.tv_order_refun_xiugaishenqing)
    public void toGoOrderxiugaishenqing(View v) {
        // Modify and reapply both open the same first service-type screen, passing the order item
        // id under "TkID".
        Intent intent = new Intent(this, Customer_Service_FuWuLeiXing_Activity_One.class);
        intent.putExtra("TkID",mOrderRefundBean.getOrderItemIdentification());
        startActivity(intent);
    }

    //重新申请
    @OnClick(R.id.tv_order_refun_chongxinxiugaishenqing)
    public void tv_order_refun_chongxinxiugaishenqing(View v) {
        Intent intent = new Intent(this, Customer_Service_FuWuLeiXing_Activity_One.class);
        intent.putExtra("TkID",mOrderRefundBean.getOrderItemIdentification());
        startActivity(intent);
    }

    //跳转个人聊天页面
    @OnClick(R.id.tv_order_call)
    public void toGoOrder(View v) {
        // The chat is opened with the merchant's account id as the peer and the shop name as its
        // nickname.
        Intent intent = new Intent(this, PrivateChatActivity.class);
        intent.putExtra("user_id", mOrderRefundBean.getMerchantAccountIdentification());
        intent.putExtra("user_nickname", mOrderRefundBean.getName());
        startActivity(intent);
    }
    //拨打电话
    @OnClick(R.id.tv_order_call_phone)
    public void toGoHome(View v) {
        // The dial step runs only when the user presses the confirm button; cancelling passes a
        // null listener, so it just closes the dialog.
        new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public boolean onBackPressed() {
                        return true;
                    }
                })

                .asConfirm("联系商家", "您是否要拨打电话给商家", "取消拨打", "确定拨打",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //执行拨打电话操作
                                callPhone(mOrderRefundBean.getPhoneNumber());
                            }
                        }, null, false)
                .bindLayout(R.layout.my_xpopup_center_impl_confirm) //绑定自定义的弹窗布局。弹窗会显示的位置在正中央
                .show();
    }
    //拨打电话
    public void callPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed here.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }
    //复制编号
    @OnClick(R.id.tv_order_creatname_bianhao)
    public void copyid(View v){
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(mOrderRefundBean.getOrdResNumber());// 将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
        Toast.makeText(this,"复制退款编号成功",Toast.LENGTH_LONG).show();
    }

    //跳转客服页面
    @OnClick(R.id.tv_order_refun_kefujieru)
    public void toGoOrderKefujieru(View v) {
                // The customer-service screen gets the goods summary, the order item id and the
                // refund record id under these keys; it reads them by these exact names.
                mBundle.putString("title",mOrderRefundBean.getTitle());
                mBundle.putString("sku",mOrderRefundBean.getGoodsSKU());
                mBundle.putString("jiage",mOrderRefundBean.getGoodsPrice());
                mBundle.putString("cont",mOrderRefundBean.getGoodsCount());
                mBundle.putString("id",mOrderRefundBean.getOrderItemIdentification());
                mBundle.putString("url",mOrderRefundBean.getUrl());
                mBundle.putString("orderres",mOrderRefundBean.getOrdResIdentification());
        Intent intent = new Intent(this, Customer_Service_KeFuJieRu_Activity.class);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    //跳转撤销申请
    @OnClick(R.id.tv_order_refun_chexiaoshenqing)
    public void toGoOrderchexioa(View v) {
        // Revocation runs only after confirmation. The request URL ends with the refund record id,
        // and the outcome returns through uiHandler as code 2 or 3.
        new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public boolean onBackPressed() {
                        return true;
                    }
                })

                .asConfirm("撤销申请", "您确定要撤销售后申请吗？", "我再想想", "确定撤销",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //执行撤销申请请求
                                initGetUserMessage("https://api.shop.example/client/ordres/revocation/" + mOrderRefundBean.getOrdResIdentification());
                            }
                        }, null, false)
                .bindLayout(R.layout.my_xpopup_center_impl_confirm) //绑定自定义的弹窗布局。弹窗会显示的位置在正中央
                .show();
    }
    //跳转售后服务历史记录
    @OnClick(R.id.tv_order_servicehistory)
    public void toGoOrderservicehistory(View v) {
        // Opens the negotiation history for this order item; the button has a click binding but no
        // field.
        Intent intent = new Intent(this, Customer_XieShangHistory_Activity.class);
        intent.putExtra("OrderItID",mOrderRefundBean.getOrderItemIdentification());
        startActivity(intent);
    }
    //智能刷新控件
    private void smartRefreshView() {
        // Refresh cancels the timer and replaces this activity with a new copy for the same id, so
        // every view starts again from the layout instead of keeping the visibility the previous
        // status set. Load-more has nothing to page, so it reports no more data at once.
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                Intent intent = new Intent(OrderRefundActivity.this, OrderRefundActivity.class);
                intent.putExtra("detilID", detilID);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    //退款详情数据
    private void initGetLikeData() {
        // The stored token, or "" when none is saved, is passed to NetUtil with the request.
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = sp.getString("token", "");
        // The body is the JSON of an empty map, "{}"; the order item id travels only in the URL
        // path.
        Map<String, Object> map = new HashMap<>();
        String json = JSON.toJSONString(map);
        NetUtil.doLoginPost("https://api.shop.example/client/ordres/getordresbyorderitemid/" + detilID,
                FormBody.create(MediaType.parse("application/json; charset=utf-8"), json),
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //请求失败
                        LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                        // A transport failure posts code -1, which falls to the handler's default
                        // case and toasts this text.
                        Message msg = Message.obtain();
                        msg.what = -1;
                        msg.obj = "网络请求失败！";
                        uiHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //请求成功后执行的代码
                        String responseData = response.body().string().trim();
                        JSONObject obj = JSON.parseObject(responseData);
                        LogUtil.i("response", responseData);
                        Message msg = Message.obtain();
                        // Flag true maps Data onto the bean and posts 1. Otherwise Code 401 posts
                        // 401 for a token refresh, and any other code posts 0, which the handler
                        // shows as a toast. For example, {"Flag":false,"Code":401,...} leads to
                        // onRefreshToken, which re-runs this request if the token was renewed.
                        if (obj.getBoolean("Flag")) {
                            //解析退款详情
                            mOrderRefundBean = JSONObject.parseObject(JSON.toJSONString(obj.get("Data")), OrderRefundBean.class);
                            LogUtil.i("Data",JSON.toJSONString(obj.get("Data")));
                            msg.what = 1;
                            msg.obj = obj.getString("Message");
                        } else if (401 == obj.getInteger("Code")) {
                            msg.what = 401;
                            msg.obj = obj.getString("Message");
                        } else {
                            msg.what = 0;
                            msg.obj = obj.getString("Message");
                        }
                        // Every branch ends with the server's Message text as msg.obj, which the
                        // handler turns into a string.
                        msg.obj = obj.getString("Message");
                        uiHandler.sendMessage(msg);
                    }
                }, token);
    }

    //撤销申请接口
    private void initGetUserMessage(String mPhone) {
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token = sp.getString("token", "");
        // Revocation is a GET carrying the same stored token as the detail request.
        NetUtil.doLoginGet(mPhone, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功后执行的代码
                String responseData = response.body().string().trim();
                JSONObject obj = JSON.parseObject(responseData);
                LogUtil.i("response", responseData);
                Message msg = Message.obtain();
                // Flag true posts 2 and logs Data; anything else posts 3. In both cases msg.obj
                // ends up as the server message.
                if (obj.getBoolean("Flag")) {
                    msg.what = 2;
                    LogUtil.i("Udata", String.valueOf(obj.getJSONObject("Data")));
                } else {
                    msg.what = 3;
                    msg.obj = obj.getString("Message");
                }
                msg.obj = obj.getString("Message");
                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * A Handler built with no looper argument binds to the thread that creates it, here the main
     * thread during construction, so handleMessage can touch views. Each case calls
     * msg.obj.toString(), so every sender must set obj.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //详情获取成功
                    onDataSuccess(msg.obj.toString());
                    break;
                case 2:
                    //撤销成功
                    onQuXiaoSuccess(msg.obj.toString());
                    break;
                case 3:
                    //撤销失败
                    onQuXiaoFailed(msg.obj.toString());
                    break;

                case 401:
                    onRefreshToken(msg.obj.toString());
                    break;
                // Codes 0 and -1 both land here and show the message text as a toast.
                default:
                    //默认错误
                    onDataFailed(msg.obj.toString());
                    break;
            }

        }
    };

    //刷新token操作
    private void onRefreshToken(String message) {
        // Repeats the detail request only when RefreshTokenUtils reports the token was changed;
        // otherwise the page stays as it is.
        if (RefreshTokenUtils.ischangetokens(this))
            initGetLikeData();
    }
    //撤销申请失败
    private void onQuXiaoFailed(String message) {
        // Shows a fixed text; the server message passed in is not displayed.
        ToastUtils.show(this, "撤销失败");
    }
    //撤销申请成功
    private void onQuXiaoSuccess(String message) {
        // The old timer is cancelled before reloading, because onDataSuccess will build and start
        // a new one. This reload repaints the page in place instead of restarting it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        initGetLikeData();
        ToastUtils.show(this, "撤销成功");
    }

    //请求失败
    public void onDataFailed(String message) {
        ToastUtils.show(this, message);
    }
    //请求成功
    public void onDataSuccess(String message) {
        // The countdown runs for the bean's remaining time in milliseconds and ticks every 1000
        // ms.
        countDownTimer = new CountDownTimer(mOrderRefundBean.getTimeRemaining(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The time is split into days, hours, minutes and seconds. For 90061000 ms: day =
                // 1 (86400000 ms), hour = 25 − 24 = 1, min = 1501 − 1440 − 60 = 1, s = 90061 −
                // 86400 − 3600 − 60 = 1, shown as "1天1时1分1秒".
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished / (60 * 60 * 1000) - day * 24);
                long min = ((millisUntilFinished / (60 * 1000)) - day * 24 * 60 - hour * 60);
                long s = (millisUntilFinished / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                tv_order_refund_overtime.setText(day + "天" + hour + "时" + min + "分" + s + "秒");
            }

            @Override
            public void onFinish() {
                //倒计时结束后要想做得事情
                if (0 != mOrderRefundBean.getTimeRemaining()) {
                    //重新加载页面
                    Intent intent = new Intent(OrderRefundActivity.this, OrderRefundActivity.class);
                    intent.putExtra("detilID", detilID);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }
            }
        };
        // Statuses 1, 2, 3, 4 and 6 start the countdown; 5 and 7–12 do not, and most of them hide
        // the countdown view. A status outside "1"–"12" changes no visibility, and only the shared
        // text below is filled.
        if("1".equals(mOrderRefundBean.getStatus())) {
            countDownTimer.cancel();
            // Status 1 shows modify and revoke, hides the other actions, and labels the countdown
            // "自动同意".
            tv_order_refun_xiugaishenqing.setVisibility(View.VISIBLE);
            tv_order_refun_chexiaoshenqing.setVisibility(View.VISIBLE);
            tv_order_refun_kefujieru.setVisibility(View.GONE);
            tv_order_refund_chakanwuliu.setVisibility(View.GONE);
            tv_order_refun_tianxiewuliu.setVisibility(View.GONE);
            //自动同意
            tv_order_refund_overtime2.setText("自动同意");
            tv_order_refund_overtime.setVisibility(View.VISIBLE);
            countDownTimer.start();
        }
        else if ("2".equals(mOrderRefundBean.getStatus())){
            countDownTimer.cancel();
            //按钮显示
            tv_order_refun_tianxiewuliu.setVisibility(View.VISIBLE);
            tv_order_refun_xiugaishenqing.setVisibility(View.GONE);
            tv_order_refun_chexiaoshenqing.setVisibility(View.GONE);
            tv_order_refun_kefujieru.setVisibility(View.GONE);
            tv_order_refund_chakanwuliu.setVisibility(View.GONE);
            //文本内容显示
            look_merchantaddress.setVisibility(View.VISIBLE);
            tv_merchantaddress.setText(mOrderRefundBean.getMerchantAddress());
            tv_order_refund_overtime2.setText("");
            tv_order_refund_overtime.setVisibility(View.VISIBLE);
            countDownTimer.start();
        }
        else if("3".equals(mOrderRefundBean.getStatus())) {
            countDownTimer.cancel();
            // Status 3 shows only view-logistics, hides the return address, and labels the
            // countdown "商家自动收货".
            tv_order_refun_xiugaishenqing.setVisibility(View.GONE);
            tv_order_refun_chexiaoshenqing.setVisibility(View.GONE);
            tv_order_refun_kefujieru.setVisibility(View.GONE);
            tv_order_refund_chakanwuliu.setVisibility(View.VISIBLE);
            tv_order_refun_tianxiewuliu.setVisibility(View.GONE);
            look_merchantaddress.setVisibility(View.GONE);
            tv_order_refund_overtime.setVisibility(View.VISIBLE);
            tv_order_refund_overtime2.setText("商家自动收货");
            countDownTimer.start();
        }
        else if("4".equals(mOrderRefundBean.getStatus())) {
            countDownTimer.cancel();
            // Status 4 shows customer service, modify and revoke, and leaves the countdown label
            // as the layout has it.
            tv_order_refun_kefujieru.setVisibility(View.VISIBLE);
            tv_order_refun_xiugaishenqing.setVisibility(View.VISIBLE);
            tv_order_refun_chexiaoshenqing.setVisibility(View.VISIBLE);
            tv_order_refund_chakanwuliu.setVisibility(View.GONE);
            tv_order_refun_tianxiewuliu.setVisibility(View.GONE);
            tv_order_refund_overtime.setVisibility(View.VISIBLE);
            countDownTimer.start();
        }
        else if("5".equals(mOrderRefundBean.getStatus())) {
            // Status 5 only hides the refund-state block; the buttons keep their layout
            // visibility.
            lv_refund_state.setVisibility(View.GONE);
        }
        else if("6".equals(mOrderRefundBean.getStatus())) {
            countDownTimer.cancel();
            // Status 6 shows the fill-in-logistics action and the return address like status 2,
            // but leaves the countdown label untouched.
            tv_order_refun_tianxiewuliu.setVisibility(View.VISIBLE);
            look_merchantaddress.setVisibility(View.VISIBLE);
            tv_merchantaddress.setText(mOrderRefundBean.getMerchantAddress());
            tv_order_refun_kefujieru.setVisibility(View.GONE);
            tv_order_refun_xiugaishenqing.setVisibility(View.GONE);
            tv_order_refun_chexiaoshenqing.setVisibility(View.GONE);
            tv_order_refund_chakanwuliu.setVisibility(View.GONE);
            tv_order_refund_overtime.setVisibility(View.VISIBLE);
            countDownTimer.start();
        }
        else if("7".equals(mOrderRefundBean.getStatus())) {
            // Status 7 hides the countdown, the state block, modify and revoke.
            tv_order_refund_overtime.setVisibility(View.GONE);
            lv_refund_state.setVisibility(View.GONE);
            tv_order_refun_xiugaishenqing.setVisibility(View.GONE);
            tv_order_refun_chexiaoshenqing.setVisibility(View.GONE);
        }
        else if("8".equals(mOrderRefundBean.getStatus())) {
            tv_order_refun_xiugaishenqing.setVisibility(View.GONE);
            tv_order_refun_chexiaoshenqing.setVisibility(View.GONE);
            lv_refund_state.setVisibility(View.GONE);
            tv_order_refund_overtime.setVisibility(View.GONE);
            // Status 8 puts the stop date in the label. Whether a new request may be made depends
            // on isOrdRes.
            tv_order_refund_overtime2.setText(mOrderRefundBean.getStopDate());
            // Quotes are stripped and spaces trimmed before the comparison, so "\"true\" " counts
            // as true; any other value hides the reapply action.
            if("true".equals(mOrderRefundBean.getIsOrdRes().replace("\"","").trim())) {
                lv_refund_state.setVisibility(View.VISIBLE);
                tv_order_refun_chongxinxiugaishenqing.setVisibility(View.VISIBLE);
            }else {
                // This replaces the description before the description check below reads it, so
                // the fixed notice is what gets shown.
                mOrderRefundBean.setDescription("订单已过可申请退款/售后服务时间,不可申请。");
                lv_refund_state.setVisibility(View.GONE);
                tv_order_refun_chongxinxiugaishenqing.setVisibility(View.GONE);
            }
        }
        else if("9".equals(mOrderRefundBean.getStatus())) {
            // Statuses 9 to 12 share the same treatment: hide the countdown, the state block,
            // modify and revoke, and show the stop date.
            tv_order_refund_overtime.setVisibility(View.GONE);
            lv_refund_state.setVisibility(View.GONE);
            tv_order_refund_overtime2.setText(mOrderRefundBean.getStopDate());
            tv_order_refun_xiugaishenqing.setVisibility(View.GONE);
            tv_order_refun_chexiaoshenqing.setVisibility(View.GONE);
        }
        else if("10".equals(mOrderRefundBean.getStatus())) {
            tv_order_refund_overtime.setVisibility(View.GONE);
            lv_refund_state.setVisibility(View.GONE);
            tv_order_refund_overtime2.setText(mOrderRefundBean.getStopDate());
            tv_order_refun_xiugaishenqing.setVisibility(View.GONE);
            tv_order_refun_chexiaoshenqing.setVisibility(View.GONE);
        }
        else if("11".equals(mOrderRefundBean.getStatus())) {
            tv_order_refund_overtime.setVisibility(View.GONE);
            lv_refund_state.setVisibility(View.GONE);
            tv_order_refund_overtime2.setText(mOrderRefundBean.getStopDate());
            tv_order_refun_xiugaishenqing.setVisibility(View.GONE);
            tv_order_refun_chexiaoshenqing.setVisibility(View.GONE);
        }
        else if("12".equals(mOrderRefundBean.getStatus())) {
            lv_refund_state.setVisibility(View.GONE);
            tv_order_refund_overtime.setVisibility(View.GONE);
            tv_order_refund_overtime2.setText(mOrderRefundBean.getStopDate());
            tv_order_refun_xiugaishenqing.setVisibility(View.GONE);
            tv_order_refun_chexiaoshenqing.setVisibility(View.GONE);
        }
        //申请状态
        tv_order_refund_state.setText(mOrderRefundBean.getStatusName());
        //提示内容显示与隐藏
        if (mOrderRefundBean.getDescription().isEmpty()) {
            tv_oredr_refund_msg.setVisibility(View.GONE);
        } else {
            tv_oredr_refund_msg.setText(mOrderRefundBean.getDescription());
        }
        //店
        tv_refund_names.setText(mOrderRefundBean.getName());
        //商品
        text_title.setText(mOrderRefundBean.getTitle());
        //标签
        text_label.setText(mOrderRefundBean.getGoodsSKU());
        // Glide loads the goods image straight into the drawee view, with a loading placeholder
        // and a fallback image if the load fails.
        Glide.with(this)
                .load(mOrderRefundBean.getUrl())
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.placel_img)
                .into(drawee_view);
        //商品内的单价
        text_refund_pice.setText("￥" + mOrderRefundBean.getGoodsPrice());
        //数量
        text_refund_pice_cont.setText("x" + mOrderRefundBean.getGoodsCount());
        // Both total fields show getTotalPrice; the amount-paid field shows getGoodsTotalPrice.
        tv_refund_all_pic.setText("￥" + mOrderRefundBean.getTotalPrice());
        tv_refund_yunfei_pic.setText("￥" + mOrderRefundBean.getGoodsFreight());
        tv_refund_alls_pic.setText("￥" + mOrderRefundBean.getTotalPrice());
        tv_refund_shifukuan_pic.setText("￥" + mOrderRefundBean.getGoodsTotalPrice());
        // The refund amount, reason, apply time and number are shown with their labels prefixed to
        // the raw values.
        tv_order_prc_nb.setText("退款金额:" + mOrderRefundBean.getRefundAmount());//退款金额
        tv_order_numb_yuanyin.setText("退款原因:" + mOrderRefundBean.getRefundReason());//退款原因
        tv_order_applytime.setText("申请时间:" + mOrderRefundBean.getCreateTime());//申请时间
        tv_order_creatname_bianhao.setText("退款编号:" + mOrderRefundBean.getOrdResNumber());//退款编号
    }

}
