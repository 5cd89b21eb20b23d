/*
 * Takes an order number and price from the launching intent, lets the user choose Alipay or WeChat
 * Pay, asks the server for payment data and hands that data to the chosen payment SDK. The radio
 * group sets payTag, which decides the PaymentMethod sent to the server and how the response Data
 * is kept: as a string in AliOrderinfo for Alipay, or parsed into wxPayBean for WeChat. The OkHttp
 * callback runs off the main thread, so it reports through uiHandler, and the success case there
 * starts the payment. finish() is overridden to ask for confirmation first, so code paths that
 * must close without the dialog call super.finish().
 */
package com.tellebex.aishoujiapp.activity.commodity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.WxPayBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.RoundCornerDialog;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.utils.alipayutile.MyALipayUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Response;

public class CommodityPayActivity extends AppCompatActivity {

   @ViewInject(R.id.pay_radiogrp)
    private RadioGroup mRdGpay;
    @ViewInject(R.id.rd_wxpay)
    private RadioButton mRbWechat;
    @ViewInject(R.id.rd_alpay)
    private RadioButton mRbAlipay;
    @ViewInject(R.id.btn_pay_now)
    private Button btn_pay;
    @ViewInject(R.id.tv_price)
    private TextView tv_prc;
    /**
     * Order number from the "order" extra; it may arrive wrapped in double quotes, which are
     * stripped before it is logged or sent.
     */
    private String orderNB;
    /**
     * Set on the network thread before the success message is posted, so initPayMode reads it only
     * after it is filled.
     */
    private String AliOrderinfo;


    /**
     * These values are sent unchanged as PaymentMethod in the pay request.
     */
    public static final int ALIPAY = 1; // 支付宝支付
    public static final int WEICHATPAY = 2; // 微信支付

    /**
     * Stays Alipay until the radio group reports a change.
     */
    int payTag = ALIPAY;
    //    静态弱引用
    public static WeakReference<CommodityPayActivity> weak;
    /**
     * Replaced by the parsed response Data only when payTag is WEICHATPAY.
     */
    WxPayBean wxPayBean = new WxPayBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView so any Fresco views in the layout can be
        // inflated.
        Fresco.initialize(this);
        setContentView(R.layout.activity_commodity_pay);
        // Fills the @ViewInject fields and wires @OnClick; it must follow setContentView and come
        // before any field is used.
        ViewUtils.inject(this);
        // The "order" extra is required: without it getStringExtra returns null and trim() throws.
        orderNB = getIntent().getStringExtra("order").trim();
        LogUtil.i("orderNB",orderNB.replace("\"",""));
        // The price extra is shown as given, so "99.00" displays as ¥99.00元.
        tv_prc.setText("¥"+getIntent().getStringExtra("price")+"元");

        initviewBtn();
        LogUtil.i("PayTag", "" + payTag);

