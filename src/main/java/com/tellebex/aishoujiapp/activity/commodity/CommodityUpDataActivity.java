/*
 * Builds the order confirmation screen: product, quantity and delivery fee arrive as intent
 * extras, totals are computed with BigDecimal, and the user's default address is fetched from the
 * server. The user may pick another address through AddressListSelectBuyNow_Activity, whose result
 * returns under request code 3. Submitting posts receiver, SKU, quantity and remark to the order
 * endpoint; on success the returned order number and total go to CommodityPayActivity and this
 * screen closes. Both network calls report through one uiHandler with separate message codes. The
 * submit button is made unclickable when the default address fails to load, and clickable again
 * once an address is loaded or picked.
 */
package com.tellebex.aishoujiapp.activity.commodity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.address.AddressListSelectBuyNow_Activity;
import com.tellebex.aishoujiapp.bean.CommodityUpDataBeen;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Response;

public class CommodityUpDataActivity extends AppCompatActivity {

    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.tv_shoujianren)
    TextView tv_shoujianren;
    @ViewInject(R.id.tv_shouhuodizhi)
    TextView tv_shouhuodizhi;
    @ViewInject(R.id.tv_dianhuahaoma)
    TextView tv_dianhuahaoma;
    @ViewInject(R.id.iv_good_images)
    SimpleDraweeView iv_good_images;
    @ViewInject(R.id.tv_dianpuming)
    TextView tv_dianpuming;
    @ViewInject(R.id.tv_good_names)
    TextView tv_good_names;
    @ViewInject(R.id.tv_good_jiaqian)
    TextView tv_good_jiaqian;
    @ViewInject(R.id.tv_good_gshu)
    TextView tv_good_gshu;
    @ViewInject(R.id.tv_good_peisongfei)
    TextView tv_good_peisongfei;
    @ViewInject(R.id.tv_good_guige)
    TextView tv_good_guige;

    @ViewInject(R.id.Ed_beizhu)
    EditText Ed_beizhu;
    @ViewInject(R.id.tv_goods_jiage)
    TextView tv_goods_jiage;
    @ViewInject(R.id.tv_goods_kaudifei)
    TextView tv_goods_kaudifei;
    @ViewInject(R.id.tv_good_uphejijiage)
    TextView tv_good_uphejijiage;
    @ViewInject(R.id.tv_goods_upcont)
    TextView tv_goods_upcont;
    @ViewInject(R.id.tv_goods_cont)
    TextView tv_goods_cont;
    /**
     * goodcont is the quantity string sent as GoodsCount; Identification is sent as received.
     */
    String goodcont, Identification;

    /**
     * Both are set on the network thread from the submit response before message 3 is posted, so
     * onUpDataSuccess reads them filled.
     */
    String orderString, TotalMoney;

    @ViewInject(R.id.btn_address_update)
    Button btn_address_update;
    /**
     * Replaced by the parsed Data when the default address loads.
     */
    CommodityUpDataBeen mCommodityUpDataBeen = new CommodityUpDataBeen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before setContentView because the layout holds the
        // SimpleDraweeView iv_good_images.
        Fresco.initialize(this);
        setContentView(R.layout.activity_commdity_updata);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // getExtras() returns null if the launching intent carried no extras, and the reads below
        // would then throw.
        Bundle bundle = intent.getExtras();
        //商品详情
        String shopName = bundle.getString("shopName");
        String Title = bundle.getString("Title");
        String imgUrl = bundle.getString("imgUrl");
        double djiaga = bundle.getDouble("goodjiage");
        String kuaidiFS = bundle.getString("kuaidiFS");
        String kuaidiFY = bundle.getString("kuaidiFY");
        goodcont = bundle.getString("mgoodCont");
        String cont = bundle.getString("mgoodCont");
        String mPrice = bundle.getString("mPrice");
        String mValue = bundle.getString("mValue");
        String mCustomName = bundle.getString("mCustomName");
        Identification = bundle.getString("mIdentification");

        tv_good_names.setText(Title);
        tv_dianpuming.setText(shopName);
        tv_good_guige.setText(mCustomName);
        tv_good_jiaqian.setText("￥" + mPrice);
        tv_good_gshu.setText("×" + cont.toString());
        // Only the literal values 包邮 and 到付 are shown as they are; any other value, including
        // null, shows 不包邮.
        if ("包邮".equals(kuaidiFS) || "到付".equals(kuaidiFS)) {
            //包邮或到付
            tv_good_peisongfei.setText(kuaidiFS);
        } else {
            tv_good_peisongfei.setText("不包邮");
        }
        //imgurl
        Glide.with(this).load(imgUrl).placeholder(R.mipmap.loading)
                .error(R.mipmap.placel_img)
                .into(iv_good_images);
        //运费
        tv_goods_kaudifei.setText(kuaidiFY.toString());
        // The same count text fills both item-count labels.
        tv_goods_upcont.setText("共" + cont.toString() + "件");//共多少件
        tv_goods_cont.setText("共" + cont.toString() + "件");//共多少件
        // BigDecimal(String) keeps the decimal scale: mPrice "12.50", count "2" and fee "6" give
        // 25.00 for goods and 31.00 in total; a non-numeric string throws NumberFormatException
        // and null throws NullPointerException.
        BigDecimal priceth = new BigDecimal(mPrice);
        BigDecimal contth = new BigDecimal(cont);
        BigDecimal expressth = new BigDecimal(kuaidiFY);
        BigDecimal totalPrice = priceth.multiply(contth);
        BigDecimal contht = totalPrice.add(expressth);
        tv_goods_jiage.setText(totalPrice.toString());
        //合计
        tv_good_uphejijiage.setText(contht.toString());


        // The default address is requested asynchronously; the screen is already filled with
        // product data by this point.
        initGetData();
        initToolbar();

    }

    private void initToolbar() {
        // This activity does not override finish(), so the toolbar back closes it at once.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityUpDataActivity.this.finish();

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches togetAddress; data is null when the picker closes without a
        // result, and resultCode is not checked.
        if (requestCode == 3 && data != null) {
            int three = data.getIntExtra("three", 0);
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            String address = data.getStringExtra("address");
            tv_shoujianren.setText(name);
            tv_dianhuahaoma.setText(phone);
            tv_shouhuodizhi.setText(address);
            // A picked address makes the submit button clickable again, even after a failed
            // default-address load.
            btn_address_update.setClickable(true);
        }

    }

    /**
     * 地址行跳转
     */
    @OnClick(R.id.tv_shoujianren)
    public void togetAddress(View view) {
        Intent intent = new Intent(CommodityUpDataActivity.this, AddressListSelectBuyNow_Activity.class);
        intent.putExtra("myaddress", "1");
        startActivityForResult(intent, 3);
    }

    /**
     * 提交订单
     */
    @OnClick(R.id.btn_address_update)
    public void togetAddressUpData(View view) {
        initUpDataAdds();
    }

    /**
     * 获取默认地址，填写收货地址
     */

    private void initGetData() {
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String Tokendata = sharedPreferences.getString("token", "");
        //获取默认地址
        NetUtil.doLoginGet("https://api.shop.example/client/useraddress/getuserdefaultaddress", Tokendata, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = -1;
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string().trim();
                JSONObject json = JSON.parseObject(responseData);
                LogUtil.i("response", responseData);

                Message message = Message.obtain();
                // A response without Flag yields null here, which fails when unboxed.
                if (json.getBoolean("Flag")) {
                    message.what = 1;
                    // Data is serialised and parsed again so fastjson can bind it to
                    // CommodityUpDataBeen.
                    mCommodityUpDataBeen = JSON.parseObject(JSONObject.toJSONString(json.get("Data")), CommodityUpDataBeen.class);
                    LogUtil.i("DIzhidata", String.valueOf(json));
                } else {
                    message.what = 0;
                }
                message.obj = json.getString("Message");
                uiHandler.sendMessage(message);

            }
        });
    }

    /**
     * Codes -1, 0 and 1 come from the default-address load, and codes 3 and 4 from order submission.
     * Any other code is ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // Network failure posts no obj, so an empty string is passed instead of
                    // calling msg.obj.toString().
                    onFailed("");
                    break;
                case 0:
                    onFailed(msg.obj.toString());
                    break;
                case 1:
                    onSuccess(msg.obj.toString());
                    break;
                case 3:
                    onUpDataSuccess(msg.obj.toString());
                    break;
                case 4:
                    onUpDataFailed(msg.obj.toString());
                    break;
            }
        }
    };

    private void onSuccess(String message) {
        // A loaded default address makes submitting possible and fills the receiver fields.
        btn_address_update.setClickable(true);
        tv_shoujianren.setText(mCommodityUpDataBeen.getName());
        tv_dianhuahaoma.setText(mCommodityUpDataBeen.getPhoneNumber());
        tv_shouhuodizhi.setText(mCommodityUpDataBeen.getAddress());
    }

    private void onFailed(String message) {
        btn_address_update.setClickable(false);
        // The passed message is ignored: network failure and server refusal both show the same
        // no-address toast.
        ToastUtils.show(this, "收货地址尚未添加");
    }

    private void onUpDataSuccess(String message) {
        Intent intent = new Intent(CommodityUpDataActivity.this, CommodityPayActivity.class);
        // The order number may still carry JSON quotes; CommodityPayActivity strips them.
        intent.putExtra("order", orderString);
        intent.putExtra("price", TotalMoney);
        startActivity(intent);
        CommodityUpDataActivity.this.finish();
        ToastUtils.show(this, "提交成功");
    }

    private void onUpDataFailed(String message) {
        ToastUtils.show(this, "提交失败" + message);
    }

    /**
     * 提交订单
     */
    private void initUpDataAdds() {
        // The receiver fields are read from the screen, so they hold whichever address was loaded
        // or picked last.
        String Receiver = tv_shoujianren.getText().toString();
        String ReceiverPhone = tv_dianhuahaoma.getText().toString();
        String ReceiverAddress = tv_shouhuodizhi.getText().toString();
        // SKU is the displayed spec name from the mCustomName extra.
        String SKU = tv_good_guige.getText().toString();
        String Remark = Ed_beizhu.getText().toString();

        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        String Tokendata = sharedPreferences.getString("token", "");
        Map<String, Object> mapS = new HashMap<>();
        mapS.put("Receiver", Receiver);
        mapS.put("ReceiverPhone", ReceiverPhone);
        // Every space is removed, so "North Road 5" is sent as "NorthRoad5".
        mapS.put("ReceiverAddress", ReceiverAddress.replaceAll(" ", ""));
        mapS.put("SKU", SKU);
        mapS.put("Identification", Identification);
        mapS.put("GoodsCount", goodcont);
        mapS.put("Remark", Remark);
        String LoginData = JSON.toJSONString(mapS);
        //上传订单信息
        NetUtil.doLoginPost("https://api.shop.example/client/order/addorder", FormBody.create(MediaType.parse("application/json; charset=utf-8"), LoginData), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                // Network failure uses code 4 with a fixed text, so the toast reads 提交失败网络请求失败.
                message.what = 4;
                message.obj = "网络请求失败";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string().trim();
                LogUtil.i("updataresponse", responseData);

                JSONObject json = JSON.parseObject(responseData);
                Message message = Message.obtain();
                if (json.getBoolean("Flag")) {
                    LogUtil.i("orderData", JSON.toJSONString(json.get("Data")));
                    // toJSONString wraps a string in quotes, so OrderNumber "123" becomes
                    // "\"123\""; a numeric TotalMoney such as 31.5 becomes "31.5".
                    orderString = JSON.toJSONString(json.getJSONObject("Data").get("OrderNumber"));
                    TotalMoney = JSON.toJSONString(json.getJSONObject("Data").get("TotalMoney"));
                    message.what = 3;
                    message.obj = json.getString("Message");
                } else {
                    message.what = 4;
                    message.obj = json.getString("Message");
                }
                message.obj = json.getString("Message");
                // Posting to uiHandler moves the result onto the main thread, where
                // onUpDataSuccess starts the next screen.
                uiHandler.sendMessage(message);
            }
        }, Tokendata);
    }


}