        initorderID();


    }
    //保存订单号
    private void initorderID() {
        SharedPreferences orderPay = getSharedPreferences("payorder", MODE_PRIVATE);
        SharedPreferences.Editor editor = orderPay.edit();
        editor.putString("payorderID", orderNB);
        // commit() writes synchronously, so the order number is stored before onCreate returns.
        editor.commit();
    }

    @OnClick(R.id.btn_pay_now)
    public void updateorder(View view) {
        // Both branches send the same request; payTag itself selects the method inside initGetData
        // and onSuccess.
        if (payTag == ALIPAY) {
            initGetData();
        } else  {
           initGetData();
        }

    }

    private void initGetData() {
        // An empty token is passed on to NetUtil if none was saved under "userInfo".
        SharedPreferences sharedPreferences= getSharedPreferences("userInfo", MODE_PRIVATE);

        String Tokendata =sharedPreferences.getString("token", "");
        Map<String, Object> mapS = new HashMap<>();
        // Quotes are stripped, so a stored value of "\"123\"" is sent as "123".
        mapS.put("OrderNumber", orderNB.replace("\"",""));
        mapS.put("PaymentMethod", payTag);
        String payData = JSON.toJSONString(mapS);
        LogUtil.i("payData", payData);
        //请求支付信息
        NetUtil.doLoginPost("https://api.shop.example/client/pay/pay", FormBody.create(MediaType.parse("application/json; charset=utf-8"), payData), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                // Network failure uses code -1 with a fixed text, which uiHandler shows as a
                // toast.
                Message message = Message.obtain();
                message.what = -1;
                message.obj = "网络请求失败！";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string().trim();
                JSONObject json = JSON.parseObject(responseData);
                LogUtil.i("response", responseData);

                Message message = Message.obtain();
                // The response must carry Flag; a missing key yields null, which fails when
                // unboxed here.
                if (json.getBoolean("Flag")) {
                    LogUtil.i("Data", JSON.toJSONString(json.get("Data")));
                    // payTag is read when the response arrives, not when the request was sent.
                    if (payTag == ALIPAY){
                        AliOrderinfo=json.get("Data").toString();
                    }else {
                        // Data is serialised and parsed again so fastjson can bind it to
                        // WxPayBean.
                        wxPayBean=JSON.parseObject(JSON.toJSONString(json.get("Data")),WxPayBean.class);
                    }
                    message.what = 1;
                    message.obj = json.getString("Message");
                } else {
                    message.what = 0;
                    message.obj = json.getString("Message");
                }
                message.obj = json.getString("Message");
                // Posting to uiHandler moves the result onto the main thread before any UI or SDK
                // call.
                uiHandler.sendMessage(message);
            }
        }, Tokendata);
    }


    /**
     * Only what 1 (success), what 0 (server refusal) and what -1 (network failure) are handled;
     * the last two are shown as a toast. Any other code is ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                case 0:
                    // Server refusal and network failure both reach the same toast.
                    onFailed(msg.obj.toString());
                    break;
                case 1:  //验证成功，获取数据
                    onSuccess(msg.obj.toString());
                    break;
            }
        }
    };

    private void onSuccess(String message) {
        // The Alipay path goes through initPayMode, which closes this screen; the WeChat path
        // starts the payment and leaves the screen open.
        if (payTag == ALIPAY) {
            initPayMode();
        } else  {
            startWechatPay(wxPayBean);
        }
    }

    private void onFailed(String message) {
        ToastUtils.show(this, message);
    }
    //确定支付方式
    private void initPayMode() {
        if (payTag == ALIPAY) {
            MyALipayUtils.ALiPayBuilder aLiPayBuilder = new MyALipayUtils.ALiPayBuilder();
            LogUtil.i("alOINfo",AliOrderinfo);
            aLiPayBuilder.build().toALiPay(this, AliOrderinfo);
            // super.finish() bypasses the overridden finish(), so no cancel dialog appears after
            // launching Alipay.
            CommodityPayActivity.super.finish();
        } else{
            startWechatPay(wxPayBean);
            CommodityPayActivity.super.finish();
        }
    }
    //微信支付
    private void startWechatPay(WxPayBean wxPay) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Every field but packageValue is copied from the server's response; packageValue is a
        // fixed literal.
        PayReq req = new PayReq();
        req.appId = wxPay.getAppid();
        req.partnerId = wxPay.getPartnerid();
        req.prepayId = wxPay.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxPay.getNoncestr();
        req.timeStamp = wxPay.getTimestamp();
        req.sign = wxPay.getSign();
        // sendReq only hands the request to WeChat; this method does not wait for the payment
        // outcome.
        api.sendReq(req);
    }

    private void initviewBtn() {
        mRdGpay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids other than the two pay buttons leave payTag and the label unchanged.
                switch (checkedId) {
                    case R.id.rd_alpay:
                        btn_pay.setText("支付宝支付");
                        payTag = ALIPAY;
                        break;
                    case R.id.rd_wxpay:
                        btn_pay.setText("微信支付");
                        payTag = WEICHATPAY;
                        break;
                }
            }
        });


    }


    @Override
    public void finish() {
        showDeleteDialog();

    }




    //屏蔽对话框的返回键
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
            // Consuming the first back press keeps the dialog from being dismissed by the back
            // key.
            if(keyCode ==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                return true;
            }else {
                return false;
            }
        }
    };
    /*
    * 是否取消付款的对话框
    * */
    private void showDeleteDialog() {
        // 创建退出对话框
        View view = View.inflate(this, R.layout.dialog_two_btn, null);// 加载自定义的布局文件
        final RoundCornerDialog dialog = new RoundCornerDialog(this,0,0,view, R.style.RoundCornerDialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);// 设置不能通过触摸屏幕关闭对话框
        dialog.setOnKeyListener(keylistener);
        TextView tvMessage = view.findViewById(R.id.tv_message);// 获取自定义布局文件中的控件
        TextView tvConfirm = view.findViewById(R.id.tv_logout_confirm);
        TextView tvCancel = view.findViewById(R.id.tv_logout_cancel);
        tvConfirm.setText("继续支付");
        tvCancel.setText("取消付款");
        tvMessage.setText("商品尚未支付，确定要取消？");
        tvConfirm.setOnClickListener(new View.OnClickListener() {// 为自定义布局中的按钮设置监听事件
            @Override
            public void onClick(View v) {
                // Continuing to pay only closes the dialog; the activity stays open.
                dialog.dismiss();// 取消对话框
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {// 为自定义布局中的按钮设置监听事件
            @Override
            public void onClick(View v) {
                dialog.dismiss();// 取消对话框
                // Cancelling opens PayResultGoActivity with paytag 3, then closes through
                // super.finish() so the dialog is not shown again.
                Intent intent = new Intent(CommodityPayActivity.this, PayResultGoActivity.class);
                intent.putExtra("paytag",3);
                CommodityPayActivity.this.startActivity(intent);
                CommodityPayActivity.super.finish();
            }
        });

    }

    public static void finishActivity(){
        // Does nothing unless weak holds a live activity; even then the close goes through the
        // confirmation dialog.
        if (weak != null && weak.get() != null){
            weak.get().finish();
        }
    }

}
